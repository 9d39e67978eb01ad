package cn.melvirio.aframework.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server's reply envelope {"code":1,"msg":"...","data":[...]}: code 1 is success, 0 a
 * failure whose msg is shown, -1 an expired login.
 */
public class JsonUtils {

    /**
     * The reply's code; 0 when the text is not an envelope.
     */
    public static int getCode(String json) {
        JSONObject object = toObject(json);
        if (object == null) {
            return 0;
        }
        Integer code = object.getInteger("code");
        return code == null ? 0 : code;
    }

    /**
     * True only for a well-formed reply with code 1.
     */
    public static boolean filterJson(String json) {
        return getCode(json) == 1;
    }

    /**
     * The reply's msg, "" when it has none.
     */
    public static String getMsg(String json) {
        JSONObject object = toObject(json);
        String msg = object == null ? null : object.getString("msg");
        return msg == null ? "" : msg;
    }

    /**
     * The reply's data as a list of cls; an empty list when data is missing or the text cannot be
     * read. A single object in data gives a list of one.
     */
    public static <T> List<T> parseJson(String json, Class<T> cls) {
        JSONObject object = toObject(json);
        if (object == null) {
            return new ArrayList<>();
        }
        try {
            Object data = object.get("data");
            if (data instanceof JSONArray) {
                List<T> list = ((JSONArray) data).toJavaList(cls);
                return list == null ? new ArrayList<T>() : list;
            }
            List<T> list = new ArrayList<>();
            if (data instanceof JSONObject) {
                list.add(((JSONObject) data).toJavaObject(cls));
            }
            return list;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static JSONObject toObject(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
