package com.cyvenor.teacher.adapter;

import android.content.Context;

import com.cyvenor.teacher.model.UseDirections;

/**
 * The titles of the usage directions.
 */
public class UseDirectionsAdapter extends NameSpinnerAdapter<UseDirections> {

    public UseDirectionsAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected String getName(UseDirections item) {
        return item.getName();
    }
}
