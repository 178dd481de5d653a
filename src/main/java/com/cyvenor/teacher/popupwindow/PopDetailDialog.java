/*
 * Base for the detail dialogs. The constructor inflates a shared layout with a title, content
 * text, a sure button and a cancel button. Subclasses fill the texts and any spinners, start their
 * request in onSure, and pass the request's code and message to finish. finish either closes the
 * dialog and calls onDone, or keeps it open and shows the message.
 */
package com.cyvenor.teacher.popupwindow;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.utils.DialogUtils;

/**
 * A dialog about one class or member with one action (sure) that runs a request.
 */
abstract class PopDetailDialog extends Dialog implements View.OnClickListener {
	protected FragmentManager mManager;

	PopDetailDialog(FragmentManager manager, Context context) {
		super(context, R.style.Dialog);
		mManager = manager;
		setContentView(R.layout.dialog_pop_detail);
		// Both buttons share this listener, and onClick tells them apart by id.
		findViewById(R.id.button_sure).setOnClickListener(this);
		findViewById(R.id.button_cancle).setOnClickListener(this);
	}

	protected void setTexts(String title, String content, String action) {
		((TextView) findViewById(R.id.text_title)).setText(title);
		((TextView) findViewById(R.id.text_content)).setText(content);
		((Button) findViewById(R.id.button_sure)).setText(action);
	}

	/**
	 * Makes the spinner visible, so each subclass shows only the spinners it uses, then attaches
	 * the adapter. The id must name a Spinner in dialog_pop_detail, or the cast fails.
	 */
	protected Spinner spinner(int id, BaseAdapter adapter) {
		Spinner spinner = (Spinner) findViewById(id);
		spinner.setVisibility(View.VISIBLE);
		spinner.setAdapter(adapter);
		return spinner;
	}

	@Override
	public void onClick(View v) {
		// Any click other than the sure button, that is cancel, just dismisses the dialog without
		// sending a request.
		if (v.getId() == R.id.button_sure) {
			onSure();
		} else {
			dismiss();
		}
	}

	protected abstract void onSure();

	/** Called with type 0 once the request is done. */
	protected abstract void onDone();

	/** The end of the request: done closes the dialog, a refusal shows its message. */
	protected void finish(int result, String errorinfo) {
		// Code 0 means success: the dialog closes before onDone notifies the owner. Any other
		// code, whether a server refusal, an exception code or a local check, keeps the dialog
		// open so the user can try again, and shows errorinfo in a confirm dialog.
		if (result == 0) {
			dismiss();
			onDone();
		} else {
			DialogUtils.showEnsure(getContext(), errorinfo, null);
		}
	}
}
