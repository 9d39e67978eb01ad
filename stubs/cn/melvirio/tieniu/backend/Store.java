/*
 * Backend stand-in: the in-memory state of the app's server stand-in (see Backend). It is seeded
 * from seed.json beside this class and holds the SMS codes and sign-in tokens it gave out.
 */
package cn.melvirio.tieniu.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class Store {

    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    /** phone -> the last code getUserPhoneCode made for it */
    final Map<String, String> codes = new HashMap<>();
    /** token -> user id */
    final Map<String, String> tokens = new HashMap<>();
    private int seq = 10000;

    Store() {
        reset();
    }

    /** Drops every write, code and token, and starts again from seed.json. */
    public synchronized void reset() {
        tables.clear();
        codes.clear();
        tokens.clear();
        JSONObject seed;
        try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            seed = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (String name : seed.keySet()) {
            JSONArray rows = seed.getJSONArray(name);
            List<JSONObject> list = table(name);
            for (int i = 0; i < rows.size(); i++) {
                list.add(rows.getJSONObject(i));
            }
        }
    }

    /** A copy of the rows of a collection, newest first. */
    public synchronized List<JSONObject> rows(String table) {
        List<JSONObject> copy = new ArrayList<>();
        for (JSONObject row : table(table)) {
            copy.add((JSONObject) row.clone());
        }
        return copy;
    }

    /** A copy of one row by id, or null. */
    public synchronized JSONObject row(String table, String id) {
        JSONObject row = find(table, id);
        return row == null ? null : (JSONObject) row.clone();
    }

    /** The last SMS code made for a phone number, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Signs a user in without an SMS code and returns the token that later requests carry. */
    public synchronized String token(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    List<JSONObject> table(String name) {
        List<JSONObject> list = tables.get(name);
        if (list == null) {
            list = new ArrayList<>();
            tables.put(name, list);
        }
        return list;
    }

    JSONObject find(String table, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (JSONObject row : table(table)) {
            if (id.equals(row.getString("id"))) {
                return row;
            }
        }
        return null;
    }

    String newId() {
        return String.valueOf(++seq);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
