/*
 * Fetches one page of a user's call records on a background thread and hands them, with the page
 * number, to a listener. It uses the same cancellable dialog and 0/1/2 result codes as the other
 * tasks. The list is kept in a field from doInBackground until onPostExecute reads it.
 */
package com.cyvenor.teacher.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.CallListData;
import com.cyvenor.teacher.model.ZHResponseList;
import com.cyvenor.teacher.widget.ProgressDialog;

import java.util.ArrayList;

/**
 * 通话记录
 */
public class GetCallListAsync extends AsyncTask<String, Void, Integer> {
    private OnGetCallListListener mListener;
    Context mContext;
    String errorinfo = "网络错误！";
    ProgressDialog mDialog = null;
    FragmentManager mManager = null;
    ArrayList<CallListData> mData;
    /**
     * Set from the second parameter before the call, so the listener gets the requested page
     * number back even when the call later throws or the server refuses it.
     */
    String PageNo;

    public interface OnGetCallListListener {
        void onGetCallListComplete(int result, String errorinfo, ArrayList<CallListData> data, String pageNo);
    }

    public GetCallListAsync(FragmentManager manager, Context context, OnGetCallListListener listener) {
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
                    cancel(true);
                }
            });
            mDialog.show(mManager, "ProgressDialog");
        }
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // user id, page number, page size
        try {
            PageNo = params[1];
            Downloader Down = new Downloader();
            ZHResponseList<ArrayList<CallListData>> mResp = Down.api_call_usercalllist(params[0], PageNo, params[2]);
            errorinfo = mResp.getRe_info();
            if (mResp.getRe_code() == 0) {
                // mData stays null unless the server answers with code 0, so the listener receives
                // a null list for results 1 and 2.
                mData = mResp.getRe_data();
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 2; // 网络异常
        }
        // Reached when the server answered with a non-zero code; errorinfo then holds its message.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mContext != null && mListener != null)
            mListener.onGetCallListComplete(result, errorinfo, mData, PageNo);

        if (mContext != null && mDialog != null) {
            mDialog.dismiss();
        }
    }
}
