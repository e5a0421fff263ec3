/*
 * Turns JSON strings into TalkingData GA calls for custom events, account data, virtual currency,
 * items, missions and charges. Each method parses its argument, and a JSONException from malformed
 * input or a missing key reaches the caller. The account handle is shared: setAccount creates it,
 * and setLevel and setAccountName use it, so those two need setAccount to have run first.
 * SDKHelper.pay calls onChargeRequest with the order it builds.
 */
package com.telderia.tank;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKGame {

	public final static String TDGA_APP_ID = "YOUR_TALKINGDATA_GA_APP_ID";
	public final static String TDGA_CHANNEL_ID = "af9377_client";

	/**
	 * Null until setAccount runs; each later setAccount call replaces it.
	 */
	private static TDGAAccount account;
	/**
	 * 事件统计
	 *
	 * @param jsonStr
	 *            含事件ID "event" 及可选的事件属性 "map"
	 */
	public static void onEvent(String jsonStr)  throws JSONException {

		String eventId;
		JSONObject msgObj;
		JSONObject obj = new JSONObject(jsonStr);
		// Input without an "event" key is ignored and nothing is reported.
		if (obj.has("event")) {
			eventId = obj.getString("event");

			if (obj.has("map")) {

				// The "map" value is read as a string and parsed again as a JSON object, and every
				// value is stored as a string; e.g. {"event":"win","map":"{\"lvl\":3}"} reports
				// "win" with lvl set to "3".
				msgObj = new JSONObject(obj.getString("map"));

				Map<String, String> map = new HashMap<String, String>();

				Iterator<?> iter = msgObj.keys();
				while (iter.hasNext()) {
					String key = iter.next().toString();
					map.put(key,msgObj.getString(key));
				}
				TalkingDataGA.onEvent(eventId, map);
			} else {
				 // Without "map", the event is still sent, with an empty attribute map.
				 TalkingDataGA.onEvent(eventId, new HashMap<String, String>());


			}

		}
	}
	/** 
	 * 设置帐号信息 
	 *  
	 * @param jsonStr 含帐号 "account" 及所在游戏服 "area" 
	 * 
	 */
	 public static void setAccount(String jsonStr) throws JSONException  {

		String accountName;
		String gameServer;
		JSONObject obj = new JSONObject(jsonStr);

		 accountName = obj.getString("account");
		account = TDGAAccount.setAccount(accountName);
		 gameServer = obj.getString("area");

		account.setGameServer(gameServer);
	 }
	/**
	 * 设置角色等级
	 */
	public static void setLevel(String jsonStr) throws JSONException  {
		int level;
		JSONObject obj = new JSONObject(jsonStr);

		level = obj.getInt("level");

		account.setLevel(level);
	}
	/**
	 * 设置帐号名称
	 */
	public static void setAccountName(String jsonStr) throws JSONException{

		String accountName;
		JSONObject obj = new JSONObject(jsonStr);

		accountName= obj.getString("accountName");

		account.setAccountName(accountName);

	}
	/**
	 * 虚拟币获得
	 * 
	 * @param jsonStr
	 *            含获得虚拟币数量 "amount" 及原因 "origin"
	 */
	public static void onReward(String jsonStr) throws JSONException  {
		int virtualCurrencyAmount;
		String origin;
		JSONObject obj = new JSONObject(jsonStr);
		
		virtualCurrencyAmount = obj.getInt("amount");
		origin = obj.getString("origin");
	
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, origin);
	}
	
	/**
	 * 虚拟币消耗
	 */
	public static void onPurchase(String jsonStr) throws JSONException {
		String item;
		int itemNumber;
		double priceInVirtualCurrency;
		JSONObject obj = new JSONObject(jsonStr);
		
		item = obj.getString("item");
		itemNumber = obj.getInt("count");
		// count must be an int, and price is a double given in virtual currency.
		priceInVirtualCurrency = obj.getDouble("price");
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}

	/**
	 * 虚拟物品消耗
	 */
	public static void onUse(String jsonStr) throws JSONException {
		String item;
		int itemNumber;
		JSONObject obj = new JSONObject(jsonStr);
		
		item = obj.getString("item");
		itemNumber = obj.getInt("count");
		TDGAItem.onUse(item, itemNumber);
	}

	/**
	 * 启动任务
	 * 
	 * @param jsonStr
	 *            含启动的任务ID "stage"
	 */
	public static void onBegin(String jsonStr) throws JSONException  {
		String missionId;
		JSONObject obj = new JSONObject(jsonStr);
		
		missionId = obj.getString("stage");
		TDGAMission.onBegin(missionId);
	}

	/**
	 * 完成任务
	 * 
	 * @param jsonStr
	 *            含完成的任务ID "stage"
	 */
	public static void onCompleted(String jsonStr) throws JSONException  {
		String missionId;
		JSONObject obj = new JSONObject(jsonStr);
		
		missionId = obj.getString("stage");
		TDGAMission.onCompleted(missionId);
	}

	/**
	 * 任务失败
	 *
	 * @param jsonStr
	 *            含任务ID "stage" 及失败原因 "failInfo"
	 */
	public static void onFailed(String jsonStr) throws JSONException  {
		String missionId;
		String cause;
		JSONObject obj = new JSONObject(jsonStr);
		missionId = obj.getString("stage");
		cause = obj.getString("failInfo");
		TDGAMission.onFailed(missionId,cause);
	}

	/**
	 * 充值请求
	 * 
	 * @param jsonStr
	 *            含订单id、道具id、现实货币数量与类型、虚拟币数量及支付方式
	 */
	public static void onChargeRequest(String jsonStr) throws JSONException  {
		String orderId;
		String iapId;
		double currencyAmount;
		String currencyType;
		double virtualCurrencyAmount;
		String paymentType;
		
		
		JSONObject obj = new JSONObject(jsonStr);
		orderId = obj.getString("orderId");
		iapId = obj.getString("iapId");
		// The amounts arrive as strings, which is how SDKHelper.pay puts them, and are parsed as
		// doubles, so "6" becomes 6.0.
		currencyAmount = Double.parseDouble(obj.getString("currencyAmount"));
		currencyType = obj.getString("currencyType");
		virtualCurrencyAmount = Double.parseDouble(obj.getString("virtualCurrencyAmount"));
		paymentType = obj.getString("paymentType");
		
		System.out.println("onChargeRequest===="+obj);
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}

	/**
	 * 充值成功以后调用
	 * 
	 * @param jsonStr
	 *            含充值订单ID "orderId"
	 */
	public static void onChargeSuccess(String jsonStr) throws JSONException  {
		String orderId;
		JSONObject obj = new JSONObject(jsonStr);
		
		orderId = obj.getString("orderId");
		
		System.out.println("onChargeSuccess===="+obj);
		// Pairs with onChargeRequest through the same orderId value.
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}
}
