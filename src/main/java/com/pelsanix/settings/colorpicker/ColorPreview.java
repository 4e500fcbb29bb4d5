/*
 * Draws a swatch of the chosen color as a bordered rectangle with a centered label, and serves as
 * a button. setColor stores an opaque fill, a shifted outline shade and a gray text color chosen
 * from the color's luminance. A touch down swaps fill and outline to show a pressed state until up
 * or cancel. Border thickness scales with the default EditText text size, and measureContent sizes
 * the view around the label plus that border.
 */
package com.pelsanix.settings.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.EditText;

import com.pelsanix.settings.BaseMeasuredView;

public final class ColorPreview extends BaseMeasuredView {

    /**
     * Index 0 is the fill and index 1 the shifted outline shade; pressedState selects which one
     * fills and the other outlines.
     */
    private final int[] colors = {0, 0};

    /**
     * Scratch rectangle reused for both the clip bounds and the text bounds, so drawing allocates
     * nothing.
     */
    private final Rect bounds = new Rect();

    private final Paint paint = new Paint();

    private int strokeWidth = 0;

    private int textColor = 0;

    private String text = null;

    private int pressedState = 0;

    private float textSize = 0;

    private boolean hidden = false;

    public ColorPreview(Context ctx) {
        super(ctx);

        // Determine original text size
        textSize = new EditText(getContext()).getTextSize();
        // textSize comes from a throwaway EditText so the label matches the hex field, and
        // setBorderSize below needs it to be set first.
        paint.setTextSize(textSize);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        setBorderSize(1);
        setColor(0xFF000000);  // Default to opaque black
    }

    private void setText(CharSequence text) {
        setText(text.toString());
    }

    @Override
    protected void measureContent(int[] dimensions) {
        int textWidth = 0, textHeight = 0;

        if (text != null && !text.isEmpty()) {
            paint.getTextBounds(text, 0, text.length(), bounds);
            textWidth = bounds.width();
            textHeight = bounds.height();
        }
        // Width leaves 16 stroke widths around the text, and height is 1.8 times the text height
        // plus 4 stroke widths; with no label only the border allowances remain.
        dimensions[0] = textWidth + strokeWidth * 16;
        dimensions[1] = (int) (textHeight * 1.8f) + strokeWidth * 4;
    }

    public int getColor() {
        return colors[0];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!hidden) {
            // Insetting by the stroke width keeps the outline inside the clip.
            canvas.getClipBounds(bounds);
            bounds.top += strokeWidth;
            bounds.left += strokeWidth;
            bounds.bottom -= strokeWidth;
            bounds.right -= strokeWidth;

            paint.setColor(colors[pressedState]);
            canvas.drawRect(bounds, paint);

            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(colors[1 - pressedState]);
            canvas.drawRect(bounds, paint);
            // The style is reset because the same paint fills the next rectangle and draws the
            // text.
            paint.setStyle(Paint.Style.FILL);

            paint.setColor(textColor);
            if (text != null && !text.isEmpty()) {
                int initLeft = bounds.left;
                int initTop = bounds.top;
                int width = bounds.width();
                int height = bounds.height();

                // Text bounds are relative to the baseline origin, so subtracting their left and
                // top and adding half the spare space centers the glyphs in the inset rectangle.
                paint.getTextBounds(text, 0, text.length(), bounds);
                canvas.drawText(text, initLeft - bounds.left + (width - bounds.width()) / 2,
                        initTop - bounds.top + (height - bounds.height()) / 2, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressedState = 1;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP) {
            pressedState = 0;
            invalidate();
        }

        // The superclass still handles the event, so the dialog's click listener fires on release.
        return super.onTouchEvent(event);
    }

    public void setBorderSize(float size) {
        // E.g. textSize 40 and size 0.5 give (int) 4 + 1 = 5 px, the +1 keeping at least one
        // pixel; the outline paint uses 60% of that, 3 px.
        this.strokeWidth = (int) (textSize * 0.2f * size) + 1;
        paint.setStrokeWidth(strokeWidth * 0.6f);
        invalidate();
    }

    public void setColor(int color) {
        colors[0] = 0xff000000 | color;

        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;

        // Text gray is 254 minus the weighted luminance, clamped to 0..254; white gives -1,
        // clamped to 0 (black text), and black gives 254 (near-white text).
        textColor = 254 - (int) (0.2126f * r + 0.7152f * g + 0.0722f * b);
        textColor = Math.min(254, Math.max(0, textColor));
        textColor = Color.rgb(textColor, textColor, textColor);

        int r2 = adjustChannel(r);
        int g2 = adjustChannel(g);
        int b2 = adjustChannel(b);
        colors[1] = Color.rgb(r2, g2, b2);

        invalidate();
    }

    public void setIsDraw(boolean draw) {
        // When false, onDraw skips all painting.
        hidden = !draw;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setText(int resource) {
        setText(getContext().getResources().getText(resource));
    }

    private static int adjustChannel(int channel) {
        // Channels below 222 get 32 brighter and the rest 32 darker, which keeps the result within
        // 0..255; e.g. 200 becomes 232 and 230 becomes 198.
        return channel < 128 + 94 ? channel + 32 : channel - 32;
    }

}
