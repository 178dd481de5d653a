/*
 * Submits a new logo URL for a user in the background and reports the outcome to a listener. The
 * progress dialog appears only when a FragmentManager exists, and cancelling it cancels the task.
 * The result code is 0 for re_code 0, 1 for another re_code and 2 for an exception. The listener
 * also receives the URL that was submitted.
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

public class ModifyUserLogoAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	String info;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	/**
	 * Holds the URL passed in params[1], not a value returned by the server. It stays empty if
	 * reading params fails before that assignment.
	 */
	String mlogourl = "";

	public interface OnModifyUserLogoListener {
		public void onModifyUserLogoComplete(int code, String info, String logourl);
	}

	private OnModifyUserLogoListener mListener;

	FragmentManager mManager;

	public ModifyUserLogoAsync(FragmentManager FragmentManager,
			Context context, OnModifyUserLogoListener listener) {
		mListener = listener;
		mManager = FragmentManager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if (mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在修改...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					ModifyUserLogoAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			String userid = params[0];
			 // Assigned before the request, so the listener gets this URL even for codes 1 and 2.
			 // For example, execute(id, url) with a server re_code of 3 yields (1, server message,
			 // url).
			 mlogourl = params[1];
			Downloader loader = new Downloader();
			ZHResponse<String> mResp = Downloader.user_edit_logo(userid,
					mlogourl);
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
		LogUtil.e("devuser===info--****", info + "");
		switch (result) {
		case 0:
			break;
		default:
			break;
		}
		if (mContext != null && mListener != null)
			mListener.onModifyUserLogoComplete(result, errorinfo, mlogourl);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
