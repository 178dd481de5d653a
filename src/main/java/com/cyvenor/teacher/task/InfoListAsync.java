/*
 * Loads one page of notices and hands the list and its page number to a listener. The notices are
 * filtered by user, type, class, keyword, read and finished state, and date range. doInBackground
 * saves the list and the requested page in fields so that onPostExecute, running on the UI thread,
 * can pass both to the listener; the page lets a caller tell a first page from a later one. The
 * dialog is shown only when a FragmentManager is present and isShow is true.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 功能：获取通知列表
 */
public class InfoListAsync  extends AsyncTask<String, Void, Integer> {
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	Context mContext;
	ArrayList<Homework> mHomeWorkData;
	/**
	 * Set from the request arguments before the network call, so it is reported even when the
	 * request fails.
	 */
	String pageno;
	boolean mIsShow = true;
	private OnInfoListSubListener mListener;

	/**
	 * 功能：获取通知列表
	 * @param manager 对话框管理(单独的上下文)
	 * @param context  上下文
	 * @param listener 执行后的监听
	 */
	public InfoListAsync(FragmentManager manager, Context context, OnInfoListSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	/**
	 *
	 * @param manager 对话框管理(单独的上下文)
	 * @param context  上下文
	 * @param listener 执行后的监听
	 * @param isShow 是否显示
	 */
	public InfoListAsync(FragmentManager manager, Context context, OnInfoListSubListener listener, boolean isShow) {
		mListener = listener;
		mManager = manager;
		mContext = context;
		mIsShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		if(mManager != null && mIsShow) {
			mDialog = ProgressDialog.makeDialog("正在获取...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					InfoListAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Expects ten strings in this order. For example, execute(uid, type, cid, key, isread,
		// isfinish, start, end, "2", "20") requests page 2 with page size 20 and returns pageno
		// "2" to the listener.
		String userid = params[0];
		String type = params[1];
		String classid = params[2];
		String key = params[3];
		String isread = params[4];
		String isfinish = params[5];
		String startday = params[6];
		String endday = params[7];
		pageno = params[8];
		String pagesize = params[9];
		
		try {
			Downloader downloader = new Downloader();
			//发起网络请求
			ZHResponseList<ArrayList<Homework>> mResp = downloader.api_info_list(userid, type, classid, key, isread,isfinish,startday,endday, pageno, pagesize);
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				// Holds null unless the server returned code 0.
				mHomeWorkData = mResp.getRe_data();
				LogUtil.e("成功---", "");
				return 0;
			} else {
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		switch(result) {
			case 0:
				break;
			case 1:
				break;
			case 2:
				break;
		}
		if(mContext != null) {
			if(mListener != null) {
				mListener.onInfoListSubComplete(result, errorinfo, mHomeWorkData, pageno);
			}
		}
		if(mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**********************************************************/
	/******************* 获取通知列表事件监听 *****************/
	/*********************************************************/
	public interface OnInfoListSubListener {
		void onInfoListSubComplete(int code, String info, ArrayList<Homework> data, String pageno);
	}
}
