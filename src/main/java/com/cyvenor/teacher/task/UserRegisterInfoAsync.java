/*
 * Registers a new user in the background. An optional cancellable progress dialog is shown first,
 * then doInBackground posts mobile, password, name and verification code through
 * Downloader.registeruser. onPostExecute passes a result code, the reply message and the returned
 * user data to the listener. errorinfo and mUserData are filled on the background thread and read
 * afterwards on the main thread.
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

public class UserRegisterInfoAsync extends AsyncTask<String, Void, Integer> {

	private OnUserRegisterInfoSubListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager;
	String info;
	UserReData	mUserData;
	Context mContext;
	
	public UserRegisterInfoAsync(FragmentManager manager,Context context,OnUserRegisterInfoSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
		LogUtil.e("devuser", "UserRegisterInfoAsync注册");
	}

	protected void onPreExecute() {

		if (mManager != null) {
			// Only built when a FragmentManager exists; cancelling it cancels the task, so the
			// listener never hears back.
			mDialog = ProgressDialog.makeDialog("正在注册...");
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
		try {
			// Parameter order matters: mobile, password, user name, verification code. A shorter
			// array throws inside the try and yields 2.
			String mobile = params[0];
			String userPass = params[1];
			String UserName = params[2];
			String verifyCode = params[3];
			
			Downloader mDownloader = new Downloader();
			ZHResponse<UserReData> mResp = mDownloader.registeruser(mobile,userPass,UserName,verifyCode);
			errorinfo = mResp.getRe_info();
			LogUtil.e("devuser-用户信息修改--errorinfo", errorinfo);
			LogUtil.e("登录---doInBackground--code---", mResp.getRe_code()+"");
			// Example: reply code 0 returns 0 and keeps the user data; reply code 5 returns 1 with
			// mUserData null but errorinfo set from the reply.
			if(mResp.getRe_code() == 0)
			{
				LogUtil.e("成功---", "");
				mUserData = mResp.getRe_data();
			    return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	protected void onPostExecute(Integer result) {
		
		LogUtil.e("devuser===info--****", info+"");
		if(result==0)
		{
		}
		// The listener runs before the dialog is dismissed, and only when both context and
		// listener are non-null.
		if (mContext != null && mListener != null) {
			mListener.onUserRegisterInfoSubComplete(result, errorinfo,mUserData);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserRegisterInfoSubListener {

		void onUserRegisterInfoSubComplete(int result, String errorinfo,UserReData userData);
	}
}
