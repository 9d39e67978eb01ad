/*
 * Reuses every field and getter of TalkMessageList unchanged, adding nothing.
 */
package cn.melvirio.tieniu.bean;

public class PraiseMessageList extends TalkMessageList {

}
