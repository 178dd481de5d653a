/*
 * Lays the timetable out row by row, where position / COLUMNS gives the row and position % COLUMNS
 * gives the column. Row 0 holds the weekday headers and column 0 holds the period labels. Each
 * course cell is found by a linear search of the loaded list on every bind.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvenor.teacher.model.ClassCourseData;

import java.util.ArrayList;
import java.util.List;

/**
 * A timetable as an 8 x 9 grid: the weekdays across, the eight periods down, each cell its
 * course.
 */
public class CurriculumGirdAdapter extends BaseAdapter {
	public static final int COLUMNS = 8;
	/**
	 * Indexed by column, so entry 0 is the empty corner above the period labels.
	 */
	private static final String[] WEEK = { "", "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private Context mContext;
	private List<ClassCourseData> mCells = new ArrayList<ClassCourseData>();
	private int mWidth;
	private int mHeight;

	public CurriculumGirdAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The width and height apply to every cell, and until this is first called both are 0.
	 */
	public void setDatasource(ArrayList<ClassCourseData> data, int cellWidth, int cellHeight) {
		mCells = data;
		mWidth = cellWidth;
		mHeight = cellHeight;
		notifyDataSetChanged();
	}

	/** The cell of a period (1-8) and a weekday (1-7), or null. */
	public ClassCourseData getCell(int sort, int week) {
		for (ClassCourseData c : mCells) {
			// Sort and week are compared as text, so a stored value such as "01" would not match
			// period 1.
			if (String.valueOf(sort).equals(c.getSort()) && String.valueOf(week).equals(c.getWeek())) {
				return c;
			}
		}
		return null;
	}

	@Override
	public int getCount() {
		return COLUMNS * 9;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView == null ? new TextView(mContext) : (TextView) convertView;
		cell.setLayoutParams(new AbsListView.LayoutParams(mWidth, mHeight));
		cell.setGravity(Gravity.CENTER);
		// Example: position 19 gives row 19 / 8 = 2 and column 19 % 8 = 3, which is the cell for
		// period 2 on weekday 3.
		int row = position / COLUMNS;
		int column = position % COLUMNS;
		if (row == 0) {
			cell.setText(WEEK[column]);
		} else if (column == 0) {
			cell.setText("第" + row + "节");
		} else {
			ClassCourseData c = getCell(row, column);
			cell.setText(c == null ? "" : c.getCoursename());
		}
		return cell;
	}
}
