package cn.melvirio.aframework.view;

/**
 * What a presenter and the OkGo listeners need from a screen: the tag its requests carry (they are
 * cancelled with it when the screen goes), a loading indicator, and the login-expired reply
 * (server code -1), whose msg it receives.
 */
public interface IBaseView {

    Object getRequestTag();

    void showLoading(CharSequence message);

    void dismissLoading();

    void onErrorCodeResponse(String message);
}
