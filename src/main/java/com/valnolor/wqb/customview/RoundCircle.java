/*
 * Draws a 240° ring gauge centred in the largest square that fits the view: a dark track with a
 * green progress arc on top. It also writes the progress value into an outside TextView on every
 * draw. setProgress supplies both the value and that TextView and posts a redraw, while setMax
 * sets the scale the sweep is divided by. The style field picks open arcs or pie wedges.
 */
package com.valnolor.wqb.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 画圆画圆环
 */
public class RoundCircle extends View {

	/**
	 * Assigned by setProgress and written to in onDraw, so setProgress has to be called before the
	 * first draw.
	 */
	private TextView textView;

	/**
	 * 大圆环颜色
	 */
	private int roundColor;

	/**
	 * 大圆环进度颜色
	 */
	private int roundProgressColor = 0xFF282E2D;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor = 0xFF00FF00;

	/**
	 * 中间进度百分比的字符串的字体
	 */
	private float textSize = 15;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth = 50;

	/**
	 * 最大进度
	 */
	private int max = 100;

	/**
	 * 当前进度
	 */
	private int progress;
	/**
	 * 是否显示中间的进度
	 */
	private boolean textIsDisplayable = true;

	/**
	 * 进度的风格，实心或者空心
	 */
	private int style = 0;

	/**
	 * Values for style; onDraw draws nothing for any other value.
	 */
	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundCircle(Context context) {
		this(context, null);
	}

	public RoundCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The later calls win, so the style ends as STROKE and drawArc traces a band roundWidth wide
	 * with round ends.
	 */
	private Paint getPrinter(int color) {
		Paint paint = new Paint();
		paint.setColor(color);// 设置画笔
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true); // 消除锯齿
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeCap(Paint.Cap.ROUND); // 定义线段断电形状为圆头
		return paint;
	}

	public synchronized int getMax() {
		return max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int centreX = getWidth() / 2;

		int translateY = 0;
		int translateX = 0;
		/**
		 * 判断View是横向的还是纵向的
		 */
		if (getWidth() < getHeight()) {
			// Half the shorter side becomes the centre coordinate, and the longer axis gets a
			// shift that centres the square. A 200×300 view gives centreX 100 and translateY 50.
			centreX = getWidth() / 2;
			translateY = getHeight() / 2 - centreX;

		} else {
			centreX = getHeight() / 2;
			translateX = getWidth() / 2 - centreX;
		}
		// The stroke is centred on the oval's edge, so pulling the radius in by half of roundWidth
		// keeps the band inside the square. With 100 and 50 this gives 75, and the oval (25, 75,
		// 175, 225) in the 200×300 example.
		int radius = (int) (centreX - roundWidth / 2);

		Paint paintInner = getPrinter(0xFF202524);
		Paint paintOuter = getPrinter(0xFF6EB92B);
		RectF oval = new RectF(centreX - radius + translateX, centreX - radius
				+ translateY, centreX + radius + translateX, centreX + radius
				+ translateY);

		// Progress 45 shows as "45.00".
		textView.setText(progress + ".00");

		switch (style) {
		case STROKE: {
			// Both arcs start at 150° and sweep clockwise. The track sweeps the full 240° whatever
			// max is. Progress 50 of 100 sweeps 120°.
			canvas.drawArc(oval, 150, 240, false, paintInner);
			// Integer arithmetic: progress 33 of 100 sweeps 7920/100 = 79°.
			canvas.drawArc(oval, 150, 240 * progress / max, false, paintOuter); // 根据进度画圆弧
			break;
		}
		case FILL: {
			// Wedges are drawn from the centre, and the track wedge is left out at zero progress.
			if (progress != 0)
				canvas.drawArc(oval, 150, 240, true, paintInner);
			canvas.drawArc(oval, 150, 240 * progress / max, true, paintOuter); // 根据进度画圆弧
			break;
		}
		default:
			break;
		}

	}

	/**
	 * 设置进度的最大值
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		// Changing max does not redraw; the new scale applies on the next draw.
		this.max = max;
	}

	/**
	 * 设置进度
	 */
	public synchronized void setProgress(int progress, TextView roundText) {
		textView = roundText;
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped, so 130 with max 100 stores 100.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			// postInvalidate may be called off the UI thread; the redraw then runs on the UI
			// thread.
			postInvalidate();
		}

	}
}
