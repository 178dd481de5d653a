/*
 * Exercises the personal data screen reached from the main screen's user row. It shows and edits a
 * teacher's or a parent's profile, replaces the avatar through the camera and crop screens,
 * changes the mobile in two verified steps and decodes the QR card. Every test starts from
 * personalData, so the parent flag decides which edit screen opens. Results are checked on three
 * sides: the screen's text, the stub server's store, and the values UnitUtils reads back from the
 * app.
 */
package com.cyvenor.teacher.ui.me.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.cyvenor.teacher.AppTestBase;
import com.cyvenor.teacher.ui.CutPictureActivity;
import com.cyvenor.teacher.ui.MainActivity;
import com.cyvenor.teacher.ui.login.LoginActivity;
import com.cyvenor.teacher.utils.UnitUtils;
import com.example.shiyunteacher.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

public class PersonalDataActivityTest extends AppTestBase {

	/**
	 * The flag passed to signIn decides what right_text opens later:
	 * TeacherPersonalEditDataActivity for false, UserPersonalEditDataActivity for true.
	 */
	private PersonalDataActivity personalData(boolean parent) throws Exception {
		MainActivity main = signIn("13200000001", "马小云", parent);
		click(main, R.id.linear_user);
		return next(PersonalDataActivity.class);
	}

	@Test
	public void showsAndEditsATeachersData() throws Exception {
		PersonalDataActivity a = personalData(false);
		assertEquals("马小云", text(a, R.id.user_name));
		assertEquals("13200000001", text(a, R.id.user_mobile));
		assertEquals("男", text(a, R.id.user_sex));
		// The birthday is shown in the server's date-time form, so an edit to 1988-05-06 comes
		// back as 1988-05-06T00:00:00.
		assertEquals("1990-01-01T00:00:00", text(a, R.id.user_birthday));
		// user_name_text is expected to hold the name without its first character: a
		// three-character name yields its last two, here and in the parent test.
		assertEquals("小云", text(a, R.id.user_name_text));

		click(a, R.id.right_text);
		TeacherPersonalEditDataActivity edit = next(TeacherPersonalEditDataActivity.class);
		type(edit, R.id.edit_user_name, "马晓芸");
		((RadioButton) edit.findViewById(R.id.radio_woman)).setChecked(true);
		type(edit, R.id.edit_user_brithday, "1988-05-06");
		click(edit, R.id.button_sure);
		// Waiting for isFinishing lets the save complete before backTo resumes the data screen and
		// its text is read.
		waitFor(edit::isFinishing);
		backTo(a);
		assertEquals("马晓芸", text(a, R.id.user_name));
		assertEquals("女", text(a, R.id.user_sex));
		assertEquals("1988-05-06T00:00:00", text(a, R.id.user_birthday));
		Store.User u = server.store.user(UnitUtils.getUserId(app));
		assertEquals("马晓芸", u.username);
		// Checking radio_woman is stored on the server as sex "1", while the screen shows the
		// female label.
		assertEquals("1", u.sex);
	}

	@Test
	public void parentEditsOnTheParentScreen() throws Exception {
		PersonalDataActivity a = personalData(true);
		click(a, R.id.right_text);
		UserPersonalEditDataActivity edit = next(UserPersonalEditDataActivity.class);
		type(edit, R.id.edit_user_name, "马爸爸");
		click(edit, R.id.button_sure);
		waitFor(edit::isFinishing);
		backTo(a);
		assertEquals("马爸爸", text(a, R.id.user_name));
		assertEquals("爸爸", text(a, R.id.user_name_text));
	}

	@Test
	public void changesTheAvatar() throws Exception {
		PersonalDataActivity a = personalData(false);
		click(a, R.id.user_logo_linear);
		clickPopup(R.id.choose_camera);
		Intent camera = shadowOf(a).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its picture where the app asked
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Any decodable JPEG will do; a solid 640x480 image is enough for the crop screen to open
		// and upload.
		Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		FileOutputStream stream = new FileOutputStream(new File(out.getPath()));
		photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		stream.close();
		// The result carries no data; the test expects the crop screen to open anyway, using the
		// file written at the EXTRA_OUTPUT path above.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

		CutPictureActivity cut = next(CutPictureActivity.class);
		click(cut, R.id.button_sure);
		waitFor(cut::isFinishing);
		// The upload is the first file in the store, and the stored logo url must end with its
		// path. That ties the local avatar, the server's user and the upload together.
		Store.StoredFile file = server.store.files.get(0);
		assertTrue(file.data.length > 0);
		String url = UnitUtils.getUserLogo(app);
		assertEquals(url, server.store.user(UnitUtils.getUserId(app)).logo);
		assertTrue(url.endsWith(file.path));
		backTo(a);
		// the avatar is loaded from the url (the loader's key is the url and the view's size)
		assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) a.findViewById(R.id.user_image))
				.startsWith(url + "_"));
	}

	@Test
	public void changesTheMobileInTwoSteps() throws Exception {
		PersonalDataActivity a = personalData(false);
		click(a, R.id.user_mobile_layout);
		ChangeMobileOneActivity one = next(ChangeMobileOneActivity.class);
		assertEquals("13200000001", text(one, R.id.user_mobile_textview));
		click(one, R.id.button_get_code);
		// The dialog shown after asking for a code is dismissed before any code is typed.
		dialog();
		// A wrong code containing letters must bring the correct-code prompt and keep the flow on
		// step one; the right code is then read from the store.
		type(one, R.id.edit_code, "12ab56");
		click(one, R.id.button_sure);
		assertEquals("请输入正确验证码!", dialog());
		type(one, R.id.edit_code, server.store.lastCode("13200000001"));
		click(one, R.id.button_sure);

		ChangeMobileSecondActivity two = next(ChangeMobileSecondActivity.class);
		type(two, R.id.edit_mobile, "13200000009");
		click(two, R.id.button_get_code);
		dialog();
		String code = server.store.lastCode("13200000009");
		// Picks whichever of two fixed codes differs from the one issued, so the server's check is
		// sure to fail.
		type(two, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
		click(two, R.id.button_sure);
		assertEquals("验证码错误或已失效", dialog());
		// A fresh code is requested before the retry; lastCode then returns the newest code for
		// that number.
		click(two, R.id.button_get_code);
		dialog();
		type(two, R.id.edit_code, server.store.lastCode("13200000009"));
		click(two, R.id.button_sure);
		dialog();
		// A successful change closes both steps at once.
		assertTrue(two.isFinishing());
		assertTrue(one.isFinishing());
		assertEquals("13200000009", UnitUtils.getUserMobile(app));

		// Logging in with the new mobile and the old password proves the server moved the account,
		// not just the local value.
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edit_user, "13200000009");
		type(login, R.id.edit_password, "abc123");
		click(login, R.id.button_login);
		next(MainActivity.class);
	}

	@Test
	public void qrCardDecodesToTheUsersPayload() throws Exception {
		PersonalDataActivity a = personalData(false);
		click(a, R.id.linear_barCode);
		MyBarCodeActivity card = next(MyBarCodeActivity.class);
		// The card's bitmap is read directly off the ImageView and decoded with ZXing, so the test
		// compares the text the code actually carries.
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img_mybarcode)).getDrawable()).getBitmap();
		assertNotNull(qr);
		// RGBLuminanceSource takes packed ARGB ints, so the array holds one int per pixel, width
		// times height in total.
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The payload is a fixed prefix followed by the signed-in user's id.
		assertEquals("http://admin.school-portal.example/DownloadAPP.aspx?<**>yh" + UnitUtils.getUserId(app), payload);
	}
}
