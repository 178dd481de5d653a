/*
 * Submits a student's details for a user off the UI thread, behind a progress dialog shown only
 * when a FragmentManager was given. doInBackground takes six parameters in this order: userid,
 * username, studentid, studentname, gender and birthday. It calls Downloader.api_student_edit and
 * keeps re_info, plus re_data on success. onPostExecute passes the outcome, the message and the
 * UserInfo to the listener, then dismisses the dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserInfo;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class UserCreateStudentsAsync extends AsyncTask<String, Void, Integer>{
	private OnUserCreateStudentsSubListener mListener;
	String errorinfo = "网络错误！";
	String info;
	ProgressDialog mDialog = null;

	Context mContext;
	FragmentManager mManager;
	UserInfo userInfo;
	
	public UserCreateStudentsAsync(FragmentManager manager, Context context, OnUserCreateStudentsSubListener l){
		mListener = l;
		mManager = manager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if ( mManager != null ){
			mDialog = ProgressDialog.makeDialog("正在上传...");
			// Cancelling the dialog cancels the task with interruption. AsyncTask then skips
			// onPostExecute, so the listener hears nothing and the dismiss below does not run.
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					UserCreateStudentsAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager,"ProgressDialog");
		}

		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		try {

			String userid = Url[0];
			String username = Url[1];
			String studentid = Url[2];
			String studentname = Url[3];
			String gender = Url[4];
			String birthday = Url[5];
			
			
			Downloader mD = new Downloader();
			ZHResponse<UserInfo> mResp = mD.api_student_edit(userid,username,studentid,studentname,gender,birthday);
			
			errorinfo = mResp.getRe_info();

			LogUtil.e("devtag-用户信息修改--errorinfo",errorinfo);
			
			LogUtil.e("登录---doInBackground--code---",mResp.getRe_code()+"");
			
			if ( mResp.getRe_code() == 0){
				LogUtil.e("成功---","");

				// Set only on success; a null re_data makes the next line throw, which turns the
				// result into 2.
				userInfo = mResp.getRe_data();
				LogUtil.e("devuser------",userInfo.getUserid()+"$$$");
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
			// userInfo is null for results 1 and 2, since it is assigned only when re_code is 0.
			mListener.onUserCreateStudentsSubComplete(result, errorinfo,userInfo);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}

	}

	public interface OnUserCreateStudentsSubListener {
		public void onUserCreateStudentsSubComplete(int result, String errorinfo,UserInfo mUserInfo);
	}
}
