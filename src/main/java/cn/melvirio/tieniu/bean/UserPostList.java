package cn.melvirio.tieniu.bean;

import java.io.Serializable;

/**
 * 用户帖子列表
 */
public class UserPostList implements Serializable {
}
