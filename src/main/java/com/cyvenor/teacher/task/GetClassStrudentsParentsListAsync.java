/*
 * Loads one page of the parents of a class's students in the background and hands the list and the
 * page number to a listener on the UI thread. execute takes the class id, page number and page
 * size in that order. Unlike the class and student list tasks, this one has no option to hide the
 * dialog; passing a null manager is the only way to skip it.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.TeacherManagementStudentParentsData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 获取班级的家长列表
 */
public class GetClassStrudentsParentsListAsync extends AsyncTask<String, Void, Integer> {
    private OnGetClassStrudentsParentsListListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager;
    /**
     * Starts as "1" and is overwritten by params[1]. A failure before that read leaves "1" in the
     * callback.
     */
    String PageNo = "1";
    /**
     * Despite its name, it holds parent entries. It is set only when the server code is 0.
     */
    ArrayList<TeacherManagementStudentParentsData> mClassData;
    String info;

    public interface OnGetClassStrudentsParentsListListener {
        void onGetClassStrudentsParentsListComplete(int result, String info, ArrayList<TeacherManagementStudentParentsData> data, String pageNo);
    }

    public GetClassStrudentsParentsListAsync(FragmentManager manager, Context context, OnGetClassStrudentsParentsListListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在获取...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // A cancelled task never reaches onPostExecute, so the listener gets no result
                    // after the user dismisses the dialog.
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
            String classid = params[0];
            // The reads are inside the try, so a short argument array gives result 2.
            PageNo = params[1];
            String PageSize = params[2];

            Downloader Down = new Downloader();
            ZHResponseList<ArrayList<TeacherManagementStudentParentsData>> mResp = Down.api_studentparent_list(classid, PageNo, PageSize);
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                // Results 1 and 2 leave this null.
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
        // The listener needs a non-null context. It gets the parent list, or null when the request
        // did not succeed.
        if (mContext != null && mListener != null)
            mListener.onGetClassStrudentsParentsListComplete(result, errorinfo, mClassData, PageNo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
