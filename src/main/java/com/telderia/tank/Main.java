/*
 * Hosts the Cocos2d-x game and exposes static methods that Lua calls through the Java bridge; most
 * answer through a Lua callback handle and then release it. onCreate registers the activity, hands
 * it to SDKHelper and runs SDK init, and once the SDK flag is set it stores the activity in
 * s_instance, which every static helper then reads. The app-update calls share updateManager:
 * updateApk creates it, and getProgress and getApkSize read it afterwards. The resume and pause
 * hooks report to TalkingData GA, and onDestroy hides the SDK float menu and clears the SDK init
 * flag.
 */
package com.telderia.tank;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.cs.csgamesdk.widget.FloatMenuManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;
import com.zhuayou.dgwcjq.cs.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Main extends Cocos2dxActivity{    
	
	/**
	 * Assigned only in the initialized branch of onCreate, and every static helper dereferences
	 * it, so none of them may run before that.
	 */
	public static Main s_instance;
	/**
	 * Null until updateApk runs, so getProgress and getApkSize need updateApk to have been called
	 * first; each updateApk call replaces the previous manager.
	 */
	private static UpdateManager updateManager;
	static{  
		// 载入游戏本地库  
	   System.loadLibrary("game");  
	} 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       
		MyApplication.getInstance().addActivity(this);
		//初始化SDK
		SDKHelper.setContext(this);
		
		System.out.println("Tank onIsSDKInited==="+SDKHelper.isSDKInited);
		// initSDK leaves isSDKInited true when it returns, and onDestroy sets it back to false.
		SDKHelper.initSDK();
		if (!SDKHelper.isSDKInited) {
			SDKHelper.restartGame(this);
		} else {
			System.out.println("Tank onCreate");
			s_instance = this;
			//初始化TD
			TalkingDataGA.init(this, TKGame.TDGA_APP_ID, SDKHelper.type);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			AndroidBug5497Workaround.assistActivity(this);
			TalkingDataAppCpa.init(getApplicationContext(),TKAdGame.TDAD_APP_ID, SDKHelper.type);
		}
	}
	
	//取得 Android包名和版本
	public static void getPackageInfo(int luaCallbackFunction) {
		int version = 0;
		String packageName = "";
		try {
			// Lua receives "packageName|versionCode", e.g. "com.example.app|12"; if this lookup
			// throws, packageName is still empty and version is still 0, so Lua gets "|0".
			version = s_instance.getPackageManager().getPackageInfo(s_instance.getPackageName(), 0).versionCode;
			packageName = s_instance.getPackageName();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, packageName+"|"+version); 
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	//调用更改方法
	public static void updateApk(String update_url) {
		System.out.println("APK!!!CALL:"+update_url);
		updateManager  = new UpdateManager(s_instance);
		updateManager.downloadApk(update_url);
	}
	//回调进度
	public static void getProgress(int luaCallbackFunction) {
		int progress = updateManager.getProgress();
		System.out.println("APK!!!getProgress:"+progress);
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(progress)); 
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	//得到APK大小
	public static void getApkSize(int luaCallbackFunction) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, String.valueOf(updateManager.getApkSize())); 
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}
	//取得手机UUID
	public static void getUUID(int luaCallbackFunction) {
		TelephonyManager telephonyManager = (TelephonyManager) s_instance.getBaseContext().getSystemService(TELEPHONY_SERVICE);
		// Concatenating with "" turns a null from the telephony service into the text "null", so
		// the hashCode calls below never meet a null.
		String deviceId = "" + telephonyManager.getDeviceId();
		String simSerial = "" + telephonyManager.getSimSerialNumber();
		 
		 String androidId = "" + Settings.Secure.getString(s_instance.getContentResolver(),Settings.Secure.ANDROID_ID);
		// 用 android_id、设备号与 SIM 序列号的哈希组成 UUID
		 UUID uuid = new UUID(androidId.hashCode(), (long)deviceId.hashCode() << 32 | (long)simSerial.hashCode());
		// The same Android ID, device ID and SIM serial always give the same UUID string, so
		// repeated calls on one device agree while those values stay the same.
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction, uuid.toString()); 
		Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
	}

	//取得本机非回环IPv4地址
	public static void getIPAddress(int luaFunctionId){
		try {
			// Every interface and address is scanned, and the Lua callback is invoked for each
			// non-loopback IPv4 address, then the handle is released. If there is no match, Lua is
			// never called.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// The check works on the address text: IPv6 host addresses fail isIPv4Address
					// and are skipped, as are loopback ones such as 127.0.0.1.
					if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
						String ipAddress = inetAddress.getHostAddress();
						System.out.println("IPADD==========:"+ipAddress);
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId, ipAddress);
					}
				}
			}
			Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFunctionId);
		} 
		catch (SocketException e) {
			System.out.println("IPADD:error==========:"+e.toString());
		}
	}
	
	//打开网页
	public static void gotoURL(String url) {

		Intent intent= new Intent();
		intent.setAction(Intent.ACTION_VIEW);
	 
		intent.setData(Uri.parse(url));
		s_instance.startActivity(intent);
	}

	public static void showNotice(final String url) {
		// Dialogs must be built on the UI thread, so the work is posted there; url is final so the
		// Runnable can capture it.
		s_instance.runOnUiThread(new Runnable() {
			public void run() {
				Dialog dialog = new MyDialog(s_instance, R.style.MyDialog,url);
				dialog.setContentView(R.layout.mydialog);
				dialog.show();
			}
		});
	}
	
	/**
	 * Back is consumed by returning true, so default handling does not close the activity and a
	 * confirm dialog is shown instead; every other key goes to Cocos2dxActivity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			System.out.println("Main on key down");
			Dialog dialog = new ConfirmDialog(getContext(), R.style.ConfirmDialog);
			dialog.setContentView(R.layout.confirmdialog);
			dialog.show();
			
			bReturn = true;
			break;
		default:
			bReturn =super.onKeyDown(keyCode, event);
	}
		return bReturn;
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("Main onResume");
		// TalkingDataGA.onResume and onPause bracket each foreground session, so keep both paired
		// with these lifecycle calls.
		TalkingDataGA.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("Main onPause");
		TalkingDataGA.onPause(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("Main onStart");
	}

	
	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("Main onStop");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Main onRestart");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the float menu that a successful SDK login shows.
		FloatMenuManager.getInstance().hideFloatMenu();
		// Cleared so that a fresh onCreate sees the flag only after initSDK sets it again.
		SDKHelper.isSDKInited =false;
		System.out.println("Main onDestroy");
	}
	
	
}
