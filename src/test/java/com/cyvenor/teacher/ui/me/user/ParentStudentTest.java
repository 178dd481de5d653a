/*
 * Follows a parent through its student. A parent without a student is prompted to create or link
 * one. Creating stores the student and marks the parent as having one. Linking works by student
 * code or from the student's QR card screen, and a linked parent can see and edit the student.
 * Other parents and students are set up through register, switch_identity and newStudent before
 * the parent under test signs in.
 */
package com.cyvenor.teacher.ui.me.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.ImageView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.ui.zxing.StudentsZxingActivity;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import org.junit.Test;

import stubserver.Store;

/** A parent creates its student or links to one, then sees and edits it. */
public class ParentStudentTest extends AppTestBase {

	/** The student screen of a parent without a student leads to the "no student" prompt. */
	private UserTiShiCreateStudentsActivity prompt() {
		// Opening student management first shows the no-student message, which is dismissed to
		// reach the prompt.
		open(UserStudentsManagementActivity.class, null);
		assertEquals(app.getString(R.string.erro_user_nostudent), dialog());
		return next(UserTiShiCreateStudentsActivity.class);
	}

	@Test
	public void createsMyStudentFromThePrompt() throws Exception {
		signIn("12800000001", "赵家长", true);
		// button_sure on the prompt leads to creating a student, while button_cancle in the next
		// test leads to linking.
		click(prompt(), R.id.button_sure);
		UserCreateStudentsActivity a = next(UserCreateStudentsActivity.class);
		type(a, R.id.edit_user_name, "赵小宝");
		type(a, R.id.edit_user_brithday, "2016-03-04");
		click(a, R.id.button_sure);
		dialog();
		String studentid = UnitUtils.getStudentId(app);
		assertEquals("赵小宝", server.store.student(studentid).studentname);
		// After creation the local have-student value reads "1" through UnitUtils.
		assertEquals("1", UnitUtils.getHaveStudent(app));
		UserStudentsManagementActivity students = open(UserStudentsManagementActivity.class, null);
		waitForText(students, R.id.user_name, "赵小宝");
		assertEquals("2016-03-04", text(students, R.id.user_birthday));
	}

	@Test
	public void linksToAStudentByItsCodeOrItsCard() throws Exception {
		String first = register("12800000002", "abc123", "钱妈妈").getUserid();
		Downloader.switch_identity(first, "2");
		String studentid = newStudent(first, "钱小多");
		signIn("12800000003", "钱爸爸", true);
		click(prompt(), R.id.button_cancle);
		UserAssociatedStudentActivity a = next(UserAssociatedStudentActivity.class);
		// Confirming before any search gives the prompt asking for a student code.
		click(a, R.id.button_sure);
		assertEquals("请输入学生码查询", dialog());
		type(a, R.id.edit_key, studentid);
		click(a, R.id.text_search);
		waitForText(a, R.id.search_text, "钱小多");
		click(a, R.id.button_sure);
		dialog();
		Store.ParentStudent link = server.store.parentStudent(UnitUtils.getUserId(app), studentid);
		assertEquals("2", link.state);
		// the father (sex "0") asks as the father
		assertEquals("0", link.parenttype);

		// Deleting the link through the API resets the case, so the card screen can request it
		// again.
		Downloader.api_parentstudent_delete(UnitUtils.getUserId(app), studentid);
		// The card screen takes the student id as its "id" extra.
		StudentsZxingActivity card = open(StudentsZxingActivity.class,
				new Intent(app, StudentsZxingActivity.class).putExtra("id", studentid));
		waitForText(card, R.id.edit_user_name, "钱小多");
		click(card, R.id.button_sure);
		dialog();
		assertEquals("2", server.store.parentStudent(UnitUtils.getUserId(app), studentid).state);
	}

	@Test
	public void seesAndEditsMyStudent() throws Exception {
		String me = register("12800000005", "abc123", "孙家长").getUserid();
		Downloader.switch_identity(me, "2");
		String studentid = newStudent(me, "孙小圣");
		logIn("12800000005");
		UserStudentsManagementActivity a = open(UserStudentsManagementActivity.class, null);
		waitForText(a, R.id.user_name, "孙小圣");
		assertEquals(studentid, text(a, R.id.user_no));
		assertNotNull(((ImageView) a.findViewById(R.id.img_mybarcode)).getDrawable());
		click(a, R.id.right_text);
		UserStudentsModiyInfoActivity edit = next(UserStudentsModiyInfoActivity.class);
		type(edit, R.id.edit_user_name, "孙悟空");
		click(edit, R.id.button_sure);
		dialog();
		// After resultTo hands edit's result to a, the management screen is expected to show the
		// new name.
		resultTo(a, edit);
		waitForText(a, R.id.user_name, "孙悟空");
		assertEquals("孙悟空", server.store.student(studentid).studentname);
	}
}
