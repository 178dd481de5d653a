/*
 * Binds system notification items to list rows that show each item's title and time. setDatasource
 * replaces the backing list and appendDatasource extends it, and both are followed by a redraw.
 * getView recycles rows through a ViewHolder stored in each row view's tag.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.model.SystemNotificeidDATA;

import java.util.ArrayList;
import java.util.List;

public class SystemNotificationAdapter extends BaseAdapter {
    private List<SystemNotificeidDATA> mDatasource=new ArrayList<>();
    int mIndex=-1;
    Context context;
	private LayoutInflater mInflater;
	   /**
	    * Kept as a field and reassigned by every getView call, so it only ever refers to the row
	    * that was bound last.
	    */
	   ViewHolder mHolder=null;
    public SystemNotificationAdapter(Context context){
       this.context=context;
       mInflater=LayoutInflater.from(context);
    }

    /**
     * Clears first, so the adapter shows only the given items; an empty list empties the view.
     */
    public void setDatasource(List<SystemNotificeidDATA> datasource){
        mDatasource.clear();
        mDatasource.addAll(datasource);
        super.notifyDataSetChanged();
    }
    
    /**
     * Adds after the current items without clearing them.
     */
    public void appendDatasource(List<SystemNotificeidDATA> datasource){
        mDatasource.addAll(datasource);
        super.notifyDataSetChanged();
    }

    /**
     * Stores the index, then redraws every visible row.
     */
    public void setCurrentChoose(int index){
        mIndex=index;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatasource.size();
    }

    @Override
    public SystemNotificeidDATA getItem(int position) {
        return mDatasource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across a replace.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SystemNotificeidDATA homework=getItem(position);
      
        // Inflates only when no recycled row is passed in; otherwise the holder cached in the tag
        // avoids repeating the view lookups.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.school_systemnotification_item,null);
            mHolder=new ViewHolder();
            mHolder.text_title=(TextView) convertView.findViewById(R.id.text_title);
            mHolder.text_time=(TextView)convertView.findViewById(R.id.text_time);
            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder) convertView.getTag();
        }
        mHolder.text_title.setText(homework.getTitle());
        mHolder.text_time.setText(homework.getJointime());
        return convertView;
    }
  
    public  class ViewHolder{
        TextView text_title;
        TextView text_time;
    }
}
