/*
 * Stand-in for the channel's pay server (not rebuilt): the JDK's HTTP server on this machine, at the
 * address that Constant.JQ_YIBAO_PAY names. It answers from the request's own parameters, logs each
 * request under the tag "PayServer" and takes no payment:
 *   GET without pid -> the offered channels' ids, [{"id":"176"},{"id":"30"}] (176 is WeChat);
 *   GET pid=30      -> {"game","server"} of the order;
 *   POST pid=176    -> the WeChat order, its merchant key encrypted for Security.decrypt;
 *   POST pid=30     -> the Alipay order string and the private key (base64 PKCS#8) to sign it with.
 */
package payserver;

import android.util.Log;

import com.cs.csgamesdk.util.Constant;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class PayServer {
    /** The key string that WeixinPayActivity hands to Security.decrypt. */
    private static final String WX_KEY_DECRYPT_KEY = "YOUR_WXKEY_DECRYPT_KEY";
    private static HttpServer server;
    private static String merchantKey;
    private static String mchId;
    private static String pkcs8;

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        SecureRandom random = new SecureRandom();
        merchantKey = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        mchId = String.valueOf(1000000000L + random.nextInt(1000000000));
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        pkcs8 = Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPrivate().getEncoded());
        URI address = URI.create(Constant.JQ_YIBAO_PAY);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", address.getPort()), 0);
        server.createContext(address.getPath(), PayServer::answer);
        server.start();
    }

    private static void answer(HttpExchange exchange) {
        int status = 200;
        String body;
        try {
            String method = exchange.getRequestMethod();
            Map<String, String> p = parse("POST".equals(method)
                    ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    : exchange.getRequestURI().getRawQuery());
            Log.i("PayServer", method + " " + p);
            String order = method + " " + p.get("pid");
            String notifyUrl = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/notify.php";
            if (order.equals("GET null")) {
                body = "[{\"id\":\"176\"},{\"id\":\"30\"}]";
            } else if (order.equals("GET 30")) {
                body = new JSONObject().put("game", p.get("game")).put("server", p.get("_server")).toString();
            } else if (order.equals("POST 176")) {
                body = new JSONObject().put("order_id", p.get("extra_info")).put("notify_url", notifyUrl)
                        .put("order_name", p.get("game") + " " + p.get("amount")).put("key", encrypt(merchantKey))
                        .put("mchId", mchId).toString();
            } else if (order.equals("POST 30")) {
                String param = "out_trade_no=\"" + p.get("extra_info") + "\"&subject=\"" + p.get("game")
                        + "\"&total_fee=\"" + p.get("amount") + "\"&notify_url=\"" + notifyUrl + "\"";
                body = new JSONObject().put("param", param).put("pkcs8", pkcs8).toString();
            } else {
                status = 400;
                body = "unknown request " + order;
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception e) {
            Log.e("PayServer", "answer failed", e);
        }
    }

    private static Map<String, String> parse(String query) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] secret = MessageDigest.getInstance("MD5").digest(WX_KEY_DECRYPT_KEY.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
