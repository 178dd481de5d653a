/*
 * Reuses the notice row and fills only its tip text from the item.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.cyvenor.teacher.model.Homework;

/**
 * Rows of homework with the student's state.
 */
public class HomeworkAdapter extends NotificationAdapter {

	public HomeworkAdapter(FragmentManager manager, Context context) {
		super(context);
	}

	@Override
	protected void bindTip(Homework item, TextView tip) {
		// Only isfinish "1" counts as finished, and null or any other value shows the unfinished
		// label.
		tip.setText("1".equals(item.getIsfinish()) ? "已完成" : "未完成");
	}
}
