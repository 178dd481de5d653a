/*
 * Shows a two-button dialog whose prompt and labels depend on the type, and reports the choice to
 * the listener together with the item it concerns. Types 5 and up are confirmations: their second
 * button only closes the dialog.
 */
package com.cyvenor.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.shiyunteacher.R;

/**
 * 审核Dialog: approves (result 0) or refuses (result 1) a request, or confirms (result 0) an exit
 * or a removal. Types: 1 a teacher joining a class, 2 a student joining a class, 3 a parent
 * linking to a student, 4 a request of the approval list, 5 leaving a class, 6 removing a parent.
 */
public class AuditUserDialog extends Dialog implements View.OnClickListener {
	/**
	 * Indexed directly by type, so slot 0 is unused and type must lie between 1 and 6, or the
	 * lookup throws.
	 */
	private static final String[] MESSAGES = { "", "是否同意该老师加入班级？", "是否同意该学生加入班级？",
			"是否同意该家长关联学生？", "是否同意该申请？", "您确定要退出该班级？", "您确定要移除该家长？" };
	private OnAuditUserDialogListener mListener;
	/**
	 * Handed back unchanged, so the listener knows which request or row the answer is for; it is
	 * null with the shorter constructor.
	 */
	private Object mItem;
	private int mType;

	public interface OnAuditUserDialogListener {
		void OnAuditUserDialogComplete(int result, Object ob);
	}

	public AuditUserDialog(FragmentManager manager, Context context, OnAuditUserDialogListener listener, int type) {
		this(manager, context, listener, null, type);
	}

	public AuditUserDialog(FragmentManager manager, Context context, OnAuditUserDialogListener listener, Object item,
			int type) {
		super(context, R.style.Dialog);
		mListener = listener;
		mItem = item;
		mType = type;
		setContentView(R.layout.dialog_audit_user);
		((TextView) findViewById(R.id.text_content)).setText(MESSAGES[type]);
		boolean confirm = type >= 5;
		((Button) findViewById(R.id.button_sure)).setText(confirm ? "确定" : "同意");
		((Button) findViewById(R.id.button_cancle)).setText(confirm ? "取消" : "拒绝");
		findViewById(R.id.button_sure).setOnClickListener(this);
		findViewById(R.id.button_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first, so it is gone whatever the listener does. mListener is
		// called without a null check, so it must be set.
		dismiss();
		if (v.getId() == R.id.button_sure) {
			mListener.OnAuditUserDialogComplete(0, mItem);
		} else if (mType < 5) {
			mListener.OnAuditUserDialogComplete(1, mItem);
		}
	}
}
