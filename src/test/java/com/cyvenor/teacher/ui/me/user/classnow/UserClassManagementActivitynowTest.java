/*
 * A parent with a student joins another teacher's class by its code, and the class shows as
 * pending review. Once the class's student link is approved through the API, a fresh class screen
 * shows it as normal, with its name, head teacher and QR card. Leaving then sets the link's state
 * to "0".
 */
package com.cyvenor.teacher.ui.me.user.classnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.ui.me.user.UserAddClassActivity;
import com.example.shiyunteacher.R;

import org.junit.Test;

/** A parent joins a class for its student, sees its classes and leaves one. */
public class UserClassManagementActivitynowTest extends AppTestBase {

	@Test
	public void joinsSeesAndLeavesAClass() throws Exception {
		String head = register("12600000001", "abc123", "班主任").getUserid();
		String classid = newClass(head, "一年级二班");
		String me = register("12600000002", "abc123", "吴家长").getUserid();
		Downloader.switch_identity(me, "2");
		String studentid = newStudent(me, "吴小北");
		logIn("12600000002");
		UserClassManagementActivitynow a = open(UserClassManagementActivitynow.class, null);
		click(a, R.id.right_iamge);
		UserAddClassActivity add = next(UserAddClassActivity.class);
		// The code is taken from the store, since newClass returns only the class id.
		type(add, R.id.edit_key, server.store.schoolClass(classid).classcode);
		click(add, R.id.text_search);
		waitForText(add, R.id.search_text, "一年级二班");
		click(add, R.id.button_sure);
		dialog();
		// Passing the add screen's result back is expected to reload the list, so the pending
		// state appears.
		resultTo(a, add);
		waitForText(a, R.id.second_edit_class_state, "待审核");

		// the head teacher approves it
		Downloader.api_classstudent_via(studentid, classid, "1");
		// A new screen is opened rather than the old one refreshed, so it loads the approved
		// state.
		UserClassManagementActivitynow again = open(UserClassManagementActivitynow.class, null);
		waitForText(again, R.id.second_edit_class_state, "正常");
		assertEquals("一年级二班", text(again, R.id.second_edit_class_name));
		assertEquals("班主任", text(again, R.id.second_edit_class_teacher_name));
		assertNotNull(((ImageView) again.findViewById(R.id.img_mybarcode)).getDrawable());
		click(again, R.id.class_second_exit);
		answerDialog(R.id.button_sure);
		waitFor(() -> "0".equals(server.store.classStudent(classid, studentid).state));
	}
}
