/*
 * A horizontal slider view holding a number from min 16 to max 80, starting at 20. It draws a bar
 * bitmap, a filled rectangle up to the current value and a selector bitmap on top. Touch,
 * setValue, increaseValue and decreaseValue all change the shared value field; the touch and step
 * paths also pass the value, cut to an int, to the listener. onSizeChanged has to run before
 * drawing, touch or setWidth and setHeight, because it creates the mValueSlider rectangle that
 * they all read.
 */
package com.ixlafen.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlafen.android.greetingCards.R;

public class IFSlider extends View {

	public static interface OnValueChangedListener {
		public void onValueChanged(int value);
	}

	private static final float BORDER_WIDTH_PX = 1;
	private int mBorderColor = 0xff6E6E6E;
	private int mSliderTrackerColor = 0xff1C1C1C;

	private OnValueChangedListener mListener;

	private Point mStartTouchPoint = null;

	/**
	 * Static, so every instance sees the density written by the most recent init.
	 */
	private static float mDensity = 1f;

	private RectF mValueSlider;

	private Paint valueSliderPaint;

	private Paint mBorderPaint;

	private Paint mValueTrackerPaint;

	private Context currentContext;

	private Bitmap mSlider;

	private float HUE_PANEL_WIDTH = 30f;

	private float RECTANGLE_TRACKER_OFFSET = 2f;

	private int max = 80;
	private int min = 16;
	/**
	 * Kept as a float so touch positions map smoothly; listeners get it truncated, so 47.9 arrives
	 * as 47.
	 */
	private float value = 20;
	private Bitmap sliderValueSelector;
	private int width;
	private int height;
	private int sliderColor;

	public IFSlider(Context context) {
		this(context, null);
		this.currentContext = context;
		sliderValueSelector = BitmapFactory.decodeResource(getResources(),
				R.drawable.font_size_slider);
		mSlider = BitmapFactory.decodeResource(getResources(),
				R.drawable.font_size_bar);
	}

	public IFSlider(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.currentContext = context;
		sliderValueSelector = BitmapFactory.decodeResource(getResources(),
				R.drawable.font_size_slider);
		mSlider = BitmapFactory.decodeResource(getResources(),
				R.drawable.font_size_bar);
	}

	public IFSlider(	Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.currentContext = context;
		sliderValueSelector = BitmapFactory.decodeResource(getResources(),
				R.drawable.font_size_slider);
		mSlider = BitmapFactory.decodeResource(getResources(),
				R.drawable.font_size_bar);
		// init runs last, after the bitmaps that onSizeChanged and drawing read have been loaded.
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawValueSlider(canvas);
	}

	private void init() {
		mDensity = getContext().getResources().getDisplayMetrics().density;
		HUE_PANEL_WIDTH *= mDensity;
		RECTANGLE_TRACKER_OFFSET *= mDensity;

		initPaintTools();

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	private void initPaintTools() {
		valueSliderPaint = new Paint();
		mValueTrackerPaint = new Paint();
		mBorderPaint = new Paint();

		valueSliderPaint.setColor(Color.rgb(187, 224, 227));
		mValueTrackerPaint.setColor(mSliderTrackerColor);
		mValueTrackerPaint.setStyle(Paint.Style.STROKE);
		mValueTrackerPaint.setStrokeWidth(2f * mDensity);
		mValueTrackerPaint.setAntiAlias(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.height = h;
		this.width = w;
		mValueSlider = new RectF();
		mValueSlider.left = getPaddingLeft();
		mValueSlider.right = w - getPaddingRight();
		// The top and bottom are each inset by a quarter of the selector height: with h 100, no
		// padding and a 40 px selector, top is 10 and bottom 90.
		mValueSlider.top = getPaddingTop()
				+ (sliderValueSelector.getHeight() / 4);
		mValueSlider.bottom = h - getPaddingBottom()
				- (sliderValueSelector.getHeight() / 4);

	}

	public void setWidth(int w) {
		mValueSlider.right = w - getPaddingRight();
		invalidate();
	}

	public void setHeight(int h) {
		mValueSlider.bottom = h - getPaddingBottom();
		invalidate();
	}

	private void drawValueSlider(Canvas canvas) {
		RectF rect = mValueSlider;

		// Draw the slider bar
		canvas.drawBitmap(mSlider, rect.left + (sliderValueSelector.getWidth() / 2),
				rect.top, mValueTrackerPaint);

		Point p = valueToPoint(value);

		RectF r = new RectF();
		r.left = p.x;
		r.right = p.x + 5;
		r.top = rect.top - RECTANGLE_TRACKER_OFFSET;
		r.bottom = rect.bottom + RECTANGLE_TRACKER_OFFSET;

		// The colour and style are set again on every draw, so on later frames the bar bitmap
		// above is drawn with this fill paint from the previous frame.
		mValueTrackerPaint.setColor(currentContext.getResources().getColor(
				R.color.fontSlider));
		mValueTrackerPaint.setStyle(Paint.Style.FILL_AND_STROKE);

		canvas.drawRect(rect.left + (sliderValueSelector.getWidth() / 2),
				rect.top + 1, r.right, rect.bottom
						- (sliderValueSelector.getWidth() / 8),
				mValueTrackerPaint);

		// The selector is raised by a quarter of the view height so it sits over the bar.
		canvas.drawBitmap(sliderValueSelector, r.left, r.top - height / 4,
				mValueTrackerPaint);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean update = false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			mStartTouchPoint = new Point((int) event.getX(),
					(int) event.getY());
			update = moveTrackersIfNeeded(event);
			if (update && mListener != null) {
				mListener.onValueChanged((int) value);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			mStartTouchPoint = new Point((int) event.getX(),
					(int) event.getY());
			update = moveTrackersIfNeeded(event);
			if (update && mListener != null) {
				mListener.onValueChanged((int) value);
			}
			break;

		case MotionEvent.ACTION_UP:
			// With the start point cleared, moveTrackersIfNeeded returns false, so ACTION_UP never
			// moves the value and falls through to the superclass.
			mStartTouchPoint = null;
			update = moveTrackersIfNeeded(event);
			if (update && mListener != null) {
				mListener.onValueChanged((int) value);
			}
			break;
		}

		// An accepted DOWN or MOVE reaches the listener twice with the same value.
		if (update) {

			if (mListener != null) {
				mListener.onValueChanged((int) value);
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private boolean moveTrackersIfNeeded(MotionEvent event) {
		if (mStartTouchPoint == null) {
			return false;
		}

		boolean update = false;
		int startX = mStartTouchPoint.x;

		// The touch must start right of the bar's left edge and leave a whole selector width
		// before the right edge: with a bar from 0 to 300 and a 40 px selector, startX runs from 1
		// to 259.
		if ((startX + sliderValueSelector.getWidth()) < mValueSlider.right
				&& startX > mValueSlider.left) {
			value = pointToValue(event.getX());
			update = true;
		}

		return update;
	}

	public void setOnValueChangedListener(OnValueChangedListener listener) {
		this.mListener = listener;
	}

	/**
	 * Stores val as given and redraws without calling the listener.
	 */
	public void setValue(int val) {
		this.value = val;
		invalidate();
	}

	/**
	 * Only changes valueSliderPaint; no redraw is requested.
	 */
	public void setColor(int color) {
		this.valueSliderPaint.setColor(color);
	}

	public void increaseValue(int val) {
		// The step stops at max: 78 + 5 gives 80.
		if (value < max) {
			value = Math.min(value + val, max);
			invalidate();
			if (mListener != null) {
				mListener.onValueChanged((int) value);
			}
		}
	}

	public void decreaseValue(int val) {
		// Like increaseValue, the step stops at min and nothing is redrawn or notified at min.
		if (value > min) {
			value = Math.max(value - val, min);
			invalidate();
			if (mListener != null) {
				mListener.onValueChanged((int) value);
			}
		}
	}

	private float pointToValue(float x) {
		RectF rect = mValueSlider;

		float width = rect.right - rect.left;
		float range = max - min;
		// The value grows linearly with x: with a 320 px bar, x of 160 gives 16 + 64 / 320 × 160 =
		// 48.
		float value = min + ((range / width) * x);

		return value;
	}

	private Point valueToPoint(float value) {
		float range = max - min;
		float factor = value - min;

		RectF rect = mValueSlider;

		Point p = new Point();
		// The inverse of pointToValue: with a 320 px bar, value 20 gives 320 / 64 × 4 = 20 px.
		p.x = (int) (((rect.right - rect.left) / range) * factor);
		p.y = (int) rect.top;

		return p;
	}

}
