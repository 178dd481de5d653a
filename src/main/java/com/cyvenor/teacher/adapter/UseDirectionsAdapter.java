package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.UseDirections;

import java.util.ArrayList;
import java.util.List;

public class UseDirectionsAdapter extends BaseAdapter {
    private List<UseDirections> mDatasource = new ArrayList<UseDirections>();
    private LayoutInflater mInflater;

    public UseDirectionsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void setDatasource(List<UseDirections> datasource) {
        mDatasource.clear();
        mDatasource.addAll(datasource);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatasource.size();
    }

    @Override
    public UseDirections getItem(int position) {
        return mDatasource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.setting_usedirections_item, null);
        }
        ((TextView) convertView.findViewById(R.id.text_title)).setText(getItem(position).getName());
        return convertView;
    }
}
