/*
 * Pairs a total comment count with one list of CourseTalkList comments.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class CourseTalkListCount implements Serializable {
    public int leaveMsgCount;
    public List<CourseTalkList> leaveMsgList;
}
