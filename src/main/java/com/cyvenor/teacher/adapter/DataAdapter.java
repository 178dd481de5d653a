/*
 * Keeps the rows in its own list, so setDatasource and appendDatasource copy the caller's items
 * rather than keep that list. Every change ends with notifyDataSetChanged so the attached view
 * redraws.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a list, grid or spinner; subclasses make the rows.
 */
public abstract class DataAdapter<T> extends BaseAdapter {
	private List<T> mDatasource = new ArrayList<T>();
	protected Context mContext;
	protected LayoutInflater mInflater;

	public DataAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/** Replaces the items; null leaves none. */
	public void setDatasource(List<T> datasource) {
		mDatasource.clear();
		if (datasource != null) {
			mDatasource.addAll(datasource);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adds to the end without clearing, and unlike setDatasource the argument must not be null.
	 */
	public void appendDatasource(List<T> datasource) {
		mDatasource.addAll(datasource);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatasource.size();
	}

	@Override
	public T getItem(int position) {
		// A position outside 0 to getCount() - 1 throws from the list.
		return mDatasource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
