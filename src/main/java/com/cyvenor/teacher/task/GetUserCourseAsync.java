/*
 * Fetches one page of a user's course list on a background thread and reports it to a listener on
 * the UI thread. The caller runs execute with user id, type, page number and page size.
 * onPreExecute may show a cancellable progress dialog, and doInBackground calls Downloader and
 * stores the list and message in fields. onPostExecute reads those fields, calls the listener with
 * result code 0, 1 or 2, then dismisses the dialog. Cancelling the dialog cancels the task, and
 * AsyncTask then calls onCancelled instead of onPostExecute, so the listener is not reached.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.PeronCourseData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 功能显示个人的课程表
 */
public class GetUserCourseAsync extends AsyncTask<String, Void, Integer> {
	//结果信息
	String info;
	//结果描述信息
	String errorinfo = "网络错误！";
	/**
	 * Stays null when no FragmentManager was given, which is why the dismissal in onPostExecute
	 * checks it.
	 */
	ProgressDialog mDialog = null;
	Context mContext;
	FragmentManager mManager;
    //课程信息列表
	ArrayList<PeronCourseData> mClassData;
    //个人课程表事件监听
	private OnGetUserCourseSubListener mListener;

	/**
	 * 显示个人课程
	 * @param context 上下文
	 * @param listener 处理成功后调用的监听
	 */
	public GetUserCourseAsync(Context context, OnGetUserCourseSubListener listener) {
		// Without a FragmentManager, onPreExecute shows no dialog and the task runs with no
		// visible progress.
		mListener = listener;
		this.mContext = context;
	}

	/**
	 * 显示个人课程
	 * @param manager 消息框单独的上下文
	 * @param context 上下文
	 * @param listener 处理成功后调用的监听
	 */
	public GetUserCourseAsync(FragmentManager manager, Context context, OnGetUserCourseSubListener listener) {
		mListener = listener;
		mManager = manager;
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
		if(mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在获取数据...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Passing true lets AsyncTask interrupt the worker thread while the Downloader
					// call is still running.
					GetUserCourseAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// All four params are read inside the try, so passing fewer than four strings ends as code
		// 2 instead of escaping doInBackground.
		try {
			//网络获取接口
			Downloader downloader = new Downloader();
			//用户ID
			String userid = params[0];
			String type = params[1];//类型
			String pageno = params[2];//页码
			String pagesize = params[3];//每页大小
			ZHResponseList<ArrayList<PeronCourseData>> mResp = downloader.api_usercourse_list(userid, type, pageno, pagesize);
			// The server message replaces the default text on both success and failure; if the
			// request throws, the default network-error text remains.
			errorinfo = mResp.getRe_info();
			LogUtil.e("tester-"+"获取班级信息--errorinfo",errorinfo);
			LogUtil.e("获取班级信息---doInBackground--code---",""+mResp.getRe_code());
			if (mResp.getRe_code() == 0) {
				LogUtil.e("成功---", "");
				mClassData = mResp.getRe_data();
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
		LogUtil.e("tester===info--****", "" + info);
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
				mListener.onGetUserCourseSubComplete(result, errorinfo, mClassData);
			}
		}
		if(mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**************************************************************/
	/******************* 获取个人课程表事件监听 ********************/
	/**************************************************************/
	public interface OnGetUserCourseSubListener {
		void onGetUserCourseSubComplete(int code, String info, ArrayList<PeronCourseData> data);
	}
}
