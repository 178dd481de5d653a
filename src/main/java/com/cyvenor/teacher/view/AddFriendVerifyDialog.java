/*
 * Dialog that collects a friend-request message and returns it through a callback. A constructor
 * inflates the layout and wires the send button; show() resizes the window, and onClick() reads
 * the field, substitutes a default greeting when it is empty, hands the text to the listener, then
 * dismisses.
 */
package com.cyvenor.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;

/**
 * 发送申请提示Dialog
 */
public class AddFriendVerifyDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private EditText edit_verify;
    OnSendVerifyListener mListener;
    FragmentManager mManager;

    /**
     * The listener is stored without a check and called on send, so it must be non-null.
     */
    public AddFriendVerifyDialog(FragmentManager manager, Context context, OnSendVerifyListener listener) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.mListener = listener;
        this.mManager = manager;
        initView();
    }

    public AddFriendVerifyDialog(FragmentManager manager, Context context, OnSendVerifyListener listener, Object force) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.mListener = listener;
        this.mManager = manager;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_addfriend_verify, null);
        edit_verify = (EditText) view.findViewById(R.id.edit_verify);
        // Places the cursor at index 2, which needs the layout's preset text to be at least two
        // characters long or the call throws.
        edit_verify.setSelection(2);
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        setContentView(view);
    }

    @Override
    public void show() {
        // Window attributes are set before super.show() so the dialog first appears centred, full
        // width and only as tall as its content.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        super.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_send:
                String mEditText = edit_verify.getText().toString();
                // Whenever the helper reports the text as null or empty, the default greeting is
                // sent instead, so the listener receives non-empty text.
                if (MyTextUtils.isNullorEmpty(mEditText)) {
                    mEditText = "加个好友吧！";
                }
                LogUtil.e("xuanxuan-------","申请信息："+mEditText);
                // The callback runs before dismiss(), so the listener still sees the dialog open
                // while it handles the message.
                mListener.OnSendVerifyListenerComplete(mEditText);
                dismiss();
                break;
        }
    }

    /***
     * 发送申请信息的回调
     **/
    public interface OnSendVerifyListener {
        /**
         * Receives the request text, which is either the user's input or the default greeting.
         */
        public void OnSendVerifyListenerComplete(String s);
    }
}
