/*
 * Sends a request for a teacher to join a class and reports the outcome to a listener. The user
 * id, class id, course id and state are the four execute() arguments. onPreExecute shows a
 * cancellable dialog when a FragmentManager exists, doInBackground calls
 * Downloader.api_classtearch_add, and onPostExecute logs, calls the listener and dismisses the
 * dialog. The TeacherAddClassResultData in the response is not kept; the listener gets only the
 * result code and message. Codes: 0 for re_code 0, 1 for another re_code, 2 for an exception.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.TeacherAddClassResultData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 班级加入接口
 *
 */
public class TeacherAddClassClassAsync extends AsyncTask<String, Void, Integer>{


    String errorinfo = "网络错误！";
    Context mContext;
    ProgressDialog mDialog = null;
    String info;
    FragmentManager mManager ;

    private OnTeacherAddClassClassListener mListener;


    /**
     * 构造函数
     * @param manager
     * @param context
     * @param listener
     */
    public TeacherAddClassClassAsync(FragmentManager manager, Context context,
            OnTeacherAddClassClassListener listener) {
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
            // Only created when a FragmentManager is present; otherwise mDialog stays null and
            // onPostExecute skips dismissing it.
            mDialog = ProgressDialog.makeDialog("正在加入...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) makes AsyncTask skip onPostExecute and call onCancelled, so the
                    // listener is not told about a cancelled join.
                    TeacherAddClassClassAsync.this.cancel(true);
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
            // All four arguments are read inside the try, so fewer than four ends in the catch and
            // yields 2.
            String userid = params[0];
            String classid = params[1];
            String courseid = params[2];
            String state = params[3];
            Downloader httpDownloader = new Downloader();
            ZHResponse<TeacherAddClassResultData> mResp = httpDownloader
                    .api_classtearch_add(userid, classid, courseid, state);
            // Set before the code check, so on code 1 the listener receives the server's text; the
            // default remains only after an exception.
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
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
        // Concatenating with an empty string turns a null field into the text "null", so the log
        // call always receives a non-null message.
        LogUtil.e("devtag===info--****", info + "");
        switch (result) {
            case 1:
                break;
            case 2:
                break;
            case 0:
                break;
        }
        // Needs a non-null context and listener; the callback runs before the dialog is dismissed.
        if (mContext != null && mListener != null) {
            mListener.onTeacherAddClassClassComplete(result,errorinfo);
        }
        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
    /**
     * 用于设置监听
     */
    public interface OnTeacherAddClassClassListener {
        public abstract void onTeacherAddClassClassComplete(int errorCode,String errorMsg);
    }
}
