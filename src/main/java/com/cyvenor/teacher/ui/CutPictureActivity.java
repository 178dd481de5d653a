/*
 * Cuts the picture chosen for the user's avatar to a centred square, shows it, and on confirmation
 * uploads it and sets it as the user's logo. onCreate loads and crops the picture. The confirm
 * button starts UpFileAsync with the JPEG as Base64. Its completion starts ModifyUserLogoAsync
 * with the uploaded file's URL, and that completion stores the new logo and closes the screen. The
 * confirm button stays disabled from the first tap until a step fails or the chain ends.
 */
package com.cyvenor.teacher.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvenor.teacher.model.FileInfo;
import com.cyvenor.teacher.task.ModifyUserLogoAsync;
import com.cyvenor.teacher.task.UpFileAsync;
import com.cyvenor.teacher.utils.DialogUtils;
import com.cyvenor.teacher.utils.SharedPreferUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;

import java.io.ByteArrayOutputStream;

/**
 * 裁剪头像: the picture chosen on the personal data screen (its path in the preferences
 * "picturecut", key "cut1") cut to a square, uploaded and set as the user's logo.
 */
public class CutPictureActivity extends FragmentActivity implements View.OnClickListener,
		UpFileAsync.OnUpFileListener, ModifyUserLogoAsync.OnModifyUserLogoListener {
	private static final int SIZE = 300;
	/**
	 * Null when the picture could not be read, in which case the confirm button does nothing.
	 */
	private Bitmap mAvatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cut_picture_layout);
		MasterApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.title_text)).setText("裁剪头像");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		findViewById(R.id.button_sure).setOnClickListener(this);
		findViewById(R.id.button_cancle).setOnClickListener(this);
		String path = getSharedPreferences("picturecut", Activity.MODE_PRIVATE).getString("cut1", null);
		Bitmap picture = path == null ? null : BitmapFactory.decodeFile(path);
		if (picture == null) {
			DialogUtils.showEnsure(this, "获取照片失败！", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			return;
		}
		// the largest centred square, scaled to the avatar's size
		int side = Math.min(picture.getWidth(), picture.getHeight());
		Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side);
		mAvatar = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		((ImageView) findViewById(R.id.image)).setImageBitmap(mAvatar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_sure:
			if (mAvatar != null) {
				findViewById(R.id.button_sure).setEnabled(false);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Compressed as JPEG at quality 90, Base64-encoded without line breaks, and named
				// "logo_" plus the user id plus ".jpg".
				mAvatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
				new UpFileAsync(getSupportFragmentManager(), this, this).execute(
						Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP),
						"logo_" + UnitUtils.getUserId(this) + ".jpg", "jpg");
			}
			break;
		// The back arrow and the cancel button both close the screen without saving.
		default:
			finish();
			break;
		}
	}

	@Override
	public void onUpFileComplete(int result, String errorinfo, FileInfo file) {
		if (result == 0) {
			new ModifyUserLogoAsync(getSupportFragmentManager(), this, this)
					.execute(UnitUtils.getUserId(this), file.getUrl());
		} else {
			// Re-enabled so the user can try again after the error dialog.
			findViewById(R.id.button_sure).setEnabled(true);
			DialogUtils.showEnsure(this, errorinfo, null);
		}
	}

	@Override
	public void onModifyUserLogoComplete(int code, String info, String logourl) {
		findViewById(R.id.button_sure).setEnabled(true);
		if (code == 0) {
			SharedPreferUtils prefs = new SharedPreferUtils(this);
			prefs.setValue("user_logo_url", logourl);
			prefs.setValue("logo_type", "1");
			finish();
		} else {
			DialogUtils.showEnsure(this, info, null);
		}
	}
}
