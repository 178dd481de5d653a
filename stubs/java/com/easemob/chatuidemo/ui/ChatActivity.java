/*
 * Stand-in for the chat service maker's chat screen (the chat service is not rebuilt): a plain
 * screen naming the user the chat is with (extra "userId").
 */
package com.easemob.chatuidemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ChatActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setPadding(32, 32, 32, 32);
		title.setText("与 " + getIntent().getStringExtra("userId") + " 聊天");
		setContentView(title);
	}
}
