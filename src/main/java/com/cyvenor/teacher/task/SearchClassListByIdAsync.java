/*
 * Runs a paged class search with several filters on a worker thread and returns the matching
 * classes to a listener. A cancelable progress dialog is shown if a FragmentManager was supplied.
 * doInBackground stores the list only for re_code 0 and otherwise returns 1, or 2 if the request
 * throws. onPostExecute forwards the code, the message and the list, then dismisses the dialog.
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

public class SearchClassListByIdAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	String info;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	ArrayList<SearchClassData> mClassData;

	public interface OnSearchClassListByIdListener {
		public void onSearchClassListByIdComplete(int code, String info,
				ArrayList<SearchClassData> data);
	}

	private OnSearchClassListByIdListener mListener;

	FragmentManager mManager;

	public SearchClassListByIdAsync(FragmentManager FragmentManager,
			Context context, OnSearchClassListByIdListener listener) {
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
					SearchClassListByIdAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			// Expects six strings in the order class id, key, page number, page size, school-area
			// id, school id. All are read inside the try, so a shorter array becomes code 2.
			String classid = params[0];
			String key = params[1];
			String pageno = params[2];
			String pagesize = params[3];
			String schoolareaid = params[4];
			String schoolid = params[5];
			Downloader loader = new Downloader();
			// The six values are passed to the request in the same order they were read from
			// params.
			ZHResponseList<ArrayList<SearchClassData>> mResp = Downloader.api_class_search(classid,key,pageno,pagesize,schoolareaid,schoolid);
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				// Left null on any failure; for example, a re_code of 5 returns 1 and the listener
				// gets (1, server message, null).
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
		// The callback fires before dismissal and only when both the context and the listener are
		// set.
		if (mContext != null && mListener != null)
			mListener.onSearchClassListByIdComplete(result, errorinfo,mClassData);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
