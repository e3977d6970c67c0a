package kr.go.renrero;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import constants.Constants;
import kr.go.renrero.activities.MainActivity;
import kr.go.renrero.activities.ZxingActivity;

@RunWith(RobolectricTestRunner.class)
public class QrCheckInTest {
    /**
     * A valid scan is this URL followed by the program number given in the scheme URL.
     */
    private static final String QR = "https://1365.go.kr/vols/main.do?progrmRegistNo=";
    private MainActivity a;

    // the scanner intent for the QR scheme URL, volunteer logged in
    private Intent open(String volunteer, String scheme) {
        a = TestPortal.launch();
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("nanmmbyId", volunteer).commit();
        // The scheme suffix is action:program[:number]; a missing number shows up as 0 in the
        // check-in key, so :end:P5 for volunteer q3 gives q3:P5:0.
        assertTrue(PagesLoginTest.go(a, Constants.SCHEME_QRCODE + scheme));
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(49374, sent.requestCode);
        return sent.intent;
    }

    // the camera screen returns code; the dialog's message
    private String scan(String code) {
        // Clearing old dialogs makes the await below wait only for the dialog raised by this scan.
        ShadowAlertDialog.reset();
        result(code);
        TestPortal.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private void result(String code) {
        // Replies under the scanner's request code with RESULT_OK and the code in SCAN_RESULT, as
        // the scanner screen would.
        a.onActivityResult(49374, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    private void ok() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkIn() {
        Intent scanner = open("q1", ":start:P123:7");
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        assertEquals(ZxingActivity.class.getName(), scanner.getComponent().getClassName());
        assertTrue(scanner.getBooleanExtra("SCAN_ORIENTATION_LOCKED", false));
        ZxingActivity screen = Robolectric.buildActivity(ZxingActivity.class, scanner).setup().get();
        // The prompt label is the second child of the content view.
        TextView label = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(1);
        assertEquals("일감의 QR코드를 스캔해주세요", label.getText().toString());
        assertEquals(0xFFFF7200, label.getCurrentTextColor());

        assertEquals("봉사 시작이 등록되었습니다.", scan(QR + "P123"));
        assertEquals("start", TestPortal.SERVER.checkIns.get("q1:P123:7"));
        ok();
        // A confirmed success reloads the page exactly once.
        assertEquals(1, shadowOf(a.webView).getReloadInvocations());
    }

    @Test
    public void wrongCodes() {
        open("q2", ":start:P123");
        assertEquals("QR코드가 일치하지 않습니다.", scan(QR + "P999"));
        // A code without the QR URL prefix gets the format message rather than the mismatch
        // message.
        assertEquals("QR코드 형식이 다릅니다.", scan("P123"));
    }

    @Test
    public void serverRefuses() {
        open("q3", ":end:P5");
        assertEquals("봉사 시작 기록이 없습니다.", scan(QR + "P5"));
        ok();
        // Confirming a refusal leaves the page unreloaded.
        assertEquals(0, shadowOf(a.webView).getReloadInvocations());
        // Setting the action field directly reuses the open session: the first scan registers the
        // start, and the repeated scan is refused as a duplicate.
        a.action = "start";
        scan(QR + "P5");
        assertEquals("이미 봉사 시작이 등록되었습니다.", scan(QR + "P5"));
        assertEquals("start", TestPortal.SERVER.checkIns.get("q3:P5:0"));

        // With an empty volunteer id no dialog appears, only a toast, so result is called instead
        // of scan.
        open("", ":start:P5");
        result(QR + "P5");
        TestPortal.await(() -> "QR코드 오류".equals(ShadowToast.getTextOfLatestToast()));
    }
}
