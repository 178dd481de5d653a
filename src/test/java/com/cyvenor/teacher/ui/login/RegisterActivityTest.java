/*
 * Drives RegisterActivity: getting an SMS code and the countdown on its button, registering and
 * signing in straight away, the form checks in their order, a wrong code, and the agreement link.
 * The fill helper always types the same code, so a successful registration needs the code the stub
 * store last sent.
 */
package com.cyvenor.teacher.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import org.junit.Test;

public class RegisterActivityTest extends AppTestBase {

	private RegisterActivity open() {
		return open(RegisterActivity.class, null);
	}

	/**
	 * The fixed code 123456 is never requested from the server, and the wrong-code test relies on
	 * it being refused.
	 */
	private void fill(RegisterActivity a, String name, String mobile, String password, String again) {
		type(a, R.id.edit_user_name, name);
		type(a, R.id.edit_user, mobile);
		type(a, R.id.edit_code, "123456");
		type(a, R.id.edit_password, password);
		type(a, R.id.edit_next_password, again);
	}

	@Test
	public void registersWithTheSmsCodeAndSignsIn() {
		LoginActivity login = open(LoginActivity.class, null);
		click(login, R.id.right_text);
		RegisterActivity a = next(RegisterActivity.class);
		type(a, R.id.edit_user, "13900000001");
		click(a, R.id.button_get_code);
		assertEquals("验证码已发送，请注意查收", dialog());
		// Until a new code may be sent, the code button is disabled and shows a countdown ending
		// in 秒后重新发送.
		assertFalse(a.findViewById(R.id.button_get_code).isEnabled());
		assertTrue(((TextView) a.findViewById(R.id.button_get_code)).getText().toString().endsWith("秒后重新发送"));
		fill(a, "陈老师", "13900000001", "qwe123", "qwe123");
		// Overwrites the fixed code with the one the stub store recorded for this number.
		type(a, R.id.edit_code, server.store.lastCode("13900000001"));
		((CheckBox) a.findViewById(R.id.purchase_child_checkbox)).setChecked(true);
		// Timing the click shows that the wait before signing in does not block the main thread:
		// click and settle together take under two seconds.
		long start = System.currentTimeMillis();
		click(a, R.id.button_login);
		settle();
		// the pause before signing in leaves the UI thread free
		assertTrue(System.currentTimeMillis() - start < 2000);
		next(MainActivity.class);
		assertEquals("陈老师", server.store.userByMobile("13900000001").username);
		assertEquals("陈老师", UnitUtils.getUserName(app));
		// signed in as the login screen leaves it, so the next start skips the login
		assertTrue(new SharedPreferUtils(app).getValue("is_online", false));
		assertEquals("qwe123", UnitUtils.getUserPassword(app));
	}

	@Test
	public void checksTheFormFirst() {
		RegisterActivity a = open();
		fill(a, "陈老师", "13900000002", "qwe123", "qwe123");
		click(a, R.id.button_login);
		// The agreement box is checked first: a form that is otherwise valid still fails while the
		// box is unchecked.
		assertEquals("请先同意服务协议!", dialog());
		((CheckBox) a.findViewById(R.id.purchase_child_checkbox)).setChecked(true);
		fill(a, "陈老师!", "13900000002", "qwe123", "qwe123");
		click(a, R.id.button_login);
		// A name with a symbol fails, and the message states the rule: 1 to 8 digits, letters or
		// Chinese characters.
		assertEquals("姓名(1-8位数字、字母、汉字组成)", dialog());
		fill(a, "陈老师", "1390000000", "qwe123", "qwe123");
		click(a, R.id.button_login);
		assertEquals("请输入正确手机号", dialog());
		fill(a, "陈老师", "13900000002", "qwe123", "qwe124");
		click(a, R.id.button_login);
		assertEquals("密码两次密码不一致!", dialog());
		assertEquals(0, server.store.users.size());
	}

	@Test
	public void wrongCodeShowsTheServersMessage() {
		RegisterActivity a = open();
		fill(a, "陈老师", "13900000003", "qwe123", "qwe123");
		((CheckBox) a.findViewById(R.id.purchase_child_checkbox)).setChecked(true);
		click(a, R.id.button_login);
		// Only that the server's message is non-empty is asserted, not its wording.
		assertFalse(dialog().isEmpty());
		assertEquals(0, server.store.users.size());
	}

	@Test
	public void agreementLinkOpensItsPage() {
		RegisterActivity a = open();
		click(a, R.id.purchase_web_text);
		WebViewActivity web = next(WebViewActivity.class);
		assertEquals("服务协议", ((TextView) web.findViewById(R.id.title_text)).getText().toString());
		assertEquals("http://api.teacherapp.example/ServiceProtocols.aspx", web.getIntent().getStringExtra("url"));
	}
}
