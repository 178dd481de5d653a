/*
 * Uses the name row of NameSpinnerAdapter, but with a longer label per class.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;

import com.cyvenor.teacher.model.ClassData;

/**
 * Rows of classes: name, grade and head teacher.
 */
public class ContactsClassAdapter extends NameSpinnerAdapter<ClassData> {

	public ContactsClassAdapter(Context context) {
		super(context, null);
	}

	@Override
	protected String getName(ClassData item) {
		// Joins three fields with two spaces and puts a fixed prefix before the head teacher, and
		// by Java concatenation a null field prints as "null".
		return item.getClassename() + "  " + item.getGradername() + "  班主任：" + item.getTeachername();
	}
}
