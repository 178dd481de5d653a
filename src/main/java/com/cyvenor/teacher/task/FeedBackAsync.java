/*
 * Sends a user's feedback text to the server off the UI thread, behind a cancelable progress
 * dialog. The first execute argument is the user id and the second is the content. doInBackground
 * stores the server message in errorinfo and returns 0, 1 or 2. onPostExecute reads both values on
 * the UI thread after the request finishes, so the listener sees the message from the same call.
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
 * 反馈内容
 */
public class FeedBackAsync extends AsyncTask<String, Void, Integer> {
    private OnFeedBackSubListener mListener;
    Context mContext;
    /**
     * Kept when the request throws before a response exists, so the listener receives result 2
     * with this text.
     */
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnFeedBackSubListener {
        void onFeedBackSubComplete(int result, String info);
    }

    public FeedBackAsync(FragmentManager manager, Context context, OnFeedBackSubListener listener) {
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
                    // While the dialog is shown, backing out cancels the task. The feedback
                    // callback then never fires.
                    cancel(true);
                }
            });
            mDialog.show(mManager, "ProgressDialog");
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // At least two strings must be passed, because these reads happen before the try block.
        String userid = params[0];
        String content = params[1];
        try {
            Downloader Down = new Downloader();
            ZHResponse<String> mResp = Down.api_feedback_add(userid, content);
            errorinfo = mResp.getRe_info();
            // Any other server code falls through to return 1, with errorinfo already set to the
            // server's message.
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
        // The dialog is dismissed only after the listener returns.
        if (mContext != null && mListener != null)
            mListener.onFeedBackSubComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }

}
