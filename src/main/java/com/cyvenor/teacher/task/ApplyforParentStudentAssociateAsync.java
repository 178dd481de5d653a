/*
 * Sends a parent's request to be linked to a student to the server on a background thread and
 * reports the outcome to a listener. onPreExecute shows a cancellable progress dialog when a
 * FragmentManager was given. doInBackground makes the call with the four parameters and records
 * the server's message. onPostExecute hands the result code and message to the listener, then
 * dismisses the dialog. The result is 0 when the server accepts, 1 when it answers with any other
 * code, and 2 when the call throws.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.AgreeParentStudentData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 申请关联学生
 */
public class ApplyforParentStudentAssociateAsync extends AsyncTask<String, Void, Integer> {
    private OnApplyforParentStudentAssociateListener mListener;
    Context mContext;
    /**
     * Keeps this default only when the call throws before a response arrives; otherwise it holds
     * the server's re_info, even on success.
     */
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnApplyforParentStudentAssociateListener {
        void onApplyforParentStudentAssociateComplete(int result, String errorinfo);
    }

    public ApplyforParentStudentAssociateAsync(FragmentManager manager, Context context, OnApplyforParentStudentAssociateListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在申请...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancelled AsyncTask skips onPostExecute, so the listener is not told.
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
            String parentid = params[0];
            String parentname = params[1];
            String parenttype = params[2];
            String studentid = params[3];
            Downloader Down = new Downloader();
            ZHResponse<AgreeParentStudentData> mResp = Down.api_parentstudent_add(parentid, parentname, parenttype, studentid);
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                LogUtil.e("成功---", "");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2; // 网络异常
        }
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mContext != null && mListener != null)
            mListener.onApplyforParentStudentAssociateComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
