package com.cyvenor.teacher.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.shiyunteacher.R;

/**
 * The main screen after signing in: the tab pages above the bottom tab bar.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MasterApplication.getInstance().addActivity(this);
	}
}
