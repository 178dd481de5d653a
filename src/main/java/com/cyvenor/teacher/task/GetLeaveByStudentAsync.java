/*
 * Fetches one page of LeaveInfo records for a student on a background thread and hands them to a
 * listener on the UI thread. execute takes three strings: student id, page number, page size.
 * doInBackground passes them to Downloader.api_leave_bystudent and stores errorinfo, mLeaveData
 * and pageno. onPostExecute forwards all of these with the result code and then dismisses any
 * dialog. pageno is returned so the caller can match the response to the page it asked for.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.LeaveInfo;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetLeaveByStudentAsync extends AsyncTask<String, Void, Integer> {
	String errorinfo = "网络错误！";

	ProgressDialog mDialog = null;
	FragmentManager mManager;
	Context mContext;
	ArrayList<LeaveInfo> mLeaveData;
	String info;
	/**
	 * False unless the four-argument constructor sets it. The two-argument constructor never shows
	 * a dialog.
	 */
	boolean mIsShowDialog;
	/**
	 * Set in doInBackground and echoed to the listener in onPostExecute.
	 */
	String pageno;

	private OnGetLeaveByStudentSubListener mListener;

	public GetLeaveByStudentAsync(Context act,OnGetLeaveByStudentSubListener listener) {
		super();
		mListener = listener;
		mContext = act;
	}

	public GetLeaveByStudentAsync(FragmentManager manager, Context act,
			OnGetLeaveByStudentSubListener listener,boolean isShowDialog) {
		super();
		mListener = listener;
		mManager = manager;
		mContext = act;
		mIsShowDialog=isShowDialog;
	}

	@Override
	protected void onPreExecute() {
		// The dialog appears only when a manager was supplied and the caller asked for it.
		if (mManager != null&&mIsShowDialog) {
			mDialog = ProgressDialog.makeDialog("正在获取数据...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// After cancel, onPostExecute does not run, so the listener is not told.
					GetLeaveByStudentAsync.this.cancel(true);
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}

		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(String... params) {
		try {
			// A short params array throws and gives result 2. For example, execute("5") fails at
			// params[1] and leaves pageno null.
			String studentid = params[0];
			pageno=params[1];
			String pagesize=params[2];
			Downloader downloader = new Downloader();
			ZHResponse<ArrayList<LeaveInfo>> mResp = downloader
					.api_leave_bystudent(studentid,pageno,pagesize);
			// Taken before the code check, so both success and rejection pass along the server's
			// text.
			errorinfo = mResp.getRe_info();
			LogUtil.e("devone-获取班级信息--errorinfo", errorinfo);
			LogUtil.e("获取班级信息---doInBackground--code---", mResp.getRe_code() + "");
			if (mResp.getRe_code() == 0) {
				LogUtil.e("成功---", "");
				mLeaveData = mResp.getRe_data();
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
		LogUtil.e("devone===info--****", info + "");
		switch (result) {
		case 0:
			break;

		default:
			break;
		}
		// A null Context skips both the callback and the dialog dismissal.
		if (mContext != null) {
			if (mListener != null)
				mListener.onGetLeaveByStudentComplete(result, errorinfo, mLeaveData,pageno);
		}

		if (mContext != null) {
			if (mDialog != null)
				mDialog.dismiss();
		}
	}

	public interface OnGetLeaveByStudentSubListener {

		// result: 0 success, 1 request rejected, 2 exception
		public void onGetLeaveByStudentComplete(int result, String errorinfo,
				ArrayList<LeaveInfo> data,String pageno);
	}
}
