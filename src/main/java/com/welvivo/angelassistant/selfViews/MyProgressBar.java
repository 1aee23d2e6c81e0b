package com.welvivo.angelassistant.selfViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.text.DecimalFormat;

/**
 * A ProgressBar that paints a centred white text label over the bar, chosen by type from counters
 * the caller sets. setProgress rebuilds the label before passing the value on, so type and
 * counters must be set before each setProgress call for the text to match.
 */
public class MyProgressBar extends ProgressBar {
	private Paint paint;
	private String label = "";
	private int type;// 为了计算进度条中显示的文字
	private int answerNum;// 为了计算进度条中显示的文字
	private int totalNum;// 为了计算进度条中显示的文字
	private double answeredNum;// 为了计算进度条中显示的文字
	private double rightNum;// 为了计算进度条中显示的文字

	public MyProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		this.paint.getTextBounds(this.label, 0, this.label.length(), rect);
		// Subtracting the centre of the text bounds from the view's centre puts the middle of the
		// text at the middle of the view, since the bounds are measured from the baseline origin.
		int x = (getWidth() / 2) - rect.centerX();
		int y = (getHeight() / 2) - rect.centerY();
		canvas.drawText(this.label, x, y, this.paint);
	}

	@Override
	public synchronized void setProgress(int progress) {
		updateLabel();
		super.setProgress(progress);
	}

	public int getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public double getAnsweredNum() {
		return answeredNum;
	}

	public void setAnsweredNum(double answeredNum) {
		this.answeredNum = answeredNum;
	}

	public double getRightNum() {
		return rightNum;
	}

	public void setRightNum(double rightNum) {
		this.rightNum = rightNum;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	private void initPaint() {
		this.paint = new Paint();
		this.paint.setColor(Color.WHITE);
		// The text size is in raw pixels and is not scaled by screen density.
		this.paint.setTextSize(32.0F);
	}

	private void updateLabel() {
		// Type 1 shows answered over total, type 2 shows the correct ratio as a percentage, and
		// type 3 clears the text; any other type leaves the last label in place.
		if (getType() == 1) {
			this.label = (getAnswerNum() + "/" + getTotalNum());
		} else if (getType() == 2) {
			if (getRightNum() == 0) {
				this.label = "0%";
			} else {
				// For example, 3 right of 4 answered gives 75.00%, and 1 of 3 gives 33.33%; the
				// pattern has no required integer digit, so 0.5 shows as .50%.
				double a = getRightNum() / getAnsweredNum();
				a = a * 100;
				DecimalFormat df = new DecimalFormat("###.00");
				this.label = (df.format(a) + "%");
			}
		} else if (getType() == 3) {
			this.label = "";
		}
	}
}
