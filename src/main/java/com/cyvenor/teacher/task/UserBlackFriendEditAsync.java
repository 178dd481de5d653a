/*
 * Edits a blacklist relation between two users through Downloader and reports the outcome to a
 * listener. Callers pass userid1, userid2 and a state, for which state1 and state0 hold "1" and
 * "0". The result is 0 for re_code 0, 1 for another code, and 2 when the request throws.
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
 * 编辑黑名单好友，参数依次为 userid1、userid2、state
 */
public class UserBlackFriendEditAsync extends AsyncTask<String, Void, Integer>{
	private OnUserBlackFriendEditSubListener mListener;
	String errorinfo = "网络错误！";
	/**
	 * These are static and not final, so assigning either one changes it for every caller.
	 */
	public static String state1 = "1";
	public static String state0 = "0";
	
	
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	
	Context mContext;
	
	
	public UserBlackFriendEditAsync(FragmentManager manager,Context context, OnUserBlackFriendEditSubListener l){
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
		// The parameters are read outside the try block, so fewer than three makes doInBackground
		// throw instead of returning 2.
		String userid1 = Url[0];
		String userid2 = Url[1];
		String state = Url[2];
		try {
			Downloader mD = new Downloader();
			// Downloader takes the state first, ahead of both user ids, unlike the task's
			// parameter order.
			ZHResponse<String> mResp = mD.user_black_friend_edit(state,userid1,userid2);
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
		LogUtil.e("devtag","移出黑民单-----师云接口调用成功");
		result.intValue();
		// errorinfo holds the server's message, or the default text when the request threw.
		if (mContext != null && mListener != null) {
			mListener.onUserBlackFriendEditSubComplete(result, errorinfo);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserBlackFriendEditSubListener {
		public void onUserBlackFriendEditSubComplete(int result, String errorinfo);
	}
}
