/*
 * Keeps an unsent circle post: the target circle, title, body, media paths, hide flag, location
 * and tags.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CircleDynamicDraft implements Serializable {

    public String circleId;
    public String circleName;
    public String postTitle;
    public String postInfo;
    public List<String> photos;// 图片,视频
    public String postHideFlag;
    public String postLocation;
    /**
     * Coordinates are kept as strings, the same as postLong and postLat in CircleDynamicList.
     */
    public String postLong;
    public String postLat;
    public List<String> tags;

}
