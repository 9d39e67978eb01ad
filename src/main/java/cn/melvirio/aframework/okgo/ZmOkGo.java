package cn.melvirio.aframework.okgo;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Builds the app's requests: every call is a POST of form fields, and an upload adds files under
 * one key (sent as multipart). The caller adds a tag and executes it with a listener.
 */
public class ZmOkGo {

    public static PostRequest<String> request(String url, Map<String, String> params) {
        return OkGo.<String>post(url).params(params);
    }

    public static PostRequest<String> upload(String url, Map<String, String> params, String key, File file) {
        return request(url, params).params(key, file);
    }

    public static PostRequest<String> upload(String url, Map<String, String> params, String key, List<File> files) {
        return request(url, params).addFileParams(key, files);
    }
}
