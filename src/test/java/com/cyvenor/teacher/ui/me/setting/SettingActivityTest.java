/*
 * Checks the settings screen. The version row asks the server for updates and toggles the update
 * icon. The agreement and privacy rows open web pages with their titles. A finished settings
 * screen must drop out of the app's list of open screens.
 */
package com.cyvenor.teacher.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.example.shiyunteacher.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class SettingActivityTest extends AppTestBase {

	@Test
	public void versionRowAsksTheServer() throws Exception {
		MainActivity main = signIn("13400000001", "郑老师", false);
		click(main, R.id.about_layout);
		SettingActivity a = next(SettingActivity.class);
		assertEquals("师云 Version 1.0", text(a, R.id.version_textview));
		click(a, R.id.linear_version);
		assertEquals("您当前的版本为最新版本，祝您使用愉快！", dialog());
		assertEquals(View.GONE, a.findViewById(R.id.update_icon).getVisibility());

		// Raising the server's version id after the first check makes the same row offer an
		// update, and the icon stays visible after the update is put off.
		server.store.version.id = "2";
		server.store.version.scontent = "新功能";
		click(a, R.id.linear_version);
		assertEquals("更新提示：【新功能】，要更新吗？", dialog(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(View.VISIBLE, a.findViewById(R.id.update_icon).getVisibility());
	}

	@Test
	public void agreementAndPrivacyOpenTheirPages() throws Exception {
		MainActivity main = signIn("13400000002", "冯老师", false);
		click(main, R.id.about_layout);
		SettingActivity a = next(SettingActivity.class);
		click(a, R.id.servier_layout);
		// The agreement page is checked inline, while the settings screen stays open so the
		// privacy row can be tapped next.
		assertEquals("服务协议", text(next(WebViewActivity.class), R.id.title_text));
		click(a, R.id.yinsi_layout);
		WebViewActivity privacy = next(WebViewActivity.class);
		assertEquals("隐私政策", text(privacy, R.id.title_text));
		assertTrue(privacy.getIntent().getStringExtra("url").endsWith("/PrivacyClause.aspx"));

		// a closed settings screen leaves the app's list of screens once the next one registers
		a.finish();
		click(main, R.id.about_layout);
		next(SettingActivity.class);
		// activityList is read by reflection, and only after a new SettingActivity has started.
		assertFalse(((List<?>) ReflectionHelpers.getField(app, "activityList")).contains(a));
	}
}
