/*
 * Uploads a file off the UI thread and passes the outcome, a message and the returned FileInfo to
 * a listener. doInBackground takes three string parameters: the file, a file name and a third
 * value named KZ. It hands them to Downloader.U_ZhuCe and stores the result in mFileInfo, which
 * onPostExecute forwards.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.FileInfo;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class UpFileAsync extends AsyncTask<String, Void, Integer>{
	public OnUpFileListener mListener;
	/**
	 * Kept if the upload call throws; otherwise replaced by the FileInfo's message.
	 */
	String errorinfo = "网络错误！";
	String info;
	FileInfo mFileInfo;
	ProgressDialog mDialog = null;

	Context mContext;
	FragmentManager mManager;
	
	public UpFileAsync(FragmentManager manager, Context context, OnUpFileListener l){
		mListener = l;
		mManager = manager;
		mContext = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(String... Url) {
		try {

			String file = Url[0];
			String FileName = Url[1];
			String KZ = Url[2];
			
			Downloader mD = new Downloader();
			mFileInfo = mD.U_ZhuCe(file,FileName,KZ);
			
			errorinfo = mFileInfo.getMsg();
			
			// Success is the return code string "10000", not 0; a null return code throws here and
			// the task yields 2.
			if ( mFileInfo.getReturncode().equals("10000")){
				LogUtil.e("成功---","");
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		LogUtil.e("devtag===info--****",info+"");
		switch(result){
		case 0:
			break;
		case 1:
			break;
		}
		if (mContext != null && mListener != null) {
			// mFileInfo goes to the listener for every outcome; it stays null if the upload call
			// itself threw.
			mListener.onUpFileComplete(result, errorinfo,mFileInfo);
		}
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}

	}

	public interface OnUpFileListener {
		public void onUpFileComplete(int result, String errorinfo,
				FileInfo file);
	}
}
