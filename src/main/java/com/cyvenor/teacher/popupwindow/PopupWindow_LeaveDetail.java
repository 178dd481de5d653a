/*
 * Shows one leave, read-only, by reusing the detail dialog layout inside a PopupWindow. The sure
 * button is hidden, cancel closes the window, and setData fills the title and multi-line content.
 * setData and showAtLocation both act on the same inflated view, so either may run first.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvenor.teacher.adapter.MyLeaveAdapter;
import com.cyvenor.teacher.model.LeaveInfo;
import com.example.shiyunteacher.R;

/**
 * The detail of a leave; a tap closes it.
 */
public class PopupWindow_LeaveDetail {
	private PopupWindow mWindow;
	private View mView;

	public PopupWindow_LeaveDetail(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_pop_detail, null);
		// There is no action for a leave here, so only the cancel button remains.
		mView.findViewById(R.id.button_sure).setVisibility(View.GONE);
		mWindow = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mView.findViewById(R.id.button_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mWindow.dismiss();
			}
		});
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * The title is the student name plus the text from MyLeaveAdapter.typeName. The content lists
	 * the class, start to end time, reason, and the requester with their join time, each on its
	 * own line. Null fields appear as the text null.
	 */
	public void setData(LeaveInfo data) {
		((TextView) mView.findViewById(R.id.text_title)).setText(
				data.getStudentname() + " " + MyLeaveAdapter.typeName(data.getType()));
		((TextView) mView.findViewById(R.id.text_content)).setText("班级：" + data.getClassname() + "\n时间："
				+ data.getStarttime() + " 至 " + data.getEndtime() + "\n事由：" + data.getScontent() + "\n请假人："
				+ data.getParentname() + "  " + data.getJointime());
	}
}
