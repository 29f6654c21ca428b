/*
 * Drives the settings screen, reached by the profile's edit button, and each screen it opens,
 * checking both what is shown on return and what the test server stores for seed user 3. Child
 * screens are taken with next and closed with back, which hands their result to the parent; sheet
 * choices go through pick and list rows through tapRow. Outside apps are played by the test
 * itself: the camera's photo is written where the screen asked, the crop app answers with a
 * bitmap, and bindService is fed a service the test builds. Graphics run in native mode so bitmaps
 * hold real pixels, JPEGs can be encoded and the avatar's colour can be read back.
 */
package com.calrara.driver.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrara.driver.AppTest;
import com.calrara.driver.Launcher;
import com.calrara.driver.R;
import com.calrara.driver.activity.logon.LogonActivity_;
import com.calrara.driver.activity.personal.AboutusActivity_;
import com.calrara.driver.activity.personal.AmendCipherActivity_;
import com.calrara.driver.activity.personal.CityActivity_;
import com.calrara.driver.activity.personal.FeedbackActivity_;
import com.calrara.driver.activity.personal.NicknameSetActivity_;
import com.calrara.driver.activity.personal.PersonalInfoActivity_;
import com.calrara.driver.activity.personal.PersonalSetActivity_;
import com.calrara.driver.activity.personal.ProvincesActivity_;
import com.calrara.driver.activity.personal.SignatureSetActivity_;
import com.calrara.driver.model.UserInfo;
import com.calrara.driver.service.DownloadUpdateApkService;
import com.calrara.driver.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest extends AppTest {

	static final String MOBILE = "15000000003"; // seed user 3 (王野), password driver03

	/**
	 * Kept from openSettings so a test can later step back to the profile or drive its lifecycle
	 * through controllers.
	 */
	private PersonalInfoActivity_ info;

	/** Main screen, avatar, then the profile's edit button: the settings. */
	private PersonalSetActivity_ openSettings() {
		info = openProfile(MOBILE);
		info.findViewById(R.id.personal_navigation_complete_Imbtn).performClick();
		return next(info, PersonalSetActivity_.class);
	}

	/** Taps the item of the ActionSheet showing now. */
	private static void pick(String item) {
		Dialog sheet = ShadowDialog.getLatestDialog();
		// Checking isShowing stops a click in a sheet that was never opened or is already
		// dismissed.
		assertTrue(sheet.isShowing());
		View view = findText(sheet.getWindow().getDecorView(), item);
		assertNotNull("no item " + item, view);
		view.performClick();
	}

	private static void tapRow(Activity a, int listId, int position) {
		ListView list = (ListView) a.findViewById(listId);
		// The row's own view and its position as id are passed, as a real tap would pass them, for
		// listeners that read either.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Nickname, gender, province and city, signature: each stored by the server and shown on return. */
	@Test
	public void profileEditsAreStoredAndShown() {
		PersonalSetActivity_ set = openSettings();
		assertEquals("王野", text(set, R.id.nicknameTv));

		set.findViewById(R.id.nicknameRl).performClick();
		NicknameSetActivity_ nick = next(set, NicknameSetActivity_.class);
		assertEquals("王野", text(nick, R.id.nickname_edittext));
		type(nick, R.id.nickname_edittext, "野路子");
		nick.findViewById(R.id.personal_navigation_complete_btn).performClick();
		assertTrue(Launcher.idleUntil(nick::isFinishing, 10000));
		assertEquals("野路子", server.user(MOBILE).getString("userName"));
		// The server already holds the new name; the settings screen shows it only after the
		// nickname screen's result comes back.
		back(set, nick);
		assertEquals("野路子", text(set, R.id.nicknameTv));

		set.findViewById(R.id.genderRl).performClick();
		pick("女");
		assertTrue(Launcher.idleUntil(() -> "女".equals(text(set, R.id.genderTv)), 10000));
		assertEquals("女", server.user(MOBILE).getString("gender"));
		// the same gender again sends nothing: no progress dialog follows the sheet
		set.findViewById(R.id.genderRl).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		pick("女");
		// Idles 300 ms on a condition that never holds, giving any request time to open its
		// progress dialog.
		Launcher.idleUntil(() -> false, 300);
		// The latest dialog still being the sheet shows no new dialog opened.
		assertSame(sheet, ShadowDialog.getLatestDialog());

		// a province with one city is stored at once; the list is fetched on the first tap
		set.findViewById(R.id.cityRl).performClick();
		// Because the first tap fetches the province list before starting the province screen, the
		// start is awaited rather than read at once.
		assertTrue(Launcher.idleUntil(() -> shadowOf(set).peekNextStartedActivityForResult() != null, 10000));
		ProvincesActivity_ provinces = next(set, ProvincesActivity_.class);
		assertEquals(4, ((ListView) provinces.findViewById(R.id.provinces_listview)).getAdapter().getCount());
		tapRow(provinces, R.id.provinces_listview, 0);
		assertTrue(Launcher.idleUntil(provinces::isFinishing, 10000));
		back(set, provinces);
		assertEquals("北京 北京市", text(set, R.id.cityTv));
		// a province with several cities opens the city list
		set.findViewById(R.id.cityRl).performClick();
		// This second time the screen starts at once, as no wait is needed now that the list has
		// been fetched.
		provinces = next(set, ProvincesActivity_.class);
		tapRow(provinces, R.id.provinces_listview, 1);
		CityActivity_ city = next(provinces, CityActivity_.class);
		// Row 3 of this province's city list is the city the checks below expect.
		tapRow(city, R.id.city_listview, 3);
		assertTrue(Launcher.idleUntil(city::isFinishing, 10000));
		// Each back hands a result one level up: the city to the province screen, then both to
		// settings.
		back(provinces, city);
		back(set, provinces);
		assertEquals("河北 保定市", text(set, R.id.cityTv));
		assertEquals("河北", server.user(MOBILE).getString("province"));
		assertEquals("保定市", server.user(MOBILE).getString("city"));

		set.findViewById(R.id.signatureRl).performClick();
		SignatureSetActivity_ sign = next(set, SignatureSetActivity_.class);
		type(sign, R.id.signature_edittext, "说走就走");
		sign.findViewById(R.id.personal_navigation_complete_btn).performClick();
		assertTrue(Launcher.idleUntil(sign::isFinishing, 10000));
		back(set, sign);
		assertEquals("说走就走", text(set, R.id.signatureTv));
		assertEquals("说走就走", server.user(MOBILE).getString("signature"));
	}

	/** A wrong old password or an unconfirmed new one is refused; a change leads back to log in. */
	@Test
	public void passwordChangeRefusesWrongOldAndLeadsToLogIn() {
		PersonalSetActivity_ set = openSettings();
		// The stored password before any attempt, to prove the two refused attempts change
		// nothing.
		String before = server.user(MOBILE).getString("password");
		set.findViewById(R.id.amendRl).performClick();
		AmendCipherActivity_ amend = next(set, AmendCipherActivity_.class);
		type(amend, R.id.old_cipher, "driver00");
		type(amend, R.id.new_cipher, "newpass1");
		type(amend, R.id.confirm_cipher, "newpass1");
		amend.findViewById(R.id.personal_navigation_complete_btn).performClick();
		// A wrong old password is found out only by the server, so its toast is awaited.
		assertTrue(Launcher.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(amend.isFinishing());
		type(amend, R.id.old_cipher, "driver03");
		type(amend, R.id.confirm_cipher, "newpass2");
		amend.findViewById(R.id.personal_navigation_complete_btn).performClick();
		// New and confirm differ, so the screen refuses by itself with no request, and the toast
		// can be read at once.
		assertEquals("密码有误！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, server.user(MOBILE).getString("password"));

		type(amend, R.id.confirm_cipher, "newpass1");
		amend.findViewById(R.id.personal_navigation_complete_btn).performClick();
		assertTrue(Launcher.idleUntil(amend::isFinishing, 10000));
		// The server holds the MD5 of the new password, as Utils.md5 gives it.
		assertEquals(Utils.md5("newpass1"), server.user(MOBILE).getString("password"));
		// Backing out of each screen in turn carries the logged-out state down to the main screen,
		// which then starts log-in for a result.
		back(set, amend);
		back(info, set);
		back(main, info);
		assertFalse(UserInfo.isLogon);
		assertEquals(LogonActivity_.class.getName(),
				shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** A photo from the camera, then one from the gallery, each cropped, sent as img and shown from the server. */
	@Test
	public void avatarFromCameraAndGalleryIsSent() throws Exception {
		PersonalSetActivity_ set = openSettings();
		// The profile is paused and stopped beneath settings so it can be restarted later and
		// reload the avatar.
		controllers.get(info).pause().stop();

		set.findViewById(R.id.photoset).performClick();
		pick("相机拍摄");
		IntentForResult camera = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Playing the camera: a blue JPEG is written at the path the capture intent named.
		writeJpeg(new File(output.getPath()), Color.BLUE);
		shadowOf(set).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// crop checks the request targets the photo's uri and answers with a red bitmap.
		crop(set, output, Color.RED);
		// The upload is done once the customer's image path turns into a server path under
		// upload/.
		assertTrue(Launcher.idleUntil(() -> UserInfo.customer.imgPath.startsWith("upload/"), 10000));
		String first = server.user(MOBILE).getString("imgPath");
		assertEquals(first, UserInfo.customer.imgPath);
		// After an avatar is stored, the settings screen's result code is 2.
		assertEquals(2, shadowOf(set).getResultCode());
		// the camera again, cancelled: the earlier photo is not cropped again
		set.findViewById(R.id.photoset).performClick();
		pick("相机拍摄");
		shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// A cancelled capture starts no crop, so nothing is queued.
		assertNull(shadowOf(set).getNextStartedActivityForResult());

		set.findViewById(R.id.photoset).performClick();
		pick("本地相册");
		IntentForResult gallery = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
		File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
		writeJpeg(picked, Color.GREEN);
		shadowOf(set).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// the crop is not written over the picked picture; a crop with no bitmap sends nothing
		Intent cropping = shadowOf(set).peekNextStartedActivityForResult().intent;
		// The request was only peeked, so it stays queued; after the empty reply below, crop
		// answers that same request again, now with a bitmap.
		assertNotEquals(Uri.fromFile(picked), cropping.getParcelableExtra("output"));
		shadowOf(set).receiveResult(cropping, Activity.RESULT_OK, new Intent());
		crop(set, Uri.fromFile(picked), Color.GREEN);
		// Any change from the first path means the green crop's upload has finished.
		assertTrue(Launcher.idleUntil(() -> !first.equals(UserInfo.customer.imgPath), 10000));
		assertEquals(server.user(MOBILE).getString("imgPath"), UserInfo.customer.imgPath);
		// a picture with no file path behind its uri goes to the cropper by its uri
		set.findViewById(R.id.photoset).performClick();
		pick("本地相册");
		Uri shared = Uri.parse("content://com.android.providers.downloads.documents/document/7");
		shadowOf(set).receiveResult(shadowOf(set).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(shared));
		// The cropper receives the content uri unchanged as its data.
		assertEquals(shared, shadowOf(set).getNextStartedActivityForResult().intent.getData());

		// back on the profile, the avatar comes from the server's new path
		set.findViewById(R.id.top_view_iconrl).performClick();
		back(info, set);
		// The profile's own result code is 1 once it has the settings result.
		assertEquals(1, shadowOf(info).getResultCode());
		// Restarting and resuming the profile makes it load the avatar again, now from the new
		// path.
		controllers.get(info).restart().resume();
		final ImageView avatar = (ImageView) info.findViewById(R.id.info_user_imgview);
		// The centre pixel must be green, the colour of the last crop, not the red of the first.
		assertTrue(Launcher.idleUntil(() -> centre(avatar.getDrawable()) == Color.GREEN, 10000));
	}

	/** About shows its text; feedback refuses an empty text, then sends it and closes. */
	@Test
	public void aboutAndFeedback() {
		PersonalSetActivity_ set = openSettings();
		set.findViewById(R.id.aboutRl).performClick();
		AboutusActivity_ about = next(set, AboutusActivity_.class);
		assertTrue(text(about, R.id.aboutUs).length() > 0);
		about.findViewById(R.id.top_view_iconrl).performClick();
		assertTrue(about.isFinishing());

		set.findViewById(R.id.feedbackRl).performClick();
		FeedbackActivity_ feedback = next(set, FeedbackActivity_.class);
		// Two spaces count as empty, so the text is checked after trimming.
		type(feedback, R.id.feed_text, "  ");
		feedback.findViewById(R.id.feed_btn).performClick();
		assertEquals("请输入反馈内容和手机联系方式！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feed_text, "希望增加路线分享");
		feedback.findViewById(R.id.feed_btn).performClick();
		assertTrue(Launcher.idleUntil(feedback::isFinishing, 10000));
		// server.feedback holds what the server received, so the sent text must be in it.
		assertTrue(server.feedback().contains("希望增加路线分享"));
	}

	/** Check update: the dialog shows the server's version text; OK downloads the APK into the app's folder. */
	@Test
	public void updateDownloadsApk() throws Exception {
		PersonalSetActivity_ set = openSettings();
		// Removing any earlier copy makes the size check measure this download alone.
		File apk = new File(Utils.rootTempPath + "driver-1.1.apk");
		apk.delete();
		// the system's part of bindService: the service and its binder
		DownloadUpdateApkService service = Robolectric.setupService(DownloadUpdateApkService.class);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(set, DownloadUpdateApkService.class), service.onBind(null));

		set.findViewById(R.id.updateRl).performClick();
		// Waiting for the text view as well skips any dialog without it that may be latest first.
		assertTrue(Launcher.idleUntil(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null, 10000));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.1\n修复已知问题，优化活动列表加载速度", text(dialog, R.id.dialog_text));
		dialog.findViewById(R.id.btn_ok).performClick();
		// Settings finishes once the download is over.
		assertTrue(Launcher.idleUntil(set::isFinishing, 20000));
		assertEquals(served("apk/driver-1.1.apk"), apk.length());
		// Destroying settings lets it unbind, which the empty-connections check needs.
		controllers.get(set).pause().stop().destroy();
		assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
	}

	/**
	 * Dialog form of the text helper the tests use on activities.
	 */
	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/**
	 * Counts the bytes of a file under /server/files on the test classpath one read at a time;
	 * served("driver.apk") is the size the download must reach.
	 */
	static long served(String path) throws Exception {
		try (InputStream in = server.BackendServer.class.getResourceAsStream("/server/files/" + path)) {
			long n = 0;
			while (in.read() != -1) {
				n++;
			}
			return n;
		}
	}

	/** The crop app: asked to crop the picture at uri, it returns a 300x300 bitmap in "data". */
	private static void crop(Activity set, Uri uri, int colour) {
		IntentForResult crop = shadowOf(set).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(uri, crop.intent.getData());
		// A solid colour lets the avatar shown later be told apart by one pixel.
		Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		shadowOf(set).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
	}

	/**
	 * Writes a 400x300 JPEG of one colour at quality 90, making parent folders first so camera and
	 * DCIM paths need not exist yet.
	 */
	private static void writeJpeg(File file, int colour) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Returns the middle pixel of a bitmap drawable with alpha forced to full, so a decoded
	 * 0x0000FF00 reads as 0xFF00FF00, Color.GREEN; any other drawable, or none, gives 0, which
	 * matches no opaque colour and keeps a wait going.
	 */
	private static int centre(Drawable d) {
		if (!(d instanceof BitmapDrawable)) {
			return 0;
		}
		Bitmap b = ((BitmapDrawable) d).getBitmap();
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) | 0xFF000000;
	}
}
