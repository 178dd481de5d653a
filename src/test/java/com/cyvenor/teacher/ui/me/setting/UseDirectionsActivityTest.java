/*
 * Opens the usage guide from the main screen. It checks that topic rows open a web page with the
 * row's title and page url, and that the section header does not respond to taps.
 */
package com.cyvenor.teacher.ui.me.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.webview.WebViewActivity;
import com.example.shiyunteacher.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

public class UseDirectionsActivityTest extends AppTestBase {

	@Test
	public void eachRowOpensItsPage() throws Exception {
		MainActivity main = signIn("13300000002", "吕老师", false);
		click(main, R.id.shiyong_layout);
		UseDirectionsActivity a = next(UseDirectionsActivity.class);
		// Clicks go to the ListView inside the pull-to-refresh wrapper. Positions count every
		// adapter row, section header included, so position 1 is the header and 2 the first topic.
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// the header "常见问题" takes no taps
		assertFalse(list.getAdapter().isEnabled(1));
		shadowOf(list).performItemClick(2);
		WebViewActivity first = next(WebViewActivity.class);
		assertEquals("班级管理中班主任都有哪些权限", text(first, R.id.title_text));
		assertEquals("http://api.teacher-portal.example/about/bjglzbzrdynxqx/bjglzbzrdynxqx.htm",
				first.getIntent().getStringExtra("url"));
		shadowOf(list).performItemClick(10);
		assertEquals("学生家长如何关联学生", text(next(WebViewActivity.class), R.id.title_text));
	}
}
