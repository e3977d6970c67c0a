/*
 * Tests how MainActivity's WebView clients route portal pages. Covered areas are saving and
 * clearing the stored login and sending the push token to the TestPortal server. They also include
 * auto-login and push-type redirects after pages finish loading, handing phone, mail, store and
 * intent URLs to other apps, and showing JavaScript alert and confirm dialogs natively. go() feeds
 * a URL to shouldOverrideUrlLoading, and the helpers read the default shared preferences the
 * activity writes.
 */
package kr.go.renrero;

import static constants.Constants.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.*;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.*;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import kr.go.renrero.activities.MainActivity;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PagesLoginTest {
    static final PortalServer server = TestPortal.SERVER;
    private MainActivity a;
    private SharedPreferences prefs;
    private final List<Boolean> got = new ArrayList<>();

    static boolean go(MainActivity a, String url) {
        // Returns whether the client consumed the navigation instead of letting the WebView load
        // it.
        return shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, TestPortal.request(url));
    }

    @Before
    public void start() {
        a = TestPortal.launch();
        prefs = PreferenceManager.getDefaultSharedPreferences(a);
    }

    private String loaded() {
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    private String login() {
        // A missing key would add the text "null", so an empty result means all four values were
        // stored as empty strings.
        return prefs.getString("nanmmbyId", null) + prefs.getString("userID", null) + prefs.getString("pass", null) + prefs.getString("saveYN", null);
    }

    private void saveLogin() {
        prefs.edit().putString("nanmmbyId", "v").putString("userID", "u").putString("pass", "p").putString("saveYN", "Y").commit();
    }

    @Test
    public void loginSavesAndSendsToken() {
        server.tokens.clear();
        go(a, LOGIN_SUCCESS_URL + "?userID=x&pass=&saveYN=N");
        go(a, LOGIN_SUCCESS_URL + "?nanmmbyId=v+1&userID=kim&pass=p1&saveYN=Y");
        // The login-success URL appears only in another host's query, so it must not be treated as
        // a login; otherwise the saved values would end in x.
        go(a, "https://other.example/?next=" + LOGIN_SUCCESS_URL + "?nanmmbyId=x&userID=x&pass=x&saveYN=Y");
        // "v+1" is stored literally, so '+' is not decoded to a space.
        assertEquals("v+1kimp1Y", login());
        TestPortal.await(() -> server.tokens.containsKey("v+1"));
        // The token payload holds the stored token, OS code "A", the member id and the app
        // version.
        assertEquals(Map.of("tokenVal", prefs.getString("token", null), "osSe", "A", "nanmmbyId", "v+1", "appVer", "2.1.0"), server.tokens.get("v+1"));
        // Only the second URL sent a token, so exactly one entry exists.
        assertEquals(1, server.tokens.size());
    }

    @Test
    public void pageFinished() {
        WebViewClient c = shadowOf(a.webView).getWebViewClient();
        assertEquals(View.VISIBLE, a.splashImage.getVisibility());
        c.onPageFinished(a.webView, LOGIN_URL);
        assertEquals(View.GONE, a.splashImage.getVisibility());
        // A quote and a backslash in the saved values exercise escaping in the auto-login call.
        prefs.edit().putString("saveYN", "Y").putString("userID", "a'b\\c").putString("pass", "p'").commit();
        // The login page is recognised by the URL itself, not by a substring inside a query.
        c.onPageFinished(a.webView, "https://other.example/?next=" + LOGIN_URL);
        assertNull(loaded());
        c.onPageFinished(a.webView, LOGIN_URL);
        // Each ' becomes \' and each \ becomes \\ inside the single-quoted JavaScript arguments.
        assertEquals("javascript:autoLoginProcess('a\\'b\\\\c', 'p\\'', 'Y')", loaded());

        // pushType "pushNAgreAt" picks the page; push3 (the null entry) maps to the same page as
        // push2, and pushType is reset to "" after use.
        String[] pages = {"reqstDtls.do", "partcptnAcmslt.do", null, "volsMyRecmdList.do"};
        for (int i = 0; i < 4; i++) {
            a.splashImage.setVisibility(View.VISIBLE);
            a.pushType = "push" + (i + 1) + "AgreAt";
            c.onPageFinished(a.webView, MAIN_URL);
            assertEquals(View.GONE, a.splashImage.getVisibility());
            assertTrue(loaded().endsWith(pages[i == 2 ? 1 : i]));
            assertEquals("", a.pushType);
        }
    }

    @Test
    public void logoutAndIntroRoute() {
        saveLogin();
        go(a, LOGOUT_URL);
        assertEquals(LOGIN_URL, loaded());
        assertEquals("", login());
        go(a, INTRO_URL);
        assertEquals(MAIN_URL, loaded());
        go(a, INTRO_LOGIN_URL);
        assertEquals(LOGIN_URL, loaded());
        String other = BASE_URL + "/board.do?id=3";
        // Other portal URLs are loaded by the client itself and reported as handled.
        assertTrue(go(a, other));
        assertEquals(other, loaded());
        // The false argument makes a non-main-frame request, which is left to the WebView, so the
        // last loaded URL stays unchanged.
        assertFalse(shadowOf(a.webView).getWebViewClient().shouldOverrideUrlLoading(a.webView, TestPortal.request(BASE_URL + "/frame.do", false)));
        assertEquals(other, loaded());
    }

    private String opens(String url) {
        assertTrue(go(a, url));
        Intent i = shadowOf(a).getNextStartedActivity();
        // substring(22) drops the 22-character "android.intent.action." prefix, leaving e.g. DIAL.
        return i.getAction().substring(22) + " " + i.getDataString() + " " + i.getPackage();
    }

    @Test
    public void appSchemes() throws Exception {
        assertEquals("DIAL tel:0212345678 null", opens("tel:0212345678"));
        assertEquals("SENDTO mailto:a@b.kr null", opens("mailto:a@b.kr"));
        assertEquals("VIEW market://details?id=com.x null", opens("market://details?id=com.x"));
        String app = "intent://scan#Intent;scheme=zxing;package=com.foo;end";
        // With com.foo not installed, the intent URL falls back to the store page for its package.
        assertEquals("VIEW market://details?id=com.foo null", opens(app));
        ComponentName foo = new ComponentName("com.foo", "com.foo.Main");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(foo);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(foo, f);
        assertEquals("VIEW zxing://scan com.foo", opens(app));
        assertEquals("VIEW kakaolink://send?a=1 com.kakao.talk", opens("intent:kakaolink://send?a=1#Intent;package=com.kakao.talk;end"));
        // Even with a different package named in the fragment, this URL falls back to the store
        // page of the same package as the line above.
        assertEquals("VIEW market://details?id=com.kakao.talk null", opens("intent:kakaolink://send#Intent;package=x"));
    }

    private JsResult res() {
        // Each JsResult records whatever result its receiver is handed into got.
        return new JsResult(r -> got.add(r.getResult()));
    }

    private AlertDialog dialog(String title, String message) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Title and message are concatenated so both are checked in one assert.
        assertEquals(title + message, shadowOf(d).getTitle() + "" + shadowOf(d).getMessage());
        return d;
    }

    private void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jsDialogs() {
        WebChromeClient c = shadowOf(a.webView).getWebChromeClient();
        assertTrue(c.onJsAlert(a.webView, "u", "저장됨", res()));
        click(dialog("알 림", "저장됨"), AlertDialog.BUTTON_POSITIVE);
        saveLogin();
        // This alert also clears the stored login and sends the WebView back to the login page.
        c.onJsAlert(a.webView, "u", "로그인 실패", res());
        dialog("알 림", "로그인 실패");
        assertEquals("", login());
        assertEquals(LOGIN_URL, loaded());
        assertTrue(c.onJsConfirm(a.webView, "u", "삭제?", res()));
        click(dialog("확 인", "삭제?"), AlertDialog.BUTTON_POSITIVE);
        JsResult no = res();
        c.onJsConfirm(a.webView, "u", "삭제?", no);
        click(dialog("확 인", "삭제?"), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(shadowOf(no).wasCancelled());
        // got holds the two positive clicks; the cancelled confirm is checked through wasCancelled
        // instead.
        assertEquals(List.of(true, true), got);
    }
}
