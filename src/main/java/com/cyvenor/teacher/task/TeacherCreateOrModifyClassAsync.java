/*
 * Saves a class's details to the server and returns the stored ClassData to a listener. The six
 * execute() arguments, in order, are user id, class code, class id, class name, course id and
 * grade id. onPreExecute shows a cancellable dialog when a FragmentManager exists. doInBackground
 * calls Downloader.api_class_edit and keeps re_info and, on re_code 0, the returned ClassData.
 * onPostExecute calls the listener with code, message and data and then dismisses the dialog.
 * Codes are 0 for success, 1 for any other re_code and 2 for an exception.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.ZHResponse;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

/**
 * 班级信息保存接口
 *
 */
public class TeacherCreateOrModifyClassAsync extends AsyncTask<String, Void, Integer>{


    String errorinfo = "网络错误！";
    /**
     * Set only on re_code 0; for codes 1 and 2 the listener receives null.
     */
    ClassData mdata;
    Context mContext;
    ProgressDialog mDialog = null;
    FragmentManager mManager ;

    private OnTeacherCreateOrModifyClassListener mListener;


    /**
     * 构造函数
     * @param manager
     * @param context
     * @param listener
     */
    public TeacherCreateOrModifyClassAsync(FragmentManager manager, Context context,
                                           OnTeacherCreateOrModifyClassListener listener) {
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
            // Without a FragmentManager no dialog is made, and onPostExecute's null check then
            // skips the dismissal.
            mDialog = ProgressDialog.makeDialog("正在上传...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) routes completion to onCancelled, so a cancelled save never
                    // calls the listener.
                    TeacherCreateOrModifyClassAsync.this.cancel(true);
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
            // The order of these six reads must match the order the caller passes to execute();
            // they are read inside the try, so too few arguments yields 2.
            String userid = params[0];
            String classcode = params[1];
            String classid = params[2];
            String classname = params[3];
            String courseID = params[4];
            String mGrade_id = params[5];
            Downloader httpDownloader = new Downloader();
            ZHResponse<ClassData> mResp = httpDownloader
                    .api_class_edit(userid, classcode,classid, classname,courseID,mGrade_id);
            // Taken before the code check, so the listener sees the server's message for both
            // success and refusal.
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                mdata = mResp.getRe_data();
                LogUtil.e("成功---","");
                LogUtil.e("devtag---doInBackground", errorinfo);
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
        // Runs before the dismissal; a null context skips both.
        if (mContext != null && mListener != null) {
            mListener.onTeacherCreateOrModifyClassComplete(result,errorinfo,mdata);
        }
        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
    /**
     * 用于设置监听
     */
    public interface OnTeacherCreateOrModifyClassListener {
        public abstract void onTeacherCreateOrModifyClassComplete(int errorCode,String errorMsg,ClassData data);
    }
}
