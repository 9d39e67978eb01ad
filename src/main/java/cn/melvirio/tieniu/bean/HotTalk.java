/*
 * Topic entry with a label, title, image, participant images and count, and vote flags.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class HotTalk implements Serializable {

    public String id;
    public String topicTypeLabel;
    public String topicTitle;
    public String topicImg;
    public List<String> userImgList;
    public int topicUserCount;
    public String voteEndFlag;
    public int voteFlag;
}
