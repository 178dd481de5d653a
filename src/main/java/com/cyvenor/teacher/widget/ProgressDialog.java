/*
 * Wraps a platform progress dialog in a DialogFragment that can be dismissed before it is shown or
 * after state is saved, and passes a back-key cancel on to a listener.
 */
package com.cyvenor.teacher.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * The waiting dialog of a running request; cancelling it (back key) cancels the request.
 */
public class ProgressDialog extends DialogFragment {
	private String mMessage;
	private DialogInterface.OnCancelListener mCancelListener;
	/**
	 * Remembers a dismiss that came while the fragment was not attached, so that onStart can carry
	 * it out.
	 */
	private boolean mDismissRequested;

	public static ProgressDialog makeDialog(String message) {
		ProgressDialog dialog = new ProgressDialog();
		dialog.mMessage = message;
		return dialog;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mCancelListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		android.app.ProgressDialog dialog = new android.app.ProgressDialog(getActivity());
		dialog.setMessage(mMessage);
		// Touches outside the dialog do not cancel it, so only the back key reaches onCancel.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		// the request may end before the dialog is shown
		if (mDismissRequested) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (mCancelListener != null) {
			mCancelListener.onCancel(dialog);
		}
	}

	@Override
	public void dismiss() {
		mDismissRequested = true;
		// No fragment manager means the fragment is not added yet, and the flag makes onStart
		// dismiss it later. Allowing state loss avoids the exception raised once the screen's
		// state is saved.
		if (getFragmentManager() != null) {
			dismissAllowingStateLoss();
		}
	}
}
