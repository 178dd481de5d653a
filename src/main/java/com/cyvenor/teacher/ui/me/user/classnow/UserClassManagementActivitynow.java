/*
 * Shows the classes linked to the current user in a spinner, along with the selected class's
 * details and a generated QR code, and lets the user leave a class or add one. refresh() starts
 * GetClassAsync, and onGetClassSubComplete fills the spinner adapter and shows the first class.
 * Each selection goes through setDataClass, which stores the chosen ClassData in mClassdata. The
 * exit path runs in order: exitClass opens an AuditUserDialog, OnAuditUserDialogComplete calls
 * exieClass on result 0, and the remove task's callback reloads the list.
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
import com.cyvenor.teacher.adapter.SpinnerClassAdapter;
import com.cyvenor.teacher.model.ClassData;
import com.cyvenor.teacher.task.GetClassAsync;
import com.cyvenor.teacher.task.RemoveStudentAndClassAssociateAsync;
import com.cyvenor.teacher.ui.me.user.UserAddClassActivity;
import com.cyvenor.teacher.ui.me.user.UserTiShiCreateStudentsActivity;
import com.cyvenor.teacher.utils.Constants;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.utils.ZxingBitmapView;
import com.cyvenor.teacher.view.AuditUserDialog;

import java.util.ArrayList;

/**
 * The activity is its own click listener, class-list callback, dialog callback and remove-task
 * callback, so every async result comes back into this instance.
 */
public class UserClassManagementActivitynow extends FragmentActivity implements View.OnClickListener, GetClassAsync.OnGetClassSubListener, AuditUserDialog.OnAuditUserDialogListener, RemoveStudentAndClassAssociateAsync.OnRemoveStudentAndClassAssociateAsyncListener {
    /**
     * Two codes shared with onActivityResult. REQUESTCODEadd is also the request code used when
     * starting UserAddClassActivity.
     */
    public static final int REQUESTCODEmodify = 1;
    public static final int REQUESTCODEadd = 2;
    private LinearLayout linear_erro, linear_noData, linear_loading;
    SpinnerClassAdapter mClassAdapter;
    Spinner mSpinner;
    TextView se_mClassName, se_mClassGradername, se_mClass_teachername, se_mClass_idname, se_mStatename, mExitClassTextview;
    private ImageView img_mybarcode;
    /**
     * The class currently shown. It stays null until the first selection or load completes, and
     * exieClass reads its student and class ids.
     */
    ClassData mClassdata = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_class_management_now_layout);
        initview();

    }


    /**
     * Both branches reload the class list when resultCode equals either constant. Any other result
     * code leaves the screen unchanged.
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
     * Binds views and listeners before calling refresh(), because the load callback writes into
     * the spinner and the panels.
     */
    private void initview() {
        findViewById(R.id.back_iamge).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text)).setText("班级管理");
        ImageView imageView = (ImageView) findViewById(R.id.right_iamge);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(this);


        img_mybarcode = (ImageView) findViewById(R.id.img_mybarcode);
        se_mClassName = (TextView) findViewById(R.id.second_edit_class_name);
        se_mClassGradername = (TextView) findViewById(R.id.second_edit_class_number);
        se_mClass_teachername = (TextView) findViewById(R.id.second_edit_class_teacher_name);
        se_mClass_idname = (TextView) findViewById(R.id.second_edit_class_id);
        se_mStatename = (TextView) findViewById(R.id.second_edit_class_state);

        mExitClassTextview = (TextView) this.findViewById(R.id.class_second_exit);
        mExitClassTextview.setOnClickListener(this);
        mSpinner = (Spinner) this.findViewById(R.id.spinner_kemu);
        mClassAdapter = new SpinnerClassAdapter(this, this.getSupportFragmentManager());
        mSpinner.setAdapter(mClassAdapter);
        // Spinner selection drives the detail area: the chosen adapter item is passed whole to
        // setDataClass.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                setDataClass(mClassAdapter.getItem(arg2).getClassid(), mClassAdapter.getItem(arg2));
                arg0.setVisibility(View.VISIBLE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                arg0.setVisibility(View.VISIBLE);

            }
        });

        linear_erro = (LinearLayout) this.findViewById(R.id.linear_erro);
        // Tapping the error panel retries the same load.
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
     * The arguments are the stored user id, the teacher-or-user flag, page "1", Constants.maxSize
     * and an empty string. The result arrives in onGetClassSubComplete.
     */
    public void refresh() {
        // Page index "1" with page size Constants.maxSize asks for every class in one page, so no
        // further pages are ever requested.
        new GetClassAsync(this.getSupportFragmentManager(), this, this).execute(UnitUtils.getUserId(this), UnitUtils.getisTeacheroruser(this), "1", Constants.maxSize, "");
    }


    /**
     * 设置
     *
     * @param id
     */
    private void setDataClass(String id, ClassData item) {
        // Stored first so a later exit acts on this class even if some fields below are blank.
        mClassdata = item;

        // Only state "1" offers the exit action; a missing state does not.
        if ("1".equals(item.getState())) {
            mExitClassTextview.setVisibility(View.VISIBLE);
        } else {
            mExitClassTextview.setVisibility(View.GONE);
        }

        // A blank field keeps its old text, so after switching classes a label can still show a
        // value from the previous class.
        if (!MyTextUtils.isNullorEmpty(item.getClassename())) {
            se_mClassName.setText(item.getClassename());
        }
        if (!MyTextUtils.isNullorEmpty(item.getGradername())) {
            se_mClassGradername.setText(item.getGradername());
        }
        if (!MyTextUtils.isNullorEmpty(item.getTeachername())) {
            se_mClass_teachername.setText(item.getTeachername());
        }
        if (!MyTextUtils.isNullorEmpty(item.getClassid())) {
            se_mClass_idname.setText(item.getClassid());
        }
        // State codes map to labels: "1", "2", "0" and "3" each have their own text, any other
        // non-empty code shows "未知", and an empty state leaves the label as it was.
        if (!MyTextUtils.isNullorEmpty(item.getState())) {
            if (item.getState().equals("1")) {
                se_mStatename.setText("正常");
            } else if (item.getState().equals("2")) {
                se_mStatename.setText("待审核");
            } else if (item.getState().equals("0")) {
                se_mStatename.setText("刪除");
            } else if (item.getState().equals("3")) {
                se_mStatename.setText("未通过");
            } else {
                se_mStatename.setText("未知");
            }
        }

        // The QR payload is a fixed prefix followed by the class id. If generation returns null, a
        // toast appears and the previous image stays in place.
        if (ZxingBitmapView.getCodeImg(this, "http://admin.school.example/DownloadAPP.aspx?<**>bj" + item.getClassid()) != null) {
            img_mybarcode.setImageBitmap(ZxingBitmapView.getCodeImg(this, "http://admin.school.example/DownloadAPP.aspx?<**>bj" + item.getClassid()));
        } else {
            Toast.makeText(this, "Id can not be empty", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Only the exit text, the back image and the title-bar right image are routed here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_second_exit:
                exitClass();
                break;
            case R.id.back_iamge:
                finish();
                break;
            case R.id.right_iamge:
                rightImageClick();
                break;
            default:
                break;
        }
    }

    /**
     * Mode 5 is passed to AuditUserDialog. Its choice comes back through
     * OnAuditUserDialogComplete.
     */
    private void exitClass() {
        AuditUserDialog mChooseTeacheroruserDialog = new AuditUserDialog(this.getSupportFragmentManager(), this, this, 5);
        mChooseTeacheroruserDialog.setCancelable(true);
        mChooseTeacheroruserDialog.show();

    }

    /**
     * The stored have-student flag decides the action. "0" shows a confirm dialog that opens the
     * student-creation screen and closes this one. "1" opens UserAddClassActivity for a result so
     * the list reloads on return. Any other value does nothing.
     */
    private void rightImageClick() {
        if (UnitUtils.getHaveStudent(this).equals("0")) {
            DialogUtils.showEnsure(this,
                    this.getResources().getString(R.string.erro_user_nostudent),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent in = new Intent(
                                    UserClassManagementActivitynow.this,
                                    UserTiShiCreateStudentsActivity.class);
                            startActivity(in);
                            finish();
                        }
                    });
        } else if (UnitUtils.getHaveStudent(this).equals("1")) {
            Intent in = new Intent(this, UserAddClassActivity.class);
            startActivityForResult(in, REQUESTCODEadd);
        }
    }

    /**
     * A result of 0 means success. Null data then leaves all three panels hidden and the spinner
     * untouched, and an empty list shows the no-data panel.
     */
    @Override
    public void onGetClassSubComplete(int result, String errorinfo, ArrayList<ClassData> Data, String PageIndex) {
        if (result == 0) {
            linear_noData.setVisibility(View.GONE);
            linear_erro.setVisibility(View.GONE);
            linear_loading.setVisibility(View.GONE);
            if (Data != null) {
                if (Data.size() == 0) {
                    linear_noData.setVisibility(View.VISIBLE);
                } else {
                    mClassAdapter.setDatasource(Data);
                    // setDataClass is called directly because setSelection(0) fires no selection
                    // callback when position 0 is already selected, which would leave the details
                    // stale.
                    mSpinner.setSelection(0);
                    setDataClass(Data.get(0).getClassid(), Data.get(0));
                }
            }
        } else {
            // The error panel stays visible until a later successful load hides it, and tapping it
            // retries.
            linear_erro.setVisibility(View.VISIBLE);
            showError(errorinfo);
        }
    }

    void showError(String message) {
        DialogUtils.showEnsure(this, message, null);
    }

    /**
     * Only result 0 triggers leaving the class. Any other result is ignored.
     */
    @Override
    public void OnAuditUserDialogComplete(int result, Object ob) {
        switch (result) {
            case 0:
                // 退班
                exieClass();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the selected class's student id and class id. It depends on mClassdata having been set
     * by a selection.
     */
    private void exieClass() {
        // 退班
        new RemoveStudentAndClassAssociateAsync(this.getSupportFragmentManager(), this, this).execute(mClassdata.getStudentid(), mClassdata.getClassid());
    }

    @Override
    public void onRemoveStudentAndClassAssociateComplete(
            int result, String errorinfo) {
        // Reloads whatever the result is. A failure also shows errorinfo.
        if (result != 0) {
            showError(errorinfo);
        }
        refresh();
    }


}
