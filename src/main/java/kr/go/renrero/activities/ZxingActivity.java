/*
 * Scanning screen built on the barcode scanner library's CaptureActivity, adding one large orange
 * prompt over its camera view. The library's own layout is set up first in super.onCreate, and the
 * text view is then layered on top of it.
 */
package kr.go.renrero.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ZxingActivity extends CaptureActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv = new TextView(this);
        tv.setLayoutParams(textParams);
        // Alpha 00 makes the background fully transparent, so the camera preview shows through
        // behind the text.
        tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        // Padding is in raw pixels, so its on-screen size varies with screen density, while
        // setTextSize(30) is in scaled pixels.
        tv.setPadding(150, 100, 100, 100);
        tv.setTextColor(Color.parseColor("#FF7200"));
        tv.setTextSize(30);
        tv.setText("\uc77c\uac10\uc758 QR\ucf54\ub4dc\ub97c \uc2a4\uce94\ud574\uc8fc\uc138\uc694");
        this.addContentView(tv, params);
    }




}
