/*
 * Submits a review decision on a student joining a class. params are the student id, class id and
 * viatype, in that order, and go to Downloader.api_classstudent_via off the UI thread. An optional
 * progress dialog covers the request. The listener receives 0 when done, 1 when the server
 * refuses, or 2 on any exception, together with a message.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.AcceptStudentAndClassData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 审核学生加入班级
 */
public class AcceptStudentAndClassAssociateAsync extends AsyncTask<String, Void, Integer> {
    private OnAcceptStudentAndClassAssociateAsyncListener mListener;
    Context mContext;
    /**
     * Default text, kept when no answer is parsed. It is replaced by re_info whenever a response
     * arrives.
     */
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnAcceptStudentAndClassAssociateAsyncListener {
        void onAcceptStudentAndClassAssociateComplete(int result, String errorinfo);
    }

    public AcceptStudentAndClassAssociateAsync(FragmentManager manager, Context context, OnAcceptStudentAndClassAssociateAsyncListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        // Without a FragmentManager the task runs with no dialog.
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在提交...");
            // Cancelling the dialog cancels the task. AsyncTask then calls onCancelled instead of
            // onPostExecute, so the listener is never called.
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
            String studentid = params[0];
            String classid = params[1];
            String viatype = params[2];
            Downloader Down = new Downloader();
            ZHResponse<AcceptStudentAndClassData> mResp = Down.api_classstudent_via(studentid, classid, viatype);
            // The message is stored before the code check, so a refusal hands the server's message
            // to the listener. After an exception the default network text remains.
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                LogUtil.e("成功---", "");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including fewer than three params or a failed request, is reported as
            // 2.
            return 2; // 网络异常
        }
        // Reached only when the server answered with a nonzero code.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The listener runs before the dialog is dismissed, so it sees the dialog still showing.
        // If mContext is null, neither the listener nor the dismiss runs.
        if (mContext != null && mListener != null)
            mListener.onAcceptStudentAndClassAssociateComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
