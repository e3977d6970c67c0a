/*
 * Dialog button handler whose action depends on kind alone, whichever button was pressed. Every
 * branch acts on the stored MainActivity.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import kr.go.renrero.activities.MainActivity;

/**
 * kind 0 점검, 4 루팅: 종료 / 1 업데이트: 스토어를 열고 종료 / 2 QR 성공: 새로고침 / 3 위치 거부: 앱 설정
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public DialogClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 1:
                // Opens the store listing for this package. startActivity throws
                // ActivityNotFoundException if no app handles market URIs, and then finish is not
                // reached.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                activity.finish();
                return;
            case 2:
                // Reloads the page currently shown in the activity's web view.
                activity.webView.reload();
                return;
            case 3:
                // The package: URI opens the details screen for this app, where location
                // permission can be granted again.
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
                return;
            default:
                // Any kind other than 1 to 3, including 0 and 4, just closes the activity.
                activity.finish();
        }
    }
}
