package com.valnolor.wqb.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 线形进度条
 */
public class RoundLine extends View {

	/**
	 * 画笔对象
	 */
	Paint paintIn = getPrinter(0x0FFFFF00);
	Paint paintOut = getPrinter(0xFF1ABC9C);

	private int roundProgressColor;
	
	private int textColor;

	private float roundWidth = 10;

	/**
	 * 最大进度
	 */
	private int max = 100;

	/**
	 * 当前进度
	 */
	private int progress;

	private boolean textIsDisplayable = true;

	private int style = 0;

	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundLine(Context context) {
		this(context, null);
	}

	public RoundLine(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private Paint getPrinter(int color){
		Paint paint = new Paint();
		paint.setColor(color);// 设置画笔
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);//边角平滑
		// Fixed 20px stroke; round caps reach half the width past each end point.
		paint.setStrokeWidth(20);	//线条宽度
		return paint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paintOut = getPrinter(0xFF161918);
		Paint paintIn = getPrinter(0xFF1ABC9C);
		
		// This is the end x of the filled line, not its length, measured along the track from 10
		// to width - 10; e.g. width 300 at 50 of 100 gives x = 150.
		int progressWidth=10+(getWidth()-20)*progress/max;
		
		canvas.drawLine(10, 10, getWidth()-10, 10, paintOut);
		// Skipped at zero progress, where the round caps would still draw a dot at the start.
		if(progress!=0)
		canvas.drawLine(10, 10, progressWidth, 10, paintIn);
	}

	/**
	 * 设置进度
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		// Values above max are clamped and negatives throw. postInvalidate allows calls off the UI
		// thread.
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}
}
