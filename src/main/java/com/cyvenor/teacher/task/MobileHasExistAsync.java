/*
 * Submits a mobile number to the server's existence check on a worker thread and reports the
 * outcome to a listener on the UI thread. doInBackground returns 0 when re_code is 0, 1 for any
 * other re_code and 2 when the request throws. The listener receives the code with the last
 * message read. The caller decides what each code means for the number.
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

public class MobileHasExistAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	/**
	 * Stays as this default only if the call throws before getRe_info runs; for example, a failed
	 * connection gives the listener (2, default text).
	 */
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;

	public interface OnMobileHasExistAsyncListener {
		public void onMobileHasExistComplete(int code, String info);
	}

	private OnMobileHasExistAsyncListener mListener;

	public MobileHasExistAsync(FragmentManager FragmentManager, Context context,
			OnMobileHasExistAsyncListener listener) {
		mListener = listener;
		mManager = FragmentManager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		// The dialog exists only when a FragmentManager was supplied. With null, mDialog stays
		// null and onPostExecute skips the dismissal.
		if (mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在切换...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MobileHasExistAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Read before the try; execute() needs at least one string or this line throws.
		String mobile = params[0];
		try {
			Downloader loader = new Downloader();
			ZHResponse<String> mResp = Downloader.mobile_has_exist(mobile);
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
		
		// The listener runs before the dialog is dismissed, both on the UI thread.
		if (mContext != null && mListener != null)
			mListener.onMobileHasExistComplete(result, errorinfo);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
