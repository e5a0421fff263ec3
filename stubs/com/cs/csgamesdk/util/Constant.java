/*
 * Replacement for the channel SDK's settings. The pay server's address points at this machine, where
 * the pay server stand-in (payserver.PayServer) listens; the system property pay.server changes it.
 */
package com.cs.csgamesdk.util;

public class Constant {
    public static String JQ_YIBAO_PAY = System.getProperty("pay.server", "http://127.0.0.1:18377/pay.php");
}
