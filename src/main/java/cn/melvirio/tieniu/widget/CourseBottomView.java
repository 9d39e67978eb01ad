/*
 * Shows the bottom bar of a course detail screen and hands its trial, collect and buy views to the
 * host. The host pushes the collection state in through setIsCollection(Boolean, String), which
 * also swaps the collect icon. setIsCollection(String) reads that state to send either a collect
 * or a cancel-collect request, and posts a CollectEvent on the bus when the request succeeds. The
 * view registers itself with the bus while it is being built and unregisters when it is detached
 * from the window.
 */
package cn.melvirio.tieniu.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.event.CollectEvent;
import cn.melvirio.tieniu.net.API;

import java.util.Map;

import zm.bus.event.BusProvider;

public class CourseBottomView extends LinearLayout {

    private Context mContent;
    private View view;
    private TextView tv_try_see_video;
    private TextView tv_collection;
    private BuyCourseButton mBuyCourseButton;
    /**
     * Last collection state set by the host; it decides which request setIsCollection(String)
     * sends.
     */
    private boolean isCollection;
    /**
     * Record id used by the cancel request; when it is empty, a cancel does nothing.
     */
    private String cancelCollectionId;
    protected OnCallbackListener onCallbackListener;

    public CourseBottomView(Context context) {
        this(context,null);
    }

    public CourseBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContent = context;
        initView();

    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    private void initView() {
        // Passing this as the root attaches the layout as children of this LinearLayout, so the
        // lookups below find the bar's own children.
        view = View.inflate(mContent, R.layout.course_details_bottom_view,this);
        // Paired with the unregister in onDetachedFromWindow; without that call the bus would keep
        // a reference to the view after it leaves the screen.
        BusProvider.getInstance().register(this);
        tv_try_see_video = (TextView) view.findViewById(R.id.tv_try_see_video);
        tv_collection = (TextView) view.findViewById(R.id.tv_collection);
        mBuyCourseButton = (BuyCourseButton) view.findViewById(R.id.mBuyCourseButton);
    }

    public TextView getTrySeeView(){
        return tv_try_see_video;
    }
    public TextView getCollectionView(){
        return tv_collection;
    }
    public BuyCourseButton getBuyCourseButtonView(){
        return mBuyCourseButton;
    }
    //外部选择收藏视图时候作显示
    public void setIsCollection(Boolean isCollection, String cancelCollectionId) {
        this.isCollection = isCollection;
        this.cancelCollectionId = cancelCollectionId;
        // Only the top drawable is set: the selected icon when collected, the normal icon
        // otherwise.
        tv_collection.setCompoundDrawablesRelativeWithIntrinsicBounds(0, isCollection?R.drawable.dynamic_collect_selected: R.drawable.dynamic_collect_normal, 0, 0);
    }


    public void setIsCollection(String id) {
        // The hosting Context must implement IBaseView, or this cast throws ClassCastException;
        // its request tag is attached to the call below.
        IBaseView mView = (IBaseView)mContent;
        String url;
        Map<String, String> params;
        // When not collected, it collects with the current user id and the given course id; when
        // already collected, it cancels by the stored record id.
        if (!isCollection) {
            url = API.collectCourse;
            params = API.getParams("userId", API.getUserId());
            params.put("courseId", id);
        } else {
            // With no record id, it returns before any request or event, so a cancel never starts.
            if (TextUtils.isEmpty(cancelCollectionId)) {
                return;
            }
            url = API.deleteCourseUserShoucang;
            params = API.getParams("id", cancelCollectionId);
        }
        // The progress and failure messages follow the same branch as the URL, so they always
        // match the action being sent.
        ZmOkGo.request(url, params).tag(mView.getRequestTag()).execute(new OkGoSuccessListener(mView, "收藏", !isCollection ? "正在收藏..." : "正在取消收藏...", 3, !isCollection ? "收藏失败，请稍后重试！" : "取消收藏失败，请稍后重试！") {
            @Override
            public void onSuccessResponse(String response) {
                // Runs only on success; isCollection and the icon stay as they are until the host
                // calls setIsCollection(Boolean, String) again.
                BusProvider.getInstance().post(new CollectEvent(1));

            }
        });
    }



    @Override
    protected void onDetachedFromWindow() {
        BusProvider.getInstance().unregister(this);
        super.onDetachedFromWindow();

    }
}
