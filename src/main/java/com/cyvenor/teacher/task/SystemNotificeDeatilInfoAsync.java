/*
 * Loads the system notices for one user id on a background thread and delivers them to a listener.
 * onPreExecute shows a cancellable progress dialog if a FragmentManager was given. doInBackground
 * calls Downloader.api_notice_get and saves re_info and, for re_code 0, the notice list into
 * fields. onPostExecute, on the main thread, passes the code, message and list to the listener and
 * then dismisses the dialog. Codes are 0 for success, 1 for a non-zero server code and 2 for any
 * exception.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.SystemNotificeidDATA;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 系统公告详情接口
 *
 */
public class SystemNotificeDeatilInfoAsync extends AsyncTask<String, Void, Integer>{

    String errorinfo = "网络错误！";
    Context mContext;
    ProgressDialog mDialog = null;
    /**
     * Not initialised here, so it holds whatever the constructor received; a null manager means no
     * dialog.
     */
    FragmentManager mManager ;
    /**
     * Written in doInBackground and read in onPostExecute; null for codes 1 and 2, so listeners
     * must check it.
     */
    ArrayList<SystemNotificeidDATA> mNoticeData;

    private OnSystemNotificeDeatilInfoSubListener mListener;

    /**
     * 构造函数
     * @param manager
     * @param context
     * @param listener
     */
    public SystemNotificeDeatilInfoAsync(FragmentManager manager, Context context,
                                         OnSystemNotificeDeatilInfoSubListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    /* 在执行后台任务前运行
     * 调用execute方法之后执行的第一个方法
     * 用于在执行后台耗时间操作（ 也就是doInBackground() 方法中的操作）
     * 之前做一些准备工作，如在界面上显示进度条，或一些控件的实例化,可缺省
     */
    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在获取...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
                    // listener receives nothing for a cancelled load.
                    SystemNotificeDeatilInfoAsync.this.cancel(true);
                }
            });
            mDialog.show(mManager, "ProgressDialog");
        }
        super.onPreExecute();
    }

    /**
     *
     * 执行较耗时的操作,后台任务
     * 接收输入参数、执行后台任务的结果,
     * 在onPreExecute()完成后立即执行,这个方法在后台线程执行,任务可以调用 publishProgress(Progress…)更新任务的进度
     * 用于执行后台计算
     * 该方法完成后，会将任务执行的返回值（ 也是 doInBackground() 方法的返回值）
     * 做为参数传递给 onPostExecute() 方法
     * 该方法不能够操作 UI，此时应该使用 publishProgress() 方法来更新任务进度。
     * 该方法执行完成后，会将返回值传递给 onPostExecute() 方法，该方法可缺省。
     *@param params The parameters of the task.
     */
    @Override
    protected Integer doInBackground(String... params) {
        try {
            // Read inside the try, so a missing argument ends in the catch and yields code 2.
            String userid = params[0];
            Downloader httpDownloader = new Downloader();
            ZHResponse<ArrayList<SystemNotificeidDATA>> mResp = httpDownloader
                    .api_notice_get(userid);
            // Taken before the code check, so on code 1 the listener gets the server's explanation
            // instead of the default text.
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                LogUtil.e("成功---","");
                mNoticeData = mResp.getRe_data();
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
        // Reached when the server answered with a non-zero code; mNoticeData is left null.
        return 1;
    }

    /*
     *在doInBackground()执行完成后执行,
     *result doInBackground()的返回值
     */
    protected void onPostExecute(Integer result) {
        switch (result) {
            case 1:
                break;
            case 2:
                break;
            case 0:
                break;
            default:
                break;
        }
        // Runs before the dismissal below; with a null context neither the callback nor the
        // dismissal happens.
        if (mContext != null && mListener != null) {
            mListener.onSystemNotificeDeatilInfoSubComplete(result,errorinfo,mNoticeData);
        }
        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 用于设置监听
     */
    public interface OnSystemNotificeDeatilInfoSubListener {
        public abstract void onSystemNotificeDeatilInfoSubComplete(int errorCode,String errorMsg,
                                                           ArrayList<SystemNotificeidDATA> mData);
    }
}
