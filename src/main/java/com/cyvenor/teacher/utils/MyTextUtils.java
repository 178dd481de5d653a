package com.cyvenor.teacher.utils;

import java.util.ArrayList;
import java.util.List;

public class MyTextUtils {

	/**
	 * True for null and for "" (a value of spaces is not empty).
	 */
	public static boolean isNullorEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Splits a comma separated list such as a file id list; empty entries are left out.
	 */
	public static List<String> StringtoList(String str) {
		List<String> list = new ArrayList<String>();
		if (isNullorEmpty(str)) {
			return list;
		}
		for (String s : str.split(",")) {
			if (!isNullorEmpty(s.trim())) {
				list.add(s.trim());
			}
		}
		return list;
	}
}
