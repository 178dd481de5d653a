/*
 * Registers an account and resets its password through ForgetPassWordActivity, using the SMS code
 * the stub store last issued for the number. On the login screen it then shows that the old
 * password is refused and that the new one reaches the main screen.
 */
package com.cyvenor.teacher.ui.login;

import static org.junit.Assert.assertEquals;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.example.shiyunteacher.R;

import org.junit.Test;

public class ForgetPassWordActivityTest extends AppTestBase {

	@Test
	public void resetsThePasswordWithTheSmsCode() throws Exception {
		register("13700000001", "old111", "周老师");
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.forget_password_text);
		ForgetPassWordActivity a = next(ForgetPassWordActivity.class);
		type(a, R.id.edit_user, "13700000001");
		click(a, R.id.button_get_code);
		// The dialog shown after the code is sent is taken before the code is read from the store.
		dialog();
		type(a, R.id.edit_code, server.store.lastCode("13700000001"));
		type(a, R.id.edit_password, "new222");
		type(a, R.id.edit_next_password, "new222");
		click(a, R.id.button_login);
		dialog();

		// The test types into the login screen it opened first, which is still there after the
		// reset screen.
		type(login, R.id.edit_user, "13700000001");
		type(login, R.id.edit_password, "old111");
		click(login, R.id.button_login);
		assertEquals("手机号或密码错误", dialog());
		type(login, R.id.edit_password, "new222");
		click(login, R.id.button_login);
		next(MainActivity.class);
	}
}
