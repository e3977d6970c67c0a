/*
 * Stores one scan's decoded fields together with the intent they came from. Values are kept as
 * given with no checks, so any reference may be null; orientation is an Integer, so null can mark
 * it as unset.
 */
package scanner;

import android.content.Intent;

// 스캐너가 돌려준 결과
public final class ScanResult {
    public final String contents;
    public final String formatName;
    /**
     * The array is stored by reference, so later changes the caller makes to it show through here.
     */
    public final byte[] rawBytes;
    public final Integer orientation;
    public final String errorCorrectionLevel;
    public final String imagePath;
    public final Intent intent;
    public final int kind;

    public ScanResult(String contents, String formatName, byte[] rawBytes, Integer orientation, String errorCorrectionLevel, String imagePath, Intent intent, int kind) {
        this.contents = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.imagePath = imagePath;
        this.intent = intent;
        this.kind = kind;
    }
}
