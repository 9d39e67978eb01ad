package cn.melvirio.tieniu.bean;

// 圈子话题详情
public class CircleDynamicDetails extends CircleDynamicList {
}
