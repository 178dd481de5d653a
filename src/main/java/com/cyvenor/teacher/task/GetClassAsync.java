/*
 * Fetches one page of classes for a user in the background and returns the list with the page
 * number that was requested. execute takes five strings in order: user id, type, page number, page
 * size and state. The page number is kept in a field so onPostExecute can echo it to the listener,
 * which lets the caller tell which page a reply belongs to. The class list is set only when the
 * server code is 0; otherwise the listener gets null data.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 获取班级
 */
public class GetClassAsync extends AsyncTask<String, Void, Integer> {
    private OnGetClassSubListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    /**
     * Has no initializer, so the three-argument constructor leaves it null unless a manager is
     * passed.
     */
    FragmentManager mManager;
    ArrayList<ClassData> mClassData;
    /**
     * Set from params[2] on the worker thread. It stays null if the task fails before that index
     * is read.
     */
    String PageNo;
    String info;
    /**
     * The four-argument constructor can set this to false to load without a dialog, for example on
     * a background refresh.
     */
    boolean mIsShowDialog = true;

    public interface OnGetClassSubListener {
        void onGetClassSubComplete(int result, String info, ArrayList<ClassData> data, String pageNo);
    }

    public GetClassAsync(FragmentManager manager, Context context, OnGetClassSubListener listener) {
        mListener = listener;
        mManager = manager;
        mContext = context;
    }

    public GetClassAsync(FragmentManager manager, Context context, OnGetClassSubListener listener,boolean isShowDialog) {
        mListener = listener;
        mManager = manager;
        mContext = context;
        mIsShowDialog = isShowDialog;
    }

    @Override
    protected void onPreExecute() {
        if (mManager != null && mIsShowDialog) {
            mDialog = ProgressDialog.makeDialog("正在获取数据...");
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
            // The reads happen inside the try. An array shorter than five elements therefore
            // throws into the catch and returns 2, not a crash.
            String userid = params[0];
            String type = params[1];
            PageNo = params[2];
            String PageSize = params[3];
            String state = params[4];

            Downloader Down = new Downloader();
            ZHResponseList<ArrayList<ClassData>> mResp = Down.getClass(userid, type, PageNo, PageSize, state);
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                // Assigned only on success. For results 1 and 2, the listener receives null data.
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
        // Example: with params {"u1","0","3","20","1"} and server code 0, the listener gets (0,
        // message, list, "3").
        if (mContext != null && mListener != null)
            mListener.onGetClassSubComplete(result, errorinfo, mClassData, PageNo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
