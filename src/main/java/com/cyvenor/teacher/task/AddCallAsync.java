/*
 * Asks the server to place a call between two users. params are the caller's user id, caller
 * mobile, called user id and called mobile, in that order, and go to Downloader.sy_calllist_add in
 * the background. The payload is a String that is not read. The listener gets 0 when accepted, 1
 * when refused or 2 on an exception, with the message.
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
 * 平台呼叫
 */
public class AddCallAsync extends AsyncTask<String, Void, Integer> {
    private OnAddCallListener mListener;
    Context mContext;
    /**
     * Shown to the listener when no response is parsed. Otherwise it holds re_info.
     */
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnAddCallListener {
        void onAddCallComplete(int result, String errorinfo);
    }

    public AddCallAsync(FragmentManager manager, Context context, OnAddCallListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // A progress dialog appears only with a FragmentManager. Its cancel stops the task, and
        // then onPostExecute and the listener are skipped.
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在呼叫...");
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

    @Override
    protected Integer doInBackground(String... params) {
        try {
            String callerUserid = params[0];
            String callermobile = params[1];
            String calleduserid = params[2];
            String calledmobile = params[3];
            Downloader Down = new Downloader();
            ZHResponse<String> mResp = Down.sy_calllist_add(callerUserid, callermobile, calleduserid, calledmobile);
            // Copied before checking the code, so a refusal passes on the server's explanation.
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                LogUtil.e("成功---", "");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any thrown exception, for example from fewer than four params, becomes 2 with the
            // default text.
            return 2; // 网络异常
        }
        // A parsed answer whose re_code is not 0.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The listener is notified before the dialog is dismissed. Both steps need a non-null
        // mContext.
        if (mContext != null && mListener != null)
            mListener.onAddCallComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
