/*
 * Reads and writes string and boolean values in one private preferences file named NAME; defValue
 * comes back only when the key is absent.
 */
package com.cyvenor.teacher.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's stored data, under the keys of SharedPreferConstants.
 */
public class SharedPreferUtils {
	public static final String NAME = "cyvenor_teacher";
	private SharedPreferences mPreferences;

	public SharedPreferUtils(Context context) {
		mPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		// commit() writes synchronously, so the value is stored before setValue returns and a
		// later getValue from any instance sees it.
		mPreferences.edit().putString(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public String getValue(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}
}
