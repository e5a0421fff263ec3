/*
 * Forwards account registration, login and role creation to TalkingData ad tracking, which
 * Main.onCreate initializes with TDAD_APP_ID; each method makes one static call and keeps no
 * state.
 */
package com.telderia.tank;

import com.tendcloud.appcpa.TalkingDataAppCpa;

public class TKAdGame {

	public final static String TDAD_APP_ID = "YOUR_TALKINGDATA_ADTRACKING_APP_ID";
	public final static String TDAD_CHANNEL_ID = "af9377_client";

	/**
	 * 注册账号
	 *
	 * @param userId 由开发者自定义
	 */
	public static void onRegister(String userId){
		TalkingDataAppCpa.onRegister(userId);
	}

	/**
	 * 登入账号
	 *
	 * @param userId 由开发者自定义
	 */
	public static void onLogin(String userId){
		TalkingDataAppCpa.onLogin(userId);
	}

	/**
	 * 创建角色，上报固定的角色标识
	 *
	 * @param userId 未使用
	 */
	public static void onCreatRole(String userId){
		TalkingDataAppCpa.onCreateRole("roleTalkingData");
	}
}
