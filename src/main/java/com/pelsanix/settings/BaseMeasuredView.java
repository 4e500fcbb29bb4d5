package com.pelsanix.settings;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

/**
 * A {@link View} which includes a correct implementation of {@link #onMeasure(int, int)}.
 *
 * Subclasses must implement the simpler method <code>measureContent</code> wherein they specify
 * the desired dimensions of the content which is to be drawn.
 */
public abstract class BaseMeasuredView extends View {
    protected BaseMeasuredView(Context context) {
        super(context);
    }

    /**
     * Converts a dp value to pixels.
     */
    public static int dpToPx(float dp, Context context) {
        // Truncates toward zero: 10 dp at density 1.5 gives 15 px, and 0.5 dp at density 1 gives
        // 0.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Specifies the ideal size of the content to be rendered by this view.
     *
     * @param result Store the width in index 0 of <code>result</code> and the
     * height in index 1.
     */
    protected abstract void measureContent(int[] result);

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Final, so subclasses only supply measureContent and cannot skip these rules.
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A dimension the subclass leaves unwritten stays 0 and falls back to the suggested
        // minimum.
        final int[] idealSize = {0, 0};

        // The subclass will write their ideal size here.
        this.measureContent(idealSize);

        int w, h;

        // EXACTLY ignores the ideal size; otherwise the ideal, raised to the minimum, is capped
        // under AT_MOST. Example: ideal 300, minimum 0, AT_MOST 200 gives 200; UNSPECIFIED gives
        // 300.
        if (widthMode == MeasureSpec.EXACTLY) {
            w = widthSize;
        } else {
            w = Math.max(idealSize[0], this.getSuggestedMinimumWidth());

            if (widthMode == MeasureSpec.AT_MOST) {
                w = Math.min(widthSize, w);
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            h = heightSize;
        } else {
            h = Math.max(idealSize[1], this.getSuggestedMinimumHeight());

            if (heightMode == MeasureSpec.AT_MOST) {
                h = Math.min(heightSize, h);
            }
        }


        this.setMeasuredDimension(w, h);
    }
}
