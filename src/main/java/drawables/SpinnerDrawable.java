/*
 * Draws a partial ring inside its bounds with a single paint. While animating, each draw schedules
 * the next one, so the arc keeps turning until setAnimating(false).
 */
package drawables;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * A 270 degree arc that turns once a second while animating.
 */
public final class SpinnerDrawable extends Drawable {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean animating;

    /**
     * Does not invalidate, so a change shows only at the next draw.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    @Override
    public void draw(Canvas canvas) {
        // uptimeMillis % 1000 maps each second onto 0 to 359.64 degrees; at 250 ms the arc starts
        // at 90 degrees.
        float start = animating ? SystemClock.uptimeMillis() % 1000 * 0.36f : 0;
        canvas.drawArc(new RectF(getBounds()), start, 270, false, paint);
        if (animating) {
            // Asks for another frame right away, so the animation runs without a timer and redraws
            // as often as the host allows.
            invalidateSelf();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
