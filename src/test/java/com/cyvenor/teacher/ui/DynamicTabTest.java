/*
 * Exercises the Dynamic tab of the main screen against the stub server. Fixtures are made directly
 * through Downloader calls and the base class's account and class helpers; then a user signs in
 * and the tab is opened. Assertions poll the tab's list adapter until the server's answers land.
 * The tests cover switching classes in the radio bar, posting through TeacherAddDynamicActivity,
 * deleting, loading a second page on pull-up, and the cases where no dynamics can be asked for, in
 * which no waiting dialog may be left showing.
 */
package com.cyvenor.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.http.Downloader;
import com.cyvenor.teacher.model.Homework;
import com.cyvenor.teacher.ui.school.TeacherAddDynamicActivity;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.easemob.chatuidemo.widget.EaseTitleBar;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The Dynamic tab: the class bar and each class's dynamics, posting, deleting and paging. */
public class DynamicTabTest extends AppTestBase {

	/** The Dynamic tab's page of the main screen. */
	private static View tab(MainActivity main) {
		click(main, R.id.btn_dynamic);
		// The page is returned as the root view of its class bar, so later lookups find any view
		// in the window, such as the list and the no-data panel.
		return main.findViewById(R.id.radioGroup_class).getRootView();
	}

	private static String firstContent(ListAdapter rows) {
		// Rows are Homework objects, and their content field carries the dynamic's text.
		return ((Homework) rows.getItem(0)).getScontent();
	}

	@Test
	public void teacherBrowsesPostsAndDeletesDynamics() throws Exception {
		// In the returned ids, the first is the teacher's user id and the second is the class id,
		// as the calls below use them.
		String[] ids = classWithStudent("11900000001", "11900000002");
		String other = newClass(ids[0], "五年级一班");
		// Each class gets one dynamic, so the list's first row tells which class is being shown.
		Downloader.api_info_add(ids[0], ids[1], "1", "", "三年级二班的动态", "", "0");
		Downloader.api_info_add(ids[0], other, "1", "", "五年级一班的动态", "", "0");
		MainActivity main = logIn("11900000001");
		View tab = tab(main);
		final ListAdapter rows = rows(tab, R.id.listview, 0);
		assertEquals("三年级二班的动态", firstContent(rows));
		RadioGroup classes = (RadioGroup) tab.findViewById(R.id.radioGroup_class);
		// There is one radio button per class of the teacher: the one from classWithStudent and
		// the one just added. Checking the second reloads the list for 五年级一班.
		assertEquals(2, classes.getChildCount());
		((RadioButton) classes.getChildAt(1)).setChecked(true);
		waitFor(() -> "五年级一班的动态".equals(firstContent(rows)));

		// "+" posts a dynamic; the tab shows it when the screen closes
		EaseTitleBar bar = (EaseTitleBar) main.findViewById(R.id.title_text).getParent();
		// The title bar's right button is shown for a teacher; for a parent without a student it
		// is hidden, as a later test checks.
		assertEquals(View.VISIBLE, bar.getRightLayout().getVisibility());
		bar.getRightLayout().performClick();
		TeacherAddDynamicActivity add = next(TeacherAddDynamicActivity.class);
		// The spinner is filled from the server's class list, so the test waits for both classes
		// before choosing the second.
		waitFor(() -> add.findViewById(R.id.spinner_class) != null
				&& ((android.widget.Spinner) add.findViewById(R.id.spinner_class)).getAdapter().getCount() == 2);
		((android.widget.Spinner) add.findViewById(R.id.spinner_class)).setSelection(1);
		type(add, R.id.content_edit, "新的动态");
		click(add, R.id.button_sure);
		// The dialog helper takes the dialog that follows posting; the tab then reloads and the
		// new dynamic comes first.
		dialog();
		waitFor(() -> "新的动态".equals(firstContent(rows)));

		// the author deletes it
		assertTrue(rows.getView(0, null, null).findViewById(R.id.text_tip).performClick());
		// After the deletion, the class's earlier dynamic is first again.
		waitFor(() -> "五年级一班的动态".equals(firstContent(rows)));
		// The posted dynamic is the third record in the store, after the two added above. It stays
		// there with state "0", so deleting changes its state rather than removing the record.
		assertEquals("0", server.store.infos.get(2).state);
	}

	@Test
	public void pullingUpLoadsTheNextPage() throws Exception {
		String[] ids = classWithStudent("11900000003", "11900000004");
		// This puts 25 dynamics in one class. The first load shows 20 of them, and one pull-up
		// brings the remaining 5, for 25 rows.
		for (int i = 0; i < 25; i++) {
			Downloader.api_info_add(ids[0], ids[1], "1", "", "动态" + i, "", "0");
		}
		// The second number given to classWithStudent signs in here, so the list is read as that
		// account sees it.
		MainActivity main = logIn("11900000004");
		View tab = tab(main);
		final ListAdapter rows = rows(tab, R.id.listview, 0);
		waitFor(() -> rows.getCount() == 20);
		// the list tells its listener that it was pulled up at its end
		PullToRefreshListView list = (PullToRefreshListView) tab.findViewById(R.id.listview);
		// The pull gesture is not simulated: the fragment is found by type in the fragment manager
		// and its callback is called directly.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof DynamicFragment) {
				((DynamicFragment) f).onPullUpToRefresh(list);
			}
		}
		waitFor(() -> rows.getCount() == 25);
	}

	@Test
	public void parentWithoutAStudentSeesNoData() throws Exception {
		// The last argument true signs in as a parent; with no student, the tab shows its no-data
		// panel and no post button.
		MainActivity main = signIn("11900000005", "无学生家长", true);
		View tab = tab(main);
		waitFor(() -> tab.findViewById(R.id.linear_noData).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, ((EaseTitleBar) main.findViewById(R.id.title_text).getParent()).getRightLayout().getVisibility());

		// a parent in a class whose student was not stored at sign-in: no dynamics are asked for
		classWithStudent("11900000007", "11900000008");
		logIn("11900000008");
		settle();
		// Clearing the stored student id after sign-in leaves a parent who is in a class but has
		// no student on the device. A fresh main screen must then show the no-data panel and leave
		// no waiting dialog open.
		new SharedPreferUtils(app).setValue("student_id", "");
		View other = tab(open(MainActivity.class, null));
		waitFor(() -> other.findViewById(R.id.linear_noData).getVisibility() == View.VISIBLE);
		// settle lets pending work finish before the check that no progress dialog is still
		// showing.
		settle();
		assertNoWaitingDialog();
	}

	@Test
	public void refusedClassListClosesTheWaitingDialog() throws Exception {
		signIn("11900000006", "邹老师", false);
		settle();
		// the server no longer knows the account: it refuses the class list of a new main screen
		server.store.users.clear();
		open(MainActivity.class, null);
		settle();
		// The waiting dialog opened for the refused request must be closed rather than left
		// spinning.
		assertNoWaitingDialog();
	}

	private static void assertNoWaitingDialog() {
		// Only a ProgressDialog that is still showing fails the check; dismissed ones stay in
		// Robolectric's shown-dialog list and are ignored.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof android.app.ProgressDialog && d.isShowing());
		}
	}
}
