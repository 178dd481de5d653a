/*
 * Fetches the notice with a given id in the background and reports it to a listener as a list of
 * Homework records. The constructor used decides whether a progress dialog may appear.
 * onPreExecute shows it when a FragmentManager is given and isShow is true. doInBackground fills
 * errorinfo and, on success, mHomeWorkData, and onPostExecute passes code, message and list to the
 * listener, then dismisses any dialog.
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
 * 功能：根据通知消息id查找数据
 */
public class InfoListByIdAsync    extends AsyncTask<String, Void, Integer>  {
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	ArrayList<Homework> mHomeWorkData;
	Context mContext;
	/**
	 * Defaults to true, so only the four-argument constructor can hide the dialog.
	 */
	boolean mIsShow = true;
	private OnInfoListByIdSubListener mListener;

	/**
	 *根据通知消息id查找数据
	 * @param manager 对话框单独的上下文
	 * @param context 上下文
	 * @param listener 执行后的监听
	 */
	public InfoListByIdAsync(FragmentManager manager, Context context, OnInfoListByIdSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}
	/**
	 *根据通知消息id查找数据
	 * @param manager 对话框单独的上下文
	 * @param context 上下文
	 * @param listener 执行后的监听
	 * @param isShow 是否显示
	 */
	public InfoListByIdAsync(FragmentManager manager, Context context, OnInfoListByIdSubListener listener, boolean isShow) {
		mListener = listener;
		mManager = manager;
		mContext = context;
		mIsShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		if(mManager != null && mIsShow) {
			mDialog = ProgressDialog.makeDialog("正在获取数据...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task, and AsyncTask then skips
					// onPostExecute, so the listener hears nothing about a cancelled lookup.
					InfoListByIdAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Only the first argument, the notice id, is used; it is read outside the try.
		String infoid = params[0];
		try {
			Downloader downloader = new Downloader();
			//发起网络请求
			ZHResponseList<ArrayList<Homework>> mResp = downloader.api_info_get(infoid);
			errorinfo = mResp.getRe_info();
			if (mResp.getRe_code() == 0) {
				// The response is a list even for a single id; the listener receives it as
				// returned, or null on codes 1 and 2.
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
				mListener.onInfoListByIdComplete(result, errorinfo, mHomeWorkData);
			}
		}
		if(mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**********************************************************/
	/******************* 根据通知消息id查找数据 *****************/
	/*********************************************************/
	public interface OnInfoListByIdSubListener {
		void onInfoListByIdComplete(int code, String info, ArrayList<Homework> data);
	}
}
