/*
 * Builds on NotificationAdapter's row binding and overrides only bindTip, turning the tip text
 * into a delete action when the current user's id from UnitUtils equals the item's userid. A tap
 * starts InfoDeleteAsync with the item's infoid. On result code 0 the listener receives the item,
 * and on any other code the returned info text is shown in a dialog.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.task.InfoDeleteAsync;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.UnitUtils;

/**
 * Rows of class dynamics; the author deletes its own (type 1 to the listener once deleted).
 */
public class ClassDynamicAdapter extends NotificationAdapter {
	private FragmentManager mManager;
	private OnDynamicDeleteClickListener mListener;

	public interface OnDynamicDeleteClickListener {
		void OnDynamicDeleteClick(int type, Object obj);
	}

	public ClassDynamicAdapter(FragmentManager manager, Context context, OnDynamicDeleteClickListener listener) {
		super(context);
		mManager = manager;
		mListener = listener;
	}

	@Override
	protected void bindTip(final Homework item, TextView tip) {
		// Rows are recycled, so a row for someone else's item must clear both the text and any
		// click handler left over from an own item bound earlier.
		if (!UnitUtils.getUserId(mContext).equals(item.getUserid())) {
			tip.setText("");
			tip.setOnClickListener(null);
			return;
		}
		tip.setText("删除");
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new InfoDeleteAsync(mManager, mContext, new InfoDeleteAsync.OnInfoDeleteSubListener() {
					@Override
					public void onInfoDeleteSubComplete(int code, String info) {
						if (code == 0) {
							mListener.OnDynamicDeleteClick(1, item);
						} else {
							DialogUtils.showEnsure(mContext, info, null);
						}
					}
				}).execute(item.getInfoid());
			}
		});
	}
}
