package cn.melvirio.tieniu.event;

import cn.melvirio.tieniu.bean.CourseReplyList;
import cn.melvirio.tieniu.bean.CourseTalkList;

/**
 * Course changes. type 1/21 bought, 2/3 collected/uncollected (column), 12/13 collected/uncollected
 * and 14/15 praised/unpraised (courseId then holds the collect or thumb id), 16 shared; 11 a new
 * comment on course id, 31 a reply to comment item, 32/33 comment praised/unpraised, 34 a reply to
 * a reply. id is the course id, or the new message id for 11/31/34.
 */
public class CourseEvent {

    public int type;
    public String id;
    public String courseId;
    public CourseTalkList item;
    public CourseReplyList reply;
    public String content;

    public CourseEvent(int type, String id) {
        this.type = type;
        this.id = id;
    }

    public CourseEvent(int type, String id, String courseId) {
        this(type, id);
        this.courseId = courseId;
    }

    public CourseEvent(int type, String id, CourseTalkList item, String content) {
        this(type, id);
        this.item = item;
        this.content = content;
    }

    public CourseEvent(int type, String id, CourseTalkList item, CourseReplyList reply, String content) {
        this(type, id, item, content);
        this.reply = reply;
    }
}
