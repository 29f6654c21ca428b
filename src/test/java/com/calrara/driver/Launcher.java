package com.calrara.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.calrara.driver.activity.LoadingActivity_;
import com.calrara.driver.cfg.CommonValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app in Robolectric as a user starts it: from the launcher activity, against a server on
 * this machine.
 */
public final class Launcher {

	private Launcher() {
	}

	/** Points the app's server setting at a port on this machine. */
	public static void pointAt(int port) {
		CommonValue.BASE_API = "http://127.0.0.1:" + port + "/cloud/json";
		CommonValue.BASE_PIC = "http://127.0.0.1:" + port + "/cloud/downloadPublicFile/";
	}

	/** Grants what a user grants the app at its first start. */
	public static void grantPermissions() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Runs the main looper until the condition holds or the time is up; network replies arrive on it. */
	public static boolean idleUntil(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/**
	 * Starts LoadingActivity_ and returns the intent of the screen it moves on to, or null. When the
	 * update dialog shows, the user answers it with cancel.
	 */
	public static Intent startLoading(long millis) {
		grantPermissions();
		final Activity loading = Robolectric.buildActivity(LoadingActivity_.class).setup().get();
		final Intent[] next = new Intent[1];
		idleUntil(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_cancel) != null) {
				dialog.findViewById(R.id.btn_cancel).performClick();
			}
			return (next[0] = shadowOf(loading).getNextStartedActivity()) != null;
		}, millis);
		return next[0];
	}

	/** Starts the activity of the intent and shows it. */
	public static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().visible();
	}

	/** Draws the activity's window into a PNG file. */
	public static void savePng(Activity activity, File file) throws IOException {
		View root = activity.getWindow().getDecorView();
		if (root.getWidth() == 0) {
			android.util.DisplayMetrics m = activity.getResources().getDisplayMetrics();
			root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, m.widthPixels, m.heightPixels);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
