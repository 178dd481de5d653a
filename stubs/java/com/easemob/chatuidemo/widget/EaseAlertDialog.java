/*
 * Stand-in for the chat service maker's UI code: a message dialog with an OK button, with the
 * members this app calls.
 */
package com.easemob.chatuidemo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class EaseAlertDialog extends AlertDialog {

	public EaseAlertDialog(Context context, int msgId) {
		super(context);
		setTitle("提示");
		setMessage(context.getString(msgId));
		setButton(BUTTON_POSITIVE, "确定", (DialogInterface.OnClickListener) null);
	}
}
