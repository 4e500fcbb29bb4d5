/*
 * Draws a PRO corner ribbon: an orange strip turned 45 degrees across the top-right corner, with
 * the text in dark gray on it. The constructor measures the text once at 10dp and derives the
 * strip size, its offset from the corner and the intrinsic size from those bounds. draw reuses
 * these values and the shared bounds Rect. Padding, given in dp, moves the badge in from the right
 * edge and is added to both intrinsic dimensions.
 */
package com.pelsanix.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

final class ProBadgeDrawable extends Drawable {
    /* All dimensions are in pixels. */
    private final int offset;
    private final int size;
    private final int stripWidth;
    private final int stripHeight;
    private final int textLeft;
    private final int textTop;
    private final int textWidth;
    private final int textHeight;
    private final int padding;

    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    ProBadgeDrawable(Context context) {
        this(context, 0.0f);
    }

    ProBadgeDrawable(Context context, float padding) {
        super();

        this.paint.setTextSize(BaseMeasuredView.dpToPx(10, context));
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);

        // Measure the size of the text.
        this.paint.getTextBounds("PRO", 0, "PRO".length(), this.bounds);

        this.textLeft = this.bounds.left;
        this.textTop = this.bounds.top;
        this.textWidth = this.bounds.width();
        this.textHeight = this.bounds.height();

        final double angle = 0.7853; // &pi / 4
        final double theta = angle - StrictMath.atan2(this.textWidth, this.textHeight);
        // Works out to (textWidth + textHeight) / (2 * sqrt 2). Example: for text 30 by 10 the
        // diagonal is about 31.6, theta is about -0.46, and distance is about 14.1.
        final double distance = 0.5 * (Math.sqrt(this.textWidth * this.textWidth
                + this.textHeight * this.textHeight) * (StrictMath.cos(theta)));

        this.stripWidth = this.textWidth * 10;
        this.stripHeight = (int) (this.textHeight * 1.5f);
        // Continuing the example: offset = 10/4 + 14 = 2 + 14 = 16, stripWidth = 300, stripHeight
        // = 15, and size = (int)(16 + 15 * 1.4142) = 37.
        this.offset = this.textHeight / 4 + (int) distance;
        this.padding = BaseMeasuredView.dpToPx(padding, context);
        this.size = (int) (offset + stripHeight * 1.4142f);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas) {
        // Fit the drawing into 'padding' pixels from the right edge.
        canvas.getClipBounds(this.bounds);
        // Pulling the clip's right edge in by padding keeps the ribbon out of the last padding
        // pixels. save and restore undo both the clip and the transform.
        this.bounds.right -= this.padding;
        canvas.save();
        canvas.clipRect(this.bounds);

        // For a clip starting at 0,0, these center the text's bounding box, not its baseline
        // origin, on the rotated origin.
        final float textX = this.bounds.left - this.textLeft - this.textWidth / 2.0f;
        final float textY = this.bounds.top - this.textTop - this.textHeight / 2.0f;

        // Rotate about the top right corner by 45 degrees.
        canvas.translate(this.bounds.width() - this.offset, this.offset);
        canvas.rotate(45.0f);

        // Draw an orange rectangle.
        this.paint.setColor(0xFFFFB932);
        // Integer halves: stripWidth 300 and stripHeight 15 give a rect from -150 to 150 by -7 to
        // 7.
        canvas.drawRect(-this.stripWidth / 2, -this.stripHeight / 2, this.stripWidth / 2,
                this.stripHeight / 2, this.paint);

        // Draw 'PRO' in dark gray.
        this.paint.setColor(0xFF404040);
        canvas.drawText("PRO", textX, textY, this.paint);

        canvas.restore();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIntrinsicHeight() {
        // Width and height both equal size plus padding, so the badge is square.
        return this.size + this.padding;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getIntrinsicWidth() {
        return this.size + this.padding;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMinimumHeight() {
        return this.getIntrinsicHeight();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getMinimumWidth() {
        return this.getIntrinsicWidth();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAlpha(int alpha) {
        this.paint.setAlpha(alpha);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setColorFilter(ColorFilter filter) {
        this.paint.setColorFilter(filter);
    }
}
