/*
 * Holds what a scan launch needs: the calling activity, an optional scanner activity class, extras
 * to pass, and a fixed request code.
 */
package scanner;

import android.app.Activity;

import java.util.HashMap;

// 스캐너 화면을 여는 인텐트의 설정
public final class ScannerIntentBuilder {
    public final Activity sourceActivity;
    public Class<?> customIntentClass;
    public final HashMap<String, Object> scannerExtras = new HashMap<>();
    public final int requestCode = 49374;

    public ScannerIntentBuilder(Activity activity) {
        this.sourceActivity = activity;
    }
}
