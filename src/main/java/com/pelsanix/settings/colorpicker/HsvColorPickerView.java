/*
 * Lets the user pick a color on a saturation/value square with a vertical hue bar beside it,
 * holding the choice as alpha, hue, saturation and value. onSizeChanged lays out the square at the
 * left and the bar at the right edge and drops the cached gradients, and onDraw repaints both from
 * the current HSV state. Touch and trackball input update that state and report the resulting ARGB
 * color to the ColorChangedListener, with fromUser false during a drag and true when it ends;
 * setColor also reports true. A touch that starts in the square or the bar keeps controlling that
 * region for the whole gesture.
 */
package com.pelsanix.settings.colorpicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/** Saturation/value square with a hue bar */
public class HsvColorPickerView extends View {

	/**
	 * Region codes stored in mover; touch sets it, and trackball motion adjusts whichever region
	 * was last touched.
	 */
	private static final int SV = 0;
	private static final int HUE = 1;
	private static final int ALPHA = 2;

	private final RectF alphaBounds = null;
	private Paint svPaint;
	private Paint strokePaint;
	private Paint huePaint;
	private Paint hueTrackerPaint;
	private Paint borderPaint;
	private int mover = 0;
	/**
	 * Margin around the content so the thumb and the hue indicator are not clipped at the view's
	 * edges.
	 */
	private float inset;

	private float hueBarWidth = 30;
	private float gap = 10;
	private float thumbRadius = 5;
	private float strokeWidth = 2;

	private float density = 1;

	private ColorChangedListener listener = null;

	private Shader valShader = null;
	private Shader hueShader = null;
	private int alpha = 255;
	/**
	 * Hue in degrees from 0 to 360; the bar places 360 at the top.
	 */
	private float hue = 360;
	private float saturation = 0;
	private float value = 0;
	private RectF bounds = null;
	private RectF squareBounds = null;
	private RectF hueBounds = null;
	/**
	 * Point where the current gesture started; null between gestures.
	 */
	private Point touchPoint = null;

	public HsvColorPickerView(Context context) {
		super(context);
		initialize();
	}

	private float computeInset() {

		float largest = thumbRadius;
		largest = Math.max(largest, strokeWidth);
		largest = Math.max(largest, 1 * density);

		// E.g. at density 2 the thumb is 10 px, the stroke 4 px and the floor 2 px, giving 10 ×
		// 1.5 = 15 px.
		return largest * 1.5f;
	}

	/** Computes saturation and value given location on screen */
	private float[] svFromPoint(float x, float y) {
		final RectF square = squareBounds;
		float widthS = square.width();
		float heightV = square.height();
		float left = square.left;

		float top = square.top;
		float right = square.right;
		float bottom = square.bottom;

		// Positions outside the square clamp to its edges; e.g. a 100-px square at left 10 maps x
		// = 60 to s = 0.5. Value is inverted, so the top edge is 1 and the bottom 0.
		float s = (x < left) ? 0 : (x > right) ? widthS : x - left;
		float v = (y < top) ? 0 : (y > bottom) ? heightV : y - top;

		s *= 1 / widthS;
		v = 1 - (v * (1 / heightV));

		return new float[] { s, v };
	}

	private Point pointForSV(float s, float v) {
		RectF square = squareBounds;
		float height = square.height();
		float width = square.width();

		Point point = new Point();
		// Inverse of svFromPoint, truncated to whole pixels.
		point.x = (int) (square.left + width * s);
		point.y = (int) (square.top + height * (1 - v));

		return point;
	}

	private float hueForY(float y) {
		RectF hueBounds = this.hueBounds;
		float height = hueBounds.height();
		float top = hueBounds.top;
		float bottom = hueBounds.bottom;

		float clampedY = y < top ? 0 : y > bottom ? height : y - top;

		// The top maps to 360 and the bottom to 0; e.g. a 200-px bar touched 50 px below its top
		// gives 360 - 90 = 270.
		return 360 - clampedY * 360 / height;
	}

	private Point pointForHue(float hue) {
		RectF hueBounds = this.hueBounds;
		float height = hueBounds.height();

		Point point = new Point();
		// Inverse of hueForY, so hue 360 sits at the top and 0 at the bottom.
		point.y = (int) (height - hue * height / 360 + hueBounds.top);
		point.x = (int) hueBounds.left;

		return point;
	}

	private int alphaForX(int x) {

		RectF alphaBounds = this.alphaBounds;

		int width = (int) alphaBounds.width();
		int left = (int) alphaBounds.left;
		int right = (int) alphaBounds.right;

		int clampedX = x < left ? 0 : x > right ? width : x - left;

		return 0xFF - (clampedX * 0xFF / width);
	}

	private int getPreferredWidth() {
		// The preferred content is a 200 dp square plus the gap and the hue bar.
		return (int) (getPreferredHeight() + hueBarWidth + gap);
	}

	private int getPreferredHeight() {
		return (int) (200 * density);
	}

	private void drawSquare(Canvas canvas) {

		RectF square = squareBounds;
		float right = square.right;
		float bottom = square.bottom;
		float left = square.left;
		float top = square.top;

		borderPaint.setColor(0xFF6E6E6E);
		// This rectangle starts one pixel outside the square on each side, so a 1-px gray frame
		// shows around it.
		canvas.drawRect(bounds.left, bounds.top, right + 1, bottom + 1, borderPaint);

		Shader darkGradient = valShader;

		// The vertical white-to-black gradient is built once per size and then reused.
		if (darkGradient == null) {
			darkGradient = new LinearGradient(left, top, left, bottom, 0xFFFFFFFF, 0xFF000000,
					Shader.TileMode.CLAMP);

			valShader = darkGradient;
		}

		float[] backColor = new float[] { hue, 1, 1 };

		// The horizontal white-to-pure-hue gradient is rebuilt on every draw because hue changes;
		// multiplying it with the value gradient gives each pixel its saturation and value.
		LinearGradient shader = new LinearGradient(left, top, right, top, 0xFFFFFFFF,
				Color.HSVToColor(backColor), Shader.TileMode.CLAMP);

		ComposeShader compose = new ComposeShader(darkGradient, shader, PorterDuff.Mode.MULTIPLY);

		svPaint.setShader(compose);

		canvas.drawRect(square, svPaint);

		// Draw scroll thumb
		Point p = pointForSV(saturation, value);

		// The thumb is a black ring inside a light gray ring, centered on the current saturation
		// and value.
		strokePaint.setColor(0xFF000000);
		canvas.drawCircle(p.x, p.y, thumbRadius - 1 * density, strokePaint);

		strokePaint.setColor(0xFFDDDDDD);
		canvas.drawCircle(p.x, p.y, thumbRadius, strokePaint);
	}

	private void drawHueBar(Canvas canvas) {

		RectF bounds = hueBounds;

		borderPaint.setColor(0xFF6E6E6E);
		canvas.drawRect(bounds.left - 1, bounds.top - 1, bounds.right + 1, bounds.bottom + 1,
				borderPaint);

		// Built once per size; onSizeChanged drops it with the old bounds.
		if (hueShader == null) {
			Shader shader = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom,
					buildHueColors(), null, Shader.TileMode.CLAMP);
			hueShader = shader;
			huePaint.setShader(shader);
		}

		canvas.drawRect(bounds, huePaint);

		// Draw indicator
		float dash = 4 * density;
		int y = pointForHue(hue).y;
		// The indicator is a 4 dp tall rounded outline that overhangs the bar by strokeWidth on
		// each side.
		RectF r = new RectF();
		r.left = bounds.left - strokeWidth;
		r.right = bounds.right + strokeWidth;
		r.top = y - dash / 2;
		r.bottom = y + dash / 2;

		canvas.drawRoundRect(r, 2, 2, hueTrackerPaint);
	}

	private static int[] buildHueColors() {
		// 0x169 is 361 entries, one per whole degree; filling from 360 downward puts hue 360 at
		// the top, matching hueForY.
		int[] colors = new int[0x169];

		float[] hue = new float[] { 0, 1, 1 };

		for (int i = colors.length - 1, j = 0; i >= 0; --i, ++j) {
			hue[0] = i;
			colors[j] = Color.HSVToColor(hue);
		}

		return colors;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing until layout has given the content a positive area.
		if (bounds.width() <= 0 || bounds.height() <= 0) return;
		drawSquare(canvas);
		drawHueBar(canvas);
	}

	private int measureWidth(int widthMode, int widthSize) {
		final int width;

		// EXACTLY and AT_MOST take the whole offered size, and only UNSPECIFIED falls back to the
		// preferred size.
		if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST)
			width = widthSize;
		else
			width = getPreferredWidth();

		return width;
	}

	private int measureHeight(int heightMode, int heightSize) {

		final int height;

		if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
			height = heightSize;

		} else {
			height = getPreferredHeight();
		}

		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = measureWidth(widthMode, widthSize);
		int height = measureHeight(heightMode, heightSize);

		// Keeps the square square: e.g. width 500 and height 300 with a 60-px bar and a 20-px gap
		// give a chart of 420 > 300, so width drops to 380; otherwise height shrinks to the chart
		// width.
		int chartWidth = (int) (width - gap - hueBarWidth);

		if (chartWidth > height) {

			width = (int) (height + gap + hueBarWidth);

		} else {
			height = chartWidth;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);

		bounds = new RectF();
		bounds.left = inset + getPaddingLeft();
		bounds.right = width - inset - getPaddingRight();
		bounds.top = inset + getPaddingTop();
		bounds.bottom = height - inset - getPaddingBottom();

		updateSquareBounds();
		updateHueBounds();
		// Both gradients hold absolute coordinates, so they are rebuilt for the new size on the
		// next draw.
		valShader = null;
		hueShader = null;
	}

	private void updateSquareBounds() {

		RectF bounds = this.bounds;

		// The square's side is the content height minus 2, leaving 1 px for the frame on each
		// side.
		float height = bounds.height() - 2;
		float width = height;
		float left = bounds.left + 1;
		float top = bounds.top + 1;

		squareBounds = new RectF(left, top, left + width, top + height);
	}

	private void updateHueBounds() {

		RectF bounds = this.bounds;

		float alphaBuffer = 0;
		float width = hueBarWidth;
		float left = bounds.right - width + 1;
		float top = bounds.top + 1;
		// This holds the bottom coordinate rather than a height, and it is passed as the
		// rectangle's bottom.
		float height = bounds.bottom - 1 - alphaBuffer;
		float right = bounds.right - 1;

		hueBounds = new RectF(left, top, right, height);
	}

	private void initialize() {

		// Renders the view on a software layer on API 11 and later.
		useSoftwareLayer();

		Resources resources = getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		density = metrics.density;

		thumbRadius *= density;
		strokeWidth *= density;
		hueBarWidth *= density;
		gap *= density;

		// Computed after the density scaling above, because it depends on the scaled sizes.
		inset = computeInset();

		initPaints();

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void initPaints() {

		svPaint = new Paint();
		strokePaint = new Paint();
		huePaint = new Paint();
		hueTrackerPaint = new Paint();
		Paint textPaint = new Paint();
		borderPaint = new Paint();

		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(2 * density);
		strokePaint.setAntiAlias(true);

		hueTrackerPaint.setColor(0xFF1C1C1C);
		hueTrackerPaint.setStyle(Paint.Style.STROKE);
		hueTrackerPaint.setStrokeWidth(2 * density);
		hueTrackerPaint.setAntiAlias(true);

		textPaint.setColor(0xFF1C1C1C);
		textPaint.setTextSize(14 * density);
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setFakeBoldText(true);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void useSoftwareLayer() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private boolean handleTouch(MotionEvent event) {

		boolean change = false;

		// Once ACTION_UP has cleared touchPoint, no region is updated.
		if (touchPoint == null) {
			change = false;

		} else {

			int x = touchPoint.x;
			int y = touchPoint.y;

			// The region is chosen from the starting point rather than the current one, so a drag
			// that leaves the region keeps updating it with clamped values.
			if (hueBounds.contains(x, y)) {

				mover = HUE;
				hue = hueForY(event.getY());
				change = true;

			} else if (squareBounds.contains(x, y)) {

				mover = SV;
				float[] sv = svFromPoint(event.getX(), event.getY());
				saturation = sv[0];
				value = sv[1];
				change = true;

			} else if (alphaBounds != null && alphaBounds.contains(x, y)) {

				mover = ALPHA;
				alpha = alphaForX((int) (event.getX()));
				change = true;

			} else {

				change = false;
			}
		}

		return change;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean change, stopped;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// An ACTION_DOWN inside a region returns true, so the later MOVE and UP events arrive
			// here.
			touchPoint = new Point((int) event.getX(), (int) event.getY());
			change = handleTouch(event);
			stopped = false;
			break;

		case MotionEvent.ACTION_UP:

			// Cleared before handleTouch, so the release reports the last color with fromUser true
			// without moving the selection.
			touchPoint = null;
			change = handleTouch(event);
			stopped = true;
			break;

		case MotionEvent.ACTION_MOVE:

			change = handleTouch(event);
			stopped = false;
			break;

		default:

			change = false;
			stopped = false;
		}

		boolean result;

		if (change || stopped) {

			if (listener != null) {
				int color = Color.HSVToColor(alpha, new float[] { hue, saturation, value });
				// fromUser is true only on release, and the dialog uses that to rewrite its hex
				// text once per gesture.
				listener.onColorChanged(color, stopped);
			}

			invalidate();
			result = true;

		} else {
			result = super.onTouchEvent(event);
		}

		return result;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		int action = event.getAction();
		boolean change = false;
		boolean stopped = false;

		if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {

			stopped = action == MotionEvent.ACTION_UP;

			switch (mover) {

			case SV:
				// Each trackball unit moves saturation or value by 1/50, clamped to 0..1, and hue
				// by 10 degrees, clamped to 0..360; with ALPHA as mover nothing changes, though UP
				// still sends the final notification.
				float sTemp = saturation + x / 50;
				float vTemp = value - y / 50;
				float clampS = sTemp < 0 ? 0 : sTemp > 1 ? 1 : sTemp;
				float clampV = vTemp < 0 ? 0 : vTemp > 1 ? 1 : vTemp;
				saturation = clampS;
				value = clampV;
				change = true;
				break;

			case HUE:
				float hTemp = hue - y * 10;
				float clampH = (hTemp < 0) ? 0 : (hTemp > 360) ? 360 : hTemp;
				hue = clampH;
				change = true;
				break;
			}
		}

		boolean result;

		if (change || stopped) {

			if (listener != null) {
				int color = Color.HSVToColor(alpha, new float[] { hue, saturation, value });
				listener.onColorChanged(color, stopped);
			}

			invalidate();
			result = true;

		} else {
			result = super.onTrackballEvent(event);
		}

		return result;
	}

	public void setColor(int color) {

		int a = Color.alpha(color);
		float[] result = new float[3];

		// Alpha is taken straight from the argument, while colorToHSV supplies hue, saturation and
		// value.
		Color.colorToHSV(color, result);

		alpha = a;
		hue = result[0];
		saturation = result[1];
		value = result[2];

		if (listener != null) {
			// Reports fromUser true even for this programmatic change, which is how the dialog
			// refreshes its preview and hex text.
			listener.onColorChanged(color, true);
		}
		invalidate();
	}

	/** Set the listener that will receive notifications any time the selected color changes.
	 * 
	 * @param listener The listener. */
	public void setOnColorChangedListener(ColorChangedListener listener) {
		this.listener = listener;
	}

}
