/*
 * Tells the server that a user is leaving the app, on a background thread, with a progress dialog
 * when a FragmentManager is given. execute takes a user id and a type and passes both to the exit
 * request. The task reports 0 when the server code is 0, 1 for any other server code, and 2 when
 * the request throws. The listener then receives that code with either the server's message or the
 * default one.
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
 * 退出应用
 */
public class ExitAppAsync extends AsyncTask<String, Void, Integer> {
    private OnExitAppSubListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnExitAppSubListener {
        void onExitAppSubComplete(int result, String info);
    }

    /**
     * A null manager means no dialog. A null context or listener means no callback.
     */
    public ExitAppAsync(FragmentManager manager, Context context, OnExitAppSubListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在退出...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so a
                    // dismissed dialog ends the flow with no listener call.
                    cancel(true);
                }
            });
            mDialog.show(mManager, "ProgressDialog");
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Both indexes are read outside the try, so fewer than two arguments throws on the worker
        // thread.
        String userid = params[0];
        String type = params[1];
        try {
            Downloader Down = new Downloader();
            ZHResponse<String> mResp = Down.exit_app(userid, type);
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
        // Example: the server answers with a nonzero code and a message. errorinfo then holds that
        // message, and the listener gets result 1.
        if (mContext != null && mListener != null)
            mListener.onExitAppSubComplete(result, errorinfo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }

}
