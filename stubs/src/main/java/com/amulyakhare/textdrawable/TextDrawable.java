// Stand-in for the TextDrawable library class com.amulyakhare.textdrawable.TextDrawable (not
// served by any registry here). Own code written from the app's callers.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** A rectangle filled with a colour, framed by a darker border, with a text centred on it in white. */
public class TextDrawable extends Drawable {
    private final String text;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;

    private TextDrawable(String text, int color, int borderWidth) {
        this.text = text;
        this.borderWidth = borderWidth;
        fill.setColor(color);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(borderWidth);
        // The border is shaded to 0.8 of each channel, darker than the library's 0.9 shade factor.
        border.setColor(Color.rgb((int) (Color.red(color) * 0.8f), (int) (Color.green(color) * 0.8f),
                (int) (Color.blue(color) * 0.8f)));
        // No typeface is set, so text uses the default one, while the library defaults to a light
        // sans-serif face.
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawRect(r, fill);
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            canvas.drawRect(r.left + half, r.top + half, r.right - half, r.bottom - half, border);
        }
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        float baseline = r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, r.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        fill.setAlpha(alpha);
        border.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fill.setColorFilter(colorFilter);
        border.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /** Makes drawables of one configured shape. */
    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    /** The config steps and the rect shape in one: builder().beginConfig().withBorder(px).endConfig().rect(). */
    public static class Builder implements IBuilder {
        private int borderWidth;

        public Builder beginConfig() {
            return this;
        }

        public Builder withBorder(int px) {
            borderWidth = px;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public IBuilder rect() {
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(text, color, borderWidth);
        }
    }
}
