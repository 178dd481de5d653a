/*
 * Fetches one page of UserStudentsManagementData for a parent on a background thread and reports
 * it to a listener on the UI thread. execute takes three strings: parent id, page number, page
 * size. doInBackground passes them to Downloader.api_parentstudent_list and records errorinfo,
 * mClassData and PageNo. onPostExecute returns all of these with the result and then dismisses the
 * dialog. The dialog is shown whenever a FragmentManager was passed.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.UserStudentsManagementData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

public class GetParentStrudentsListAsync extends AsyncTask<String, Void, Integer> {
	String errorinfo="网络错误！";
	
	ProgressDialog mDialog=null;
	FragmentManager mManager;
	Context mContext;
	String info;
	
	/**
	 * Starts at "1", so the listener still gets "1" when params[1] is never read. For example,
	 * execute("7") fails at params[1] and yields result 2 with page "1".
	 */
	String PageNo="1";
	ArrayList<UserStudentsManagementData> mClassData;
	
	private OnGetParentStrudentsListListener mListener;
	/**
	 * This is the only constructor. A null manager means no dialog.
	 */
	public GetParentStrudentsListAsync(FragmentManager manager,Context act,OnGetParentStrudentsListListener listener) {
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
					// A cancelled task skips onPostExecute, so no callback follows.
					GetParentStrudentsListAsync.this.cancel(true);	
				}
			});
			mDialog.show(mManager, "ProgressDialog");
		}
	
		super.onPreExecute();
	}
	
	@Override
	protected Integer doInBackground(String... params) {
		try {
	
			String parentid=params[0];
			PageNo=params[1];
			String PageSize=params[2];
			Downloader downloader = new Downloader();
			ZHResponseList<ArrayList<UserStudentsManagementData>> mResp = downloader.api_parentstudent_list(parentid, PageNo, PageSize);
			// Read before the code check, so results 0 and 1 both carry the server's message.
			errorinfo=mResp.getRe_info();
			if(mResp.getRe_code()==0){
				mClassData=mResp.getRe_data();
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
		// The callback and the dismiss step each need a non-null Context.
		if(mContext!=null){
			if(mListener!=null)
				mListener.onGetParentStrudentsListComplete(result, errorinfo, mClassData,PageNo);
		}
		
		
		if(mContext!=null){
			if(mDialog!=null)
				mDialog.dismiss();
		}
	}



	public interface OnGetParentStrudentsListListener{
		
		// result: 0 success, 1 request rejected, 2 exception
		public void onGetParentStrudentsListComplete(int result, String errorinfo,ArrayList<UserStudentsManagementData> data,String pageno);
	}
}
