package com.ixlafen.android.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixlafen.android.greetingCards.R;

/**
 * Horizontal hue bar with a draggable slider bitmap. Touch changes only the hue, so saturation and
 * value stay at their initial 1 (the full hue colour) unless other code changes them.
 */
public class IFColorPicker extends View {

	public static interface OnColorChangedListener {
		public void onColorChanged(int color);
	}

	private static final float BORDER_WIDTH_PX = 1;
	private int mBorderColor = 0xff6E6E6E;
	private int mSliderTrackerColor = 0xff1C1C1C;

	private OnColorChangedListener mListener;
	private Bitmap mSlider;

	// Context
	private Context currentContext;

	// Panel Bar
	private Bitmap color_bar;

	private float HUE_PANEL_WIDTH = 30f;

	private float RECTANGLE_TRACKER_OFFSET = 2f;

	/**
	 * Hue runs from 360 at the left edge of the bar to 0 at the right, so the starting value of
	 * 360 puts the tracker at the left end.
	 */
	private float mHue = 360f;
	private float mSat = 1f;
	private float mVal = 1f;

	private int mAlpha = 0xff;

	private Point mStartTouchPoint = null;

	/**
	 * This is static, so every instance shares one density, and each init() overwrites it.
	 */
	private static float mDensity = 1f;

	private static final int PANEL_HUE = 1;

	private int mLastTouchedPanel = PANEL_SAT_VAL;

	private float PALETTE_CIRCLE_TRACKER_RADIUS = 5f;

	private static final int PANEL_SAT_VAL = 0;

	private RectF mHueRect;

	private Paint mBorderPaint;

	private Shader mHueShader;

	private Paint mHuePaint;

	private Paint mHueTrackerPaint;

	public IFColorPicker(Context context) {
		this(context, null);
		this.currentContext = context;
		mSlider = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_slider);
		color_bar = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_bar);
	}

	public IFColorPicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.currentContext = context;
		mSlider = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_slider);
		color_bar = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_bar);
	}

	public IFColorPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.currentContext = context;
		mSlider = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_slider);
		color_bar = BitmapFactory.decodeResource(getResources(),
				R.drawable.color_bar);
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawHuePanel(canvas);
	}

	/**
	 * Initialize the color picker's dimensions
	 */

	private void init() {
		// init() runs once per instance, from the three-argument constructor, so each size is
		// scaled by density only once. For example, density 2 turns the 2f tracker offset into 4
		// px.
		mDensity = getContext().getResources().getDisplayMetrics().density;
		HUE_PANEL_WIDTH *= mDensity;
		RECTANGLE_TRACKER_OFFSET *= mDensity;

		initPaintTools();

		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * Initialize the paint tools used to draw the view
	 */

	private void initPaintTools() {
		mHuePaint = new Paint();
		mHueTrackerPaint = new Paint();
		mBorderPaint = new Paint();

		mHueTrackerPaint.setColor(mSliderTrackerColor);
		mHueTrackerPaint.setStyle(Paint.Style.STROKE);
		mHueTrackerPaint.setStrokeWidth(2f * mDensity);
		mHueTrackerPaint.setAntiAlias(true);
	}

	/**
	 * Set the hue of the given color to the view, ignoring black and white
	 */
	
	public void setColor(int _color) {
		// Black and white have no hue; colorToHSV gives them hue 0, which would jump the tracker
		// to the right end. Only the hue of the given color is taken.
		if (_color != currentContext.getResources().getColor(R.color.black)
				&& _color != currentContext.getResources().getColor(
						R.color.white)) {
			float hsv[] = new float[3];
			Color.colorToHSV(_color, hsv);
			mHue = hsv[0];
			this.invalidate();
		}
	}

	/**
	 * setUpView according to the view's width and height
	 */
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// onDraw depends on mHueRect, which is only created here. The view must be sized before it
		// is first drawn.
		super.onSizeChanged(w, h, oldw, oldh);

		mHueRect = new RectF();
		mHueRect.left = getPaddingLeft();
		mHueRect.right = w - getPaddingRight();
		mHueRect.top = getPaddingTop();
		mHueRect.bottom = h - getPaddingBottom();
	}

	/**
	 * Draw the hue panel
	 * 
	 * @param canvas
	 */
	
	private void drawHuePanel(Canvas canvas) {

		RectF rect = mHueRect;

		// The gradient is built once, from the rectangle as it is at the first draw.
		if (mHueShader == null) {
			mHueShader = new LinearGradient(rect.left, rect.top, rect.right,
					rect.bottom, buildHueColorArray(), null,
					Shader.TileMode.CLAMP);
			mHuePaint.setShader(mHueShader);
		}

		// Update the background color
		canvas.drawBitmap(color_bar, rect.left, rect.top, mHuePaint);

		// Update the tracker
		float rectWidth = 4f * mDensity / 2;

		Point p = hueToPoint(mHue);

		RectF r = new RectF();
		r.left = p.x - rectWidth;
		r.right = p.x + rectWidth;
		r.top = rect.top - RECTANGLE_TRACKER_OFFSET;
		r.bottom = rect.bottom + RECTANGLE_TRACKER_OFFSET;

		canvas.drawBitmap(mSlider, r.left, r.top, mHueTrackerPaint);
	}

	/**
	 * Get the point in the hue panel for a hue
	 * 
	 * @param hue
	 * @return
	 */
	
	private Point hueToPoint(float hue) {

		RectF rect = mHueRect;

		final float width = rect.width();

		Point p = new Point();
		// For a 300 px wide bar with left 10: hue 360 gives x 10, hue 180 gives 160, and hue 0
		// gives 310.
		p.x = (int) (width - (hue * width / 360) + rect.left);
		p.y = (int) rect.top;

		return p;
	}

	/**
	 * Update the color picker's current color according to the user's touch
	 * action
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean update = false;
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:
			mStartTouchPoint = new Point((int) event.getX(),
					(int) event.getY());
			update = moveTrackersIfNeeded(event);
			if (update && mListener != null) {
				int color = Color.HSVToColor(mAlpha, new float[] { mHue, mSat,
						mVal });
				mListener.onColorChanged(color);
			}
			break;

		case MotionEvent.ACTION_MOVE:
			mStartTouchPoint = new Point((int) event.getX(),
					(int) event.getY());
			update = moveTrackersIfNeeded(event);
			if (update && mListener != null) {
				int color = Color.HSVToColor(mAlpha, new float[] { mHue, mSat,
						mVal });
				mListener.onColorChanged(color);
			}
			break;

		case MotionEvent.ACTION_UP:
			// The start point is cleared before the check, so ACTION_UP always returns false and
			// never changes the hue.
			mStartTouchPoint = null;
			update = moveTrackersIfNeeded(event);
			if (update && mListener != null) {
				int color = Color.HSVToColor(mAlpha, new float[] { mHue, mSat,
						mVal });
				mListener.onColorChanged(color);
			}
			break;
		}

		// Every accepted DOWN or MOVE notifies the listener twice with the same hue colour.
		if (update) {

			if (mListener != null) {
				int color = Color.HSVToColor(mAlpha, new float[] { mHue, 1, 1 });
				mListener.onColorChanged(color);
			}
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Update the hue tracker to the current touched point
	 * 
	 * @param event
	 * @return
	 */
	
	private boolean moveTrackersIfNeeded(MotionEvent event) {
		if (mStartTouchPoint == null) {
			return false;
		}

		boolean update = false;
		int startX = mStartTouchPoint.x;

		// Half the slider bitmap must fit before the bar's right edge. With a bar from 10 to 310 and
		// a 20 px slider bitmap, startX can be at most 300.
		int hueRight = (int) mHueRect.right;
		// The y value is the bar's top, so only the horizontal position is really tested.
		if ((startX + mSlider.getWidth() / 2) <= hueRight
				&& mHueRect.contains(startX, mHueRect.top)) {
			mLastTouchedPanel = PANEL_HUE;
			mHue = pointToHue(event.getX());
			update = true;
		} 

		return update;
	}

	/**
	 * Set an OnColorChangedListener for getting notified about the current color.
	 * 
	 * @param listener
	 */
	
	public void setOnColorChangedListener(OnColorChangedListener listener) {
		this.mListener = listener;
	}

	/**
	 * Get a int list of colors used to draw the hue slider bar
	 * 
	 * @return
	 */
	
	private int[] buildHueColorArray() {

		int[] hue = new int[361];

		int count = 0;
		// Hues are stored from 360 down to 0, so index 0 sits at the left, matching hueToPoint.
		for (int i = hue.length - 1; i >= 0; i--, count++) {
			hue[count] = Color.HSVToColor(new float[] { i, 1f, 1f });
		}

		// Indexes 359 and 360 (hues 1 and 0) become black, so the right end of the gradient ends
		// in black.
		hue[359] = 0xff000000;
		hue[360] = 0xff000000;

		return hue;
	}

	/**
	 * Computes the hue from the given x point in the hue panel.
	 * 
	 * @param x
	 * @return
	 */
	
	private float pointToHue(float x) {

		RectF rect = mHueRect;

		float width = rect.width();

		// Touches outside the bar are clamped to its ends. With width 300 and left 10, x 160
		// becomes 150 and gives hue 180.
		if (x < rect.left) {
			x = 0;
		} else if (x > rect.right) {
			x = width;
		} else {
			x = x - rect.left;
		}

		return 360.f - (x * 360.f) / width;
	}
}
