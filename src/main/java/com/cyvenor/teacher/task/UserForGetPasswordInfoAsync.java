/*
 * Submits a password reset for a mobile number off the UI thread, showing a cancellable progress
 * dialog when a FragmentManager is supplied. doInBackground passes mobile, new password and
 * verification code, in that order, to Downloader.forgetpassword and keeps the server message.
 * onPostExecute gives the listener 0 for re_code 0, 1 for another code, or 2 when the request
 * threw, then dismisses the dialog.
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

public class UserForGetPasswordInfoAsync extends AsyncTask<String, Void, Integer>{
	private OnUserForGetPasswordInfoSubListener mListener;
	String errorinfo = "网络错误！";
	String info;
	ProgressDialog mDialog = null;

	Context mContext;
	FragmentManager mManager;
	
	public UserForGetPasswordInfoAsync(FragmentManager manager, Context context, OnUserForGetPasswordInfoSubListener l){
		mListener = l;
		mManager = manager;
		mContext = context;
		LogUtil.e("devtag","UserForGetPasswordInfoAsync注册");
	}

	@Override
	protected void onPreExecute() {
		if ( mManager != null ){
			mDialog = ProgressDialog.makeDialog("正在提交...");
			// A cancel from the dialog stops the task before onPostExecute, so neither the
			// listener call nor the dismissal runs for that task.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					UserForGetPasswordInfoAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager,"ProgressDialog");
		}

		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		try {

			String mobile = Url[0];
			String userPass = Url[1];
			String verifyCode = Url[2];
			
			Downloader mD = new Downloader();
			ZHResponse<String> mResp = mD.forgetpassword(mobile,userPass,verifyCode);
			
			// From here on, errorinfo holds the server's message for both success and failure
			// codes.
			errorinfo = mResp.getRe_info();

			LogUtil.e("devtag-用户信息修改--errorinfo",errorinfo);
			
			LogUtil.e("登录---doInBackground--code---",mResp.getRe_code()+"");
			
			if ( mResp.getRe_code() == 0){
				LogUtil.e("成功---","");

				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		LogUtil.e("devtag===info--****",info+"");
		switch(result){
		case 0:
			break;
		case 1:
			break;
		}
		if (mContext != null && mListener != null) {
			mListener.onUserForGetPasswordInfoSubComplete(result, errorinfo);
		}
		// Dismissal comes after the listener call, so the dialog is still showing while the
		// callback runs.
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}

	}

	public interface OnUserForGetPasswordInfoSubListener {
		public void onUserForGetPasswordInfoSubComplete(int result, String errorinfo);
	}
}
