/*
 * Registers a teacher and changes its password with UserModifyPasswordAsync, then proves the
 * change by signing in on the login screen with the new password and reaching the main screen.
 */
package com.cyvenor.teacher.task;

import static org.junit.Assert.assertEquals;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.login.LoginActivity;
import com.example.shiyunteacher.R;

import org.junit.Test;

public class UserModifyPasswordAsyncTest extends AppTestBase {

	@Test
	public void newPasswordSignsIn() throws Exception {
		String userid = register("13300000003", "abc123", "施老师").getUserid();
		// The one-element array lets the anonymous listener hand back its code; -1 means the
		// callback has not run yet, and waitFor polls until it changes.
		final int[] result = { -1 };
		new UserModifyPasswordAsync(null, app, new UserModifyPasswordAsync.OnUserModifyPasswordListener() {
			public void onUserModifyPasswordComplete(int r, String errorinfo) {
				result[0] = r;
			}
		}).execute(userid, "abc123", "xyz789");
		waitFor(() -> result[0] != -1);
		assertEquals(0, result[0]);
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edit_user, "13300000003");
		type(login, R.id.edit_password, "xyz789");
		click(login, R.id.button_login);
		next(MainActivity.class);
	}
}
