package com.cyvenor.teacher.utils;

/**
 * A row's action: type 1 the approve or refuse dialog for ob, type 2 its detail.
 */
public interface OnTypeOnClickListener {
	void OnTypeOnClickComplete(int type, Object ob);
}
