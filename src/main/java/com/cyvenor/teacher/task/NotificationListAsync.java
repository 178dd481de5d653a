/*
 * Fetches one page of notices from the server on a worker thread and hands the list to a listener
 * together with the page number it was asked for. A cancelable progress dialog is shown when a
 * FragmentManager is present and mIsShow is true. doInBackground yields 0 for re_code 0, 1 for
 * another re_code and 2 on an exception. onPostExecute calls the listener and then dismisses any
 * dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.SystemNotificeidDATA;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class NotificationListAsync extends
		AsyncTask<String, Void, Integer> {
	Context mContext;
	String errorinfo = "网络错误！";
	/**
	 * Controls whether onPreExecute shows the dialog; the three-argument constructor leaves it
	 * true.
	 */
	boolean mIsShow = true;
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	/**
	 * Stored so the listener can tell which page a result belongs to; it is echoed back even when
	 * the request fails.
	 */
	String pageno;
	ArrayList<SystemNotificeidDATA> mNoticeData;

	public interface OnNotificationListSubListener {
		public void onNotificationListSubComplete(int code, String info,
				ArrayList<SystemNotificeidDATA> data, String pageno);
	}

	private OnNotificationListSubListener mListener;

	public NotificationListAsync(FragmentManager FragmentManager,
			Context context, OnNotificationListSubListener listener) {
		mListener = listener;
		mManager = FragmentManager;
		mContext = context;
	}

	/**
	 * Passing false for isShow skips the dialog, so mDialog stays null and no dismissal happens
	 * after the callback.
	 */
	public NotificationListAsync(FragmentManager FragmentManager,
			Context context, OnNotificationListSubListener listener,
			boolean isShow) {
		mListener = listener;
		mManager = FragmentManager;
		mContext = context;
		mIsShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		if (mManager != null && mIsShow) {
			mDialog = ProgressDialog.makeDialog("正在获取...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					NotificationListAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Expects the page number then the page size. Both are read before the try, so fewer than
		// two strings throws rather than giving code 2.
		pageno = params[0];
		String pagesize = params[1];
		try {
			Downloader loader = new Downloader();
			ZHResponse<ArrayList<SystemNotificeidDATA>> mResp = Downloader.api_notice_list(pageno,pagesize);
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				// Set only on success; for codes 1 and 2 the listener receives null as the list.
				mNoticeData = mResp.getRe_data();
				LogUtil.e("成功---", "");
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
		// The listener receives the code, the message, the list (or null) and the requested page
		// number, in that order.
		if (mContext != null && mListener != null)
			mListener.onNotificationListSubComplete(result, errorinfo,
					mNoticeData,pageno);
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}
}
