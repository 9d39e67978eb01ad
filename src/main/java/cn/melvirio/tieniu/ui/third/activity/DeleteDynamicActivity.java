/*
 * Collects a required reason text and deletes either a comment or a circle post, chosen by the
 * type extra: 1 deletes a comment and any other value a post. Each path sends the id and the
 * reason to its own endpoint. On success it posts a DynamicEvent on the BusProvider bus, sets
 * RESULT_OK and finishes, so both bus subscribers and the calling screen learn of the deletion.
 */
package cn.melvirio.tieniu.ui.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseActivity;
import cn.melvirio.tieniu.event.DynamicEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.utils.FastClickUtil;

import java.util.Map;

import zm.bus.event.BusProvider;

// 删除动态界面
public class DeleteDynamicActivity extends BaseActivity {

    private EditText et_content;
    private TextView tv_confirm;

    private int type; // 1：删除评论，其他：删除动态
    /**
     * id names the item to delete; quanziPostId is read only when deleting a comment, as the key
     * of its success event.
     */
    private String id, quanziPostId;

    @Override
    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        id = intent.getStringExtra("id");
        quanziPostId = intent.getStringExtra("quanziPostId");
        // Without an id there is nothing to delete, so the screen closes.
        if(TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(mActivity)
                .setBackImage(R.drawable.back_black)
                .setTitle("删除")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_delete_dynamic);
    }

    @Override
    public void initView() {
        super.initView();
        et_content = (EditText) findViewById(R.id.et_content);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                String content = AtyUtils.getText(et_content);
                // The reason must be non-empty; otherwise the field's hint is shown as a toast and
                // no request is sent.
                if (TextUtils.isEmpty(content)) {
                    AtyUtils.showShort(mActivity, et_content.getHint(), false);
                } else {
                    if (type == 1) {
                        // 删除评论
                        deleteDynamicTalk(content);
                    } else {
                        deleteDynamic(content);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    private void deleteDynamic(String content) {
        Map<String, String> params = API.getParams("id", id);
        params.put("userId", API.getUserId());
        // The post endpoint also gets a fixed type of "1", which the comment request does not
        // send.
        params.put("type", "1");
        params.put("delInfo", content);
        ZmOkGo.request(API.updateQuanZiPost, params)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "删除动态", "正在删除...", 3, "删除失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String response) {
                        // Subscribers receive code 2 together with the deleted post's id.
                        BusProvider.getInstance().post(new DynamicEvent(2, id));
                        // RESULT_OK with an empty Intent reports success to a caller that started
                        // this screen for a result.
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                });
    }

    /**
     * Same flow as deleteDynamic, but against deleteUserPostMsg, without the type parameter, and
     * with a different success event.
     */
    public void deleteDynamicTalk(String content) {
        Map<String, String> params = API.getParams("id", id);
        params.put("userId", API.getUserId());
        params.put("delInfo", content);
        ZmOkGo.request(API.deleteUserPostMsg, params)
                .tag(getRequestTag())
                .execute(new OkGoSuccessListener(this, "删除评论", "正在删除...", 3, "删除失败，请稍后再试！") {
                    @Override
                    public void onSuccessResponse(String response) {
                        // The event is keyed by the parent post id, and carries the id of the
                        // deleted comment as its content.
                        BusProvider.getInstance().post(new DynamicEvent(16, quanziPostId, null, id));
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                });
    }

}
