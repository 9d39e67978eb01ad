package cn.melvirio.tieniu.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Rules of the backend stand-in over plain HTTP: paging, filters, SMS code, token expiry, balance and pay password. */
public class BackendTest {

    private static int port;

    @BeforeClass
    public static void startBackend() throws Exception {
        port = Backend.start(0);
    }

    static JSONObject post(String method, String... kv) throws Exception {
        return postTo("http://127.0.0.1:" + port, method, kv);
    }

    /** Posts a form to the stand-in at api, as the app does. */
    public static JSONObject postTo(String api, String method, String... kv) throws java.io.IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(api + "/rest/" + method).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            for (int n; (n = in.read()) >= 0; ) {
                buf.write(n);
            }
        }
        return JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }

    static String login(String phone) throws Exception {
        post("getUserPhoneCode", "phone", phone, "codeType", "1");
        JSONObject r = post("login", "loginType", "1", "phone", phone, "code", Backend.store().lastCode(phone));
        return r.getJSONArray("data").getJSONObject(0).getString("token");
    }

    @Test
    public void pagesAndFilters() throws Exception {
        int all = Backend.store().rows("courses").size();
        JSONArray page1 = post("getCourseList", "pageNo", "1", "pageSize", "2").getJSONArray("data");
        JSONArray last = post("getCourseList", "pageNo", "" + (all + 1) / 2, "pageSize", "2").getJSONArray("data");
        assertEquals(2, page1.size());
        assertEquals(all - 2 * ((all + 1) / 2 - 1), last.size());
        assertEquals(all, page1.getJSONObject(0).getIntValue("totalCount"));
        for (Object o : post("getCourseList", "courseClassId", "2").getJSONArray("data")) {
            assertEquals("2", ((JSONObject) o).getString("courseClassId"));
        }
        String title = Backend.store().rows("courses").get(0).getString("courseTitle");
        JSONArray found = post("getCourseList", "courseTitle", title.substring(1, 3)).getJSONArray("data");
        assertEquals(title, found.getJSONObject(0).getString("courseTitle"));
    }

    @Test
    public void smsCodeIsCheckedOnce() throws Exception {
        String phone = "13900000077";
        post("getUserPhoneCode", "phone", phone, "codeType", "1");
        String code = Backend.store().lastCode(phone);
        assertEquals(0, post("login", "loginType", "1", "phone", phone, "code", "x" + code).getIntValue("code"));
        JSONObject ok = post("login", "loginType", "1", "phone", phone, "code", code);
        assertEquals(1, ok.getIntValue("code"));
        assertEquals(phone, ok.getJSONArray("data").getJSONObject(0).getString("loginName"));
        assertEquals(0, post("checkSysSmsCode", "phone", phone, "code", code).getIntValue("code"));
    }

    @Test
    public void unknownTokenIsLoginExpired() throws Exception {
        assertEquals(-1, post("getMyGoodsCartList", "token", "no-such-token").getIntValue("code"));
        assertEquals(-1, post("getMyGoodsCartList", "token", "").getIntValue("code"));
        String token = login("13900000078");
        assertEquals(1, post("getMyGoodsCartList", "token", token).getIntValue("code"));
    }

    @Test
    public void payChecksPasswordThenBalance() throws Exception {
        String token = login("13900000079");
        String course = "1";
        assertEquals("请先设置支付密码", post("buyCourse", "token", token, "courseId", course, "payPassword", "1").getString("msg"));
        post("updateUserInfo", "token", token, "payPassword", "246810");
        assertEquals("支付密码错误", post("buyCourse", "token", token, "courseId", course, "payPassword", "1").getString("msg"));
        assertEquals("牛币余额不足", post("buyCourse", "token", token, "courseId", course, "payPassword", "246810").getString("msg"));
        assertEquals("积分不足", post("estimateUserPoint", "token", token, "point", "1").getString("msg"));

        String rich = Backend.store().token("1");
        double before = Double.parseDouble(Backend.store().row("users", "1").getString("userCoin"));
        double price = Double.parseDouble(Backend.store().row("courses", course).getString("coursePrice"));
        assertEquals(1, post("buyCourse", "token", rich, "courseId", course, "payPassword", "123456").getIntValue("code"));
        assertEquals(before - price, Double.parseDouble(Backend.store().row("users", "1").getString("userCoin")), 0.001);
        JSONObject info = post("getCourseDetailById", "token", rich, "id", course).getJSONArray("data").getJSONObject(0);
        assertEquals("2", info.getString("buyFlag"));
        assertNotNull(post("buyCourse", "token", rich, "courseId", course, "payPassword", "123456").getString("msg"));
    }
}
