/*
 * Queries version information in the background and passes a result code, message, VersionData and
 * the mIsTure flag to a listener on the main thread. The flag decides whether a cancellable
 * progress dialog is shown and is handed back unchanged in the callback.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.VersionData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class VersionAsync extends AsyncTask<String, Void, Integer> {

	private OnVersionSubListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	VersionData	    mdata;
	/**
	 * Defaults to true; only the four-argument constructor changes it.
	 */
	boolean mIsTure = true;
	Context mContext;
	
	/**
	 * Leaves mManager null, so no dialog is shown even though mIsTure is true.
	 */
	public VersionAsync(Context context,OnVersionSubListener listener) {
		mListener = listener;
		mContext = context;
	}
	
	public VersionAsync(FragmentManager manager,Context context,OnVersionSubListener listener,boolean isTrue) {
		mListener = listener;
		mManager = manager;
		mIsTure = isTrue;
		mContext = context;
	}

	protected void onPreExecute() {

		// A dialog needs both a FragmentManager and mIsTure; for example, a manager with isTrue
		// false makes the task run with no dialog.
		if (mManager != null && mIsTure) {
			mDialog = ProgressDialog.makeDialog("正在检测...");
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
		// Takes no params. Returns 0 and stores mdata for reply code 0, 1 for other codes, and 2
		// on any exception.
		try {
			Downloader mDownloader = new Downloader();
			ZHResponse<VersionData> mResp = mDownloader.api_version();
			errorinfo = mResp.getRe_info();
			LogUtil.e("成功---", mResp.getRe_code()+"");
			if(mResp.getRe_code() == 0)
			{
				LogUtil.e("成功---", "");
				mdata = mResp.getRe_data();
			    return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	protected void onPostExecute(Integer result) {
		
		if(result==0)
		{
		}
		if (mContext != null && mListener != null) {
			// mdata is null unless the result is 0.
			mListener.onVersionSubComplete(result, errorinfo,mdata,mIsTure);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnVersionSubListener {

		void onVersionSubComplete(int result, String errorinfo,VersionData mData,boolean isture);
	}
}
