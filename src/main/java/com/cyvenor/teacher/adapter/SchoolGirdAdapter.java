package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.SchoolGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * The tiles of the School tab: an icon over its name.
 */
public class SchoolGirdAdapter extends BaseAdapter {
	private List<SchoolGrid> mDatasource = new ArrayList<SchoolGrid>();
	private LayoutInflater mInflater;

	public SchoolGirdAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setDatasource(List<SchoolGrid> datasource) {
		mDatasource.clear();
		mDatasource.addAll(datasource);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatasource.size();
	}

	@Override
	public SchoolGrid getItem(int position) {
		return mDatasource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_school_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.image)).setImageResource(getItem(position).getDrawable());
		((TextView) convertView.findViewById(R.id.text_name)).setText(getItem(position).getName());
		return convertView;
	}
}
