/*
 * Stand-in for the Cocos2d-x Lua bridge (there is no Lua engine here): each call from Java into Lua
 * is logged under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	private static final String TAG = "Lua";

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		Log.i(TAG, "call " + luaFunctionId + " " + value);
		return 0;
	}

	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i(TAG, "global " + luaFunctionName + " " + value);
		return 0;
	}

	/**
	 * Always 0 here, unlike Cocos2d-x, which returns the function's retain count.
	 */
	public static int retainLuaFunction(int luaFunctionId) {
		Log.i(TAG, "retain " + luaFunctionId);
		return 0;
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		Log.i(TAG, "release " + luaFunctionId);
		return 0;
	}
}
