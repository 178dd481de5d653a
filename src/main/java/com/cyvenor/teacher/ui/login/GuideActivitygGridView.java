/*
 * Shows the start pictures one per page in a ViewPager and, from the last page, sends the user on
 * to the main screen or the login screen. The picture list arrives as a Serializable extra from
 * newIntent, and the enter button appears only on the last page. Tapping it checks the stored
 * online flag and user id. When both are set it asks the server for the user's status before
 * choosing the screen; otherwise it goes straight to login.
 */
package com.cyvenor.teacher.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.StartPicListData;
import com.cyvenor.teacher.model.UserStateInfo;
import com.cyvenor.teacher.task.UserStatusInfoAsync;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 引导页: the start pictures one page each; the last page goes on into the app.
 */
public class GuideActivitygGridView extends FragmentActivity implements View.OnClickListener,
		UserStatusInfoAsync.OnUserStatusInfoSubListener {
	private ArrayList<StartPicListData> mData;
	private View mEnterButton;

	public static Intent newIntent(Context context, ArrayList<StartPicListData> data) {
		Intent intent = new Intent(context, GuideActivitygGridView.class);
		// FLAG_ACTIVITY_NEW_TASK lets callers that are not activities start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("data", data);
		return intent;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		mData = (ArrayList<StartPicListData>) getIntent().getSerializableExtra("data");
		mEnterButton = findViewById(R.id.button_sure);
		mEnterButton.setOnClickListener(this);
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		pager.setAdapter(new GuideAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// With three pictures, the button shows only at position 2.
				mEnterButton.setVisibility(position == mData.size() - 1 ? View.VISIBLE : View.GONE);
			}
		});
		// onPageSelected does not fire for the first page, so a single picture needs the button
		// shown here.
		mEnterButton.setVisibility(mData.size() == 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// on to where the splash would have gone: the main screen while the session is online
		String userid = UnitUtils.getUserId(this);
		if (new SharedPreferUtils(this).getValue("is_online", false) && !MyTextUtils.isNullorEmpty(userid)) {
			new UserStatusInfoAsync(null, this, this).execute(userid);
		} else {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	public void onUserStatusInfoSubComplete(int result, String errorinfo, UserStateInfo UserData) {
		// When the status call succeeds, any isonline value other than "0" counts as online. When
		// it fails, the stored flag decides, so a network error keeps a signed-in user signed in.
		boolean online = result == 0 ? !UserData.getIsonline().equals("0")
				: new SharedPreferUtils(this).getValue("is_online", false);
		startActivity(new Intent(this, online ? MainActivity.class : LoginActivity.class));
		finish();
	}

	class GuideAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GuideActivitygGridView.this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each page loads its picture by the file id from getPic, and FIT_XY stretches it to
			// fill the page.
			ImageLoader.getInstance().displayImage(
					"http://file.example/images.aspx?fileid=" + mData.get(position).getPic(), image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
