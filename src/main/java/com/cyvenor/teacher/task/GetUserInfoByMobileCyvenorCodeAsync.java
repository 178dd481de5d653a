/*
 * Looks up a user by mobile number off the UI thread and hands the result to a listener.
 * onPreExecute shows a cancellable search dialog when a FragmentManager is present. doInBackground
 * stores the server message and, on success, the user record in fields. onPostExecute passes code
 * 0 (found), 1 (server code non-zero) or 2 (exception) with those fields to the listener, then
 * dismisses the dialog.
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

/**
 * 功能：根据手机号码获取用户信息
 */
public class GetUserInfoByMobileCyvenorCodeAsync extends AsyncTask<String, Void, Integer> {
	String info;//结果信息
	String errorinfo = "网络错误！";//结果描述信息
	/**
	 * Created only in onPreExecute, and only when mManager is non-null.
	 */
	ProgressDialog mDialog = null;
	Context mContext;
	FragmentManager mManager;
	//用户信息实体类
	UserReData mUserData;
    //根据手机号码获取用户信息的监听器
	private OnGetUserInfoByMobileCyvenorCodeListener mListener;

	/**
	 * 功能：根据手机号码获取用户信息
	 * @param manager 对话框单独的上下文
	 * @param context 上下文
	 * @param listener 执行的监听器
	 */
	public GetUserInfoByMobileCyvenorCodeAsync(FragmentManager manager, Context context,  OnGetUserInfoByMobileCyvenorCodeListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if(mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在搜索...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					GetUserInfoByMobileCyvenorCodeAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			// Expects the mobile number as the first argument; a missing one throws inside the try
			// and yields code 2.
			String mobile= params[0];
			Downloader downloader = new Downloader();
			//发起网络请求
			ZHResponse<UserReData> mResp = downloader.api_user_getinfobymobile(mobile);
			errorinfo = mResp.getRe_info();
			LogUtil.e("devuser-"+"用户信息修改--errorinfo",errorinfo);
			LogUtil.e("登录---doInBackground--code---",""+mResp.getRe_code());
			if (mResp.getRe_code() == 0) {
				//网络数据请求成功
				LogUtil.e("成功---", "");
				// Left null on codes 1 and 2, so the listener must check the code before using the
				// data.
				mUserData = mResp.getRe_data();
				return 0;
			} else {
				//网络数据请求失败
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		LogUtil.e("devuser===info--****",""+info);
		switch(result) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
		}
		if(mContext != null) {
			if(mListener != null) {
				mListener.onGetUserInfoByMobileCyvenorCodeComplete(result, errorinfo, mUserData);
			}
		}
		// The dialog is dismissed after the listener runs, so any UI the listener opens appears
		// while the dialog is still showing.
		if(mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**********************************************************/
	/******************* 根据手机号码获取用户信息 *****************/
	/*********************************************************/
	public interface OnGetUserInfoByMobileCyvenorCodeListener {
		void onGetUserInfoByMobileCyvenorCodeComplete(int code, String info, UserReData data);
	}
}
