/*
 * Shows the user's QR business card: avatar, name, a short name badge and a QR code built from a
 * fixed download address with the user id appended. All values are read from stored user data
 * through UnitUtils when the view is built. The back button is the only interaction.
 */
package com.cyvenor.teacher.ui.me.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.shiyunteacher.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvenor.teacher.ui.MasterApplication;
import com.cyvenor.teacher.utils.MyTextUtils;
import com.cyvenor.teacher.utils.UnitUtils;
import com.cyvenor.teacher.utils.ZxingBitmapView;
import com.cyvenor.teacher.widget.CircleImageView;

public class MyBarCodeActivity extends FragmentActivity implements
		View.OnClickListener {
	CircleImageView mUser_image;
	TextView mUser_name;
	TextView mUser_logo_text;
	
	/**
	 * Shows the default user image while loading or when the avatar URI is empty, and caches
	 * loaded images in memory and on disk.
	 */
	DisplayImageOptions mUseroptions = new DisplayImageOptions.Builder()
	.showStubImage(R.drawable.user_img)
	.showImageForEmptyUri(R.drawable.user_img).cacheInMemory()
	.cacheOnDisc().build();

	/**
	 * Builds the intent that opens this screen.
	 */
	public static Intent getIntent(Context mContext){
		Intent mIntent = new Intent(mContext, MyBarCodeActivity.class);
		return mIntent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_barcode_layout);
		MasterApplication.getInstance().addActivity(this);
		initView();
	}
	private ImageView img_mybarcode;
	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("二维码名片");
		findViewById(R.id.back_iamge).setOnClickListener(this);
		mUser_image = (CircleImageView) findViewById(R.id.user_image);
	
		mUser_logo_text = (TextView) findViewById(R.id.user_name_text);
		mUser_name = (TextView) findViewById(R.id.user_name);
		ImageLoader.getInstance().displayImage(UnitUtils.getUserLogo(this), mUser_image, mUseroptions);
		mUser_name.setText(UnitUtils.getUserName(this));
		// Logo type "0" uses the last two characters of the name as the badge, so a
		// three-character name keeps its second and third characters. Names shorter than two
		// characters are shown whole, and other logo types leave the badge empty.
		if (!MyTextUtils.isNullorEmpty(UnitUtils.getUserLogoType(this))
				&& UnitUtils.getUserLogoType(this).equals("0")) {
			if (!MyTextUtils.isNullorEmpty(UnitUtils.getUserName(this))
					&& UnitUtils.getUserName(this).length() >= 2) {
				mUser_logo_text.setText(UnitUtils.getUserName(this)
						.substring(UnitUtils.getUserName(this).length() - 2));
			} else {
				mUser_logo_text.setText(UnitUtils.getUserName(this));
			}
		} else {
			mUser_logo_text.setText("");
		}
//		这里显示二维码
		
		img_mybarcode = (ImageView) findViewById(R.id.img_mybarcode);
		
		// The QR bitmap is generated here to test for null and again below to display it; a null
		// result shows a toast instead.
		if (ZxingBitmapView.getCodeImg(this, "http://admin.school-portal.example/DownloadAPP.aspx?<**>yh"+
				UnitUtils.getUserId(this))!= null) {

			img_mybarcode.setImageBitmap(ZxingBitmapView.getCodeImg(this,
					"http://admin.school-portal.example/DownloadAPP.aspx?<**>yh"+
					UnitUtils.getUserId(this)));

		} else {
			Toast.makeText(this, "Id can not be empty", Toast.LENGTH_SHORT)
					.show();

		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_iamge:
			finish();
			break;

		}
	}

}
