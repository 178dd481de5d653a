/*
 * Runs a class search by a single key on a worker thread and passes the matching classes to a
 * listener. The request goes through a list-shaped response type. doInBackground keeps the data
 * only when re_code is 0 and returns 0, 1 for another re_code, or 2 for an exception.
 * onPostExecute forwards the code, the message and the list, then dismisses the optional progress
 * dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.SearchClassData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class SearchClassListAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	String info;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	/**
	 * Null unless the reply had re_code 0, so listeners must handle a null list for codes 1 and 2.
	 */
	ArrayList<SearchClassData> mClassData;

	public interface OnSearchClassListListener {
		public void onSearchClassListComplete(int code, String info,
				ArrayList<SearchClassData> data);
	}

	private OnSearchClassListListener mListener;

	FragmentManager mManager;

	public SearchClassListAsync(FragmentManager FragmentManager,
			Context context, OnSearchClassListListener listener) {
		mListener = listener;
		mManager = FragmentManager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if (mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在获取...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					SearchClassListAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			// Read inside the try, so calling execute() with no key is caught and reported as code
			// 2 with the default message.
			String key = params[0];
			Downloader loader = new Downloader();
			// The reply's info text replaces the default message whether or not the search
			// succeeded.
			ZHResponseList<ArrayList<SearchClassData>> mResp = Downloader.api_class_search2(key);
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				mClassData = mResp.getRe_data();
			} else {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case 0:
			break;
		default:
			break;
		}
		// Invoked on the UI thread only when both the context and the listener are non-null.
		if (mContext != null && mListener != null)
			mListener.onSearchClassListComplete(result, errorinfo,mClassData);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
