/*
 * Loads the list returned by Downloader.api_classgraders_search on a background thread and
 * delivers it to a listener on the UI thread. If a FragmentManager is given, onPreExecute puts up
 * a cancellable progress dialog. doInBackground maps the response to result 0, 1 or 2 and fills
 * errorinfo and mGraderData. onPostExecute hands the result, message and data to the listener
 * before it dismisses the dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.GraderData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetGraderAsync extends AsyncTask<String, Void, Integer> {
	/**
	 * This default is kept only if the request throws before getRe_info is read.
	 */
	String errorinfo="网络错误！";
	
	ProgressDialog mDialog=null;
	FragmentManager mManager;
	Context mContext;
	ArrayList<GraderData> mGraderData;
	String info;
	
	
	private OnGetGraderSubListener mListener;
	/**
	 * With no FragmentManager, onPreExecute skips the dialog.
	 */
	public GetGraderAsync(Context act,OnGetGraderSubListener listener) {
		super();
		mListener=listener;
		mContext=act;
	}
	public GetGraderAsync(FragmentManager manager,Context act,OnGetGraderSubListener listener) {
		super();
		mListener=listener;
		mManager=manager;
		mContext=act;
	}


	@Override
	protected void onPreExecute() {
		if(mManager!=null){
			mDialog=ProgressDialog.makeDialog("正在获取科目...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// A cancelled AsyncTask skips onPostExecute, so no completion callback is
					// delivered.
					GetGraderAsync.this.cancel(true);	
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
	
		super.onPreExecute();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		try {
	
			Downloader downloader = new Downloader();
			
			// params is ignored here, because this request takes no arguments.
			ZHResponse<ArrayList<GraderData>> mResp = downloader.api_classgraders_search();
			errorinfo=mResp.getRe_info();
			LogUtil.e("devone-获取班级信息--errorinfo", errorinfo);
			LogUtil.e("获取班级信息---doInBackground--code---", mResp.getRe_code()+"");
			if(mResp.getRe_code()==0){
				LogUtil.e("成功---", "");
				mGraderData=mResp.getRe_data();
				// mGraderData is assigned only here. Non-zero codes and exceptions leave it null.
				return 0;
			}else {
				return 1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception ends here. For example, a null response makes getRe_info throw a
		// NullPointerException, which gives result 2.
		return 2;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		LogUtil.e("devone===info--****", info+"");
		switch (result) {
		case 0:
			break;

		default:
			break;
		}
		// If the Context is null, both the callback and the dismiss step are suppressed.
		if(mContext!=null){
			if(mListener!=null)
				mListener.onGetGraderSubComplete(result, errorinfo, mGraderData);
		}
		
		
		if(mContext!=null){
			if(mDialog!=null)
				mDialog.dismiss();
		}
	}



	public interface OnGetGraderSubListener{
		
		// result: 0 success, 1 request rejected, 2 exception
		public void onGetGraderSubComplete(int result, String errorinfo,ArrayList<GraderData> data);
	}
}
