/*
 * Sends a user id and a state value to Downloader.api_parent_edit in the background and reports a
 * result code and message to a listener on the main thread. Unlike the sibling tasks, onPreExecute
 * shows no progress dialog, so there is no UI path to cancel it and mDialog stays null.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class UserParentEditAsync extends AsyncTask<String, Void, Integer> {

	private OnUserParentEditListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager;
	String info;
	Context mContext;
	
	public UserParentEditAsync(FragmentManager manager,Context context,OnUserParentEditListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	protected void onPreExecute() {

		super.onPreExecute();
	}

	protected Integer doInBackground(String... params) {
		try {
			// params[0] is the user id and params[1] the state; a short array throws inside the
			// try and returns 2.
			String userid = params[0];
			String state = params[1];
			Downloader mDownloader = new Downloader();
			ZHResponse<String> mResp = mDownloader.api_parent_edit(userid,state);
			errorinfo = mResp.getRe_info();
			// Returns 0 for reply code 0 and 1 for other codes. Any exception returns 2, with
			// errorinfo left at its default.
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

		LogUtil.e("devuser===info--****", info+"");
		if(result==0)
		{
		}
		if (mContext != null && mListener != null) {
			mListener.onUserParentEditComplete(result, errorinfo);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnUserParentEditListener {

		void onUserParentEditComplete(int result, String errorinfo);
	}
}
