/*
 * Fetches one page of TeacherApplayForData for a user on a background thread and returns it to a
 * listener on the UI thread. execute takes three strings: user id, page number, page size.
 * doInBackground sends them to Downloader.api_teacherstu_list and records errorinfo, mData and
 * PageNo. onPostExecute passes these back with the result code and then dismisses the dialog. The
 * dialog is shown only when a FragmentManager was supplied.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.TeacherApplayForData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetTeacherStuApplayForListAsync extends AsyncTask<String, Void, Integer> {
	String errorinfo="网络错误！";
	
	ProgressDialog mDialog=null;
	FragmentManager mManager=null;
	/**
	 * Default page. It is overwritten by params[1] before the request is made.
	 */
	String PageNo="1";
	Context mContext;
	ArrayList<TeacherApplayForData> mData;
	
	private OnGetTeacherStuApplayForListListener mListener;
	
	/**
	 * The only constructor. A null manager means no progress dialog.
	 */
	public GetTeacherStuApplayForListAsync(FragmentManager manager, Context act,OnGetTeacherStuApplayForListListener listener) {
		super();
		mListener=listener;
		mManager=manager;
		mContext=act;
	}


	@Override
	protected void onPreExecute() {
		if(mManager!=null){
			mDialog=ProgressDialog.makeDialog("正在获取...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling means AsyncTask never calls onPostExecute, so no completion is
					// reported.
					GetTeacherStuApplayForListAsync.this.cancel(true);	
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
	
		super.onPreExecute();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		String userid=params[0];
		// PageNo is set before the request, so it is echoed to the listener whether the result is
		// 0, 1 or 2.
		PageNo=params[1];
		String PageSize=params[2];
		try {
			Downloader downloader = new Downloader();
			ZHResponse<ArrayList<TeacherApplayForData>> mResp = downloader.api_teacherstu_list(userid, PageNo, PageSize);
			// Taken before the code check, so results 0 and 1 both carry the server's message.
			errorinfo=mResp.getRe_info();
			if(mResp.getRe_code()==0){
				LogUtil.e("成功---", "");
				mData=mResp.getRe_data();
				return 0;
			}else {
				return 1;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		switch (result) {
		case 0:
			break;

		default:
			break;
		}
		// Nothing is delivered if the Context is null.
		if(mContext!=null){
			if(mListener!=null)
				mListener.onGetTeacherStuApplayForListComplete(result, errorinfo, mData,PageNo);
		}
		
		
		if(mContext!=null){
			if(mDialog!=null)
				mDialog.dismiss();
		}
	}



	public interface OnGetTeacherStuApplayForListListener{
		
		// result: 0 success, 1 request rejected, 2 exception
		public void onGetTeacherStuApplayForListComplete(int result, String errorinfo,ArrayList<TeacherApplayForData> data,String pageno);
	}
}
