/*
 * One post under a topic, with its author, counts and images, plus a background color string that
 * getColorBg turns into a color int.
 */
package cn.melvirio.tieniu.bean;

import android.graphics.Color;

import java.io.Serializable;
import java.util.List;

public class TopicTalkList implements Serializable {
    public String id; // 主键id
    public String name; // 用户名
    public String photo; // 用户头像
    public String sex; // 性别
    public String vipFlag; // 是否是VIP
    public String postInfo; // 文章内容
    public int thumbCount;
    public int msgCount;
    public String thumbFlag; //"是否点赞(0:未点赞 1:点赞)";
    public String topicColorValue;
    public String postDate;
    public List<String> postImgList;
    public String userId;// 用户ID
    public TopicTalkList() {
    }

    public TopicTalkList(String id) {
        this.id = id;
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000"; a null or malformed value falls back to
     * white instead of throwing.
     */
    public int getColorBg() {
        int color = Color.WHITE;
        try {
            color = Color.parseColor(topicColorValue);
        } catch (Exception e) {
        }
        return color;
    }

}
