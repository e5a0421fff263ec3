/*
 * Checks Main's static entry points as Lua calls them, each test on a Main freshly started by
 * Host.startMain. A call back into Lua shows in the Lua log as "call <id> <value>" and a release
 * of the id as "release <id>", so the tests read their results from that log. The update download
 * and the exit path are driven end to end: a local HTTP server feeds updateApk, and the confirm
 * dialog's buttons are clicked.
 */
package com.telderia.tank;

import static com.telderia.tank.Host.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import com.cs.csgamesdk.widget.FloatMenuManager;
import com.sun.net.httpserver.HttpServer;
import com.zhuayou.dgwcjq.cs.R;

import java.io.File;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	private ActivityController<Main> controller;
	private Main main;

	@Before
	public void start() throws Exception {
		controller = Host.startMain();
		main = controller.get();
	}

	@Test
	public void startInitialisesTheSdkAndAnalytics() {
		assertTrue(logs("CSGameSDK").contains("dataActive"));
		// The first SDK line carries GameParams.toString, so it starts with gameId=... game=...
		assertTrue(logs("CSGameSDK").get(0).startsWith("init gameId=YOUR_GAME_ID game=dgwcjq"));
		assertEquals("init YOUR_TALKINGDATA_GA_APP_ID af9377_client", logs("TalkingDataGA").get(0));
		assertEquals("init YOUR_TALKINGDATA_ADTRACKING_APP_ID af9377_client", logs("TalkingDataAppCpa").get(0));
		// Main keeps the screen on and records itself as s_instance.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals(main, Main.s_instance);
	}

	@Test
	public void getPackageInfoAnswersNameAndVersionThenReleases() {
		Main.getPackageInfo(7);
		// Answers with the package name and version joined by '|', then releases callback 7, so it
		// answers once.
		assertEquals("[call 7 com.zhuayou.dgwcjq.cs|1, release 7]", logs("Lua").toString());
	}

	@Test
	public void getUUIDHashesAndroidIdDeviceIdAndSimSerial() {
		TelephonyManager phone = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSimSerialNumber("89860000000000000001");
		// The expected id takes the Android id's hash as its high half. Its low half is the device
		// id's hash shifted up 32 bits, OR the SIM serial's hash. The "" + turns a null Android id
		// into "null".
		String androidId = "" + Settings.Secure.getString(main.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID expected = new UUID(androidId.hashCode(),
				(long) "860000000000001".hashCode() << 32 | (long) "89860000000000000001".hashCode());
		Main.getUUID(3);
		assertEquals("call 3 " + expected, logs("Lua").get(0));
	}

	@Test
	public void getIPAddressCallsLuaForEachNonLoopbackIPv4Address() throws Exception {
		// Counts the non-loopback IPv4 addresses itself, so the check holds on any machine,
		// including one with none.
		int count = 0;
		for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			for (InetAddress address : Collections.list(intf.getInetAddresses())) {
				count += !address.isLoopbackAddress() && address instanceof Inet4Address ? 1 : 0;
			}
		}
		Main.getIPAddress(4);
		assertEquals(count, logs("Lua").stream().filter(m -> m.startsWith("call 4 ")).count());
	}

	@Test
	public void gotoURLStartsAViewIntent() {
		Main.gotoURL("https://example.org/news");
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.org/news", intent.getDataString());
	}

	@Test
	public void showNoticeLoadsTheUrlAndCloseDismisses() {
		Main.showNotice("https://example.org/notice");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof MyDialog && dialog.isShowing());
		WebView web = dialog.findViewById(R.id.notice_web);
		assertEquals("https://example.org/notice", shadowOf(web).getLastLoadedUrl());
		dialog.findViewById(R.id.notice_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backKeyAsksBeforeExit() {
		// Keys other than Back are left unhandled; Back is consumed and opens the confirm dialog
		// instead of leaving.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmDialog && dialog.isShowing());
		dialog.findViewById(R.id.confirm_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// OK finishes Main and kills this process, which Robolectric records instead of ending.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void updateApkDownloadsThenOpensTheInstaller() throws Exception {
		final byte[] apk = new byte[100000];
		// Port 0 takes any free port. The reply carries a length, so the download knows the size
		// and reports percentages.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(apk);
			}
		});
		server.start();
		try {
			Main.updateApk("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
			// The download runs on its own thread and the installer is started from the main
			// looper, so the test waits for the intent.
			Host.await(() -> shadowOf(main).peekNextStartedActivity() != null);
		} finally {
			server.stop(0);
		}
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved file holds every byte served.
		assertEquals(apk.length, new File(install.getData().getPath()).length());
		Main.getProgress(5);
		Main.getApkSize(6);
		// After the download, progress is 100 and the size is the 100000 bytes served.
		assertTrue(logs("Lua").containsAll(Arrays.asList("call 5 100", "call 6 100000")));
	}

	@Test
	public void updateApkFromAnUnreachableUrlLeavesTheGameRunning() throws Exception {
		// Port 1 refuses the connection, and the sleep lets the thread fail. Progress is then
		// still 0, with no installer started and no exit.
		Main.updateApk("http://127.0.0.1:1/game.apk");
		Thread.sleep(500);
		Main.getProgress(5);
		assertEquals("call 5 0", logs("Lua").get(0));
		assertFalse(main.isFinishing());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void lifecycleReportsAndCleansUp() {
		// Shows the float menu first, so destroy can be seen removing it.
		FloatMenuManager.getInstance().showFloatMenu(main);
		controller.pause();
		assertTrue(logs("TalkingDataGA").contains("onPause Main"));
		controller.stop().destroy();
		assertEquals(null, Host.floatMenu(main));
		// Destroy also marks the SDK as no longer initialised.
		assertFalse(SDKHelper.isSDKInited);
	}
}
