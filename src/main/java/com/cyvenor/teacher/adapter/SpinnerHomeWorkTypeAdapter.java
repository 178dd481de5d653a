/*
 * Lists homework states by their label through NameSpinnerAdapter, and getItem returns the
 * IsFinishData, from which the chosen isFinish code can be read.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.IsFinishData;

public class SpinnerHomeWorkTypeAdapter extends NameSpinnerAdapter<IsFinishData> {

	public SpinnerHomeWorkTypeAdapter(Context context, FragmentManager manager) {
		super(context, manager);
	}

	@Override
	protected String getName(IsFinishData item) {
		return item.getName();
	}
}
