/*
 * Drives the pay screens in Robolectric from a real order. Before each test Main starts, u1 signs
 * in and the intent from SDKHelper.pay is captured, and open() builds WeixinPayActivity from it.
 * Work the screens finish after a click or after opening is waited for with Host.await, which
 * idles the main looper until a condition holds. Tests that change static state, the pay address
 * in Constant or PayTask's result status, restore it in finally so later tests see the defaults.
 */
package com.cs.csgamesdk.widget;

import static com.telderia.tank.Host.await;
import static com.telderia.tank.Host.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.Security;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.XmlUtils;
import com.telderia.tank.Host;
import com.telderia.tank.Main;
import com.telderia.tank.SDKHelper;
import com.telderia.tank.SDKHelperTest;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    private Intent order;

    /** The intent that SDKHelper.pay starts for 6 yuan after signing in as u1. */
    @Before
    public void order() throws Exception {
        // Starting Main also starts the local pay server the screens call; getNextStartedActivity
        // takes the pay intent off Main's queue.
        Main main = Host.startMain().get();
        Host.login("u1");
        SDKHelper.pay(SDKHelperTest.ORDER, 2);
        order = shadowOf(main).getNextStartedActivity();
    }

    private WeixinPayActivity open() {
        return Robolectric.buildActivity(WeixinPayActivity.class, order).setup().get();
    }

    private static String text(Activity activity, String id) {
        return ((TextView) activity.findViewById(ResourceUtil.getId(activity, id))).getText().toString();
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getId(activity, id));
    }

    @Test
    public void openingShowsTheOrderAndTheServersAnswers() throws Exception {
        final WeixinPayActivity pay = open();
        assertEquals("u1", text(pay, "txt_username1"));
        assertEquals("YOUR_GAME_ID", text(pay, "txt_gamename1"));
        assertEquals("6.00元", text(pay, "txt_safepay1"));
        // The server's answer arrives after the screen opens, so the test waits until the screen
        // shows the WeChat option and fills txt_wxpay1.
        await(() -> view(pay, "im_wxpay").getVisibility() == View.VISIBLE && !text(pay, "txt_wxpay1").isEmpty());
        // Filled only from the server's answer: without the server it stays empty, even though the
        // intent carries server 3.
        assertEquals("3", text(pay, "txt_gameserver1"));
        assertEquals("dgwcjq", text(pay, "txt_wxpay1"));
    }

    @Test
    public void openingWithoutThePayServerKeepsTheIntentsValues() throws Exception {
        String address = Constant.JQ_YIBAO_PAY;
        // Nothing listens on port 1, so the request fails at once; the address is static and
        // shared by every test, hence the restore below.
        Constant.JQ_YIBAO_PAY = "http://127.0.0.1:1/pay.php";
        try {
            WeixinPayActivity pay = open();
            Thread.sleep(500);
            // The sleep lets the failed request end; idle then runs whatever it posted to the main
            // thread.
            shadowOf(Looper.getMainLooper()).idle();
            // The amount comes from the intent, so it still shows, while the server's fields stay
            // empty and the WeChat option stays hidden.
            assertEquals("6.00元", text(pay, "txt_safepay1"));
            assertEquals("", text(pay, "txt_gameserver1"));
            assertEquals(View.GONE, view(pay, "im_wxpay").getVisibility());
        } finally {
            Constant.JQ_YIBAO_PAY = address;
        }
    }

    @Test
    public void weChatPaySignsTheOrderWithTheDecryptedKeyAndPaysItsTotal() throws Exception {
        WeixinPayActivity pay = open();
        view(pay, "im_wxpay").performClick();
        // The toast marks the end of the prepay attempt, so getPrepayXml below already holds the
        // request.
        await(() -> "获取prepayid失败，原因%s".equals(ShadowToast.getTextOfLatestToast()));

        // Fetches the merchant key from the pay server itself, posting pid and game as the body,
        // and decrypts the key field to check the request's signature.
        HttpURLConnection conn = (HttpURLConnection) new URL(Constant.JQ_YIBAO_PAY).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write("pid=176&game=dgwcjq".getBytes("UTF-8"));
        }
        String merchantKey = Security.decrypt(new JSONObject(new String(conn.getInputStream().readAllBytes(), "UTF-8"))
                .getString("key"), "YOUR_WXKEY_DECRYPT_KEY");
        Map<String, String> xml = XmlUtils.parse(pay.getPrepayXml());
        assertEquals(order.getStringExtra("extra_info"), xml.get("out_trade_no"));
        // The intent's 6 yuan in hundredths: 6 × 100 = 600.
        assertEquals("600", xml.get("total_fee"));
        String sign = xml.remove("sign");
        StringBuilder signed = new StringBuilder();
        // Rebuilds the sign from the other fields sorted by name as k=v&, then key=merchant key,
        // MD5 in upper case; for example {b=2, a=1} gives a=1&b=2&key=K.
        new TreeMap<String, String>(xml).forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
        assertEquals(MD5.md5s(signed + "key=" + merchantKey).toUpperCase(), sign);

        Map<String, String> prepaid = new TreeMap<String, String>();
        prepaid.put("status", "0");
        prepaid.put("token_id", "t1");
        // Feeds the task a successful answer directly, status 0 and token t1, skipping the
        // network; the inner class needs the activity instance.
        pay.new GetPrepayIdTask().onPostExecute(prepaid);
        assertTrue(logs("SwiftPass").get(0).startsWith("unifiedH5Pay, unpaid: money=6.0 tokenId=t1"));
    }

    @Test
    public void aliPayOpensTheResultForEachStatus() throws Exception {
        // Each row is a status to set on PayTask and the code the result screen must get. Null
        // keeps the default 6001, so that row has to run first.
        String[][] outcomes = {{null, "支付失败"}, {"9000", "支付成功"}, {"8000", "支付结果确认中"}};
        try {
            for (String[] outcome : outcomes) {
                if (outcome[0] != null) {
                    PayTask.setResultStatus(outcome[0]);
                }
                final WeixinPayActivity pay = open();
                view(pay, "im_alipay").performClick();
                // The result screen is not started during the click itself, so the test waits for
                // it.
                await(() -> shadowOf(pay).peekNextStartedActivity() != null);
                Intent result = shadowOf(pay).getNextStartedActivity();
                assertEquals(WxPayEntryActivity.class.getName(), result.getComponent().getClassName());
                assertEquals(outcome[1], result.getStringExtra("code"));
            }
        } finally {
            // Back to the default, so later tests get the unpaid answer.
            PayTask.setResultStatus("6001");
        }
        String paid = logs("Alipay").get(0);
        // The first logged order belongs to the first row. Its trade number is server, uid and a
        // number (3_1001_...), and its RSA sign is at least 100 characters.
        assertTrue(paid, paid.matches("pay out_trade_no=\"3_1001_\\d+\".*&sign=\"[^\"]{100,}\"&sign_type=\"RSA\""));
    }

    @Test
    public void bankCardHandsTheOrderToPayActivity() {
        WeixinPayActivity pay = open();
        view(pay, "im_yibaopay").performClick();
        // Unlike the other options, this one starts PayActivity during the click, so no wait is
        // needed.
        Intent card = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), card.getComponent().getClassName());
        for (String key : new String[] {"body", "total_fee", "userName", "server", "game", "gameID", "extra_info"}) {
            assertEquals(order.getStringExtra(key), card.getStringExtra(key));
        }
        // PayActivity finishes while it is being created, and the last CSGameSDK line reports the
        // card order as unpaid.
        assertTrue(Robolectric.buildActivity(PayActivity.class, card).create().get().isFinishing());
        assertTrue(logs("CSGameSDK").get(logs("CSGameSDK").size() - 1).startsWith("bank card order, unpaid:"));
    }

    @Test
    public void activityResultOpensTheResultScreen() {
        WeixinPayActivity pay = open();
        // With no data no result screen starts; otherwise resultCode success or fail picks the
        // code passed on.
        pay.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(null, shadowOf(pay).getNextStartedActivity());
        pay.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "success"));
        assertEquals("支付成功", shadowOf(pay).getNextStartedActivity().getStringExtra("code"));
        pay.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultCode", "fail"));
        assertEquals("支付失败", shadowOf(pay).getNextStartedActivity().getStringExtra("code"));
    }

    @Test
    public void backButtonsCloseTheScreens() {
        WxPayEntryActivity result = Robolectric.buildActivity(WxPayEntryActivity.class,
                new Intent().putExtra("code", "支付成功")).setup().get();
        assertEquals("支付成功", text(result, "txt_paycode"));
        view(result, "img_paycode_back").performClick();
        assertTrue(result.isFinishing());
        WeixinPayActivity pay = open();
        view(pay, "img_pay_back").performClick();
        assertTrue(pay.isFinishing());
    }
}
