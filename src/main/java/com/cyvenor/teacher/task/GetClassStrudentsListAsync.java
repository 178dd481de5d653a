/*
 * Loads one page of the students in a class off the UI thread and reports the list together with
 * the page number that was requested. execute takes the class id, page number and page size. The
 * page number starts as "1" and is replaced by the caller's value before the request, so the
 * listener can match replies to pages. A four-argument constructor can turn off the progress
 * dialog.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.TeacherManagementStudentsData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 获取班级的学生列表
 */
public class GetClassStrudentsListAsync extends AsyncTask<String, Void, Integer> {
    private OnGetClassStrudentsListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager;
    /**
     * Defaults to "1". If params has fewer than two elements, the read below throws before
     * overwriting it, so the listener still gets "1" with result 2.
     */
    String PageNo = "1";
    /**
     * Filled only on success.
     */
    ArrayList<TeacherManagementStudentsData> mClassData;
    String info;
    /**
     * When false, onPreExecute skips the dialog even if a manager is given.
     */
    boolean mIsShowDialog = true;

    public interface OnGetClassStrudentsListener {
        void onGetClassStrudentsComplete(int result, String info, ArrayList<TeacherManagementStudentsData> data, String pageNo);
    }

    public GetClassStrudentsListAsync(FragmentManager manager, Context context, OnGetClassStrudentsListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    public GetClassStrudentsListAsync(FragmentManager manager, Context context, OnGetClassStrudentsListener listener, boolean isShowDialog) {
        mListener = listener;
        mManager = manager;
        mContext = context;
        mIsShowDialog = isShowDialog;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null && mIsShowDialog) {
            mDialog = ProgressDialog.makeDialog("正在获取...");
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
        try {
            // Example: params {"c9","2","20"} requests page 2 with 20 rows, and PageNo becomes "2"
            // for the callback.
            String classid = params[0];
            // PageNo is written on the worker thread and read later in onPostExecute. AsyncTask
            // orders these two steps, so the value is visible there.
            PageNo = params[1];
            String PageSize = params[2];

            Downloader Down = new Downloader();
            ZHResponseList<ArrayList<TeacherManagementStudentsData>> mResp = Down.api_classstudent_list(classid, PageNo, PageSize);
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                // For results 1 and 2, this stays null and the listener receives null data.
                mClassData = mResp.getRe_data();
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
        // The callback receives the code, the message, the student list and the requested page,
        // and only then is the dialog dismissed.
        if (mContext != null && mListener != null)
            mListener.onGetClassStrudentsComplete(result, errorinfo, mClassData, PageNo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
