/*
 * Deletes one notice by id on a background thread and reports the outcome to a listener. A
 * cancellable progress dialog is shown when a FragmentManager is supplied. doInBackground records
 * the server message in errorinfo, and onPostExecute passes code 0, 1 or 2 with that message to
 * the listener before dismissing the dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 功能：根据通知消息id删除数据
 */
public class InfoDeleteAsync   extends AsyncTask<String, Void, Integer> {
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	Context mContext;
	private OnInfoDeleteSubListener mListener;

	/**
	 *根据通知消息id删除
	 * @param manager 对话框管理（单独的上下文）
	 * @param context 上下文)
	 * @param listener 执行后的监听
	 */
	public InfoDeleteAsync(FragmentManager manager, Context context, OnInfoDeleteSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		// With no FragmentManager there is no dialog, so the user has no way to cancel the delete
		// from the UI.
		if(mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在删除...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					InfoDeleteAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The notice id is read outside the try, so execute needs at least one argument.
		String infoid = params[0];
			try {
			Downloader downloader = new Downloader();
			//发起网络请求
			ZHResponse<String> mResp = downloader.api_info_delete(infoid);
			errorinfo = mResp.getRe_info();
			// Code 0 means the server reported the delete as done. Any other server code returns 1
			// with the server's message, and an exception returns 2 with the default text.
			if (mResp.getRe_code() == 0) {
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
				mListener.onInfoDeleteSubComplete(result, errorinfo);
			}
		}
		if(mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**********************************************************/
	/******************* 根据通知消息id删除数据 *****************/
	/*********************************************************/
	public interface OnInfoDeleteSubListener {
		void onInfoDeleteSubComplete(int code, String info);
	}
}
