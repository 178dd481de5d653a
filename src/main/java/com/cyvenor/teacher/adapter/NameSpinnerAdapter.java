/*
 * Binds each item into the text_title view of item_spinner and leaves only the label to subclasses
 * through getName. Because BaseAdapter's drop-down view defaults to getView, the same row serves
 * both the closed spinner and its drop-down list.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.shiyunteacher.R;

/**
 * A list or spinner of items shown by their names.
 */
public abstract class NameSpinnerAdapter<T> extends DataAdapter<T> {

	public NameSpinnerAdapter(Context context, FragmentManager manager) {
		super(context);
	}

	protected abstract String getName(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, since only the title text changes.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_spinner, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_title)).setText(getName(getItem(position)));
		return convertView;
	}
}
