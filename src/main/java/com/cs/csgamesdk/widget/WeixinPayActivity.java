/*
 * Shows the order passed in the launching intent on a payment-choice screen and starts a payment
 * path when one of its image buttons is clicked. On startup processLogic fires two asynchronous
 * GET requests to Constant.JQ_YIBAO_PAY: pid() hides or shows the WeChat button from a list of
 * enabled payment ids, and pay() fills the server and game labels. The WeChat path posts for order
 * fields, then GetPrepayIdTask posts signed XML to a gateway and hands the returned token to
 * PayPlugin. The Alipay path posts for a parameter string and a private key, signs it, runs
 * PayTask on a worker thread and gets the result back through mHandler. The Alipay handler and
 * onActivityResult both end by opening WxPayEntryActivity with a status text in the "code" extra.
 */
package com.cs.csgamesdk.widget;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.cs.csgamesdk.http.httplibrary.AsyncHttpResponseHandler;
import com.cs.csgamesdk.http.httplibrary.RequestParams;
import com.cs.csgamesdk.http.work.DataCallback;
import com.cs.csgamesdk.http.work.JHttpClient;
import com.cs.csgamesdk.ui.PayBaseActivity;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.DevicesUtil;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.Security;
import com.cs.csgamesdk.util.SignsUtils;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.service.GetPrepayIdResult;
import com.switfpass.pay.utils.MD5;
import com.switfpass.pay.utils.Util;
import com.switfpass.pay.utils.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：微信支付 </br> 功能详细描述：微信支付，支付宝支付
 *
 */
public class WeixinPayActivity extends PayBaseActivity {
    /**
     * Labels filled in processLogic from intent extras, except server1 and wxpay, which are set
     * later by the pay() callback.
     */
    private TextView username1, gamename1, server1, safepay, wxpay;
    /**
     * Clickable images whose view ids onClick compares against ids resolved by resource name.
     */
    private ImageView back, weixinpay, alipay, yibaopay;
    /**
     * Written by SpinnerXMLSelectedListener with the index of the selected row.
     */
    private int position = 0;
    /**
     * body through extra_info are read from the intent in getExtraParams and sent unchanged in the
     * server requests and to PayActivity; total_fee is a whole-yuan amount as text.
     */
    String body;
    String userID;
    String server;
    String game;
    String total_fee;//充值金额
    String extra_info;
    /**
     * Shown in the gamename1 label and forwarded to PayActivity.
     */
    private String gameID;
    /**
     * Both filled from the "game" and "server" fields of the pay() response.
     */
    private String gameName;
    String csServer;
    String logonAccount;
    /**
     * Order fields set by the wxPay() response and read by getPrepayXml; wxkey is the decrypted
     * form of wxpaykey and serves as the signing key.
     */
    private String order_id;
    private String notify_url;
    private String order_name;
    private String wxpaykey;
    private String mchId;
    private String wxkey;
    /**
     * Set by the aliPay() response: param is the order string to sign, and pkcs8 is the key passed
     * to SignsUtils.sign.
     */
    private String param;
    private String pkcs8;
    String TAG = "CsPayActivity";
    /**
     * Marks messages that carry the Alipay result string to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 进度对话框
     */
    android.app.ProgressDialog mProgressDialog;

    /**
     * Built on the thread that constructs the activity, so the toasts and startActivity calls
     * below run there even though the result comes from the worker thread in aliPay. Status "9000"
     * maps to success, "8000" to pending and any other value, null included, to failure, and each
     * case opens WxPayEntryActivity with a matching text.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”表示支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(WeixinPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(WeixinPayActivity.this, WxPayEntryActivity.class);
                        intent.putExtra("code", "支付成功");
                        startActivity(intent);
                    } else {
                        // “8000”表示支付结果还在确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(WeixinPayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WeixinPayActivity.this, WxPayEntryActivity.class);
                            intent.putExtra("code", "支付结果确认中");
                            startActivity(intent);
                        } else {
                            // 其他值均按支付失败处理
                            Toast.makeText(WeixinPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(WeixinPayActivity.this, WxPayEntryActivity.class);
                            intent.putExtra("code", "支付失败");
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Resource ids are looked up by name on each click. The Yibao branch forwards the same extras
     * under the same keys that getExtraParams reads, so PayActivity receives the same order.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getId(this, "img_pay_back")) {
            this.finish();
        } else if (v.getId() == ResourceUtil.getId(this, "im_wxpay")) {
            wxPay();
        } else if (v.getId() == ResourceUtil.getId(this, "im_alipay")) {// 支付宝
            aliPay();
        } else if (v.getId() == ResourceUtil.getId(this, "im_yibaopay")) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("body", body);
            intent.putExtra("total_fee", total_fee);
            intent.putExtra("userName", userID);
            intent.putExtra("server", server);
            intent.putExtra("game", game);
            intent.putExtra("gameID", gameID);
            intent.putExtra("extra_info", extra_info);
            startActivity(intent);
        }
    }

    /**
     * The names must exist in the cs_safepay_dialog layout that loadViewLayout sets; otherwise the
     * casts and later calls fail.
     */
    @Override
    protected void findViewById() {
        username1 = (TextView) findViewById("txt_username1");
        gamename1 = (TextView) findViewById("txt_gamename1");
        server1 = (TextView) findViewById("txt_gameserver1");
        wxpay = (TextView) findViewById("txt_wxpay1");
        safepay = (TextView) findViewById("txt_safepay1");

        back = (ImageView) findViewById("img_pay_back");
        weixinpay = (ImageView) findViewById("im_wxpay");
        alipay = (ImageView) findViewById("im_alipay");
        yibaopay = (ImageView) findViewById("im_yibaopay");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("cs_safepay_dialog");
    }

    /**
     * Needs the extras already read and the views already bound. pid() and pay() return at once,
     * so the labels set here from the extras show first, while visibility and the server and game
     * labels change later in their callbacks. For total_fee "6", safepay shows "6.00元".
     */
    @Override
    protected void processLogic() {
        pid();
        pay();
        username1.setText(userID);
        gamename1.setText(gameID);
        safepay.setText(total_fee + ".00" + "元");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        weixinpay.setOnClickListener(this);
        alipay.setOnClickListener(this);
        yibaopay.setOnClickListener(this);
    }

    /**
     * getStringExtra gives null for a missing key, and those nulls are passed on into every
     * request.
     */
    @Override
    protected void getExtraParams() {
        Intent intent = getIntent();
        total_fee = intent.getStringExtra("total_fee");
        body = intent.getStringExtra("body");
        userID = intent.getStringExtra("userName");
        server = intent.getStringExtra("server");
        game = intent.getStringExtra("game");
        extra_info = intent.getStringExtra("extra_info");
        gameID = intent.getStringExtra("gameID");
    }

    /**
     * 显示加载中对话框
     * @param context
     * @param message
     * @param canCancel
     */
    public void showDialog(Context context, String message,
                           boolean canCancel) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(context);
        }

        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(canCancel);
        mProgressDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 关闭加载中对话框
     */
    public void closeDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Does nothing when no dialog is showing.
     */
    public void setMessage(Context context, String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        }
    }

    /**
     * 请求可用的支付方式，根据返回值决定微信支付是否显示
     */
    private void pid() {
        RequestParams params = new RequestParams();
        params.put("username", userID);
        params.put("_server", server);
        params.put("amount", total_fee);
        params.put("json", "1");
        params.put("game", game);
        L.e("pid请求", "http://pay.example/pay.php?" + params);

        JHttpClient.get(Constant.JQ_YIBAO_PAY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int httpStatusCode,
                                          Header[] headers, byte[] responseBody,
                                          Throwable error) {
                    }

                    @Override
                    public void onSuccess(int httpStatusCode,
                                          Header[] headers, byte[] responseBody) {
                        if (responseBody != null) {
                            String data = new String(responseBody);
                            try {
                                JSONArray jsonarray = new JSONArray(data);
                                if (jsonarray != null) {
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonobject = jsonarray.optJSONObject(i);
                                        String cpid = jsonobject.optString("id");
                                        if (cpid.equals("176")) {
                                            weixinpay.setVisibility(View.VISIBLE);
                                            break;
                                        } else {
                                            weixinpay.setVisibility(View.GONE);
                                        }
                                    }

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * 显示支付的信息
     */
    private void pay() {

        String imei = DeviceManager.getInstance().getImei(this);
        RequestParams params = new RequestParams();
        params.put("username", userID);
        params.put("pid", "30");
        params.put("amount", total_fee);
        params.put("_server", server);
        params.put("json", "1");
        params.put("game", game);
        L.e("支付订单信息请求", "http://pay.example/pay.php?" + params);
        JHttpClient.get(this, Constant.JQ_YIBAO_PAY, params, String.class,
                new DataCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int httpStatusCode, Header[] headers,
                                          String error, Exception e) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data) {
                        L.e("TAG", "data:" + data);
                        if (statusCode == 200) {
                            if (data != null) {
                                try {
                                    JSONObject js = new JSONObject(data);
                                    gameName = js.getString("game");
                                    csServer = js.getString("server");
                                    server1.setText(csServer);
                                    wxpay.setText(gameName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(WeixinPayActivity.this, "获取信息失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    private void wxPay() {
        String imei = DeviceManager.getInstance().getImei(this);
        RequestParams params = new RequestParams();
        params.put("uni", imei);
        params.put("username", userID);
        params.put("pid", "176");
        params.put("amount", total_fee);
        params.put("_server", server);
        params.put("extra_info", extra_info);
        params.put("json", "1");
        params.put("paymode", "1");
        params.put("game", game);
        L.e("微信支付订单号请求", "参数" + params);
        JHttpClient.post(this, Constant.JQ_YIBAO_PAY, params, String.class,
                new DataCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int httpStatusCode, Header[] headers,
                                          String error, Exception e) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data) {
                        L.e("TAG", "data:" + data);

                        if (statusCode == 200) {
                            if (data != null) {
                                try {
                                    JSONObject js = new JSONObject(data);
                                    // optString gives an empty string when "order_id" is absent,
                                    // while the getString calls below throw and jump to the catch.
                                    // Fields not reached keep their earlier values.
                                    order_id = js.optString("order_id");
                                    notify_url = js.getString("notify_url");
                                    order_name = js.getString("order_name");
                                    wxpaykey = js.getString("key");
                                    mchId = js.getString("mchId");
                                    String key = "YOUR_WXKEY_DECRYPT_KEY";
                                    // The decrypted result becomes the key that createSign appends
                                    // when it signs the gateway request.
                                    wxkey = Security.decrypt(wxpaykey, key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Starts GetPrepayIdTask only when these three fields are set;
                                // otherwise the activity shows a message and finishes.
                                if (notify_url != null && order_id != null && order_name != null) {
                                    new GetPrepayIdTask().execute();//微信支付操作
                                } else {
                                    Toast.makeText(WeixinPayActivity.this, "获取订单信息失败，请重试", Toast.LENGTH_SHORT).show();
                                    WeixinPayActivity.this.finish();
                                }
                            } else {
                                // A null body is reported as a rate limit, and the user is asked
                                // to wait ten seconds.
                                Toast.makeText(WeixinPayActivity.this, "订单请求频繁，请等待十秒后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Hashes the decimal text of a random integer from 0 to 9999, so the nonce comes from 10000
     * possible inputs.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }

    /**
     * onPreExecute shows a progress dialog on the UI thread. doInBackground then posts the XML
     * from getPrepayXml and returns the parsed reply, or null. onPostExecute dismisses the dialog
     * and starts the H5 payment when the reply's status is "0".
     */
    public class GetPrepayIdTask extends
            AsyncTask<Void, Void, Map<String, String>> {
        private ProgressDialog dialog;
        BluetoothAdapter mBluetoothAdapter;
        private String accessToken;

        public GetPrepayIdTask(String accessToken) {
            this.accessToken = accessToken;
        }

        public GetPrepayIdTask() {

        }

        @Override
        protected void onPreExecute() {
            dialog = ProgressDialog.show(WeixinPayActivity.this, "提示",
                    "正在获取预支付订单...");
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // The dialog is dismissed before any branch, so every outcome removes it.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(WeixinPayActivity.this, "获取prepayid失败，原因%s",
                        Toast.LENGTH_LONG).show();
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
                return;
            } else if (result.get("status").equalsIgnoreCase("0")) {
                Toast.makeText(WeixinPayActivity.this, "获取prepayid成功",
                        Toast.LENGTH_LONG).show();
                RequestMsg msg = new RequestMsg();
                // total_fee is parsed as yuan, so "6" becomes 6.0. payOrderNo was already set by
                // getPrepayXml inside doInBackground.
                msg.setMoney(Double.parseDouble(total_fee));
                msg.setTokenId(result.get("token_id"));
                msg.setOutTradeNo(payOrderNo);
                msg.setTradeType(MainApplication.PAY_WX_WAP);
                PayPlugin.unifiedH5Pay(WeixinPayActivity.this, msg);
            } else {
                Toast.makeText(WeixinPayActivity.this, "获取prepayid失败，原因%s",
                        Toast.LENGTH_LONG).show();
                return;
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Map<String, String> doInBackground(Void... params) {

            String url = "https://paya.swiftpass.cn/pay/gateway";
            String entity = getPrepayXml();
            mBluetoothAdapter = BluetoothAdapter
                    .getDefaultAdapter();
            GetPrepayIdResult prepayIdResult = new GetPrepayIdResult();
            byte[] buf = Util.httpPost(url, entity);
            if (buf == null || buf.length == 0) {
                return null;
            }
            String content = new String(buf);
            L.d(TAG, "doInBackground, content = " + content);
            prepayIdResult.parseFrom(content);
            Map<String, String> xml = null;
            try {
                xml = XmlUtils.parse(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return xml;
        }

    }

    /**
     * Any non-null result intent, whatever its requestCode, leads to WxPayEntryActivity. A
     * "resultCode" extra equal to "success", ignoring case, counts as paid; any other value, or an
     * empty one, counts as failed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        String str = data.getExtras().getString("resultCode");

        if (!TextUtils.isEmpty(str) && str.equalsIgnoreCase("success")) {
            // 成功
            Toast.makeText(WeixinPayActivity.this, "支付成功", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(WeixinPayActivity.this, WxPayEntryActivity.class);
            intent.putExtra("code", "支付成功");
            startActivity(intent);
        } else {
            // 失败
            Toast.makeText(WeixinPayActivity.this, "未支付", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(WeixinPayActivity.this, WxPayEntryActivity.class);
            intent.putExtra("code", "支付失败");
            startActivity(intent);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 订单号生成
     */
    private String genOutTradeNo() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }

    /**
     * Must run after wxPay has filled the order fields. The static payOrderNo is set to order_id
     * here so onPostExecute can pass it to the RequestMsg. The sign is computed over all the other
     * entries before it is added, so it is not part of its own input.
     */
    public String getPrepayXml() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("body", order_name);
        params.put("service", "unified.trade.pay");
        params.put("version", "1.0");
        params.put("mch_id", mchId);
        params.put("notify_url", notify_url);
        params.put("nonce_str", genNonceStr());
        payOrderNo = order_id;
        params.put("out_trade_no", payOrderNo);
        L.e("订单", order_id);
        params.put("mch_create_ip", DevicesUtil.getPhoneIp());
        // The gateway amount is in cents, built by appending "00": total_fee "6" gives "600",
        // while the log shows "6.00".
        params.put("total_fee", total_fee + "00");
        L.e("金额", total_fee + ".00");
        params.put("limit_credit_pay", "0");
        String sign = createSign(wxkey, params);
        params.put("sign", sign);
        return XmlUtils.toXml(params);
    }

    /**
     * Builds sorted key=value pairs joined by "&", appends "&key=" plus the key, then takes the
     * upper-cased MD5. For example, {b=2, a=1} with key k hashes "a=1&b=2&key=k".
     */
    public String createSign(String key, Map<String, String> params) {
        // The capacity is only an initial size estimate; StringBuilder grows as needed.
        StringBuilder buf = new StringBuilder((params.size() + 1) * 10);
        buildPayParams(buf, params, false);
        buf.append("&key=").append(key);
        String preStr = buf.toString();
        // MD5 签名
        String sign = null;
        try {
            sign = MD5.md5s(preStr).toUpperCase();
        } catch (Exception e) {
            sign = MD5.md5s(preStr).toUpperCase();
        }
        return sign;
    }

    /**
     * 签名
     *
     * @return
     */
    private String createSign(Map<String, String> params) {
        // MD5 签名
        L.i("signdebug", "params-->" + params.toString());
        StringBuilder buf = new StringBuilder((params.size() + 1) * 10);
        buildPayParams(buf, params, false);
        String preStr = buf
                .append("&key=")
                .append("YOUR_SIGN_KEY").toString();
        return MD5.md5s(preStr).toUpperCase();

    }

    /**
     * Sorting the keys in natural String order makes the output the same whatever order the
     * HashMap returns. setLength then removes the trailing "&". An empty map removes one earlier
     * character instead, or throws on an empty builder. Without encoding, a null value is appended
     * as "null".
     */
    public void buildPayParams(StringBuilder sb, Map<String, String> payParams,
                               boolean encoding) {
        List<String> keys = new ArrayList<String>(payParams.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            sb.append(key).append("=");
            if (encoding) {
                sb.append(urlEncode(payParams.get(key)));
            } else {
                sb.append(payParams.get(key));
            }
            sb.append("&");
        }
        sb.setLength(sb.length() - 1);
    }

    /**
     * Applies form encoding in UTF-8, so a space becomes "+". Any Throwable, including one raised
     * for null input, returns the input unchanged.
     */
    public String urlEncode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Throwable e) {
            return str;
        }
    }

    /**
     * Static, so all instances share it. getPrepayXml writes it and GetPrepayIdTask.onPostExecute
     * reads it.
     */
    static String payOrderNo;

    /**
     * Sends the same request as wxPay, but with pid 30. The response must contain both "param" and
     * "pkcs8"; otherwise the activity shows a message and finishes. PayTask.pay runs on a new
     * Thread, and its result is posted to mHandler for the UI work.
     */
    private void aliPay() {
        String imei = DeviceManager.getInstance().getImei(this);
        RequestParams params = new RequestParams();
        params.put("uni", imei);
        params.put("username", userID);
        params.put("pid", "30");
        params.put("amount", total_fee);
        params.put("_server", server);
        params.put("extra_info", extra_info);
        params.put("json", "1");
        params.put("paymode", "1");
        params.put("game", game);

        JHttpClient.post(this, Constant.JQ_YIBAO_PAY, params, String.class,
                new DataCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int httpStatusCode, Header[] headers,
                                          String error, Exception e) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String data) {
                        L.e("TAG", "data:" + data);

                        if (statusCode == 200) {
                            if (data != null) {
                                try {
                                    JSONObject js = new JSONObject(data);
                                    param = js.getString("param");
                                    pkcs8 = js.getString("pkcs8");
                                    L.e("支付宝订单参数", param);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (param != null && pkcs8 != null) {
                                    String sign = sign(param);
                                    try {
                                        // The signature is URL-encoded in UTF-8 before it is
                                        // quoted into payInfo.
                                        sign = URLEncoder.encode(sign, "UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // For param "a=1" and sign "XYZ", payInfo is
                                    // a=1&sign="XYZ"&sign_type="RSA".
                                    final String payInfo = param + "&sign=\"" + sign
                                            + "\"&" + getSignType();
                                    Runnable payRunnable = new Runnable() {

                                        @Override
                                        public void run() {
                                            PayTask alipay = new PayTask(WeixinPayActivity.this);
                                            String result = alipay.pay(payInfo, true);
                                            Message msg = new Message();
                                            msg.what = SDK_PAY_FLAG;
                                            msg.obj = result;
                                            mHandler.sendMessage(msg);
                                        }
                                    };
                                    Thread payThread = new Thread(payRunnable);
                                    payThread.start();
                                } else {
                                    Toast.makeText(WeixinPayActivity.this,
                                            "获取订单信息失败，请重试", Toast.LENGTH_SHORT)
                                            .show();
                                    WeixinPayActivity.this.finish();
                                }
                            } else {
                                Toast.makeText(WeixinPayActivity.this, "订单请求频繁，请等待十秒后重试", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                });

    }

    /**
     * Signs with the pkcs8 key from the most recent aliPay response.
     */
    private String sign(String content) {
        return SignsUtils.sign(content, pkcs8);
    }

    /**
     * sign_type="RSA"
     */
    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * Records only the selected index; onNothingSelected leaves position unchanged.
     */
    class SpinnerXMLSelectedListener implements AdapterView.OnItemSelectedListener {

        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            WeixinPayActivity.this.position = position;
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
