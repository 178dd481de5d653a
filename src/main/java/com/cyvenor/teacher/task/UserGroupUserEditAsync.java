/*
 * Updates one member's entry in a group through Downloader and reports a result code and message
 * to a listener. Parameters are group id, user id, type and state. No FragmentManager is taken, so
 * no progress dialog appears. Results are 0 for re_code 0, 1 for another code and 2 when the
 * request throws.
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
 * 更新群组用户信息
 */
public class UserGroupUserEditAsync extends AsyncTask<String, Void, Integer>{
	private OnUserGroupUserEditSubListener mListener;
	String errorinfo = "网络错误！";
	public static String state1 = "1";
	public static String state0 = "0";
	
	
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	
	Context mContext;
	
	
	public UserGroupUserEditAsync(Context context, OnUserGroupUserEditSubListener l){
		mListener = l;
		mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		// These four reads happen before the try block, so a shorter array throws out of
		// doInBackground.
		String groupID = Url[0];
		String userid = Url[1];
		String type = Url[2];
		String state = Url[3];
		try {
			Downloader mD = new Downloader();
			// state is passed before type, the reverse of their order in the parameters.
			ZHResponse<String> mResp = mD.api_usergroup_useredit(groupID,userid,state,type);
			errorinfo = mResp.getRe_info();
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
		LogUtil.e("devtag","更新群组成员信息-----师云接口调用成功");
		result.intValue();
		// The callback runs whatever the result; errorinfo keeps the default text only if the
		// request threw.
		if (mContext != null && mListener != null) {
			mListener.onUserGroupUserEditSubComplete(result, errorinfo);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserGroupUserEditSubListener {
		public void onUserGroupUserEditSubComplete(int result, String errorinfo);
	}
}
