/*
 * Sorts lists of TeacherManagementStudentsData, and both getIndexname and getStudentname must
 * return non-null values.
 */
package com.cyvenor.teacher.model;

import java.util.Comparator;

/**
 * Orders class members by their index letter (A to Z, "#" last), then by name, so that members of
 * one letter stand together.
 */
public class PinyinComparator_ClassMember implements Comparator<TeacherManagementStudentsData> {

	@Override
	public int compare(TeacherManagementStudentsData a, TeacherManagementStudentsData b) {
		String x = a.getIndexname();
		String y = b.getIndexname();
		if (!x.equals(y)) {
			// Example: "#" against "B" returns 1, which places "#" after the letter. "A" against
			// "B" falls to String.compareTo and returns a negative number.
			return x.equals("#") ? 1 : y.equals("#") ? -1 : x.compareTo(y);
		}
		return a.getStudentname().compareTo(b.getStudentname());
	}
}
