/*
 * Full-screen image viewer. It places a black ViewPager in a focusable PopupWindow, with one
 * ImageView per URL loaded by Universal Image Loader. Tapping any image dismisses the window.
 */
package com.cyvenor.teacher.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The pictures of an info full screen, one page each, opened on the one tapped; a tap closes it.
 */
public class PopupWindow_Image_Scan {
	private PopupWindow mWindow;

	public PopupWindow_Image_Scan(final Context context, final ArrayList<String> urls, int position, int mode) {
		ViewPager pager = new ViewPager(context);
		pager.setBackgroundColor(Color.BLACK);
		mWindow = new PopupWindow(pager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count follows the size of the list passed to the constructor.
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int index) {
				// A new ImageView is built whenever the pager asks for a page. Pages removed in
				// destroyItem are rebuilt later, and displayImage runs again for them.
				ImageView image = new ImageView(context);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mWindow.dismiss();
					}
				});
				ImageLoader.getInstance().displayImage(urls.get(index), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int index, Object object) {
				container.removeView((View) object);
			}
		});
		// Called after the adapter is set, so the pager opens on the tapped picture. ViewPager
		// clamps an out-of-range position to a valid page.
		pager.setCurrentItem(position);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}
}
