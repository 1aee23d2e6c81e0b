/*
 * Draws the month grid straight onto the canvas. The month field holds day 1 of the shown month,
 * and the previous and next methods step it and redraw. setScheduleList fills a map keyed by
 * "yyyy-MM-dd", which onDraw reads with the same format, so the key layout must match on both
 * sides.
 */
package com.welvivo.angelassistant.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.welvivo.angelassistant.plugins.schedule.bean.ScheduleRecordEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar (weeks from Sunday) starting at the current month. Days that have a schedule
 * record show its roaster type under the day number.
 */
public class MonthDateView extends View {

	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Calendar month = Calendar.getInstance();
	private final Map<String, String> typeByDate = new HashMap<>();

	public MonthDateView(Context context) {
		this(context, null);
	}

	public MonthDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Day 1 makes onDraw's DAY_OF_WEEK give the first day's column, and month steps never
		// clamp as they would from day 31.
		month.set(Calendar.DAY_OF_MONTH, 1);
	}

	/** "yyyy-MM-dd" of the first day of the shown month. */
	public String getFirstDayOfMonth() {
		return format(month.getTime().getTime());
	}

	/** "yyyy-MM-dd" of the last day of the shown month. */
	public String getLastDayOfMonth() {
		Calendar last = (Calendar) month.clone();
		// getActualMaximum follows the month and leap years, so a leap-year February ends on 29.
		last.set(Calendar.DAY_OF_MONTH, last.getActualMaximum(Calendar.DAY_OF_MONTH));
		return format(last.getTime().getTime());
	}

	private static String format(long millis) {
		// Locale.US keeps the digits ASCII, so these keys match the first ten characters of
		// roasterDate.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(millis);
	}

	public void showPreviousMonth() {
		month.add(Calendar.MONTH, -1);
		invalidate();
	}

	public void showNextMonth() {
		month.add(Calendar.MONTH, 1);
		invalidate();
	}

	/** Marks each record's day (roasterDate, "yyyy-MM-dd...") with its roaster type. */
	public void setScheduleList(List<ScheduleRecordEntity> list) {
		typeByDate.clear();
		// A null list clears every mark; when two records share a day, the later one's type wins.
		for (ScheduleRecordEntity record : list == null ? new ArrayList<ScheduleRecordEntity>() : list) {
			String date = record.getRoasterDate();
			if (date != null && date.length() >= 10) {
				typeByDate.put(date.substring(0, 10), record.getRoasterType() == null ? "" : record.getRoasterType());
			}
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// A header row and six week rows of square-ish cells.
		setMeasuredDimension(width, resolveSize(width / 7 * 7, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = getWidth() / 7f;
		float row = getHeight() / 7f;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(row / 3f);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], cell * i + cell / 2, row / 2, paint);
		}
		Calendar day = (Calendar) month.clone();
		// DAY_OF_WEEK is 1 on Sunday. A month starting on Wednesday (4) begins in column 3, so day
		// 10 has index 12, which is column 5 in week row 2.
		int firstColumn = day.get(Calendar.DAY_OF_WEEK) - 1;
		int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			int index = firstColumn + d - 1;
			float x = cell * (index % 7) + cell / 2;
			// The +1 skips the header row of weekday names.
			float y = row * (index / 7 + 1);
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(row / 3f);
			// The number sits at 0.45 of the row and the type below it at 0.8.
			canvas.drawText(String.valueOf(d), x, y + row * 0.45f, paint);
			String type = typeByDate.get(format(day.getTimeInMillis()));
			if (type != null) {
				paint.setColor(Color.rgb(0x2E, 0x8B, 0xE6));
				paint.setTextSize(row / 4f);
				canvas.drawText(type, x, y + row * 0.8f, paint);
			}
		}
	}
}
