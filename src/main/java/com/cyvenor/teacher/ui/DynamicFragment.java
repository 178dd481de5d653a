/*
 * Fills the two title-bar hooks that EaseDynamicFragment leaves empty, so the class-post list gets
 * an add button in its title bar that opens TeacherAddDynamicActivity.
 */
package com.cyvenor.teacher.ui;

import android.content.Intent;
import android.view.View;

import com.example.shiyunteacher.R;
import com.cyvenor.teacher.ui.school.TeacherAddDynamicActivity;
import com.cyvenor.teacher.utils.UnitUtils;

public class DynamicFragment extends EaseDynamicFragment{
	
    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setUpView() {
        // A role value of "1" shows the add button and "2" hides it; any other value leaves the
        // layout's own visibility.
        if (UnitUtils.getisTeacheroruser(getActivity()).equals("1")) {
			titleBar.getRightLayout().setVisibility(View.VISIBLE);
        } else if (UnitUtils.getisTeacheroruser(getActivity()).equals("2")) {
        	titleBar.getRightLayout().setVisibility(View.GONE);
        }

        titleBar.setRightImageResource(R.drawable.add);
        // The title bar's listener and a direct listener on the right layout both start the same
        // activity.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeacherAddDynamicActivity.class));
            }
        });
        
        titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), TeacherAddDynamicActivity.class));
            }
        });
        
    }

}
