// Stand-in for the journeyapps barcode capture screen. The camera is a device, so the screen is a plain
// preview view; the scan result reaches the caller as the camera screen would return it (SCAN_RESULT extras).
package com.journeyapps.barcodescanner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

public class CaptureActivity extends Activity {
    public View preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preview = new View(this);
        preview.setBackgroundColor(Color.DKGRAY);
        setContentView(preview);
    }
}
