/*
 * Delivers the background colors for topic comment text, and a message once a topic comment is
 * added.
 */
package cn.melvirio.tieniu.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.TopicTalkColor;

import java.util.List;

public interface AddTopicTalkView extends IBaseView {

    /**
     * 获取话题文字背景色
     */
    void setTopicTalkColor(List<TopicTalkColor> color);

    /**
     * 添加话题评论成功
     */
    void addTopicTalkSuccess(String message);
}
