/*
 * Loads one page of notices for a student and passes the list and page number to a listener. The
 * notices are filtered by creator, type, class, keyword, read and finished state, and date range.
 * The requested page is kept in a field so the UI-thread callback can return it with the data. A
 * progress dialog appears only when a FragmentManager is supplied and isShow is true, and
 * cancelling it cancels the task, so onPostExecute and the listener are skipped.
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
 * 功能：获取学生的通知列表
 */
public class InfoListByStudentAsync   extends AsyncTask<String, Void, Integer> {
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	Context mContext;
	ArrayList<Homework> mHomeWorkData;
	/**
	 * Assigned before the request is attempted, so the listener gets the page number on success,
	 * server failure and exception alike.
	 */
	String pageno;
	boolean mIsShow = true;
	private OnInfoListByStudentSubListener mListener;

	/**
	 *
	 * @param manager 对话框单独的上下文
	 * @param context  上下文
	 * @param listener 处理执行后的监听
	 */
	public InfoListByStudentAsync(FragmentManager manager, Context context, OnInfoListByStudentSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	/**
	 *
	 * @param manager 对话框单独的上下文
	 * @param context  上下文
	 * @param listener 处理执行后的监听
	 * @param isShow 是否显示
	 */
	public InfoListByStudentAsync(FragmentManager manager, Context context, OnInfoListByStudentSubListener listener, boolean isShow) {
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
					InfoListByStudentAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Expects eleven strings: student id, creator user id, type, class id, keyword, read flag,
		// finished flag, start day, end day, page number, page size. For instance, params[9] = "3"
		// makes pageno "3" in the callback.
		String studentid = params[0];
		String createuserid = params[1];
		String type = params[2];
		String classid = params[3];
		String key = params[4];
		String isread = params[5];
		String isfinish = params[6];
		String startday = params[7];
		String endday = params[8];
		pageno = params[9];
		String pagesize = params[10];
		
		try {
			Downloader downloader = new Downloader();
			//发起网络请求
			ZHResponseList<ArrayList<Homework>> mResp = downloader.api_info_liststudent(studentid, createuserid, type, classid, key, isread,isfinish,startday,endday,pageno, pagesize);
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				// Null unless code 0 was returned, so callers should read data only when the code
				// is 0.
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
				mListener.onInfoListByStudentComplete(result, errorinfo, mHomeWorkData, pageno);
			}
		}
		if(mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**********************************************************/
	/******************* 获取学生通知列表事件监听 *****************/
	/*********************************************************/
	public interface OnInfoListByStudentSubListener {
		void onInfoListByStudentComplete(int code, String info, ArrayList<Homework> data, String pageno);
	}
}
