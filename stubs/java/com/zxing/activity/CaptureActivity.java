/*
 * Stand-in for the QR scanner screen (the camera is a device): a plain screen with a field for
 * the scanned text; "确定" returns RESULT_OK with the text in the String extra "result".
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		final EditText result = new EditText(this);
		result.setHint("扫描结果");
		Button sure = new Button(this);
		sure.setText("确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("result", result.getText().toString()));
				finish();
			}
		});
		layout.addView(result);
		layout.addView(sure);
		setContentView(layout);
	}
}
