/*
 * Submits a leave request on a background thread and reports to a listener whether the server
 * accepted it. The seven parameters are passed to the API in order. A cancellable progress dialog
 * appears only when a FragmentManager was given. The result is 0 on acceptance, 1 on any other
 * server code and 2 when the call throws.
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
 * 请假
 */
public class LeaveAddAsync extends AsyncTask<String, Void, Integer> {
    private OnLeaveAddListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnLeaveAddListener {
        void onLeaveAddComplete(int result, String errorinfo);
    }

    public LeaveAddAsync(FragmentManager manager, Context context, OnLeaveAddListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在提交...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancelled task skips onPostExecute, so the listener is not called from
                    // there.
                    cancel(true);
                }
            });
            mDialog.show(mManager, "ProgressDialog");
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // parent id, student id, class id, type, start, end, reason
        try {
            Downloader Down = new Downloader();
            // Fewer than seven parameters throw an index error here, which is caught below and
            // reported as 2 with the default message.
            ZHResponse<String> mResp = Down.api_leave_add(params[0], params[1], params[2], params[3], params[4],
                    params[5], params[6]);
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                LogUtil.e("成功---", "");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2; // 网络异常
        }
        // A non-zero code leaves errorinfo holding the server's message for the listener to show.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mContext != null && mListener != null)
            mListener.onLeaveAddComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
