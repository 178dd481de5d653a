/*
 * Gives static reads of the signed-in user's values, plus screen size, pixel conversion,
 * image-loader options and a date comparison. Each reader opens the preferences anew through
 * SharedPreferUtils, so a value written elsewhere is seen at once.
 */
package com.cyvenor.teacher.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;

/**
 * Reads the signed-in user's stored data, and a few measures of the screen.
 */
public class UnitUtils {

	/**
	 * Every string reader goes through here, so a missing key yields an empty string rather than
	 * null.
	 */
	private static String get(Context context, String key) {
		return new SharedPreferUtils(context).getValue(key, "");
	}

	/**
	 * "1" teacher, "2" parent.
	 */
	public static String getisTeacheroruser(Context context) {
		return get(context, SharedPreferConstants.IS_TEACHER_OR_USER);
	}

	public static String getUserId(Context context) {
		return get(context, SharedPreferConstants.USER_ID);
	}

	public static String getStudentId(Context context) {
		return get(context, SharedPreferConstants.STUDENT_ID);
	}

	public static String getUserName(Context context) {
		return get(context, SharedPreferConstants.USER_NAME);
	}

	public static String getUserLogo(Context context) {
		return get(context, SharedPreferConstants.USER_LOGO_URL);
	}

	public static String getUserLogoType(Context context) {
		return get(context, SharedPreferConstants.LOGO_TYPE);
	}

	public static String getUserMobile(Context context) {
		return get(context, SharedPreferConstants.USER_MOBILE);
	}

	public static String getUserSex(Context context) {
		return get(context, SharedPreferConstants.USER_SEX);
	}

	public static String getUserBirth(Context context) {
		return get(context, SharedPreferConstants.USER_BIRTH);
	}

	public static String getUserPassword(Context context) {
		return get(context, SharedPreferConstants.USER_PASSWORD);
	}

	public static String getHaveStudent(Context context) {
		return get(context, SharedPreferConstants.HAVE_STUDENT);
	}

	public static boolean islast(Context context) {
		// This value is stored as a boolean, unlike the others, and reads false when it was never
		// written.
		return new SharedPreferUtils(context).getValue(SharedPreferConstants.IS_LASTED, false);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// The system dimension is looked up by name, and 0 is returned when the platform has none.
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	public static int dip2px(Context context, int dip) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 before truncation rounds to the nearest pixel: 3 dip at density 1.5 is 4.5,
		// plus 0.5 gives 5.
		return (int) (dip * dm.density + 0.5f);
	}

	public static DisplayImageOptions imageSet(int stubRes, int emptyRes, int failRes) {
		// Images are cached both in memory and on disc, so a URL already loaded is served from the
		// cache.
		return new DisplayImageOptions.Builder().showStubImage(stubRes).showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes).cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * True when the start day (yyyy-MM-dd) is after the end day.
	 */
	public static boolean compare_date(String start, String end) {
		// A new formatter is made on each call. A day that does not parse and two equal days both
		// give false. The default formatter is lenient, so an out-of-range month or day rolls over
		// into the next one instead of failing.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			return df.parse(start).getTime() > df.parse(end).getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
