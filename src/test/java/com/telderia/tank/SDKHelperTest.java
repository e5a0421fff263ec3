/*
 * Checks SDKHelper's entry points as Lua calls them: sign-in, sign-out, switching account, paying,
 * role reports and the GL-thread callbacks. Results are read from the Lua, CSGameSDK and
 * TalkingDataGA log tags, which are cleared after start so that only each test's own lines count.
 * Calls meant for the GL thread are queued and run only when the main looper is idled, so tests
 * idle it or wait before checking Lua.
 */
package com.telderia.tank;

import static com.telderia.tank.Host.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.cs.csgamesdk.widget.WeixinPayActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKHelperTest {

	/**
	 * Shared with PayScreensTest. Server id 3 and uid 1001 make up the order id; amount 6 and coin
	 * 60 go into the charge report.
	 */
	public static final String ORDER = "{\"uid\":\"1001\",\"serverid\":\"3\",\"rechargeId\":\"r1\",\"notifyUrl\":\"n\","
			+ "\"amount\":\"6\",\"coin\":\"60\",\"iapId\":\"gem60\",\"currencyType\":\"CNY\",\"paymentType\":\"wx\","
			+ "\"productName\":\"60 gems\",\"goodsCount\":\"1\",\"productId\":\"p60\"}";

	private Main main;

	@Before
	public void start() throws Exception {
		main = Host.startMain().get();
		ShadowLog.clear();
	}

	@Test
	public void getTypeAnswersTheChannel() {
		SDKHelper.getType(5);
		assertEquals("[call 5 af9377_client, release 5]", logs("Lua").toString());
	}

	@Test
	public void loginSendsEachAccountItsOwnSessionToLuaOnTheGLThread() {
		Host.login("u1");
		// The sign-in result is queued and not sent until the main looper runs.
		assertFalse(logs("Lua").toString().contains("doSdkLoginCallback"));
		shadowOf(Looper.getMainLooper()).idle();
		Host.login("u2");
		shadowOf(Looper.getMainLooper()).idle();
		List<String> calls = logs("Lua");
		calls.removeIf(call -> !call.startsWith("global"));
		assertEquals(2, calls.size());
		assertTrue(calls.get(0).matches("global doSdkLoginCallback u1_\\S+"));
		assertTrue(calls.get(1).matches("global doSdkLoginCallback u2_\\S+"));
		// Skips the 29 characters of "global doSdkLoginCallback u1_" to compare the session parts,
		// which must differ per account.
		assertNotEquals(calls.get(0).substring(29), calls.get(1).substring(29));
		assertTrue(Host.floatMenu(main) != null);
	}

	@Test
	public void loginWithAnEmptyAccountFailsQuietly() {
		Host.login("");
		shadowOf(Looper.getMainLooper()).idle();
		// An empty account ends with only callback 1 released: no login callback and no float
		// menu.
		assertEquals("[release 1]", logs("Lua").toString());
		assertTrue(Host.floatMenu(main) == null);
	}

	private void assertLogoutReachesLuaLater() throws Exception {
		assertEquals("logout", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		// The toast shows at once, but Lua hears of the sign-out only after more than one idle,
		// hence the wait.
		assertFalse(logs("Lua").contains("global returnLogout "));
		Host.await(() -> logs("Lua").contains("global returnLogout "));
	}

	@Test
	public void floatMenuSignOutTellsLua() throws Exception {
		Host.login("u1");
		Host.floatMenu(main).performClick();
		assertLogoutReachesLuaLater();
	}

	@Test
	public void switchAccountTakesTheSignOutPath() throws Exception {
		Host.login("u1");
		SDKHelper.switchAccount();
		assertLogoutReachesLuaLater();
	}

	@Test
	public void payOpensThePayScreenAndReportsTheOrder() {
		Host.login("u1");
		SDKHelper.pay(ORDER, 2);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WeixinPayActivity.class.getName(), intent.getComponent().getClassName());
		// The order's amount passes on unchanged as "6"; the prepay request later turns it into
		// 600.
		assertEquals("6", intent.getStringExtra("total_fee"));
		assertEquals("60 gems", intent.getStringExtra("body"));
		assertEquals("u1", intent.getStringExtra("userName"));
		assertEquals("3", intent.getStringExtra("server"));
		assertEquals("dgwcjq", intent.getStringExtra("game"));
		assertEquals("YOUR_GAME_ID", intent.getStringExtra("gameID"));
		String orderId = intent.getStringExtra("extra_info");
		// 3_1001_<digits>: the server id, the uid, then a number.
		assertTrue(orderId.matches("3_1001_\\d+"));
		// Amount and coin are reported as doubles, 6.0 and 60.0.
		assertEquals("onChargeRequest " + orderId + " gem60 6.0 CNY 60.0 wx", logs("TalkingDataGA").get(0));
	}

	@Test
	public void payWithAMissingKeyDoesNothing() {
		// Renaming coin removes a key the order needs, so nothing is started or reported.
		SDKHelper.pay(ORDER.replace("\"coin\"", "\"coins\""), 2);
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertTrue(logs("TalkingDataGA").isEmpty());
	}

	@Test
	public void onlyAWellFormedSetUserInfoReachesTheSdk() {
		Host.login("u1");
		String user = "{\"roleId\":1,\"roleName\":\"r\",\"roleLevel\":%s,\"zoneId\":3,\"zoneName\":\"z\",\"vip\":0,\"coin\":5}";
		ShadowLog.clear();
		// A non-numeric roleLevel stops both setUserInfo and userLevelUp before the SDK is told
		// anything.
		SDKHelper.setUserInfo(String.format(user, "\"x\""));
		SDKHelper.userLevelUp(String.format(user, "2"));
		assertTrue(logs("CSGameSDK").isEmpty());
		SDKHelper.setUserInfo(String.format(user, "2"));
		assertTrue(logs("CSGameSDK").containsAll(Arrays.asList("SdkSetServerID 3", "enterdata userName=u1")));
	}

	@Test
	public void callbacksRunOnTheGLThread() {
		SDKHelper.callbackOnGL(8, "ok");
		SDKHelper.callbackOnGL_login(9, "in");
		assertTrue(logs("Lua").isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		// callbackOnGL releases its id after the call, while callbackOnGL_login retains it first
		// and then releases it.
		assertEquals("[call 8 ok, release 8, call 9 in, retain 9, release 9]", logs("Lua").toString());
	}
}
