package com.cyvenor.teacher.ui.zxing;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the screen for a scanned card: after "<**>", two letters tell which card it is (yh a user, bj a
 * class, xs a student) and the rest is its id.
 */
public class ZxingResult {

	/** Starts the card's screen; a text that is no card of the app starts nothing. */
	public static void start(Context context, String result) {
		int start = result == null ? -1 : result.indexOf("<**>") + 4;
		if (start < 4 || result.length() <= start + 2) {
			return;
		}
		String type = result.substring(start, start + 2);
		String id = result.substring(start + 2);
		Intent intent = null;
		if (type.equals("yh")) {
			intent = UserZxingActivity.getIntent(context, id, UserZxingActivity.type_1);
		} else if (type.equals("bj")) {
			intent = ClassZxingActivity.getIntent(context, id);
		} else if (type.equals("xs")) {
			intent = StudentsZxingActivity.getIntent(context, id);
		}
		if (intent != null) {
			context.startActivity(intent);
		}
	}
}
