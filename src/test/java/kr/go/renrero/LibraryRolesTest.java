/*
 * Tests helper classes whose behaviour is chosen by their constructor argument. MultiRoleHandler
 * acts differently depending on the object it wraps, while ProviderFactory, TaskRunner and
 * DeferredUiAction switch on an integer code. Covered areas are Reed–Solomon decoding over
 * GF(256), loader view-model storage, clocks and component building, menu, popup, scroll and
 * typeface tasks, and static compatibility wrappers for DownloadManager, locales, notifications
 * and service binding. UI cases run on Robolectric's paused main looper, advanced with idle(ms) so
 * delayed posts can be crossed to the millisecond.
 */
package kr.go.renrero;

import static android.os.SystemClock.uptimeMillis;
import static app.listeners.ApiCompat.*;
import static notification.NotificationCompatHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Typeface;
import android.os.*;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import androidx.appcompat.widget.*;
import androidx.fragment.app.FragmentManagerViewModel;
import androidx.lifecycle.*;
import app.listeners.*;
import app.loader.*;
import callbacks.*;
import drawables.*;
import factory.*;
import inject.*;
import java.time.Duration;
import java.util.*;
import menu.*;
import messaging.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import priority.Priority;
import reedsolomon.*;
import scheduling.*;
import scroll.*;
import ui.*;
import views.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryRolesTest {
    /**
     * Multiplies two polynomials over field f, coefficients indexed highest degree first; addition
     * in GF(2^8) is XOR, so partial products are XOR-accumulated. The result has a.length +
     * b.length - 1 terms, e.g. a 5-term message times a 7-term generator gives 11.
     */
    static int[] mul(GenericGF f, int[] a, int[] b) {
        int[] p = new int[a.length + b.length - 1];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b.length; j++) p[i + j] ^= f.multiply(a[i], b[j]);
        return p;
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due in that window.
     */
    static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void reedSolomon() throws Exception {
        var f = GenericGF.GF_256;
        int[] g = {1};
        // Builds the generator as the product of (x + α^(generatorBase+i)) for six consecutive
        // powers, giving 7 coefficients and 6 parity symbols, enough for decode to correct up to 3
        // symbol errors.
        for (int i = 0; i < 6; i++) g = mul(f, g, new int[]{1, f.expTable[f.generatorBase + i]});
        // Multiplying the message by g makes c a valid codeword; r is the copy that gets
        // corrupted.
        int[] c = mul(f, new int[]{0, 7, 42, 200, 13}, g), r = c.clone();
        var h = new MultiRoleHandler(f);
        // Error sets of 0, 1 and 3 positions, 3 being the most six parity symbols can fix; r is
        // not re-cloned because each successful decode restores it in place to c.
        for (int[] e : new int[][]{{}, {5}, {0, 4, 9}}) {
            // XOR with i + 9 is never zero, so every listed position really changes.
            for (int i : e) r[i] ^= i + 9;
            h.decode(r, 6);
            assertArrayEquals(c, r);
        }
        // Corrupts positions 1, 4, 7 and 10 by nonzero values: four errors, one more than can be
        // corrected, so decode must throw.
        for (int i = 1; i < 12; i += 3) r[i] ^= i;
        assertThrows(ReedSolomonException.class, () -> h.decode(r, 6));
    }

    @Test
    public void loader() {
        var s = new ViewModelStore();
        // The lifecycle is never used; only the owner's identity hash appears in toString.
        var o = new LifecycleOwner() { public Lifecycle getLifecycle() { return null; } };
        var m = new LoaderManagerImpl(o, s);
        var p = new ViewModelProvider(s, new ProviderFactory(6));
        var v = p.get(LoaderViewModel.class);
        // A second LoaderManagerImpl on the same store must reuse the stored LoaderViewModel
        // rather than replace it.
        new LoaderManagerImpl(o, s);
        assertSame(v, p.get(LoaderViewModel.class));
        // Both hashes are printed in hex, and the anonymous owner's class name is
        // LibraryRolesTest$1.
        assertEquals(String.format("LoaderManager{%x in LibraryRolesTest$1{%x}}", m.hashCode(), o.hashCode()), m.toString());
        // Writes a String straight into the view model's value array; the test expects clearing
        // the store to fail with ClassCastException once a non-loader value is present.
        v.values.array[v.values.size++] = "x";
        assertThrows(ClassCastException.class, s::clear);
        // Even with a null class, code 6 returns a FragmentManagerViewModel with
        // stateAutomaticallySaved set.
        assertTrue(((FragmentManagerViewModel) new ProviderFactory(6).create(null)).stateAutomaticallySaved);
        assertNotNull(new ProviderFactory(1).create(LoaderViewModel.class));
        // Code 1 builds only LoaderViewModel; any other class fails with a message built from the
        // class's toString.
        var e = assertThrows(RuntimeException.class, () -> new ProviderFactory(1).create(FragmentManagerViewModel.class));
        assertEquals("Cannot create an instance of " + FragmentManagerViewModel.class, e.getMessage());
    }

    @Test
    public void clocksAndComponent() {
        // Code 2 reads elapsedRealtime, which Robolectric's frozen clock keeps exactly equal; code
        // 0 reads wall-clock time, so it is compared within 1000 ms.
        assertEquals(SystemClock.elapsedRealtime(), new ProviderFactory(2).now());
        assertEquals(System.currentTimeMillis(), new ProviderFactory(0).now(), 1000);
        var c = (SchedulingConfig) new ProviderFactory(0).get();
        // Only VERY_LOW carries every JobFlag; each other priority carries none.
        for (var p : Priority.values())
            assertEquals(p == Priority.VERY_LOW ? EnumSet.allOf(JobFlag.class) : Set.of(), ((BackendPriority) c.values.get(p)).flags);
        var x = RuntimeEnvironment.getApplication();
        assertSame(x, ((ProviderCombiner) new MultiRoleHandler(new ContextProvider(x)).get()).a);
        var h = new MultiRoleHandler(x).buildComponent();
        assertSame(x, h.contextProvider.get());
        // Building without a context fails, naming the missing Context type.
        var e = assertThrows(IllegalStateException.class, () -> new MultiRoleHandler(null).buildComponent());
        assertEquals("android.content.Context must be set", e.getMessage());
        var d = new DelayedMessenger();
        d.handler = new Handler(Looper.getMainLooper());
        // False is checked first on the same handler, so a message found in the true round cannot
        // be a leftover; it is posted only when d.active is true.
        for (var on : List.of(false, true)) {
            d.active = on; new MultiRoleHandler(d).sendMessageIfActive();
            assertEquals(on, d.handler.hasMessages(2131230937));
        }
    }

    @Test
    public void menuPopupAndScroll() {
        var p = new ActionMenuPresenter();
        var root = new MenuBuilder();
        var sub = new SubMenuBuilder();
        var h = new MultiRoleHandler(p);
        sub.rootMenu = root; sub.item = new MenuItemImpl();
        // With no callback set on the presenter, selecting a submenu reports false.
        assertFalse(h.onSubMenuSelected(sub));
        var got = new ArrayList<>();
        p.callback = new MenuPresenterCallback() {
            public void onMenuClosed(MenuBuilder m, boolean all) { got.add(all); }
            // ArrayList.add returns true, so the selection is reported as handled.
            public boolean onSubMenuSelected(MenuBuilder m) { return got.add(m); }
        };
        assertTrue(h.onSubMenuSelected(sub));
        // Closing with all set closes the root menu and forwards the flag, so got ends as [sub,
        // true].
        h.onMenuClosed(sub, true);
        assertTrue(root.closed);
        assertEquals(List.of(sub, true), got);
        var sp = new SubMenuPresenter();
        for (var m : List.of(root, sub)) { var e = new CascadingEntry(); e.menu = m; sp.showingMenus.add(e); }
        var hs = new MultiRoleHandler(sp);
        // postOpenSubmenu schedules work that closes sub, the menu shown after root, exactly 200
        // ms later: at 199 ms nothing has happened, at 200 ms sub is closed unless
        // cancelPendingOpen removed the post.
        for (var cancel : List.of(false, true)) {
            sub.closed = false;
            hs.postOpenSubmenu(root, null);
            if (cancel) hs.cancelPendingOpen(root, null);
            idle(199);
            assertFalse(sub.closed);
            idle(1);
            assertEquals(!cancel, sub.closed);
        }
        var a = Robolectric.setupActivity(Activity.class);
        var an = new View(a);
        a.setContentView(an);
        // Code 1 catches the task's exception and logs one entry under the "Executor" tag; run()
        // returns normally.
        new TaskRunner(1, (Runnable) () -> { throw new RuntimeException(); }).run();
        assertEquals(1, ShadowLog.getLogsForTag("Executor").size());
        var sd = new SpinnerDrawable();
        new TaskRunner(2, sd).run();
        assertTrue(sd.animating);
        var lp = new ListPopupWindow(an);
        var t3 = new TaskRunner(3, lp);
        // Code 3 sets the popup's input method mode from the item count: 1 item gives 0
        // (INPUT_METHOD_FROM_FOCUSABLE), 99 give 2 (INPUT_METHOD_NOT_NEEDED); it is run once while
        // dismissed and again after show.
        for (int n : new int[]{1, 99}) {
            lp.dropDownList.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, Collections.nCopies(n, "a")));
            lp.popup.dismiss();
            t3.run();
            lp.show();
            idle(0);
            t3.run();
            assertEquals(n > 1 ? 2 : 0, lp.popup.getInputMethodMode());
        }
        var ds = new DropDownScroller();
        ds.scrollTarget = ds.listView = lp.dropDownList; ds.state.scrollRate = 0.2f; ds.active = true;
        var t6 = new TaskRunner(6, ds);
        t6.run();
        // Moves SystemClock so exactly 250 ms have passed since the scroller's startTime.
        ShadowSystemClock.advanceBy(Duration.ofMillis(ds.state.startTime + 250 - uptimeMillis()));
        // The product in the comment below is 37.5 px, yet the first child's top lands at -37, so
        // the fraction is dropped and the list scrolls up.
        t6.run();
        // 250 ms * 0.75 * 0.2
        assertEquals(-37, lp.dropDownList.getChildAt(0).getTop());
        ds.state.stopTime = uptimeMillis();
        idle(0);
        assertTrue(!ds.active && uptimeMillis() > ds.state.stopTime + 500);
        var tb = new Toolbar(a);
        tb.menuView = new ActionMenuView(a); tb.menuView.presenter = p; p.menuView = an;
        // Code 4 asks the toolbar's presenter to open its overflow menu; after the posted runnable
        // runs, the popup shows and the pending runnable is cleared.
        new TaskRunner(4, tb).run();
        idle(0);
        assertTrue(p.overflowPopup.showing && p.postedOpenRunnable == null);
        var q = new ActionMenuPresenter();
        // For a presenter whose menu view is a fresh View, code 1 leaves overflowPopup unset.
        new DeferredUiAction(q, new PopupHelper(q.menuView = new View(a)), 1).run();
        assertNull(q.overflowPopup);
        var fh = new FontLoadHolder(null, null, 0);
        var r = new PendingTypefaceRequest();
        var tv = new TextView(a);
        r.style = Typeface.BOLD; fh.request = r; fh.textViewRef = new java.lang.ref.WeakReference<>(tv);
        // Code 2 applies the typeface only while the request is pending: the first run changes
        // nothing, the second sets it on the TextView with the request's bold style.
        var d2 = new DeferredUiAction(fh, Typeface.MONOSPACE, 2);
        d2.run();
        assertNull(r.typeface);
        r.pending = true;
        d2.run();
        assertEquals(Typeface.BOLD, tv.getTypeface().getStyle());
        var rd = new ResultDispatcher(); rd.callback = got::add;
        // Code 3 hands its value to the dispatcher's callback, landing third in got after sub and
        // true.
        new DeferredUiAction(rd, "r", 3).run();
        assertEquals("r", got.get(2));
    }

    @Test
    public void wrappers() {
        var c = RuntimeEnvironment.getApplication();
        var dr = new DownloadManager.Request(android.net.Uri.parse("http://h")).setRequiresCharging(true);
        disableChargingRequirement(dr);
        // Zero flags shows the charging requirement bit was cleared and nothing else was set.
        assertEquals(0, (int) ReflectionHelpers.getField(dr, "mFlags"));
        assertEquals(Locale.KOREA, firstLocale(createLocaleList(new Locale[]{Locale.KOREA})));
        var l = Arrays.asList("b", "a");
        sortList(l);
        assertEquals(List.of("a", "b"), l);
        var ab = new Notification.Action.Builder(null, "t", null).setContextual(true);
        setGeneratedRepliesAllowed(ab, false);
        disableContextual(ab);
        // Either flag still set after building fails the assert.
        assertFalse(ab.build().getAllowGeneratedReplies() || ab.build().isContextual());
        var nb = new Notification.Builder(c, "1").setRemoteInputHistory(new String[]{"h"})
                .setBubbleMetadata(new Notification.BubbleMetadata.Builder("b").build());
        clearRemoteInputHistory(nb);
        clearBubbleMetadata(nb);
        setSystemContextualActions(nb, false);
        var n = nb.build();
        assertFalse(n.extras.get(Notification.EXTRA_REMOTE_INPUT_HISTORY) != null || n.getBubbleMetadata() != null
                || n.getAllowSystemGeneratedContextualActions());
        var nm = c.getSystemService(NotificationManager.class);
        setGmsNotificationDelegate(nm);
        assertEquals("com.google.android.gms", nm.getNotificationDelegate());
        clearNotificationDelegate(nm);
        assertNull(nm.getNotificationDelegate());
        var sc = new ServiceConnection() {
            public void onServiceConnected(ComponentName n, IBinder b) {}
            public void onServiceDisconnected(ComponentName n) {}
        };
        // The executor Runnable::run runs callbacks inline; binding must succeed and register
        // exactly this connection.
        assertTrue(bindServiceCompat(c, new Intent(), sc, 1, Runnable::run));
        assertEquals(List.of(sc), shadowOf(c).getBoundServiceConnections());
    }
}
