/*
 * Shows each Friend in the name row of NameSpinnerAdapter.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;

import com.cyvenor.teacher.model.Friend;

/**
 * The friend search results (a placeholder screen: its rows carry nothing yet).
 */
public class FriendSearchAdapter extends NameSpinnerAdapter<Friend> {

	public FriendSearchAdapter(Context context) {
		super(context, null);
	}

	@Override
	protected String getName(Friend item) {
		// Every row gets an empty label, whatever the item holds.
		return "";
	}
}
