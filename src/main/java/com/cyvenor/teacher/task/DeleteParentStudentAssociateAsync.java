/*
 * Removes a parent–student link on the server off the UI thread, with a cancelable progress dialog
 * shown while the request runs. The caller executes it with a parent id and a student id.
 * doInBackground turns the response into a code: 0 when the server code is 0, 1 for any other
 * server code, and 2 for an exception. onPostExecute then gives that code and the message to the
 * listener on the UI thread and dismisses the dialog.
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
 * 移除家长关联的学生
 */
public class DeleteParentStudentAssociateAsync extends AsyncTask<String, Void, Integer> {
    private OnDeleteParentStudentAssociateListener mListener;
    Context mContext;
    /**
     * Default message. It is replaced only once a response is read, so a request that throws first
     * reports 2 with this text.
     */
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnDeleteParentStudentAssociateListener {
        void onDeleteParentStudentAssociateComplete(int result, String info);
    }

    public DeleteParentStudentAssociateAsync(FragmentManager manager, Context context, OnDeleteParentStudentAssociateListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在移除...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog cancels the task. AsyncTask then skips onPostExecute,
                    // so the listener is never called.
                    cancel(true);
                }
            });
            mDialog.show(mManager, "ProgressDialog");
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The caller must pass at least two strings. They are read before the try, so a shorter
        // array throws instead of yielding 2.
        String parentid = params[0];
        String studentid = params[1];
        try {
            Downloader Down = new Downloader();
            ZHResponse<String> mResp = Down.api_parentstudent_delete(parentid, studentid);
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
        switch (result) {
            case 0:
                // 成功
                break;

            case 1:
                break;

            case 2:
                // 网络异常
                break;

            default:
                break;
        }
        // The listener runs before the dialog is dismissed, and both steps need a non-null
        // context.
        if (mContext != null && mListener != null)
            mListener.onDeleteParentStudentAssociateComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }

}
