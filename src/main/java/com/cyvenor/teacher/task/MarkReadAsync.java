/*
 * Sends one id to the server's is-read endpoint in the background and hands a result code plus the
 * server message to a listener. An optional cancelable dialog covers the request. Code 0 means
 * re_code 0, 1 means any other re_code, and 2 means the call threw.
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

public class MarkReadAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;

	public interface OnMarkReadListener {
		public void onMarkReadComplete(int code, String info);
	}

	private OnMarkReadListener mListener;

	public MarkReadAsync(FragmentManager FragmentManager, Context context,
			OnMarkReadListener listener) {
		mListener = listener;
		mManager = FragmentManager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if (mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在完成...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MarkReadAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Only params[0] is used. It is read outside the try, so calling execute() with no
		// arguments throws instead of yielding code 2.
		String infoid = params[0];
		try {
			Downloader loader = new Downloader();
			ZHResponse<String> mResp = Downloader.api_info_isread(infoid);
			errorinfo = mResp.getRe_info();
			// errorinfo already holds the server's message here, so a non-zero re_code returns 1
			// and the listener gets that text rather than the default.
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
		// mContext is only null-checked, but a null context suppresses both this callback and the
		// dismissal below.
		if (mContext != null && mListener != null)
			mListener.onMarkReadComplete(result, errorinfo);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
