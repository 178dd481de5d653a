/*
 * Edits the friend relation between two users through Downloader and passes a result code and
 * message to a listener. Parameters are userid1, userid2 and state; state1 and state0 supply "1"
 * and "0". The result is 0 for re_code 0, 1 for another code and 2 when the request throws.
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
 * 编辑好友关系，参数依次为 userid1、userid2、state
 */
public class UserFriendEditAsync extends AsyncTask<String, Void, Integer>{
	private OnUserFriendEditSubListener mListener;
	String errorinfo = "网络错误！";
	public static String state1 = "1";
	public static String state0 = "0";
	
	
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	
	Context mContext;
	
	
	public UserFriendEditAsync(FragmentManager manager,Context context, OnUserFriendEditSubListener l){
		mListener = l;
		mManager = manager;
		mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		// Read before the try block, so a short parameter array throws out of doInBackground
		// rather than yielding 2.
		String userid1 = Url[0];
		String userid2 = Url[1];
		String state = Url[2];
		try {
			Downloader mD = new Downloader();
			// The argument order differs from the parameter order: state goes first.
			ZHResponse<String> mResp = mD.user_friend_edit(state,userid1,userid2);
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
		result.intValue();
		// errorinfo is the server's message, or the default text if the call threw.
		if (mContext != null && mListener != null) {
			mListener.onUserFriendEditSubComplete(result, errorinfo);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}

	}

	public interface OnUserFriendEditSubListener {
		public void onUserFriendEditSubComplete(int result, String errorinfo);
	}
}
