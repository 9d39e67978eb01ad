/*
 * Loads an existing circle post and publishes a post, with or without images, for an attached
 * AddDynamicView. CircleTagListPresenter receives the view first in onAttach and onDetach.
 * getCircleDynamicDetails passes the first returned record to the view. addDynamic builds one
 * parameter map and uses a multipart upload when photos are given, or a plain request otherwise,
 * then reports the caller's id on success. Both methods are no-ops while no view is attached.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CircleDynamicDetails;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.AddDynamicView;

import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddDynamicPresenter extends CircleTagListPresenter {

    protected AddDynamicView mAddDynamicView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof AddDynamicView) {
            mAddDynamicView = (AddDynamicView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAddDynamicView != null) {
            mAddDynamicView = null;
        }
    }

    /**
     * 获取动态详情
     */
    public void getCircleDynamicDetails(String id) {
        if (mAddDynamicView != null) {
            String url = API.getQuanziPostInfo;
            Map<String, String> params = API.getParams("id", id);
            params.put("userId", API.getUserId());
            ZmOkGo.request(url, params).tag(mAddDynamicView.getRequestTag()).execute(new OkGoDatasListener<CircleDynamicDetails>(mAddDynamicView, "动态详情", CircleDynamicDetails.class) {
                @Override
                public void onDatasResponse(List<CircleDynamicDetails> datas) {
                    // Only the first record is used. An empty or null list, or a view detached in
                    // the meantime, leaves the view unchanged.
                    if (datas != null && datas.size() > 0 && mAddDynamicView != null) {
                        mAddDynamicView.setCircleDynamicDetails(datas.get(0));
                    }
                }
            });
        }
    }

    /**
     * 发表动态
     */
    public void addDynamic(String id, String circleId, boolean isAnonymous, String title, String content, ArrayList<String> photos, String address, double lat, double lng, String tag) {
        if (mAddDynamicView != null) {
            String url = API.saveUserQuanZiPost;
            Map<String, String> params = API.getParams("quanziId", circleId);
            params.put("userId", API.getUserId());
            params.put("postTitle", title);
            params.put("postInfo", content);
            // Anonymity is sent as "1" or "0", and the coordinates become text by string
            // concatenation: lat 30.5 becomes "30.5".
            params.put("postHideFlag", isAnonymous ? "1" : "0");
            params.put("postLocation", address);
            params.put("postLat", lat + "");
            params.put("postLong", lng + "");

            // The caller's id is sent unchanged and is also handed back through addDynamicSuccess,
            // not taken from the response.
            params.put("id", id);
            params.put("postTag", tag);

            PostRequest<String> request;
            if (photos != null && photos.size() > 0) {
                List<File> imgs = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    File file = new File(photos.get(i));
                    // Paths whose file no longer exists are dropped without notice, so a list made
                    // only of stale paths still takes the upload branch with no files attached.
                    if (file.exists()) {
                        imgs.add(file);
                    }
                }
                request = ZmOkGo.upload(url, params, "postFile", imgs);
            } else {
                request = ZmOkGo.request(url, params);
            }
            // The request is executed only when one was built. The request from either branch gets
            // the view's tag and the same success listener.
            if (request != null) {
                request.tag(mAddDynamicView.getRequestTag()).execute(new OkGoSuccessListener(mAddDynamicView, "发布动态", "正在发布动态...", 3, "发布动态失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String response) {
                        if (mAddDynamicView != null) {
                            mAddDynamicView.addDynamicSuccess(id);
                        }
                    }
                });
            }
        }
    }
}
