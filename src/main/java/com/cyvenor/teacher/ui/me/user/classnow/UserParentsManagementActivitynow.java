/*
 * Lists the parents linked to the current student in a spinner and shows the selected parent's
 * name, relation, birthday, status and a QR code. From there the user can remove an active link or
 * approve or reject a pending one. refresh() checks for a stored student id, then starts
 * GetClassStrudentsParentsListAsync, and the completion callback fills the adapter and shows the
 * first entry. setDataClass records the selection in mClassdata and sets the action text and
 * visibility from its state. Tapping the action opens an AuditUserDialog, and its result goes to
 * agreeOrRefuse, which picks the delete or agree task from the state. Either task's success
 * triggers a reload.
 */
package com.cyvenor.teacher.ui.me.user.classnow;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.cyvenor.teacher.adapter.SpinnerParentsAdapter;
import com.cyvenor.teacher.model.TeacherManagementStudentParentsData;
import com.cyvenor.teacher.task.AgreeParentStudentAssociateAsync;
import com.cyvenor.teacher.task.DeleteParentStudentAssociateAsync;
import com.cyvenor.teacher.task.GetClassStrudentsParentsListAsync;
import com.cyvenor.teacher.ui.me.user.UserTiShiCreateStudentsActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.utils.ZxingBitmapView;
import com.cyvenor.teacher.view.AuditUserDialog;
import com.cyvenor.teacher.widget.CircleImageView;

import java.util.ArrayList;

/**
 * Implements the click, list, dialog, delete and agree callbacks, so all async results return into
 * this instance.
 */
public class UserParentsManagementActivitynow extends FragmentActivity implements View.OnClickListener, GetClassStrudentsParentsListAsync.OnGetClassStrudentsParentsListListener, AuditUserDialog.OnAuditUserDialogListener, DeleteParentStudentAssociateAsync.OnDeleteParentStudentAssociateListener, AgreeParentStudentAssociateAsync.OnAgreeParentStudentAssociateListener {
    /**
     * Compared against resultCode in onActivityResult. Neither code is used to start an activity
     * in this class.
     */
    public static final int REQUESTCODEmodify = 1;
    public static final int REQUESTCODEadd = 2;
    private LinearLayout linear_erro, linear_noData, linear_loading;
    SpinnerParentsAdapter mClassAdapter;
    Spinner mSpinner;
    TextView mUsernameText, mUserguanxiText, mUserBrithdayText, mUserlogoText, mUserStateText, mExitClassTextview;
    CircleImageView mUserLogo;
    private ImageView img_mybarcode;
    /**
     * The parent entry shown now. exitClass and agreeOrRefuse read its state and user id, so it
     * must be set before the action is tapped.
     */
    TeacherManagementStudentParentsData mClassdata = null;
    /**
     * Image options with a stub and an empty-URI placeholder, cached in memory and on disc. They
     * are built here, but no image load in this class uses them.
     */
    DisplayImageOptions mUseroptions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_parents_managerment_now_layout);
        initview();

    }


    /**
     * Reloads when resultCode equals either constant. Otherwise it does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUESTCODEadd) {
            refresh();
        } else if (resultCode == REQUESTCODEmodify) {
            refresh();

        }
    }

    /**
     * All views and listeners must be bound before refresh(), since its callback writes into them.
     */
    private void initview() {
        findViewById(R.id.back_iamge).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("家长管理");
        mUseroptions = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showStubImage(R.drawable.user_img)
                        // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
                .cacheOnDisc()
                .build(); // 创建配置过得DisplayImageOption对象


        img_mybarcode = (ImageView) findViewById(R.id.img_mybarcode);
        mUserLogo = (CircleImageView) findViewById(R.id.user_image);

        mUsernameText = (TextView) findViewById(R.id.second_edit_class_name);
        mUserguanxiText = (TextView) findViewById(R.id.second_edit_class_number);
        mUserBrithdayText = (TextView) findViewById(R.id.second_edit_class_teacher_name);
        mUserlogoText = (TextView) findViewById(R.id.user_name_text);
        mUserStateText = (TextView) findViewById(R.id.second_edit_class_state);

        mExitClassTextview = (TextView) this.findViewById(R.id.class_second_exit);
        mExitClassTextview.setOnClickListener(this);
        mSpinner = (Spinner) this.findViewById(R.id.spinner_kemu);
        mClassAdapter = new SpinnerParentsAdapter(this, this.getSupportFragmentManager());
        mSpinner.setAdapter(mClassAdapter);
        // Each spinner pick passes the adapter item to setDataClass, which refills the details.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                setDataClass(mClassAdapter.getItem(arg2).getUserid(), mClassAdapter.getItem(arg2));
                arg0.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);

            }
        });

        linear_erro = (LinearLayout) this.findViewById(R.id.linear_erro);
        // Tapping the error panel reruns refresh().
        linear_erro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        linear_noData = (LinearLayout) this.findViewById(R.id.linear_noData);

        linear_loading = (LinearLayout) this.findViewById(R.id.linear_loading);
        refresh();
    }

    /**
     * Without a stored student id nothing is fetched. A confirm dialog instead sends the user to
     * the student-creation screen and finishes this activity.
     */
    public void refresh() {
        if (MyTextUtils.isNullorEmpty(UnitUtils.getStudentId(this))) {
            DialogUtils.showEnsure(this, this.getResources().getString(R.string.erro_user_nostudent), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Intent in = new Intent(UserParentsManagementActivitynow.this, UserTiShiCreateStudentsActivity.class);
                    startActivity(in);
                    finish();
                }
            });

        } else {
            // Page index "1" with page size Constants.maxSize fetches all parents in one page.
            new GetClassStrudentsParentsListAsync(this.getSupportFragmentManager(), this, this).execute(UnitUtils.getStudentId(this), "1", Constants.maxSize);
        }

    }


    /**
     * 设置
     *
     * @param id
     */
    private void setDataClass(String id, TeacherManagementStudentParentsData item) {
        // Held for the action button and for agreeOrRefuse.
        mClassdata = item;

        LogUtil.e("tester--getuserid--", item.getUserid());
        LogUtil.e("tester--meid--", UnitUtils.getUserId(this));
        // The signed-in user's own entry always shows the "正常" status and hides the action,
        // whatever its state.
        if (item.getUserid().equals(UnitUtils.getUserId(this))) {
            LogUtil.e("tester--state--", "自已");
            mExitClassTextview.setVisibility(View.GONE);
            mUserStateText.setText("正常");
        } else {
            // An empty state changes neither the action nor the status label, so both keep what
            // the previous selection set.
            if (MyTextUtils.isNullorEmpty(item.getState())) {

            } else {
                // State "1" offers removal and "2" offers review, each with its own button text.
                // States "0", "3" and any other value hide the action and only set the status
                // label.
                if (item.getState().equals("1")) {
                    mExitClassTextview.setText("移除");
                    mExitClassTextview.setVisibility(View.VISIBLE);
                    mUserStateText.setText("正常");
                } else if (item.getState().equals("2")) {
                    mExitClassTextview.setText("待审核");
                    mExitClassTextview.setVisibility(View.VISIBLE);
                    mUserStateText.setText("待审核");
                } else if (item.getState().equals("0")) {
                    mExitClassTextview.setVisibility(View.GONE);
                    mUserStateText.setText("刪除");
                } else if (item.getState().equals("3")) {
                    mExitClassTextview.setVisibility(View.GONE);
                    mUserStateText.setText("未通过");
                } else {
                    mExitClassTextview.setVisibility(View.GONE);
                    mUserStateText.setText("未知");
                }
            }
        }
        if (!MyTextUtils.isNullorEmpty(item.getUsername())) {
            mUsernameText.setText(item.getUsername());
        }
        // The avatar text is the last two characters of the name. For example, "abcd" gives "cd",
        // while a name shorter than two characters, or a blank one, is used as it is.
        if (MyTextUtils.isNullorEmpty(item.getUsername()) || item.getUsername().length() < 2) {
            mUserlogoText.setText(item.getUsername());
        } else {
            mUserlogoText.setText(item.getUsername().substring(item.getUsername().length() - 2));
        }

        if (!MyTextUtils.isNullorEmpty(item.getParenttype())) {
            // Parent type "1" shows the "母亲" label, and any other non-empty value shows "父亲".
            mUserguanxiText.setText(item.getParenttype().equals("1") ? "母亲" : "父亲");
        }

        if (!MyTextUtils.isNullorEmpty(item.getBirthday())) {
            // Removes a midnight time suffix, so "yyyy-MM-ddT00:00:00" becomes "yyyy-MM-dd". Any
            // other time part is kept.
            mUserBrithdayText.setText(item.getBirthday().replace("T00:00:00", ""));
        }

        // The QR payload is a fixed prefix plus the parent's user id. A null image only shows a
        // toast and keeps the old bitmap.
        if (ZxingBitmapView.getCodeImg(this, "http://admin.school.example/DownloadAPP.aspx?<**>yh" + item.getUserid()) != null) {
            img_mybarcode.setImageBitmap(ZxingBitmapView.getCodeImg(this, "http://admin.school.example/DownloadAPP.aspx?<**>yh" + item.getUserid()));
        } else {
            Toast.makeText(this, "Id can not be empty", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_second_exit:
                exitClass();
                break;
            case R.id.back_iamge:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The dialog mode depends on state: 6 for an active link and 3 otherwise. Both send their
     * choice to OnAuditUserDialogComplete.
     */
    private void exitClass() {
        if (mClassdata.getState().equals("1")) {
            AuditUserDialog mChooseTeacheroruserDialog = new AuditUserDialog(this.getSupportFragmentManager(), this, this, 6);
            mChooseTeacheroruserDialog.setCancelable(true);
            mChooseTeacheroruserDialog.show();
        } else {
            AuditUserDialog mChooseTeacheroruserDialog = new AuditUserDialog(this.getSupportFragmentManager(), this, this, 3);
            mChooseTeacheroruserDialog.setCancelable(true);
            mChooseTeacheroruserDialog.show();
        }

    }


    void showError(String message) {
        DialogUtils.showEnsure(this, message, null);
    }

    @Override
    public void OnAuditUserDialogComplete(int result, Object ob) {
        // Result 0 passes "1" and result 1 passes "3" as viatype. Other results fall through
        // without action.
        switch (result) {
            case 0:
                // 同意
                agreeOrRefuse("1");
                break;

            case 1:
                // 拒绝
                agreeOrRefuse("3");
                break;
        }
    }

    public void agreeOrRefuse(String viatype) {
        // An active link (state "1") is always deleted and viatype is ignored. Any other state
        // sends viatype with the parent and student ids to the agree task.
        if (mClassdata.getState().equals("1")) {
            //删除
            new DeleteParentStudentAssociateAsync(getSupportFragmentManager(), this, this).execute(mClassdata.getUserid(), UnitUtils.getStudentId(this));
        } else {
            new AgreeParentStudentAssociateAsync(getSupportFragmentManager(), this, this).execute(mClassdata.getUserid(), UnitUtils.getStudentId(this), viatype);
        }
    }

    @Override
    public void onDeleteParentStudentAssociateComplete(int result, String errorinfo) {
        // The list reloads only on success. A failure keeps the current view and shows errorinfo.
        if (result == 0) {

            refresh();
        } else {
            showError(errorinfo);
        }
    }


    @Override
    public void onGetClassStrudentsParentsListComplete(int result, String errorinfo, ArrayList<TeacherManagementStudentParentsData> Data, String PageIndex) {
        // On success all three panels are hidden first. Null data leaves them hidden and the
        // spinner unchanged, and an empty list shows the no-data panel.
        if (result == 0) {
            linear_noData.setVisibility(View.GONE);
            linear_erro.setVisibility(View.GONE);
            linear_loading.setVisibility(View.GONE);
            if (Data != null) {
                if (Data.size() == 0) {
                    linear_noData.setVisibility(View.VISIBLE);
                } else {
                    mClassAdapter.setDatasource(Data);
                    // setDataClass is called directly as well, since selecting the
                    // already-selected position 0 fires no selection callback.
                    mSpinner.setSelection(0);
                    setDataClass(Data.get(0).getUserid(), Data.get(0));
                }
            }
        } else {
            // On failure the error panel is shown. A tap on it retries.
            linear_erro.setVisibility(View.VISIBLE);
            showError(errorinfo);
        }


    }


    @Override
    public void onAgreeParentStudentAssociateComplete(int result, String errorinfo) {
        // As with deletion, only success triggers a reload.
        if (result == 0) {

            refresh();
        } else {
            showError(errorinfo);
        }
    }


}
