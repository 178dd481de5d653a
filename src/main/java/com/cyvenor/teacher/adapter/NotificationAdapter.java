/*
 * Binds each Homework into item_info and leaves the right-hand tip to bindTip. HomeworkAdapter and
 * ClassDynamicAdapter override bindTip to show a state or a delete action.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.utils.MyTextUtils;

/**
 * Rows of info items (notices here): title, content, class and time.
 */
public class NotificationAdapter extends DataAdapter<Homework> {

	public NotificationAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_info, parent, false);
		}
		Homework item = getItem(position);
		// A null or empty title, as judged by MyTextUtils.isNullorEmpty, falls back to the
		// poster's username.
		String name = MyTextUtils.isNullorEmpty(item.getTitle()) ? item.getUsername() : item.getTitle();
		((TextView) convertView.findViewById(R.id.text_name)).setText(name);
		((TextView) convertView.findViewById(R.id.text_content)).setText(item.getScontent());
		((TextView) convertView.findViewById(R.id.text_time)).setText(item.getClassname() + "  " + item.getJointime());
		// bindTip runs on every bind, so an override must reset the tip completely, because the
		// view may be recycled from another row.
		bindTip(item, (TextView) convertView.findViewById(R.id.text_tip));
		return convertView;
	}

	/** The text on the right of a row; none for a notice. */
	protected void bindTip(Homework item, TextView tip) {
		tip.setText("");
	}
}
