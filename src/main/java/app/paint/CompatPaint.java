/*
 * Paint whose variant, fixed at construction, decides how setAlpha and setTextLocales behave.
 * Variant 0, which the no-argument and PorterDuff constructors give, clamps alpha to 0–255 and
 * ignores text locales. Any other variant passes both calls straight to Paint.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;


public final class CompatPaint extends Paint {
    public final int variant;
    public CompatPaint() {
        super();
        this.variant = 0;
    }

    public CompatPaint(int flags, int variant) {
        super(flags);
        this.variant = variant;
    }

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG; the given mode becomes the transfer mode.
     */
    public CompatPaint(PorterDuff.Mode mode) {
        super(1);
        this.variant = 0;
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.variant != 0) {
            super.setAlpha(alpha);
            return;
        }
        if (Build.VERSION.SDK_INT < 30) {
            // Below API 30 the clamped alpha is written into the color's top byte
            int color = getColor();
            PointF pointF = new PointF();
            // For example, alpha 300 clamps to 255 and color 0x80123456 becomes 0xFF123456,
            // keeping the RGB bits.
            setColor((Math.max(0, Math.min(255, alpha)) << 24) | (0xffffff & color));
        } else {
            PointF pointF2 = new PointF();
            super.setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    private final void applyLocales(LocaleList locales) {
    }

    @Override
    public void setTextLocales(LocaleList locales) {
        if (this.variant == 0) {
            return;
        }
        super.setTextLocales(locales);
    }
}
