/*
 * Shows each ClassData by its classename in the name row of NameSpinnerAdapter.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;

import com.cyvenor.teacher.model.ClassData;

import java.util.ArrayList;

/**
 * The classes of the class switcher.
 */
public class ClassSpinerAdapter extends NameSpinnerAdapter<ClassData> {

	public interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	public ClassSpinerAdapter(Context context) {
		super(context, null);
	}

	/**
	 * Replaces every row with the given list through setDatasource, and a null list leaves the
	 * spinner empty.
	 */
	public void refreshData(ArrayList<ClassData> list, int selIndex) {
		setDatasource(list);
	}

	@Override
	protected String getName(ClassData item) {
		return item.getClassename();
	}
}
