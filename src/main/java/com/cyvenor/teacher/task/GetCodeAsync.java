/*
 * Asks the server to send a verification code to a phone number, in the background, with a
 * progress dialog while the request runs. execute takes the phone number and a type string,
 * normally one of the constants below. doInBackground returns 0 when the server code is 0, 1 for
 * any other code, and 2 when the call throws. onPostExecute passes that code and the message to
 * the listener.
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

/**
 * 获取验证码
 */
public class GetCodeAsync extends AsyncTask<String, Void, Integer> {
    // 验证码类型：0 注册，1 忘记密码，2 和 3 修改手机号码
    public final static String mregister_0 = "0";
    /**
     * These constants are passed as the second execute argument, and the server receives them
     * unchanged as the code type.
     */
    public final static String mforget_password_1 = "1";
    public final static String mchange_mobile_2 = "2";
    public final static String mchange_mobile_3 = "3";
    private OnGetCodeSubListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;

    public interface OnGetCodeSubListener {
        void onGetCodeSubComplete(int result, String info);
    }

    public GetCodeAsync(FragmentManager manager, Context context, OnGetCodeSubListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在发送验证码...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // If the dialog is cancelled, the listener is never called, because AsyncTask
                    // skips onPostExecute for cancelled tasks.
                    cancel(true);
                }
            });
            mDialog.show(mManager, "ProgressDialog");
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The phone and type are read before the try, so fewer than two arguments throws instead
        // of returning 2.
        String phone = params[0];
        String type = params[1];
        try {
            Downloader Down = new Downloader();
            // The CodeData in the response is not kept. The listener receives only the result code
            // and the message.
            ZHResponse<CodeData> mResp = Down.getcode(phone, type);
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
        // Example: if sending throws before a reply, the listener gets 2 and the default
        // network-error message.
        if (mContext != null && mListener != null)
            mListener.onGetCodeSubComplete(result, errorinfo);

        // Dismisses the dialog only when onPreExecute created one, that is, when a manager was
        // given.
        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }

}
