/*
 * Transfers a class between two teachers on the server and reports the outcome to a listener. The
 * class id and the two teacher ids are the three execute() arguments, passed on unchanged to
 * Downloader.api_class_transference. onPreExecute shows a cancellable dialog when a
 * FragmentManager exists, and onPostExecute calls the listener and then dismisses the dialog. Only
 * re_code and re_info matter: 0 for re_code 0, 1 for another re_code, 2 for an exception.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 班级移交接口
 *
 */
public class TeacherMoveTeacherAsync extends AsyncTask<String, Void, Integer>{


    String errorinfo = "网络错误！";
    Context mContext;
    ProgressDialog mDialog = null;
    String info;
    FragmentManager mManager ;

    private OnGetTeacherMoveTeacherListener mListener;

    
    /**
     * 构造函数
     * @param manager
     * @param context
     * @param listener
     */
    public TeacherMoveTeacherAsync(FragmentManager manager, Context context,
            OnGetTeacherMoveTeacherListener listener) {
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
            // Shown only with a FragmentManager; otherwise mDialog stays null and the dismissal is
            // skipped.
            mDialog = ProgressDialog.makeDialog("正在移交...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so
                    // no callback reaches the listener.
                    TeacherMoveTeacherAsync.this.cancel(true);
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
            // Inside the try, so fewer than three arguments ends in the catch as code 2; the two
            // teacher ids go to the server in the order given.
            String classid = params[0];
            String teacherid1 = params[1];
            String teacherid2 = params[2];
            Downloader httpDownloader = new Downloader();
            ZHResponse<String> mResp = httpDownloader
                    .api_class_transference(classid, teacherid1,teacherid2);
            // Assigned before the code check, so the listener gets the server's text for codes 0
            // and 1.
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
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
        // Called before the dialog is dismissed; a null context skips both steps.
        if (mContext != null && mListener != null) {
            mListener.onGetTeacherMoveTeacherComplete(result,errorinfo);
        }
        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
    /**
     * 用于设置监听
     */
    public interface OnGetTeacherMoveTeacherListener {
        public abstract void onGetTeacherMoveTeacherComplete(int errorCode,String errorMsg);
    }
}
