/*
 * Shows the signed-in person's profile from values read through UnitUtils, and lets them change
 * the avatar, open an edit screen, change the mobile number or view a bar code. setUserData fills
 * the fields once from initView and again on every onResume, so edits made on another screen show
 * on return. An avatar can come from the gallery or the camera. Both paths end in
 * onActivityResult, which stores a file path in picture and posts message 2 to the handler. The
 * handler saves that path to preferences and opens CutPictureActivity to crop it.
 */
package com.cyvenor.teacher.ui.me.personal;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.popupwindow.PopupWindow_ChoosePicture;
import com.cyvenor.teacher.ui.CutPictureActivity;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.LogUtil;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个人资料界面
 * 
 */
public class PersonalDataActivity extends FragmentActivity implements
		View.OnClickListener, PopupWindow_ChoosePicture.OnImageTypeClickListener {
	/**
	 * Shows the last two characters of the user's name over the avatar, and only when the logo
	 * type is "0"; see setUserData.
	 */
	TextView mUsername_logo;
	TextView mUsernameText;
	TextView mUserMobileText;
	TextView mUserSexText;
	TextView mUserSujectsText;
	TextView mUserBrithdayText;
	CircleImageView mUserLogo;
	private PopupWindow_ChoosePicture mPopupWindow_ChoosePicture;
	/**
	 * Request codes for the teacher and user edit screens. onActivityResult branches only on the
	 * two picture codes; edited data is shown again through onResume.
	 */
	public static final int modifyTeacher = 3;
	public static final int modifyUser = 4;
	private final static int CAMERA_ACTIVITY_REQUEST = 1;
	private final static int LOCALIMAGE_ACTIVITY_REQUEST = 2;
	/**
	 * Where the camera is told to write its photo. It is set in openCamera and saved across
	 * recreation so onActivityResult can read it back.
	 */
	private Uri fileUri;
	DisplayImageOptions mUseroptions;
	/**
	 * Path of the chosen or captured image, set in onActivityResult just before message 2 is
	 * posted and read by the handler.
	 */
	private String picture = null;
	/**
	 * Message 2 hands picture to CutPictureActivity through the "picturecut" preferences under key
	 * "cut1", since the intent carries no extra. commit writes synchronously, so the value is
	 * stored before the cut screen starts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				SharedPreferences sharePreferences = getSharedPreferences(
						"picturecut", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharePreferences.edit();
				editor.putString("cut1", picture);
				editor.commit();
				Intent intent = new Intent(PersonalDataActivity.this,
						CutPictureActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_personal_data_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
		// a screen made again while the camera was open keeps the photo's address
		if (savedInstanceState != null)
			fileUri = savedInstanceState.getParcelable("fileUri");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate. Without it, a screen rebuilt while the camera runs
		// would have a null fileUri and the result would end in the SD-card toast.
		outState.putParcelable("fileUri", fileUri);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUserData();
	}

	private void initView() {
		// Shows user_img both while the logo loads and when its URL is empty, and caches loaded
		// logos in memory and on disc.
		mUseroptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.user_img)
				.showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
				.cacheOnDisc().build();
		TextView mTitle_text = (TextView) findViewById(R.id.title_text);
		mTitle_text.setText(R.string.contacts_class_detail_title);

		// The subjects row is hidden for both identities.
		if (UnitUtils.getisTeacheroruser(this).equals("1")) {
			findViewById(R.id.user_subjects_layout).setVisibility(View.GONE);
		} else {
			findViewById(R.id.user_subjects_layout).setVisibility(View.GONE);
		}
		TextView _bianjitext = (TextView) findViewById(R.id.right_text);
		_bianjitext.setText("编辑");
		_bianjitext.setVisibility(View.VISIBLE);
		_bianjitext.setOnClickListener(this);
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.user_mobile_layout).setOnClickListener(this);
		findViewById(R.id.user_logo_linear).setOnClickListener(this);
		findViewById(R.id.linear_barCode).setOnClickListener(this);
		mPopupWindow_ChoosePicture = new PopupWindow_ChoosePicture(this, this);
		mUserLogo = (CircleImageView) findViewById(R.id.user_image);
		mUsernameText = (TextView) findViewById(R.id.user_name);
		mUserMobileText = (TextView) findViewById(R.id.user_mobile);
		mUserSexText = (TextView) findViewById(R.id.user_sex);
		mUserSujectsText = (TextView) findViewById(R.id.user_subjects);
		mUserBrithdayText = (TextView) findViewById(R.id.user_birthday);
		mUsername_logo = (TextView) findViewById(R.id.user_name_text);
		setUserData();
	}

	void setUserData() {
		ImageLoader.getInstance().displayImage(UnitUtils.getUserLogo(this),
				mUserLogo, mUseroptions);
		mUsernameText.setText(UnitUtils.getUserName(this));
		mUserMobileText.setText(UnitUtils.getUserMobile(this));
		LogUtil.e("testuser---", UnitUtils.getUserSex(this));
		String type = UnitUtils.getUserSex(this);
		// Any value other than "0" shows 女; for example "0" gives 男 and "1" gives 女.
		mUserSexText.setText(type.equals("0") ? "男" : "女");
		mUserBrithdayText.setText(UnitUtils.getUserBirth(this));
		mUserSujectsText.setText("无");
		// The name characters show only for logo type "0"; any other or empty type clears the
		// text.
		if (!MyTextUtils.isNullorEmpty(UnitUtils.getUserLogoType(this))
				&& UnitUtils.getUserLogoType(this).equals("0")) {
			if (!MyTextUtils.isNullorEmpty(UnitUtils.getUserName(this))
					&& UnitUtils.getUserName(this).length() >= 2) {
				// Takes the final two characters: a name "ABCD" of length 4 gives substring(2) =
				// "CD". Names shorter than two characters are shown whole.
				mUsername_logo.setText(UnitUtils.getUserName(this).substring(
						UnitUtils.getUserName(this).length() - 2));
			} else {
				mUsername_logo.setText(UnitUtils.getUserName(this));
			}
		} else {
			mUsername_logo.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;
		case R.id.right_text:
			// Identity "1" opens the teacher edit screen; any other identity opens the user edit
			// screen.
			if (UnitUtils.getisTeacheroruser(this).equals("1")) {
				Intent in = new Intent(PersonalDataActivity.this,
						TeacherPersonalEditDataActivity.class);
				startActivityForResult(in, modifyTeacher);
			} else {
				Intent in = new Intent(PersonalDataActivity.this,
						UserPersonalEditDataActivity.class);
				startActivityForResult(in, modifyUser);
			}
			break;
		case R.id.user_logo_linear:
			choosePhoto();
			break;
		case R.id.user_mobile_layout:
			Intent in = new Intent(PersonalDataActivity.this,
					ChangeMobileOneActivity.class);
			startActivity(in);
			break;
		case R.id.linear_barCode:
			Intent intent = null;
			intent = MyBarCodeActivity.getIntent(this);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * 选择照片
	 */
	public void choosePhoto() {
		// Shows the picture chooser at the bottom of the root view; its item clicks come back
		// through OnItemClick.
		mPopupWindow_ChoosePicture.showAtLocation(
				findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void OnItemClick(int type, Object obj, int secondType,
			Object secondObj) {
		// Type 1 picks from the gallery and type 2 opens the camera. Other values and the extra
		// arguments are ignored.
		switch (type) {
		case 1:
			localImage();
			break;
		case 2:
			openCamera();
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * 直接从相册获取
	 */
	private void localImage() {
		Intent getImage = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(getImage, LOCALIMAGE_ACTIVITY_REQUEST);
	}

	/**
	 * Builds a file URI under the public Pictures/cyvenor folder, named IMG_ plus a
	 * second-resolution timestamp and .jpg. Only the folder is created here; the camera writes the
	 * file itself. Returns null when the folder cannot be created.
	 */
	private static Uri getOutputMediaFileUri() {
		File mediaStorageDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		mediaStorageDir = new File(mediaStorageDir, "cyvenor");

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.CHINA).format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator
				+ "IMG_" + timeStamp + ".jpg");
		return Uri.fromFile(mediaFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == CAMERA_ACTIVITY_REQUEST) {
			if (resultCode == RESULT_OK) {
				try {
					// The camera writes to the fileUri set in openCamera (kept across a recreated
					// screen), so the result intent is not read. If fileUri is null, the exception
					// lands in the catch and shows the SD-card toast.
					picture = fileUri.getPath();
					android.os.Message message = handler.obtainMessage();
					message.what = 2;
					message.sendToTarget();
				} catch (Exception e) {
					Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
				}

			} else if (resultCode == RESULT_CANCELED) {

			} else {
				DialogUtils.showEnsure(this, "获取照片失败！", null);
			}
		} else if (requestCode == LOCALIMAGE_ACTIVITY_REQUEST) {
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				// Asks the media provider for the DATA column, which holds the image's file path,
				// so the cut screen gets a path as in the camera case.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				// A null cursor ends the flow without any dialog.
				if (cursor != null) {
					try {
						// 获取图片路径
						cursor.moveToFirst();
						// Any exception from reading the row is caught and shows the failure
						// dialog instead of opening the cut screen.
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						picture = cursor.getString(columnIndex);
						android.os.Message message = handler.obtainMessage();
						message.what = 2;
						message.sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						DialogUtils.showEnsure(this, "获取照片失败！", null);
					}
					// Runs after both success and a caught failure.
					cursor.close();
				}
			} else if (resultCode == RESULT_CANCELED) {
			} else {
				DialogUtils.showEnsure(this, "获取照片失败！", null);
			}
		}
	}

	private void openCamera() {

		// fileUri is set before launch because the path is not read from the capture result;
		// onActivityResult reads it back from the field.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// 这里，需要创建一个文件URI地址，这里是数据返回的存放地址
		fileUri = getOutputMediaFileUri();
		// 设置照片保存位置
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		// 设置视频录制的质量，0为最低质量，1为较高的质量
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// 启动拍照
		startActivityForResult(intent, CAMERA_ACTIVITY_REQUEST);
	}

}
