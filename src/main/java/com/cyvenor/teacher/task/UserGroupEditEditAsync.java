/*
 * Updates a user group's details through Downloader and reports a result code and message to a
 * listener. The six parameters are, in order, group id, user id, name, content, an insert flag and
 * a state; they pass to api_usergroup_edit in that same order. The constructor takes no
 * FragmentManager, so mManager and mDialog remain null and no dialog is shown or dismissed.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 更新用户组信息
 */
public class UserGroupEditEditAsync extends AsyncTask<String, Void, Integer>{
	private OnUserGroupEditEditSubListener mListener;
	String errorinfo = "网络错误！";
	public static String state1 = "1";
	public static String state0 = "0";
	
	
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	
	Context mContext;
	
	
	public UserGroupEditEditAsync(Context context, OnUserGroupEditEditSubListener l){
		mListener = l;
		mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		// Read outside the try block, so fewer than six parameters throws out of doInBackground
		// instead of returning 2.
		String groupId = Url[0];
		String userID = Url[1];
		String Name = Url[2];
		String sContent = Url[3];
		String isInsert = Url[4];
		String state = Url[5];
		try {
			Downloader mD = new Downloader();
			ZHResponse<String> mResp = mD.api_usergroup_edit(groupId,userID,Name,sContent,isInsert,state);
			errorinfo = mResp.getRe_info();
			// Gives 0 for re_code 0 and 1 for any other code; the catch below gives 2 for any
			// exception.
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
		LogUtil.e("devtag","更新群组信息-----师云接口调用成功");
		result.intValue();
		// errorinfo is the server message or, after an exception, the default text.
		if (mContext != null && mListener != null) {
			mListener.onUserGroupEditEditSubComplete(result, errorinfo);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserGroupEditEditSubListener {
		public void onUserGroupEditEditSubComplete(int result, String errorinfo);
	}
}
