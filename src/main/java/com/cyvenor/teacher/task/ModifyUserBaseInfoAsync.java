/*
 * Sends edited user fields to the server in the background and returns the updated user record
 * through a listener. A cancelable progress dialog is shown when a FragmentManager is given.
 * doInBackground keeps the reply's data only on re_code 0 and maps the outcome to 0, 1 or 2
 * (exception). onPostExecute forwards the code, the message and the data, then dismisses the
 * dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserReData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class ModifyUserBaseInfoAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	String info;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	/**
	 * Filled only when re_code is 0, so the listener receives null for codes 1 and 2.
	 */
	UserReData data;

	public interface OnModifyUserBaseInfoListener {
		public void onModifyUserBaseInfoComplete(int code, String info,
				UserReData data);
	}

	private OnModifyUserBaseInfoListener mListener;

	FragmentManager mManager;

	public ModifyUserBaseInfoAsync(FragmentManager FragmentManager,
			Context context, OnModifyUserBaseInfoListener listener) {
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
					ModifyUserBaseInfoAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			// Expects userid, username, gender and birthday in that order. These reads sit inside
			// the try, so a short array is caught and reported as code 2 with the default message.
			String userid = params[0];
			String username = params[1];
			String gender = params[2];
			String brithday = params[3];
			Downloader loader = new Downloader();
			ZHResponse<UserReData> mResp = Downloader.user_edit_info(userid,
					username, gender, brithday);
			// Taken from every reply, success or not, so a successful edit also passes the
			// server's info text to the listener.
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				LogUtil.e("成功---", "");
				data = mResp.getRe_data();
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
			mListener.onModifyUserBaseInfoComplete(result, errorinfo, data);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
