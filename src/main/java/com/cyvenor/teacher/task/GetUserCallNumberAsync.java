/*
 * Looks up a list of Usernumber entries for one user id on a background thread and reports it to a
 * listener on the UI thread. doInBackground calls Downloader.api_callinfo_byuserid and maps the
 * response to a result code, filling errorinfo and mUsernumber. onPostExecute delivers these to
 * the listener and then dismisses the optional progress dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.Usernumber;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetUserCallNumberAsync extends AsyncTask<String, Void, Integer> {
	String errorinfo = "网络错误！";
	/**
	 * Defaults to true, so the three-argument constructor shows a dialog whenever a manager is
	 * present. Only the four-argument constructor can turn it off.
	 */
	boolean mIsShowDialog=true;
	ProgressDialog mDialog = null;
	FragmentManager mManager;
	Context mContext;
	ArrayList<Usernumber> mUsernumber;
	String info;

	private OnGetUserCallNumberListener mListener;

	public GetUserCallNumberAsync(FragmentManager manager, Context act,
			OnGetUserCallNumberListener listener) {
		super();
		mListener = listener;
		mManager = manager;
		mContext = act;
	}
	
	public GetUserCallNumberAsync(FragmentManager manager, Context act,
			OnGetUserCallNumberListener listener,boolean isShowDialog) {
		super();
		mListener = listener;
		mManager = manager;
		mContext = act;
		mIsShowDialog=isShowDialog;
	}

	@Override
	protected void onPreExecute() {
		if (mManager != null&&mIsShowDialog) {
			mDialog = ProgressDialog.makeDialog("正在获取数据...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// A cancelled task skips onPostExecute, so the listener is never called.
					GetUserCallNumberAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}

		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			// Only params[0] is read. Calling execute() with no arguments throws here and yields
			// result 2.
			String userid = params[0];
			Downloader downloader = new Downloader();
			ZHResponseList<ArrayList<Usernumber>> mResp = downloader
					.api_callinfo_byuserid(userid);
			// Read before the code check, so the listener gets the server's message for both 0 and
			// 1.
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				mUsernumber = mResp.getRe_data();
				return 0;
			} else {
				return 1;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case 0:
			break;

		default:
			break;
		}
		// Both the callback and the dismiss step require a non-null Context.
		if (mContext != null) {
			if (mListener != null)
				mListener.onGetUserCallNumberComplete(result, errorinfo,
						mUsernumber);
		}

		if (mContext != null) {
			if (mDialog != null)
				mDialog.dismiss();
		}
	}

	public interface OnGetUserCallNumberListener {
		// result: 0 success, 1 request rejected, 2 exception
		public void onGetUserCallNumberComplete(int result, String errorinfo,
				ArrayList<Usernumber> data);
	}
}
