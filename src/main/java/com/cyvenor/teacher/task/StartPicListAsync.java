/*
 * Fetches the start-picture list for one type string on a background thread and passes the outcome
 * to a listener on the main thread. onPreExecute may show a cancellable progress dialog.
 * doInBackground calls Downloader.api_startpic_list and stores the server message, and on success
 * the list, in fields. onPostExecute hands the code, message and list to the listener, then
 * dismisses the dialog. Result codes are 0 for a server code of 0, 1 for any other server code and
 * 2 for an exception; like any AsyncTask, an instance can be executed once only.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.StartPicListData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 启动图片列表接口
 *
 */
public class StartPicListAsync extends AsyncTask<String, Void, Integer>{

    String pageno;
    /**
     * Kept as the message only when the request throws before a response is read; otherwise it is
     * replaced by the server's re_info.
     */
    String errorinfo = "网络错误！";
    Context mContext;
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;
    /**
     * Only the second constructor can set this to false, which suppresses the progress dialog; the
     * first constructor leaves it true.
     */
    boolean mIsShow = true;
    /**
     * Stays null unless the server returns code 0, so listeners must handle a null list for codes
     * 1 and 2.
     */
    ArrayList<StartPicListData> mPicData;

    private OnStartPicListSubListener mListener;

    /**
     * 构造函数
     * @param manager
     * @param context
     * @param listener
     */
    public StartPicListAsync(FragmentManager manager, Context context,
                             OnStartPicListSubListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    public StartPicListAsync(FragmentManager manager, Context context,
                             OnStartPicListSubListener listener, boolean isShow){
        mListener = listener;
        mManager = manager;
        mContext = context;
        mIsShow = isShow;
    }

    /* 在执行后台任务前运行
     * 调用execute方法之后执行的第一个方法
     * 用于在执行后台耗时间操作（ 也就是doInBackground() 方法中的操作）
     * 之前做一些准备工作，如在界面上显示进度条，或一些控件的实例化,可缺省
     */
    @Override
    protected void onPreExecute() {
        // Showing the dialog needs a FragmentManager; with none, or with mIsShow false, mDialog
        // stays null and onPostExecute skips the dismissal.
        if(mManager != null && mIsShow){
            mDialog = ProgressDialog.makeDialog("正在获取...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the background thread and makes AsyncTask call
                    // onCancelled instead of onPostExecute, so the listener gets no callback on
                    // this path.
                    StartPicListAsync.this.cancel(true);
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
            // Read inside the try, so executing with no argument yields 2. A null response also
            // ends in the catch, through the NullPointerException from getRe_info().
            String type = params[0];
            Downloader httpDownloader = new Downloader();
            ZHResponse<ArrayList<StartPicListData>> mResp = httpDownloader
                    .api_startpic_list( type);
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                mPicData = mResp.getRe_data();
                LogUtil.e("成功---","");
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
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
        }
        // A null context suppresses both the callback and the dismissal below; the listener runs
        // while the dialog is still showing.
        if (mContext != null && mListener != null) {
            mListener.onStartPicListSubComplete(result,errorinfo,mPicData);
        }
        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * 用于设置监听
     */
    public interface OnStartPicListSubListener {
        public abstract void onStartPicListSubComplete(int errorCode,String errorMsg,
                                                    ArrayList<StartPicListData> mData);
    }
}
