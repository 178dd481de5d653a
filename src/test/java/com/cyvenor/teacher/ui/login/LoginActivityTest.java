/*
 * Signs in through LoginActivity and checks what is stored afterward: the role ("1" for teacher,
 * "2" for parent), the user id and the password. It also checks the online flag on the server and,
 * for a parent with a student, the student id. The remaining tests check the server's error text
 * for a wrong password and the order in which the form's fields are checked.
 */
package com.cyvenor.teacher.ui.login;

import static org.junit.Assert.assertEquals;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

	/**
	 * Opens a fresh login screen on each call, fills both fields and taps login; the caller checks
	 * what follows.
	 */
	private LoginActivity login(String mobile, String password) {
		LoginActivity a = open(LoginActivity.class, null);
		type(a, R.id.edit_user, mobile);
		type(a, R.id.edit_password, password);
		click(a, R.id.button_login);
		return a;
	}

	@Test
	public void teacherSignsIn() throws Exception {
		String userid = register("13800000002", "abc123", "李老师").getUserid();
		login("13800000002", "abc123");
		next(MainActivity.class);
		assertEquals("1", UnitUtils.getisTeacheroruser(app));
		assertEquals(userid, UnitUtils.getUserId(app));
		assertEquals("abc123", UnitUtils.getUserPassword(app));
		// Signing in marks the user online in the stub store.
		assertEquals("1", server.store.user(userid).isonline);
	}

	@Test
	public void parentWithStudentGetsTheStudentStored() throws Exception {
		String userid = register("13800000003", "abc123", "王家长").getUserid();
		// The account becomes a parent and gets a student before signing in, so login stores that
		// a student exists and stores its id.
		Downloader.switch_identity(userid, "2");
		String studentid = Downloader.api_student_edit(userid, "王家长", "", "王小明", "0", "2015-09-01")
				.getRe_data().getUserid();
		login("13800000003", "abc123");
		next(MainActivity.class);
		assertEquals("2", UnitUtils.getisTeacheroruser(app));
		assertEquals("1", UnitUtils.getHaveStudent(app));
		assertEquals(studentid, UnitUtils.getStudentId(app));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		register("13800000004", "abc123", "赵老师");
		login("13800000004", "abc124");
		assertEquals("手机号或密码错误", dialog());
	}

	@Test
	public void checksTheFieldsFirst() {
		// Each message names the first failing check, in this order: empty mobile, a 10-digit
		// mobile, empty password, a 5-character password, and then a 6-character password with a
		// symbol.
		LoginActivity a = login("", "");
		assertEquals("请输入手机号!", dialog());
		type(a, R.id.edit_user, "1380000000");
		click(a, R.id.button_login);
		assertEquals("请输入正确手机号", dialog());
		type(a, R.id.edit_user, "13800000005");
		click(a, R.id.button_login);
		assertEquals("请输入密码!", dialog());
		type(a, R.id.edit_password, "abc12");
		click(a, R.id.button_login);
		assertEquals("密码长度为6位!", dialog());
		type(a, R.id.edit_password, "abc12!");
		click(a, R.id.button_login);
		assertEquals("密码为6位数字、字母组成!", dialog());
		// None of the attempts created a user on the server.
		assertEquals(0, server.store.users.size());
	}
}
