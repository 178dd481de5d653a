/*
 * Checks a verification code for a mobile number in the background, behind an optional cancellable
 * progress dialog. It then reports a result code and message to a listener on the main thread. The
 * reply's CodeData payload is not kept; only errorinfo passes from doInBackground to
 * onPostExecute.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.CodeData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

public class VerifyCodeVerifyAsync extends AsyncTask<String, Void, Integer> {

	private OnVerifyCodeVerifyListener mListener;
	String errorinfo = "网络错误！";
	ProgressDialog mDialog = null;
	FragmentManager mManager = null;
	Context mContext;
	
	public VerifyCodeVerifyAsync(FragmentManager manager,Context context,OnVerifyCodeVerifyListener listener) {
		mListener = listener;
		mManager = manager;
		mContext = context;
	}

	protected void onPreExecute() {

		if (mManager != null) {
			mDialog = ProgressDialog.makeDialog("正在上传...");
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}

			});

			mDialog.show(mManager, "ProgressDialog");
		}

		super.onPreExecute();
	}

	protected Integer doInBackground(String... params) {
		// Expects mobile, code and type in that order; these reads are outside the try, so fewer
		// than three params throws instead of returning 2.
		String mobile = params[0];
		String verify = params[1];
		String type = params[2];
		try {
			Downloader mDownloader = new Downloader();
			ZHResponse<CodeData> mResp = mDownloader.api_verifycode_verify(mobile,verify,type);
			errorinfo = mResp.getRe_info();
			// Code 0 returns 0; any other reply code returns 1 with the server's message. An
			// exception returns 2, and errorinfo keeps its default.
			if(mResp.getRe_code() == 0)
			{
				LogUtil.e("成功---", "");
			    return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	protected void onPostExecute(Integer result) {
		
		if(result==0)
		{
		}
		// The callback needs both a context and a listener; the dialog, if one was shown, is
		// dismissed after it.
		if (mContext != null && mListener != null) {
			mListener.onVerifyCodeVerifyComplete(result, errorinfo);
		}
		
		if (mContext != null && mDialog != null) {
			mDialog.dismiss();
		}
	}

	public interface OnVerifyCodeVerifyListener {

		void onVerifyCodeVerifyComplete(int result, String errorinfo);
	}
}
