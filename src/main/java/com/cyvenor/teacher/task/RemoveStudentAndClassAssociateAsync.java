/*
 * Asks the server to delete the link between one student and one class, off the UI thread. The
 * outcome goes to a listener as a code and a message. A cancelable progress dialog is shown while
 * the request runs if a FragmentManager was given. Code 0 means re_code 0, 1 means another re_code
 * and 2 means an exception.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class RemoveStudentAndClassAssociateAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;

	public interface OnRemoveStudentAndClassAssociateAsyncListener {
		public void onRemoveStudentAndClassAssociateComplete(int code, String info);
	}

	private OnRemoveStudentAndClassAssociateAsyncListener mListener;

	public RemoveStudentAndClassAssociateAsync(FragmentManager FragmentManager, Context context,
			OnRemoveStudentAndClassAssociateAsyncListener listener) {
		mListener = listener;
		mManager = FragmentManager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if (mManager != null) {
			// Cancelling the dialog cancels the task, after which AsyncTask calls onCancelled
			// rather than onPostExecute, so the listener is not told.
			mDialog = ProgressDialog.makeDialog("正在提交...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					RemoveStudentAndClassAssociateAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Expects the student id first and the class id second. Both are read outside the try, so
		// a shorter array throws instead of returning 2.
		String studentid = params[0];
		String classid = params[1];
		try {
			Downloader loader = new Downloader();
			ZHResponse<String> mResp = Downloader.api_classstudent_delete(
					studentid, classid);
			// A reply always replaces the default message, so code 1 carries the server's own
			// reason to the listener.
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				LogUtil.e("成功---", "");
			} else {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case 0:
			break;
		default:
			break;
		}
		// The callback needs both a context and a listener, and it fires before the dialog is
		// dismissed.
		if (mContext != null && mListener != null)
			mListener.onRemoveStudentAndClassAssociateComplete(result, errorinfo);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
