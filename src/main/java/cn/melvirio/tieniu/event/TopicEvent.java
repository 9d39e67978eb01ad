package cn.melvirio.tieniu.event;

import cn.melvirio.tieniu.bean.TopicReply;
import cn.melvirio.tieniu.bean.TopicReplyList;
import cn.melvirio.tieniu.bean.TopicTalkList;

/**
 * Topic changes. 1-10 on topic id (1 new comment, 2/3 collect, 4 share, 5 vote); 11-20 on a
 * comment talk (11 reply, 12/13 praise, 15 reported, 16/17 reply count); 21-30 on a reply (21 reply,
 * 22/23 praise, 25 reported); 31-40 on a reply's reply replyList (31 reply, 32/33 praise, 35
 * reported). id is the topic id or the new message id.
 */
public class TopicEvent {

    public int type;
    public String id;
    public TopicTalkList talk;
    public TopicReply reply;
    public TopicReplyList replyList;
    public String content;

    public TopicEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public TopicEvent(int type, String id, TopicTalkList talk, String content) {
        this(type, id);
        this.talk = talk;
        this.content = content;
    }

    public TopicEvent(int type, String id, TopicReply reply, String content) {
        this(type, id);
        this.reply = reply;
        this.content = content;
    }

    public TopicEvent(int type, String id, TopicReply reply, TopicReplyList replyList, String content) {
        this(type, id, reply, content);
        this.replyList = replyList;
    }
}
