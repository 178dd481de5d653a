package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.shiyunteacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list or spinner of items shown by their names.
 */
public abstract class NameSpinnerAdapter<T> extends BaseAdapter {
	private List<T> mDatasource = new ArrayList<T>();
	private LayoutInflater mInflater;

	public NameSpinnerAdapter(Context context, FragmentManager manager) {
		mInflater = LayoutInflater.from(context);
	}

	/** Replaces the items; null leaves the spinner empty. */
	public void setDatasource(List<T> datasource) {
		mDatasource.clear();
		if (datasource != null) {
			mDatasource.addAll(datasource);
		}
		notifyDataSetChanged();
	}

	protected abstract String getName(T item);

	@Override
	public int getCount() {
		return mDatasource.size();
	}

	@Override
	public T getItem(int position) {
		return mDatasource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_spinner, parent, false);
		}
		((TextView) convertView.findViewById(R.id.text_title)).setText(getName(getItem(position)));
		return convertView;
	}
}
