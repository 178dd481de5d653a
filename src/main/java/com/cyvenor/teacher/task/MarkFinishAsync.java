/*
 * Calls the server's is-finish endpoint for one item id, flag and student id on a worker thread,
 * then reports the outcome to a listener on the UI thread. onPreExecute may show a cancelable
 * progress dialog. doInBackground turns the reply into 0 (re_code 0), 1 (any other re_code) or 2
 * (an exception). onPostExecute passes that code and the message text to the listener, then
 * dismisses the dialog.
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

public class MarkFinishAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	/**
	 * Default message sent to the listener when the request throws before a reply is read; any
	 * reply that arrives overwrites it with the server's info text.
	 */
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;

	public interface OnMarkFinishListener {
		public void onMarkFinishComplete(int code, String info);
	}

	private OnMarkFinishListener mListener;

	public MarkFinishAsync(FragmentManager FragmentManager, Context context,
			OnMarkFinishListener listener) {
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
					// Cancelling makes AsyncTask deliver onCancelled instead of onPostExecute, so
					// no listener callback follows a cancelled run.
					MarkFinishAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Expects three strings in the order item id, finish flag, student id. They are read
		// before the try, so a shorter array throws here instead of becoming code 2.
		String infoid = params[0];
		String isfinish = params[1];
		String studdenttid = params[2];
		try {
			Downloader loader = new Downloader();
			ZHResponse<String> mResp = Downloader.api_info_isfinish(infoid, isfinish,
					studdenttid);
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
		if (mContext != null && mListener != null)
			mListener.onMarkFinishComplete(result, errorinfo);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
