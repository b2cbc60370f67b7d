/*
 * Bottom dialog of five NumberPickers whose limits are recomputed from year down to minute after
 * every change, so the picked time stays inside [start, end]. show parses the initial time, clamps
 * it to that range, sets every column and then calls refreshRanges. The select button rebuilds a
 * Calendar from the column values and passes it, formatted, to the handler. Unparsable bounds fall
 * back to the epoch and the current time, and an end before the start is moved up to the start.
 */
package com.renraren.member.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.renraren.member.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Bottom dialog with year / month / day (and optionally hour / minute) columns limited to
 * [startDate, endDate]. "Select" hands the chosen time as "yyyy-MM-dd HH:mm" to the ResultHandler.
 */
public class CustomDatePicker {

	public interface ResultHandler {
		void handle(String time);
	}

	private static final String FORMAT = "yyyy-MM-dd HH:mm";
	private final ResultHandler handler;
	private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance();
	private final Dialog dialog;
	private final NumberPicker year, month, day, hour, minute;
	private final View hourText, minuteText;

	public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
		this.handler = resultHandler;
		// new Date(0) is the epoch, so a missing start leaves the range open back to it.
		start.setTime(parse(startDate, new Date(0)));
		end.setTime(parse(endDate, new Date()));
		if (end.before(start)) {
			end.setTime(start.getTime());
		}
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.custom_date_picker);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		year = (NumberPicker) dialog.findViewById(R.id.year_pv);
		month = (NumberPicker) dialog.findViewById(R.id.month_pv);
		day = (NumberPicker) dialog.findViewById(R.id.day_pv);
		hour = (NumberPicker) dialog.findViewById(R.id.hour_pv);
		minute = (NumberPicker) dialog.findViewById(R.id.minute_pv);
		hourText = dialog.findViewById(R.id.hour_text);
		minuteText = dialog.findViewById(R.id.minute_text);
		NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				refreshRanges();
			}
		};
		// Blocking descendant focus keeps each picker's embedded text field from taking focus.
		for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
			p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			p.setOnValueChangedListener(change);
		}
		// Only the year range is set here; the other columns get theirs in show.
		setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
		dialog.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.tv_select).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				// clear drops the seconds and milliseconds from getInstance, so only the five
				// column values count; Calendar months are zero-based, hence the -1.
				c.clear();
				c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
				handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime()));
				dialog.dismiss();
			}
		});
	}

	private static Date parse(String text, Date fallback) {
		if (text != null) {
			// Tries the full format, then the date-only one, which yields midnight; null or text
			// that matches neither gives the fallback.
			for (String f : new String[]{FORMAT, "yyyy-MM-dd"}) {
				try {
					return new SimpleDateFormat(f, Locale.CHINA).parse(text.trim());
				} catch (ParseException ignored) {
				}
			}
		}
		return fallback;
	}

	/** Shows or hides the hour and minute columns. */
	public void showSpecificTime(boolean show) {
		int v = show ? View.VISIBLE : View.GONE;
		hour.setVisibility(v);
		minute.setVisibility(v);
		hourText.setVisibility(v);
		minuteText.setVisibility(v);
	}

	/** Whether the columns wrap around at their ends. */
	public void setIsLoop(boolean loop) {
		for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
			p.setWrapSelectorWheel(loop);
		}
	}

	/** Opens the picker on the given time ("yyyy-MM-dd HH:mm" or "yyyy-MM-dd"), kept inside the range. */
	public void show(String time) {
		Calendar c = Calendar.getInstance();
		c.setTime(parse(time, new Date()));
		if (c.before(start)) {
			c.setTime(start.getTime());
		} else if (c.after(end)) {
			c.setTime(end.getTime());
		}
		year.setValue(c.get(Calendar.YEAR));
		// Each column is widened to its full range before its value is set, so setValue is not
		// clamped by limits from an earlier show; refreshRanges narrows them again.
		setRange(month, 1, 12);
		month.setValue(c.get(Calendar.MONTH) + 1);
		setRange(day, 1, 31);
		day.setValue(c.get(Calendar.DAY_OF_MONTH));
		setRange(hour, 0, 23);
		hour.setValue(c.get(Calendar.HOUR_OF_DAY));
		setRange(minute, 0, 59);
		minute.setValue(c.get(Calendar.MINUTE));
		refreshRanges();
		dialog.show();
	}

	private void refreshRanges() {
		int y = year.getValue();
		// A lower column is limited only while every higher column holds the bound's value.
		// Example: with the range 2020-03-15 to 2021-06-10, year 2020 allows months 3..12, and
		// month 3 then allows days 15..31.
		boolean atStart = y == start.get(Calendar.YEAR), atEnd = y == end.get(Calendar.YEAR);
		setRange(month, atStart ? start.get(Calendar.MONTH) + 1 : 1, atEnd ? end.get(Calendar.MONTH) + 1 : 12);
		int m = month.getValue();
		atStart &= m == start.get(Calendar.MONTH) + 1;
		atEnd &= m == end.get(Calendar.MONTH) + 1;
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, 1);
		// The last day comes from the chosen year and month, for example 29 for February 2024.
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		setRange(day, atStart ? start.get(Calendar.DAY_OF_MONTH) : 1, atEnd ? end.get(Calendar.DAY_OF_MONTH) : maxDay);
		// The day is read after setRange, because NumberPicker clamps its value into the new
		// limits.
		atStart &= day.getValue() == start.get(Calendar.DAY_OF_MONTH);
		atEnd &= day.getValue() == end.get(Calendar.DAY_OF_MONTH);
		setRange(hour, atStart ? start.get(Calendar.HOUR_OF_DAY) : 0, atEnd ? end.get(Calendar.HOUR_OF_DAY) : 23);
		atStart &= hour.getValue() == start.get(Calendar.HOUR_OF_DAY);
		atEnd &= hour.getValue() == end.get(Calendar.HOUR_OF_DAY);
		setRange(minute, atStart ? start.get(Calendar.MINUTE) : 0, atEnd ? end.get(Calendar.MINUTE) : 59);
	}

	private static void setRange(NumberPicker p, int min, int max) {
		// When the new min is above the current max, the max is raised first, so min never exceeds
		// max between the two calls.
		if (min > p.getMaxValue()) {
			p.setMaxValue(max);
			p.setMinValue(min);
		} else {
			p.setMinValue(min);
			p.setMaxValue(max);
		}
	}
}
