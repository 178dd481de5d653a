/*
 * Sends a review decision on a teacher joining a class. params are the teacher id, class id and
 * viatype, in that order, and are passed to Downloader.api_classtearch_via in the background. A
 * progress dialog is shown only when a FragmentManager is given. The listener gets 0 for done, 1
 * for a server refusal or 2 for an exception, plus a message.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.AcceptTeacherAndClassData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 审核老师加入班级
 */
public class AcceptTeacherAndClassAssociateAsync extends AsyncTask<String, Void, Integer> {
    private OnAcceptTeacherAndClassAssociateAsyncListener mListener;
    Context mContext;
    /**
     * Message used when no response is parsed. Any parsed response overwrites it with re_info.
     */
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnAcceptTeacherAndClassAssociateAsyncListener {
        void onAcceptTeacherAndClassAssociateComplete(int result, String errorinfo);
    }

    public AcceptTeacherAndClassAssociateAsync(FragmentManager manager, Context context, OnAcceptTeacherAndClassAssociateAsyncListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // A null manager means no dialog is shown and nothing can cancel the task through it.
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在提交...");
            // Closing the dialog cancels the task. A cancelled AsyncTask skips onPostExecute, so
            // no result reaches the listener.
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
            String teacherid = params[0];
            String classid = params[1];
            String viatype = params[2];
            Downloader Down = new Downloader();
            ZHResponse<AcceptTeacherAndClassData> mResp = Down.api_classtearch_via(teacherid, classid, viatype);
            // Read before the success test, so code 1 carries the server's own message.
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                LogUtil.e("成功---", "");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Missing params, a failed request or a parse error all land here as code 2, with the
            // default text.
            return 2; // 网络异常
        }
        // Only a parsed response with a nonzero re_code gets here.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread, calling the listener first and then dismissing the dialog.
        if (mContext != null && mListener != null)
            mListener.onAcceptTeacherAndClassAssociateComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
