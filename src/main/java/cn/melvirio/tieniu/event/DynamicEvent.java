package cn.melvirio.tieniu.event;

import cn.melvirio.tieniu.bean.CircleDynamicReplyList;
import cn.melvirio.tieniu.bean.CircleDynamicTalkList;

/**
 * Circle post changes. type 0/1 post published (1 with its id), 2 deleted, 3/4 pinned/unpinned,
 * 5/6 featured/unfeatured, 7/8 praised/unpraised, 9/10 collected/uncollected, 11 commented, 12/13
 * user followed/unfollowed (id is the user), 14/15 shared, 16 a comment of post id deleted
 * (content: the comment's id); 31 reply to comment item, 32/33 comment praised/unpraised, 34 reply
 * to a reply (reply).
 */
public class DynamicEvent {

    public int type;
    public String id;
    public CircleDynamicTalkList item;
    public CircleDynamicReplyList reply;
    public String content;

    public DynamicEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public DynamicEvent(int type, String id, CircleDynamicTalkList item, String content) {
        this(type, id);
        this.item = item;
        this.content = content;
    }

    public DynamicEvent(int type, String id, CircleDynamicTalkList item, CircleDynamicReplyList reply, String content) {
        this(type, id, item, content);
        this.reply = reply;
    }
}
