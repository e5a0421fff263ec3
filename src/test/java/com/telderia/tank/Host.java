package com.telderia.tank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

/** The host's part, shared by the start and the tests: Main started as a device would start it. */
public class Host {

	/** Starts the pay server stand-in, grants the manifest's permissions and takes Main to resumed. */
	public static ActivityController<Main> startMain() throws Exception {
		PayServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// Grants every permission the manifest asks for, so Main's permission checks pass without
		// a prompt.
		shadowOf(app).grantPermissions(app.getPackageManager()
				.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		return Robolectric.buildActivity(Main.class).create().start().resume();
	}

	/** Signs in through the sign-in stand-in's dialog, as a player would. */
	public static void login(String account) {
		SDKHelper.login(1);
		// Expects the dialog's first content child to be the form, with the account field first
		// and the sign-in button second.
		ViewGroup form = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(account);
		form.getChildAt(1).performClick();
	}

	/** The float menu's sign-out button over activity, or null when it is not shown. */
	public static View floatMenu(Activity activity) {
		ArrayList<View> found = new ArrayList<View>();
		// The button is found by its text, 注销; if there are several, the first one is used.
		activity.getWindow().getDecorView().findViewsWithText(found, "注销", View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The messages logged under tag, oldest first. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** Runs the main looper until done holds, for at most 20 s. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Counts its own sleeps: Robolectric's clock, which System.currentTimeMillis reads here, stands still.
		for (int waited = 0; !done.getAsBoolean(); waited += 20, Thread.sleep(20)) {
			// The limit counts the 20 ms sleeps, so it is about 1000 rounds.
			if (waited > 20000) {
				throw new AssertionError("timed out");
			}
			// Idles before each check so that work posted to the main looper can run.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
