/*
 * Reuses TopicTalkList as it is, adding no fields or methods.
 */
package cn.melvirio.tieniu.bean;

public class TopicTalkDetails extends  TopicTalkList{

}
