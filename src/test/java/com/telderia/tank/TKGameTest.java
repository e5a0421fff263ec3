/*
 * Feeds TKGame and TKAdGame the JSON strings Lua sends and checks the lines logged under
 * TalkingDataGA and TalkingDataAppCpa. Each wrapper reads its fields before it reports, so bad
 * input throws to the caller and logs nothing.
 */
package com.telderia.tank;

import static com.telderia.tank.Host.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analytics wrappers, called as Lua calls them with a JSON string. */
@RunWith(RobolectricTestRunner.class)
public class TKGameTest {

	@Test
	public void onEventReportsTheEventWithItsMap() throws Exception {
		// The map field is JSON text inside the JSON. Without it the event goes out with an empty
		// map, and without event nothing is logged.
		TKGame.onEvent("{\"event\":\"e1\",\"map\":\"{\\\"k\\\":1}\"}");
		TKGame.onEvent("{\"event\":\"e2\"}");
		TKGame.onEvent("{\"map\":\"{}\"}");
		assertEquals("[onEvent e1 {k=1}, onEvent e2 {}]", logs("TalkingDataGA").toString());
	}

	@Test
	public void accountCallsActOnTheAccountSet() throws Exception {
		TKGame.setAccount("{\"account\":\"a1\",\"area\":\"s3\"}");
		// Later calls name no account and are reported under a1, the account set first.
		TKGame.setLevel("{\"level\":12}");
		TKGame.setAccountName("{\"accountName\":\"Hero\"}");
		assertEquals("[setAccount a1, setGameServer a1 s3, setLevel a1 12, setAccountName a1 Hero]",
				logs("TalkingDataGA").toString());
	}

	@Test
	public void virtualCurrencyReportsAmountsAsNumbers() throws Exception {
		TKGame.onReward("{\"amount\":50,\"origin\":\"quest\"}");
		// Amounts arrive as strings and are reported as numbers: "6" gives 6.0.
		TKGame.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"gem\",\"currencyAmount\":\"6\",\"currencyType\":\"CNY\","
				+ "\"virtualCurrencyAmount\":\"60\",\"paymentType\":\"wx\"}");
		TKGame.onChargeSuccess("{\"orderId\":\"o1\"}");
		assertEquals("[onReward 50 quest, onChargeRequest o1 gem 6.0 CNY 60.0 wx, onChargeSuccess o1]",
				logs("TalkingDataGA").toString());
	}

	@Test
	public void itemsAndMissionsAreReported() throws Exception {
		TKGame.onPurchase("{\"item\":\"sword\",\"count\":2,\"price\":9.5}");
		TKGame.onUse("{\"item\":\"potion\",\"count\":1}");
		TKGame.onBegin("{\"stage\":\"1-1\"}");
		TKGame.onCompleted("{\"stage\":\"1-1\"}");
		TKGame.onFailed("{\"stage\":\"1-2\",\"failInfo\":\"timeout\"}");
		assertEquals("[onPurchase sword 2 9.5, onUse potion 1, onBegin 1-1, onCompleted 1-1, onFailed 1-2 timeout]",
				logs("TalkingDataGA").toString());
	}

	@Test
	public void adTrackingReportsIdsAndAFixedRole() {
		TKAdGame.onRegister("u1");
		TKAdGame.onLogin("u1");
		// The role logged is a fixed name, not the id passed in.
		TKAdGame.onCreatRole("u1");
		assertEquals("[onRegister u1, onLogin u1, onCreateRole roleTalkingData]", logs("TalkingDataAppCpa").toString());
	}

	@Test
	public void badJsonThrowsToTheCallerAndReportsNothing() {
		// onFailed needs failInfo, setAccount needs account, and "six" fails the number parse.
		assertThrows(JSONException.class, () -> TKGame.onFailed("{\"stage\":\"1-2\"}"));
		assertThrows(JSONException.class, () -> TKGame.setAccount("{\"area\":\"s3\"}"));
		assertThrows(NumberFormatException.class, () -> TKGame.onChargeRequest("{\"orderId\":\"o1\",\"iapId\":\"gem\","
				+ "\"currencyAmount\":\"six\",\"currencyType\":\"CNY\",\"virtualCurrencyAmount\":\"60\",\"paymentType\":\"wx\"}"));
		// The throws come before any report, so the log stays empty.
		assertTrue(logs("TalkingDataGA").isEmpty());
	}
}
