/*
 * Lists grades by gradersname through NameSpinnerAdapter, and getItem returns the whole
 * GraderData, so its gradersid can be read after a pick.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.cyvenor.teacher.model.GraderData;

public class SpinnerGradeAdapter extends NameSpinnerAdapter<GraderData> {

	public SpinnerGradeAdapter(Context context, FragmentManager manager) {
		super(context, manager);
	}

	@Override
	protected String getName(GraderData item) {
		return item.getGradersname();
	}
}
