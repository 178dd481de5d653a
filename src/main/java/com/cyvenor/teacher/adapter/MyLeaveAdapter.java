/*
 * Binds each LeaveInfo into the item_info layout that notice rows also use, and turns the leave's
 * type code into a label through typeName.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.LeaveInfo;

/**
 * Rows of leaves: the student and the kind of leave, its time and class.
 */
public class MyLeaveAdapter extends DataAdapter<LeaveInfo> {
	/** The kinds of leave by their type codes "1", "2" and "3". */
	public static final String[] TYPES = { "病假", "事假", "其他" };

	public MyLeaveAdapter(Context context) {
		super(context);
	}

	/**
	 * Maps "1" to "3" onto TYPES by subtracting one. A null code, a non-numeric code or a number
	 * outside 1 to 3 throws inside the try and yields the last entry. Example: "2" gives TYPES[1],
	 * while "7" gives index 6, which is out of bounds, so the result is TYPES[2].
	 */
	public static String typeName(String type) {
		try {
			return TYPES[Integer.parseInt(type) - 1];
		} catch (RuntimeException e) {
			return TYPES[2];
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_info, parent, false);
		}
		LeaveInfo item = getItem(position);
		((TextView) convertView.findViewById(R.id.text_name)).setText(item.getStudentname());
		((TextView) convertView.findViewById(R.id.text_tip)).setText(typeName(item.getType()));
		((TextView) convertView.findViewById(R.id.text_content)).setText(item.getStarttime() + " 至 " + item.getEndtime());
		((TextView) convertView.findViewById(R.id.text_time)).setText(item.getClassname());
		return convertView;
	}
}
