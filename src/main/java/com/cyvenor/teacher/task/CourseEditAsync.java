/*
 * Saves an edited timetable on the server from a background thread, either a class's or the user's
 * own, and reports the outcome to a listener. The first parameter chooses the endpoint and the
 * rest are passed through in order. A progress dialog is shown only when a FragmentManager was
 * given, and dismissing it cancels the task. Results are 0 for success, 1 for a non-zero server
 * code and 2 when the call throws, each with the server's message or the default text.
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
 * 修改课程表: a class's (first value "class") or the user's own (first value "user")
 */
public class CourseEditAsync extends AsyncTask<String, Void, Integer> {
    private OnCourseEditListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnCourseEditListener {
        void onCourseEditComplete(int result, String errorinfo);
    }

    public CourseEditAsync(FragmentManager manager, Context context, OnCourseEditListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在保存...");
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
        // "class" or "user", its id, then period 1 to 8: each the weekdays' course ids, comma separated
        try {
            Downloader Down = new Downloader();
            // Any first value other than "class" goes to the user endpoint. Fewer than ten
            // parameters throw an index error, which is caught below and reported as 2 with the
            // default message.
            ZHResponse<String> mResp = params[0].equals("class")
                    ? Down.api_classcourse_edit(params[1], params[2], params[3], params[4], params[5], params[6],
                            params[7], params[8], params[9])
                    : Down.api_usercourse_edit(params[1], params[2], params[3], params[4], params[5], params[6],
                            params[7], params[8], params[9]);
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
        // The listener is called only when a context was given. The dialog is dismissed after the
        // listener returns, so the listener runs while the dialog is still showing.
        if (mContext != null && mListener != null)
            mListener.onCourseEditComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
