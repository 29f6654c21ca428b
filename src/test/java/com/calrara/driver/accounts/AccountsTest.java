/*
 * Runs the account screens end to end against the server replacement from AppTest, driving them
 * through their views rather than through the API. Each flow moves between screens with open(),
 * which reads the intent the last click started and builds that screen, and it passes results back
 * by hand with receiveResult. Refusals that the app checks locally raise their toast at once,
 * while server replies are awaited with Launcher.idleUntil. The test then checks what the server
 * recorded (user fields, codes, live tokens) and what the app kept (UserInfo statics,
 * preferences). Some tests move CommonValue to a closed port and back, so the order of those steps
 * matters.
 */
package com.calrara.driver.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.CropImageActivity_;
import com.calrara.driver.activity.LoadingActivity_;
import com.calrara.driver.activity.MainActivity_;
import com.calrara.driver.activity.logon.GetCipherActivity_;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.activity.logon.RegSelectPhotoActivity_;
import com.calrara.driver.activity.logon.RegisterActivity_;
import com.calrara.driver.activity.personal.PersonalInfoActivity_;
import com.calrara.driver.activity.personal.PersonalSetActivity_;
import com.calrara.driver.activity.personal.UserCode;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register with a photo, reset the password, log in again at start, log out. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsTest extends AppTest {

	private static final String MOBILE = "13800000001"; // seed user 1, password driver01

	@Test
	public void logInFromMainAvatarAfterRefusals() throws Exception {
		MainActivity_ main = show(MainActivity_.class);
		ImageView avatar = (ImageView) main.findViewById(R.id.top_view_iconib);
		// The avatar's drawable is kept so that a newly loaded picture can be detected by
		// reference.
		Drawable before = avatar.getDrawable();
		LogonActivity_ logon = open(main, R.id.top_view_iconrl, LogonActivity_.class);

		type(logon, R.id.account_editText, "1380000000");
		type(logon, R.id.password_editText, "driver01");
		click(logon, R.id.logon_btn);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(logon, R.id.account_editText, MOBILE);
		type(logon, R.id.password_editText, "");
		click(logon, R.id.logon_btn);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		Launcher.pointAt(closedPort());
		type(logon, R.id.password_editText, "driver01");
		click(logon, R.id.logon_btn);
		assertTrue(Launcher.idleUntil(() -> "服务器连接有问题".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// The port must be restored here, or the wrong-password case would also end as a
		// connection error.
		Launcher.pointAt(server.port());
		type(logon, R.id.password_editText, "driver02");
		click(logon, R.id.logon_btn);
		assertTrue(Launcher.idleUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(logon.isFinishing());
		assertFalse(UserInfo.isLogon);

		type(logon, R.id.password_editText, "driver01");
		click(logon, R.id.logon_btn);
		assertTrue(Launcher.idleUntil(logon::isFinishing, 10000));
		assertEquals(1, shadowOf(logon).getResultCode());
		assertTrue(UserInfo.isLogon);
		assertEquals("张驰", UserInfo.customer.userName);
		assertTrue(server.tokenLive(UserInfo.getInstance().loginToken));
		// The preferences hold the password as typed, while the server stores its md5 (compare the
		// register test).
		assertEquals(MOBILE, Utils.getPreferencesString(app, UserCode.MOBILE));
		assertEquals("driver01", Utils.getPreferencesString(app, UserCode.PASSWORD));

		// Robolectric does not route results between activities that are built separately, so the
		// logon result is given to the main screen by hand.
		shadowOf(main).receiveResult(logon.getIntent(), 1, null);
		assertTrue("avatar not loaded", Launcher.idleUntil(() -> avatar.getDrawable() != before, 10000));
	}

	@Test
	public void registerWithCroppedGalleryPhotoThenLogIn() throws Exception {
		String mobile = "13700000009";
		LogonActivity_ logon = show(LogonActivity_.class);
		RegisterActivity_ reg = open(logon, R.id.register_btn, RegisterActivity_.class);
		type(reg, R.id.registe_account_edit, mobile);
		click(reg, R.id.get_verify_btn);
		assertFalse(reg.findViewById(R.id.get_verify_btn).isEnabled());
		assertTrue(Launcher.idleUntil(() -> server.lastCode(mobile, "0") != null, 10000));
		String code = server.lastCode(mobile, "0");
		// The wrong code always differs from the real one: if the server sent 000000 the test
		// types 111111, otherwise it types 000000.
		type(reg, R.id.registe_verify_edit, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.registe_cipher_edit, "12345");
		click(reg, R.id.reg_submit_btn);
		// Five characters are refused locally, before any request, so the toast is already there.
		assertEquals("请输入正确的密码，要求6-10位！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.registe_cipher_edit, "secret66");
		click(reg, R.id.reg_submit_btn);
		assertTrue(Launcher.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// A rejected code starts no screen; only the real code below moves on to the photo step.
		assertNull(shadowOf(reg).peekNextStartedActivity());
		type(reg, R.id.registe_verify_edit, code);
		click(reg, R.id.reg_submit_btn);
		assertTrue(Launcher.idleUntil(() -> shadowOf(reg).peekNextStartedActivity() != null, 10000));
		// Id 0 clicks nothing, because submitting has already started the photo screen.
		RegSelectPhotoActivity_ photo = open(reg, 0, RegSelectPhotoActivity_.class);

		// the gallery: pick a picture written to the cache dir, then crop it
		click(photo, R.id.select_pic_btn);
		IntentForResult chooser = shadowOf(photo).getNextStartedActivityForResult();
		// Clearing the queue means the next intent read from the photo screen is the crop screen.
		shadowOf(photo).clearNextStartedActivities();
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// A 600 by 400 all-red PNG in the cache dir plays the picked picture, and its file URI is
		// returned as the chooser's result.
		File file = new File(photo.getCacheDir(), "pick.png");
		Bitmap picked = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(file)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(photo).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		CropImageActivity_ crop = open(photo, 0, CropImageActivity_.class);
		// Advancing the main looper by 100 ms lets the crop screen's posted work run before save
		// is pressed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		click(crop, R.id.save);
		// back asserts that crop is finishing and passes its result to the photo screen.
		back(photo, crop);
		Bitmap shown = ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.user_imageview)).getDrawable()).getBitmap();
		// Any crop of an all-red picture is red at its centre, so this shows that the cropped
		// picture reached the form.
		assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		type(photo, R.id.nickname_edittext, "新车手");
		photo.findViewById(R.id.woman).performClick();
		assertEquals(R.id.woman, ((RadioGroup) photo.findViewById(R.id.sex_radiogroupw)).getCheckedRadioButtonId());
		click(photo, R.id.reg_submit_btn);
		assertTrue(Launcher.idleUntil(photo::isFinishing, 10000));
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		JSONObject user = server.user(mobile);
		assertEquals("新车手", user.getString("userName"));
		assertEquals("女", user.getString("gender"));
		// The server holds the md5 of the typed password, not the password itself.
		assertEquals(Utils.md5("secret66"), user.getString("password"));
		// A non-empty imgPath shows the photo was stored with the account.
		assertNotEquals("", user.getString("imgPath"));
		// Handing the photo screen's result to the register screen makes it finish with result
		// code 1.
		shadowOf(reg).receiveResult(photo.getIntent(), shadowOf(photo).getResultCode(), null);
		assertTrue(reg.isFinishing());
		assertEquals(1, shadowOf(reg).getResultCode());

		// This is the two-argument helper, which logs in through the logon screen rather than
		// through the API.
		logIn(mobile, "secret66");
		assertEquals("新车手", UserInfo.customer.userName);
	}

	@Test
	public void resetPasswordRefusesMismatchThenNewOneLogsIn() {
		String mobile = "13900000002";
		LogonActivity_ logon = show(LogonActivity_.class);
		GetCipherActivity_ gc = open(logon, R.id.retrieve_btn, GetCipherActivity_.class);
		assertEquals("重置密码", text(gc, R.id.personal_navigation_tv));
		type(gc, R.id.get_cipher_account_edit, mobile);
		click(gc, R.id.get_cipher_verify_btn);
		assertTrue(Launcher.idleUntil(() -> server.lastCode(mobile, "1") != null, 10000));
		String code = server.lastCode(mobile, "1");
		type(gc, R.id.get_new_cipher, "newpass1");
		type(gc, R.id.get_affirm_new_cipher, "newpass2");
		type(gc, R.id.get_cipher_verify_edit, code);
		click(gc, R.id.personal_navigation_complete_btn);
		// The two new passwords differ, which is caught locally, so the toast is read without
		// waiting.
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

		type(gc, R.id.get_affirm_new_cipher, "newpass1");
		type(gc, R.id.get_cipher_verify_edit, code.equals("000000") ? "111111" : "000000");
		click(gc, R.id.personal_navigation_complete_btn);
		assertTrue(Launcher.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		type(gc, R.id.get_cipher_verify_edit, code);
		click(gc, R.id.personal_navigation_complete_btn);
		assertTrue(Launcher.idleUntil(gc::isFinishing, 10000));
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		// Only after the right code does the server's password change, to the md5 of the new one.
		assertEquals(Utils.md5("newpass1"), server.user(mobile).getString("password"));

		logIn(mobile, "newpass1");
		assertEquals("李悦", UserInfo.customer.userName);
	}

	@Test
	public void startLogsInWithSavedPasswordOrDropsAChangedOne() {
		// The preferences are seeded the same way a successful login saves them.
		Utils.savePreferences(app, UserCode.MOBILE, MOBILE);
		Utils.savePreferences(app, UserCode.PASSWORD, "driver01");
		start();
		assertTrue(Launcher.idleUntil(() -> UserInfo.isLogon, 10000));
		assertTrue(server.tokenLive(UserInfo.getInstance().loginToken));
		assertTrue(savedLogin());

		// The flag is reset so that only the second start could set it again.
		UserInfo.isLogon = false;
		// The saved password no longer matches the server's, so the start drops it and clears the
		// saved login.
		Utils.savePreferences(app, UserCode.PASSWORD, "changed1");
		start();
		assertTrue(Launcher.idleUntil(() -> "密码更改请重新登陆".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(UserInfo.isLogon);
		assertFalse(savedLogin());
	}

	@Test
	public void logOutFromSettings() {
		logIn(MOBILE, "driver01");
		String token = UserInfo.getInstance().loginToken;
		MainActivity_ main = show(MainActivity_.class);
		PersonalInfoActivity_ info = open(main, R.id.top_view_iconrl, PersonalInfoActivity_.class);
		PersonalSetActivity_ set = open(info, R.id.personal_navigation_complete_Imbtn, PersonalSetActivity_.class);
		click(set, R.id.exit_logon_btn);
		// The confirm button of the dialog is found by its text inside the dialog window.
		findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认退出").performClick();
		assertTrue(Launcher.idleUntil(set::isFinishing, 10000));
		assertFalse(server.tokenLive(token));
		assertFalse(UserInfo.isLogon);
		// Logging out ends the token and the logon flag but keeps the customer's mobile.
		assertEquals(MOBILE, UserInfo.customer.mobile);

		// Results go up the chain by hand: settings to profile, which then finishes, then profile
		// to main.
		shadowOf(info).receiveResult(set.getIntent(), shadowOf(set).getResultCode(), null);
		assertTrue(info.isFinishing());
		shadowOf(main).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
		assertDefaultAvatarOpensLogon(main);
	}

	// ---------------------------------------------------------------- helpers

	/** Starts LoadingActivity_, declines the offered update, and waits until it opens MainActivity_. */
	private void start() {
		// show, unlike Launcher.startLoading, does not cancel the dialog itself, so the wait below
		// fails if no update dialog appears.
		Activity loading = show(LoadingActivity_.class);
		// Anything started during setup is dropped, so the wait at the end sees only a start that
		// follows the cancel.
		shadowOf(loading).clearNextStartedActivities();
		assertTrue(Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing(), 10000));
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_cancel).performClick();
		assertTrue(Launcher.idleUntil(() -> shadowOf(loading).getNextStartedActivity() != null, 10000));
		// Without the reset, a second start() would find this dialog as the latest one and pass
		// its wait at once.
		ShadowDialog.reset();
	}

	private boolean savedLogin() {
		// The flag is read from the "driver" preferences and counts as false when it is absent.
		return app.getSharedPreferences("driver", 0).getBoolean(UserCode.LOGIN, false);
	}

	private void assertDefaultAvatarOpensLogon(MainActivity_ main) {
		ImageView avatar = (ImageView) main.findViewById(R.id.top_view_iconib);
		// Comparing constant states shows that the avatar is back to the default resource, not
		// just some drawable.
		assertSame(main.getResources().getDrawable(R.drawable.ic_icon).getConstantState(),
				avatar.getDrawable().getConstantState());
		// Older starts are cleared so that only the intent from this click is read.
		shadowOf(main).clearNextStartedActivities();
		click(main, R.id.top_view_iconrl);
		assertEquals(LogonActivity_.class.getName(), target(shadowOf(main).getNextStartedActivity()));
	}

	private void logIn(String mobile, String password) {
		LogonActivity_ logon = show(LogonActivity_.class);
		type(logon, R.id.account_editText, mobile);
		type(logon, R.id.password_editText, password);
		click(logon, R.id.logon_btn);
		assertTrue(Launcher.idleUntil(logon::isFinishing, 10000));
		assertTrue(UserInfo.isLogon);
	}

	/** Clicks the view (id 0: nothing) and shows the screen the click started for a result. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		if (id != 0) {
			click(from, id);
		}
		Intent next = shadowOf(from).getNextStartedActivity();
		// Other queued starts are dropped, so a later open sees only what its own click starts.
		shadowOf(from).clearNextStartedActivities();
		assertNotNull(next);
		assertEquals(type.getName(), target(next));
		return Launcher.show(type, next).get();
	}

	private static void click(Activity a, int id) {
		// performClick returns true only when a click listener is set, so a view without a handler
		// fails here.
		assertTrue(a.findViewById(id).performClick());
	}
}
