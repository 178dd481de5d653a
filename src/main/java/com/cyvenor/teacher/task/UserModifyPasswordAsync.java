/*
 * Changes a user's password in the background behind an optional cancellable progress dialog, then
 * reports a result code and message to a listener on the main thread. No reply data is kept: only
 * errorinfo travels from doInBackground to onPostExecute.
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

public class UserModifyPasswordAsync extends AsyncTask<String, Void, Integer> {

	private OnUserModifyPasswordListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	Context mContext;
	
	public UserModifyPasswordAsync(FragmentManager manager,Context context,OnUserModifyPasswordListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	protected void onPreExecute() {

		if (mManager != null) {
			// Created only when a FragmentManager was supplied; cancelling it cancels the task, so
			// onPostExecute and the listener are skipped.
			mDialog = ProgressDialog.makeDialog("正在修改密码...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}

			});

			mDialog.show(mManager, "ProgressDialog");
		}

		super.onPreExecute();
	}

	protected Integer doInBackground(String... params) {
		// Expects params[0] as the user id, params[1] as the old password and params[2] as the new
		// password; these are read outside the try, so fewer than three entries throws instead of
		// yielding 2.
		String userid = params[0];
		String oldpass= params[1];
		String newpass = params[2];
		try {
			Downloader mDownloader = new Downloader();
			ZHResponse<String> mResp = mDownloader.modify_password(userid,oldpass,newpass);
			errorinfo = mResp.getRe_info();
			// Returns 0 for reply code 0 and 1 for any other code. It returns 2 if the request
			// throws, and errorinfo then keeps its default text.
			if(mResp.getRe_code() == 0)
			{
				LogUtil.e("成功---", "");
			    return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	protected void onPostExecute(Integer result) {
		
		if(result==0)
		{
		}
		if (mContext != null && mListener != null) {
			mListener.onUserModifyPasswordComplete(result, errorinfo);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserModifyPasswordListener {

		void onUserModifyPasswordComplete(int result, String errorinfo);
	}
}
