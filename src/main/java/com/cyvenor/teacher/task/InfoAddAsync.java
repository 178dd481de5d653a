/*
 * Submits a notice to the server in the background, with its class, type, title, content, file id
 * and send-message flag, and reports success or failure to a listener. The optional isShow flag
 * lets callers suppress the upload dialog even when a FragmentManager is supplied. Otherwise the
 * flow matches the other tasks: the dialog in onPreExecute, the Downloader call in doInBackground,
 * and the listener followed by dismissal in onPostExecute.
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
 * 功能：通知消息提交
 */
public class InfoAddAsync  extends AsyncTask<String, Void, Integer> {
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;

	FragmentManager mManager = null;
	/**
	 * Defaults to true, so the three-argument constructor shows the dialog whenever a
	 * FragmentManager is given.
	 */
	boolean mIsShow = true;
	Context mContext;
    //通知消息提交成功的监听器
	private OnInfoAddSubListener mListener;

	/**
	 * 通知消息
	 * @param manager 提示框单独的上下文
	 * @param context 上下文
	 * @param listener 执行的监听器
	 */
	public InfoAddAsync(FragmentManager manager, Context context, OnInfoAddSubListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	/**
	 * 通知消息提交
	 * @param manager 提示框单独的上下文
	 * @param context 上下文
	 * @param listener 执行的监听器
	 * @param isShow 是否显示
	 */
	public InfoAddAsync(FragmentManager manager, Context context, OnInfoAddSubListener listener, boolean isShow) {
		mListener = listener;
		mManager = manager;
		mContext = context;
		mIsShow = isShow;
	}

	@Override
	protected void onPreExecute() {
		if(mManager != null && mIsShow) {
			mDialog = ProgressDialog.makeDialog("正在上传...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					InfoAddAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		// The seven arguments are read before the try, so execute must receive at least seven
		// strings in this order: user id, class id, type, title, content, file id, send flag.
		String userid = params[0];
		String classid = params[1];
		String type = params[2];
		String title = params[3];
		String scontent = params[4];
		String fileid = params[5];
		String isSendMsg = params[6];

		try {
			Downloader  downloader = new Downloader();
			//发起网络请求
			ZHResponse<String> mResp = downloader.api_info_add(userid, classid, type, title, scontent, fileid, isSendMsg);
			errorinfo = mResp.getRe_info();
			// Only the code and message of the response are used; the listener receives just the
			// result code and errorinfo.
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
				mListener.onInfoAddSubComplete(result, errorinfo);
			}
		}
		if(mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

/**********************************************************/
/*****************通知消息提交事件监听********************/
/*********************************************************/
	public interface OnInfoAddSubListener {
		void onInfoAddSubComplete(int code, String info);
	}
}
