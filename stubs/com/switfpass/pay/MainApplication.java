/* Stand-in for the payment gateway SDK's settings: the trade type of a WeChat H5 payment. */
package com.switfpass.pay;

public class MainApplication {
    public static final String PAY_WX_WAP = "wx_wap";
}
