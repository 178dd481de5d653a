/*
 * Binds each SchoolGrid into item_school_grid, setting the image from its drawable resource id and
 * the label from its name. Both are set again on every bind, so a recycled tile keeps nothing from
 * its earlier item.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.SchoolGrid;

/**
 * The tiles of the School tab: an icon over its name.
 */
public class SchoolGirdAdapter extends DataAdapter<SchoolGrid> {

	public SchoolGirdAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing convertView is inflated, because the grid passes back old tiles for
		// reuse.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_school_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(getItem(position).getDrawable());
		((TextView) convertView.findViewById(R.id.text_name)).setText(getItem(position).getName());
		return convertView;
	}
}
