/*
 * Loads one page of a class's courses in the background and passes the list to a listener. execute
 * takes the class id, type, page number and page size. Using the constructor without a
 * FragmentManager leaves mManager null, so onPreExecute shows no dialog. The result code comes
 * from the server response in the same way as the other tasks: 0 for server code 0, 1 for other
 * server codes, 2 for an exception.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ClassCourseData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 获取班级课程
 */
public class GetClassCourseAsync extends AsyncTask<String, Void, Integer> {
    private OnGetClassCourseSubListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager;
    /**
     * Set only when the server code is 0, so it stays null for results 1 and 2.
     */
    ArrayList<ClassCourseData> mClassData;
    /**
     * Never assigned in this class, so it stays null.
     */
    String info;

    public interface OnGetClassCourseSubListener {
        void onGetClassCourseSubComplete(int result, String info, ArrayList<ClassCourseData> data);
    }

    /**
     * This constructor takes no manager, so the task runs without a progress dialog.
     */
    public GetClassCourseAsync(Context context, OnGetClassCourseSubListener listener) {
        mListener = listener;
        mContext = context;
    }

    public GetClassCourseAsync(FragmentManager manager, Context context, OnGetClassCourseSubListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null) {
            mDialog = ProgressDialog.makeDialog("正在获取数据...");
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog stops the task before onPostExecute, so neither the
                    // listener nor dismiss runs there.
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
            // The Downloader is created inside the try along with the parameter reads, so a
            // missing parameter ends in the catch and returns 2.
            Downloader Down = new Downloader();
            String classid = params[0];
            String type = params[1];
            String pageno = params[2];
            String pagesize = params[3];
            ZHResponseList<ArrayList<ClassCourseData>> mResp = Down.api_classcourse_list(classid, type, pageno, pagesize);
            errorinfo = mResp.getRe_info();
            // Logs the server message and code before branching, which helps trace results 1 and
            // 0.
            LogUtil.e("devtester-获取班级信息--errorinfo", errorinfo);
            LogUtil.e("获取班级信息---doInBackground--code---", mResp.getRe_code()+"");
            if (mResp.getRe_code() == 0) {
                LogUtil.e("成功---", "");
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
        // Logs the info field, which nothing in this class sets.
        LogUtil.e("devtester===info--****", info+"");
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
        // The listener gets the class course list, or null when the request did not succeed.
        if (mContext != null && mListener != null)
            mListener.onGetClassCourseSubComplete(result, errorinfo, mClassData);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
