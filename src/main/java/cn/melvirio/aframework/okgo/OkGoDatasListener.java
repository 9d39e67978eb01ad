package cn.melvirio.aframework.okgo;

import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.aframework.view.IBaseView;

import java.util.List;

/**
 * Listener for a request that returns rows: when the reply's code is 1, its data array is parsed
 * into a list of cls (never null; empty when data is) and handed to onDatasResponse. See
 * OkGoListener for title, loadingMsg, mode and failMsg.
 */
public abstract class OkGoDatasListener<T> extends OkGoListener {

    private final Class<T> cls;

    public OkGoDatasListener(IBaseView view, String title, Class<T> cls) {
        this(view, title, null, 0, null, cls);
    }

    /**
     * The loading message also names the request in the log.
     */
    public OkGoDatasListener(IBaseView view, String loadingMsg, int mode, String failMsg, Class<T> cls) {
        this(view, loadingMsg, loadingMsg, mode, failMsg, cls);
    }

    public OkGoDatasListener(IBaseView view, String title, String loadingMsg, int mode, String failMsg,
                             Class<T> cls) {
        super(view, title, loadingMsg, mode, failMsg);
        this.cls = cls;
    }

    @Override
    public void onSuccessResponse(String response) {
        onDatasResponse(JsonUtils.parseJson(response, cls));
    }

    public abstract void onDatasResponse(List<T> datas);
}
