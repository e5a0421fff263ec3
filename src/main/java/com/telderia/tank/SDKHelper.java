/*
 * Bridges Lua to the CS game SDK and to the analytics in TKGame. setContext must run first,
 * because every method posts its work to context: SDK calls go to its UI thread, and Lua calls go
 * to its GL thread. initSDK configures the SDK and registers a logout listener that calls the
 * global Lua function returnLogout. A successful login stores SDK_userName, which pay and
 * setUserInfo then pass on, and pay builds orderId, starts the payment activity and reports the
 * charge request to TKGame.
 */
package com.telderia.tank;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cs.csgamesdk.entity.Entrydata;
import com.cs.csgamesdk.entity.GameParams;
import com.cs.csgamesdk.http.response.LoginResponse;
import com.cs.csgamesdk.sdk.CSCallback;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.widget.FloatMenuManager;
import com.cs.csgamesdk.widget.WeixinPayActivity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHelper {
	/**
	 * Shared by every method and null until setContext, so any call made before it throws.
	 */
	static Cocos2dxActivity context;
	public static Integer luaFunctionId_login;
	public static Integer luaFunctionId_pay;
	/**
	 * Channel tag that Main passes to both TalkingData inits and that getType returns to Lua.
	 */
	static final String type = "af9377_client";
	private static JSONObject userObj;
	/**
	 * Holds the last order built by pay, in the form serverid_uid_millis; each pay call overwrites
	 * it.
	 */
	private static String orderId = null;
	public static boolean isSDKInited= true;

	private static String game = "dgwcjq";
	private static String gameId = "YOUR_GAME_ID";
	/**
	 * Set only when login succeeds; until then pay and setUserInfo pass null as the user name.
	 */
	static String SDK_userName = null;
	
	public static void setContext(Cocos2dxActivity activity) {
		context = activity;
	}

	// 返回渠道类型
	public static void getType(int luaFunctionId) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, type);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
	}

	public static void initSDK() {
		L.isDebug = false;
		// ==========初始化SDK
		GameParams params = new GameParams();
		// gameId and game are also sent with every payment intent that pay starts.
		params.setGameId(gameId);
		params.setGame(game);
		params.setReferer("9377");
		params.setUnion("0");
		params.setDeveloperServer("1");	

		CSGameSDK.defaultSDK().init(context, params);

		CSGameSDK.defaultSDK().dataActive(context);
		// ========CallBack
		CSGameSDK.defaultSDK().setOnLogoutListener(new CSGameSDK.LogoutListener() {

			@Override
			public void onLogout() {
				Toast.makeText(context, "logout", Toast.LENGTH_SHORT).show();
				// Logout notifies Lua after a 500 ms delay, on a new Timer thread that ends after
				// it. The call is then moved to the GL thread, where Lua calls are made.
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						timer.cancel();
						context.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("returnLogout", "");
							}
						});
					}
				}, 500);
			}
		});
			isSDKInited = true;
	 			
	}
	
	public static void restartGame(Activity act) {

		Intent intent = act.getBaseContext().getPackageManager()
				.getLaunchIntentForPackage(act.getBaseContext().getPackageName());
		// The launch intent for this package is sent before AppExit and terminateProcess end the
		// process; CLEAR_TOP drops any activities above it in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent); // 使用代码重新打开这个活动

		MyApplication.getInstance().AppExit();
		// 结束进程，退出APK程序
		Cocos2dxHelper.terminateProcess();
	}
	
	public static void login(int luaFunctionId) {
		// The handle is released at once because nothing is ever sent back to it.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		context.runOnUiThread(new Runnable() {
			public void run() {

					// The result goes to the global Lua function doSdkLoginCallback on the GL
					// thread, not to luaFunctionId. A failure sends nothing to Lua.
					CSGameSDK.defaultSDK().login(context, new CSCallback<LoginResponse>() {
						@Override
						public void onSuccess(int status, LoginResponse data) {
							// 登录成功
							FloatMenuManager.getInstance().showFloatMenu(context);

							SDK_userName = data.getUsername();
							String SDK_token = data.getSessionId();						
							// Lua receives the user name and session ID joined by an underscore,
							// e.g. "u1" and "abc" give "u1_abc".
							final String sid = SDK_userName+"_"+SDK_token;
							context.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("doSdkLoginCallback",sid);
								}
							});
						}

						@Override
						public void onFailure() {
							// 登录失败
						}
					});
			}
		});
	}
	 
	public static void switchAccount() {
		context.runOnUiThread(new Runnable() {
			public void run() {
				 // 账号切换
				CSGameSDK.defaultSDK().logout(context);
			}
		});
	}
	
	public static void pay(final String jsonStr, int luaFunctionId) {
		// Released up front; pay sends no result back to Lua through this handle.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		context.runOnUiThread(new Runnable() {
			public void run() {
				JSONObject obj;
				
				String uid = null;
				String serverid = null;
				String rechargeID = null;
				String notifyUrl = null;
				String amount = null;
				String coin = null;
				String iapId = null;
				String currencyType = null;
				String paymentType = null;
				String productName = null;
				String goodsCount = null;
				String productId = null;

				// All twelve keys are required: a missing one throws, the stack trace is printed,
				// and the Runnable returns before any payment starts.
				try {
					obj = new JSONObject(jsonStr);
					uid =obj.getString("uid");
					serverid =obj.getString("serverid"); 
					rechargeID =obj.getString("rechargeId");
					notifyUrl =obj.getString("notifyUrl");
					amount =obj.getString("amount");
					coin =obj.getString("coin");
					iapId =obj.getString("iapId");
					currencyType =obj.getString("currencyType");
					paymentType =obj.getString("paymentType");
					productName =obj.getString("productName");
					goodsCount =obj.getString("goodsCount");
					productId =obj.getString("productId");
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
	
				String payTime =Long.toString(new Date().getTime());
				  // The order ID joins server, user and millisecond time with underscores, e.g.
				  // serverid "3", uid "1001" and time 123456 give "3_1001_123456".
				  orderId = serverid+"_"+uid+"_"+payTime;
 
				Intent intent = new Intent();
				intent.setClass(context, WeixinPayActivity.class);
				intent.putExtra("total_fee", amount);
				intent.putExtra("body", productName);
				intent.putExtra("userName", SDK_userName);
				intent.putExtra("server", serverid);
				intent.putExtra("game", game);
				intent.putExtra("gameID", gameId);
				// The same order ID goes to the payment activity as extra_info and to analytics
				// below, which ties the two records together.
				intent.putExtra("extra_info", orderId);

				context.startActivity(intent);
				
				// amount and coin are put as strings, and TKGame.onChargeRequest parses them as
				// doubles; a JSONException here is only printed, because the payment activity has
				// already been started.
				try {
				JSONObject chargeRequest = new JSONObject();
					chargeRequest.put("orderId",orderId);
					chargeRequest.put("iapId",iapId);
					chargeRequest.put("currencyAmount",amount);
					chargeRequest.put("currencyType",currencyType);
					chargeRequest.put("virtualCurrencyAmount",coin);
					chargeRequest.put("paymentType",paymentType);
					TKGame.onChargeRequest(chargeRequest.toString());	
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void setUserInfo(final String userJsonStr) {
		context.runOnUiThread(new Runnable() {
			public void run() {
			    try {
					// A missing key or a wrong type throws and is swallowed, so neither SDK call
					// runs; of the parsed values, only zoneId and SDK_userName reach the SDK.
					userObj = new JSONObject(userJsonStr);
					int roleId = userObj.getInt("roleId");
					String roleName = userObj.getString("roleName");
					int roleLevel = userObj.getInt("roleLevel");
					int zoneId = userObj.getInt("zoneId");
					String zoneName = userObj.getString("zoneName");
					int vip = userObj.getInt("vip");
					int coin = userObj.getInt("coin");
					CSGameSDK.defaultSDK().SdkSetServerID(context, String.valueOf(zoneId));
					CSGameSDK.defaultSDK().enterdata(context, new Entrydata(SDK_userName));
			    } catch (Exception e) {
					// 忽略用户信息解析失败
				}
			}
		});
	}
	
	public static void userLevelUp(final String userJsonStr) {
		context.runOnUiThread(new Runnable() {
			public void run() {

				try {
					userObj = new JSONObject(userJsonStr);
					int roleId = userObj.getInt("roleId");
					String roleName = userObj.getString("roleName");
					int roleLevel = userObj.getInt("roleLevel");
					int zoneId = userObj.getInt("zoneId");
					String zoneName = userObj.getString("zoneName");
					int vip = userObj.getInt("vip");
					int coin = userObj.getInt("coin");
				} catch (Exception e) {
					// 忽略用户信息解析失败
				}
			}
		});
	}
	
	/**
	 * One-shot callback: Lua is called on the GL thread and the handle is then released, so a
	 * handle passed here can't be used again.
	 */
	public static void callbackOnGL(final int luaFunctionId, final String result) {
		context.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}

	public static void callbackOnGL_login(final int luaFunctionId, final String result) {
		context.runOnGLThread(new Runnable() {
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, result);
				Cocos2dxLuaJavaBridge.retainLuaFunction(luaFunctionId);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
			}
		});
	}
	
}
