/*
 * Tests MainActivity's WebView transfer hooks and popup windows. Downloads go through the
 * WebView's download listener or the FileDownLoad JavaScript bridge and end as DownloadManager
 * requests, whose file name, headers and toast are checked. Uploads go through the
 * WebChromeClient's file chooser: without storage and camera permissions it requests them;
 * otherwise it starts a chooser for result, and the result comes back as a Uri array through the
 * callback that stores it in got. Popups are WebViews created by onCreateWindow inside
 * popupDialog, and their WebViewClient decides which URLs stay and which leave the app. Each test
 * gets a freshly launched activity.
 */
package kr.go.renrero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.*;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Pair;
import android.webkit.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import kr.go.renrero.activities.MainActivity;
import web.DownloadBridge;

@RunWith(RobolectricTestRunner.class)
public class TransferPopupTest {
    private static final String BASE = TestPortal.SERVER.baseUrl(), FILE = BASE + "/files/down.pdf";
    private MainActivity a;
    private WebChromeClient chrome;
    /**
     * Holds the last value the file-chooser callback received: a Uri array, or null.
     */
    private Object got;

    @Before
    public void launch() {
        a = TestPortal.launch();
        // The chrome client MainActivity set on its WebView; file-chooser and popup calls go
        // straight to it.
        chrome = shadowOf(a.webView).getWebChromeClient();
    }

    private void grant() {
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
    }

    private ShadowDownloadManager.ShadowRequest last() {
        var dm = shadowOf(a.getSystemService(DownloadManager.class));
        // The most recently enqueued DownloadManager request.
        return shadowOf(dm.getRequest(dm.getRequestCount() - 1));
    }

    private String saved(String disposition) {
        shadowOf(a.webView).getDownloadListener().onDownloadStart(FILE, "UA", disposition, "application/pdf", 10);
        // The file name becomes both the request title and the last segment of its destination,
        // and saved returns it.
        assertEquals(last().getTitle(), last().getDestination().getLastPathSegment());
        return last().getTitle().toString();
    }

    private Intent choose(String types) {
        chrome.onShowFileChooser(a.webView, v -> got = v, new WebChromeClient.FileChooserParams() {
            public String[] getAcceptTypes() { return new String[] {types}; }
            public int getMode() { return 0; }
            public boolean isCaptureEnabled() { return false; }
            public String getFilenameHint() { return null; }
            public CharSequence getTitle() { return null; }
            public Intent createIntent() { return null; }
        });
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    private Uri[] result(Intent chooser, int code, Intent data) {
        // Delivers the chooser's result as if it came back from startActivityForResult; the
        // callback's value lands in got.
        shadowOf(a).receiveResult(chooser, code, data);
        return (Uri[]) got;
    }

    private WebView popup() {
        var t = a.webView.new WebViewTransport();
        // onCreateWindow must put the new WebView into the transport carried by the message and
        // show popupDialog.
        assertTrue(chrome.onCreateWindow(a.webView, false, true, new Handler(Looper.getMainLooper()).obtainMessage(0, t)));
        assertTrue(a.popupDialog.isShowing());
        return t.getWebView();
    }

    private boolean open(WebView p, String url) {
        // Asks the popup's WebViewClient about a main-frame request: true means the app took the
        // URL, false means the popup loads it.
        return ((WebViewClient) shadowOf(p).getWebViewClient()).shouldOverrideUrlLoading(p, TestPortal.request(url));
    }

    @Test
    public void downloadSavesDecodedNameWithCookieAndAgent() {
        CookieManager.getInstance().setCookie(FILE, "JSESSIONID=s1");
        // The percent-encoded UTF-8 name in quotes comes back decoded.
        assertEquals("보고서.pdf", saved("attachment; filename=\"%EB%B3%B4%EA%B3%A0%EC%84%9C.pdf\";"));
        var h = last().getRequestHeaders();
        // The WebView's cookie for the file URL and the user agent given to the listener travel as
        // request headers.
        assertTrue(h.contains(Pair.create("Cookie", "JSESSIONID=s1")) && h.contains(Pair.create("User-Agent", "UA")));
        assertTrue(ShadowToast.showedToast("파일을 다운로드 합니다."));

        ((DownloadBridge) shadowOf(a.webView).getJavascriptInterface("FileDownLoad")).fileDownLoad(FILE);
        // Given only the URL, the bridge saves report.pdf rather than the URL's own last segment,
        // down.pdf.
        assertEquals("report.pdf", last().getDestination().getLastPathSegment());
    }

    @Test
    public void fileNameRules() {
        // Everything up to the last slash or backslash is dropped.
        assertEquals("c.pdf", saved("attachment; filename=\"a/b\\c.pdf\""));
        // An unquoted name is accepted, and %20 decodes to a space.
        assertEquals("a b.pdf", saved("attachment; filename=a%20b.pdf"));
        // Parameters after the name are ignored, including one with a stray '%'.
        assertEquals("a.pdf", saved("attachment; filename=\"a.pdf\"; title=100%"));
        // With no disposition, the name falls back to the URL's last segment.
        assertEquals("down.pdf", saved(""));
    }

    @Test
    public void uploadAsksPermissionThenDeliversPick() {
        choose("image/*");
        // Without the permissions, choosing asks for them under request code 1, explains in a
        // toast and keeps no callback, so no result can arrive later.
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("저장소 접근을 허용"));
        assertNull(a.fileChooserCallback);

        grant();
        Intent chooser = choose("image/*");
        // The chooser wraps a GET_CONTENT intent for any type, even though only images were asked
        // for, and here it adds no capture intents.
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("*/*", content.getType());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        Uri pick = Uri.parse("content://m/1");
        // -1 is RESULT_OK; a single picked URI in the data arrives as a one-element array.
        assertArrayEquals(new Uri[] {pick}, result(chooser, -1, new Intent().setData(pick)));
    }

    @Test
    public void chooserResults() {
        grant();
        var clip = ClipData.newRawUri(null, Uri.parse("content://m/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://m/2")));
        var two = new Intent();
        two.setClipData(clip);
        // Several picks arrive in ClipData and keep their order.
        assertEquals(Uri.parse("content://m/2"), result(choose("*/*"), -1, two)[1]);
        // A canceled result (0) with no data hands null to the callback.
        assertNull(result(choose("*/*"), 0, null));
        // A camera bitmap in the data extra is saved through MediaStore, so a provider is needed
        // under its authority.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        var shot = new Intent().putExtra("data", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        Media.full = true;
        // If the media store refuses the insert, the callback gets null.
        assertNull(result(choose("*/*"), -1, shot));
        Media.full = false;
        // Otherwise the callback gets the inserted image's URI under the external images URI.
        assertTrue(result(choose("*/*"), -1, shot)[0].toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        var cam = ShadowResolveInfo.newResolveInfo("cam", "cam", "cam.Rec");  // a camera app
        // Once an app answers the video capture intent, a chooser for images or videos offers that
        // app as an initial intent with an output URI.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), cam);
        Intent chooser = choose("image/*, video/*");
        Uri out = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS, Intent.class)[0].getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class);
        // An empty result intent then means the capture was written to that output, which is
        // delivered as a file: URI of its path.
        assertArrayEquals(new Uri[] {Uri.parse("file:" + out.getPath())}, result(chooser, -1, new Intent()));
    }

    /** The device's media store, which keeps a picture in a file. */
    public static class Media extends ContentProvider {
        static boolean full;  // no room left: the picture is refused

        public boolean onCreate() {
            return true;
        }

        public android.database.Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // When the store is not full, inserting into the images URI gives that URI plus /1,
            // which the chooser test expects as a prefix.
            return full ? null : Uri.withAppendedPath(uri, "1");
        }

        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 1;
        }

        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Every opened URI maps to the one cache file named shot, so the bitmap written for
            // any insert lands there.
            return android.os.ParcelFileDescriptor.open(new java.io.File(getContext().getCacheDir(), "shot"), 0x3c000000);
        }
    }

    @Test
    public void popupKeepsPortalPagesAndCloses() {
        WebView p = popup();
        // -1 is MATCH_PARENT, so the popup dialog spans the screen width.
        assertEquals(-1, a.popupDialog.getWindow().getAttributes().width);
        // tel: and mailto: links leave the popup for the dial and email apps and return true.
        assertTrue(open(p, "tel:1365"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        assertTrue(open(p, "mailto:help@portal.example"));
        assertEquals(Intent.ACTION_SENDTO, shadowOf(a).getNextStartedActivity().getAction());
        // A portal page stays inside the popup: the call returns false, no activity is started and
        // the dialog stays open.
        assertFalse(open(p, BASE + "/notice.do"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.popupDialog.isShowing());
        // A portal member page and an outside site both open through an external view intent and
        // close the popup.
        for (String url : new String[] {BASE + "/P9940/mber/volsMber.do", "https://example.org/a"}) {
            assertTrue(open(popup(), url));
            assertEquals(url, shadowOf(a).getNextStartedActivity().getDataString());
            assertFalse(a.popupDialog.isShowing());
        }
        p = popup();
        // A page that closes itself through the chrome client dismisses the dialog.
        shadowOf(p).getWebChromeClient().onCloseWindow(p);
        assertFalse(a.popupDialog.isShowing());
        p = popup();
        // Canceling the dialog runs its listener on the looper, which loads window.close() into
        // the popup and hides the dialog.
        a.popupDialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.popupDialog.isShowing());
        assertEquals("javascript:window.close();", shadowOf(p).getLastLoadedUrl());
    }
}
