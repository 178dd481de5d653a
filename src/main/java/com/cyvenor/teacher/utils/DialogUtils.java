package com.cyvenor.teacher.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Each call overwrites the static dialog and context, so they refer only to the most recently
 * shown dialog.
 */
public class DialogUtils {
    static Context mContext;
    static Dialog dialog;

    /**
     * 带参数取消和确定按钮的dialog
     *
     * @param context 上下文
     * @param message 提示内容
     * @param ensue   确定点击事件
     * @param cancel  取消点击事件
     */
    public static Dialog show(Context context, String message, DialogInterface.OnClickListener ensue,
                              DialogInterface.OnClickListener cancel) {
        mContext = context;
        dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", ensue).setNegativeButton("取消", cancel)
                .create();
        // Cancelable is cleared after show; back and outside touches still do not dismiss, so the
        // user must press a button.
        dialog.show();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 带参数确定按钮的dialog
     *
     * @param context 上下文
     * @param message 提示内容
     * @param ensue   确定点击事件
     */
    public static Dialog showEnsure(Context context, String message, DialogInterface.OnClickListener ensue) {
        mContext = context;
        // With no negative button and no cancel, confirming is the only way to close this dialog.
        dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton("确定", ensue).create();
        dialog.show();
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 带参数取消和确定按钮的dialog
     *
     * @param context      上下文
     * @param message      提示内容
     * @param ensue        确定点击事件
     * @param cancel       取消点击事件
     * @param sureMessages 确定按钮文本内容
     * @param noMessages   取消按钮文本内容
     */
    public static Dialog show(Context context, String message, DialogInterface.OnClickListener ensue,
                              DialogInterface.OnClickListener cancel, String sureMessages, String noMessages) {
        // Same as the two-button version, but the caller supplies both button labels.
        mContext = context;
        dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
                .setPositiveButton(sureMessages, ensue).setNegativeButton(noMessages, cancel)
                .create();
        dialog.show();
        dialog.setCancelable(false);
        return dialog;
    }

}
