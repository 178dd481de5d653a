/*
 * Binds a student's parent records to list rows. Each row shows the parent's name, a mother/father
 * label, the mobile number, an avatar loaded from the file server and a check icon. Callers
 * replace or extend the backing list through setDatasource and appendDatasource, and both trigger
 * a redraw. setIsCheck marks one row as chosen, and getView compares against that index on every
 * bind, so at most one row shows the chosen icon.
 */
package com.cyvenor.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.model.TeacherManagementStudentParentsData;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class StudentsCallParentsAdapter extends BaseAdapter {
	/**
	 * The adapter owns this list: the setters copy the caller's elements in, so later changes to
	 * the caller's list do not change what the adapter shows.
	 */
	private List<TeacherManagementStudentParentsData> mDatasource=new ArrayList<>();
    Context context;
	private LayoutInflater mInflater;
	  String mUser_id;
    //当前选中的list位置
	  private int index=-1;//默认值为-1，表示未选中
    public StudentsCallParentsAdapter(Context context){
       this.context=context;
       mInflater=LayoutInflater.from(context);
    }

    /**
     * Clears before adding, so only the new items remain; an empty list leaves the view empty.
     */
    public void setDatasource(List<TeacherManagementStudentParentsData> datasource){
        mDatasource.clear();
        mDatasource.addAll(datasource);
        super.notifyDataSetChanged();
    }
    /**
     * Keeps the existing rows and adds the new ones after them, in the order given.
     */
    public void appendDatasource(List<TeacherManagementStudentParentsData> datasource){
        mDatasource.addAll(datasource);
        super.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mDatasource.size();
    }

    @Override
    public TeacherManagementStudentParentsData getItem(int position) {
        return mDatasource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift whenever items are replaced or inserted.
        return position;
    }
    
  /**
   * Only stores the index and does not redraw; a row shows the new choice the next time getView
   * binds it.
   */
  public void setIsCheck(int index){
	  this.index=index;
  }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TeacherManagementStudentParentsData composition=getItem(position);
      
        ViewHolder mHolder;
        // A row is inflated only when no recycled view is offered; the holder kept in the view's
        // tag lets recycled rows skip the findViewById lookups.
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.student_callparents_item,null,false);
            mHolder=new ViewHolder();
            mHolder.image_choose=(ImageView)convertView.findViewById(R.id.image_choose);
            mHolder.user_image=(CircleImageView) convertView.findViewById(R.id.user_image);
            mHolder.user_name_text=(TextView) convertView.findViewById(R.id.user_name_text);
            mHolder.text_name = (TextView) convertView.findViewById(R.id.text_name);
            mHolder.text_identity = (TextView) convertView.findViewById(R.id.text_identity);
            mHolder.text_mobile = (TextView) convertView.findViewById(R.id.text_mobile);
            convertView.setTag(mHolder);
        }else{
            mHolder=(ViewHolder) convertView.getTag();
        }

        mHolder.text_name.setText(composition.getUsername());
        // Parent type "1" shows 母亲; every other value shows 父亲.
        mHolder.text_identity.setText(composition.getParenttype().equals("1") ? "母亲" : "父亲");
        mHolder.text_mobile.setText(composition.getMobile());

        DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.user_img)
                .showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
                .cacheOnDisc().build();
        // The logo value is appended to the file-server prefix; the stub image shows while loading
        // and also when the address is empty, and results are cached in memory and on disc.
        ImageLoader.getInstance().displayImage("http://file.schoolapp.example/"+ composition.getLogo(), mHolder.user_image, mUseroptions);
        // Only logo type "0" gets a text avatar: a name such as "ABCD" is cut to its last two
        // characters, "CD", and a one-character name is shown whole. Any other type clears the
        // text, so a recycled row never keeps the previous row's badge.
        if (!MyTextUtils.isNullorEmpty(composition.getLogotype())&&composition.getLogotype().equals("0")) {
			if (!MyTextUtils.isNullorEmpty(composition.getUsername())&&composition.getUsername().length()>=2) {		
				mHolder.user_name_text.setText(composition.getUsername().substring(composition.getUsername().length()-2));
			} else {
				mHolder.user_name_text.setText(composition.getUsername());
			}
		}else{
			mHolder.user_name_text.setText("");
		}
        
       
        
        if(index==position){
            mHolder.image_choose.setImageResource(R.drawable.call_choose);
        } else{
            mHolder.image_choose.setImageResource(R.drawable.call_unchoose);
        }
        
        // Tags the check icon with its row position, so code holding only that view can recover
        // which row it belongs to.
        mHolder.image_choose.setTag(position);
        return convertView;
    }

    public  class ViewHolder{
        public ImageView image_choose;
		CircleImageView user_image;
		TextView user_name_text;
		TextView text_name;
		TextView text_identity;
		TextView text_mobile;
    }
}
