/*
 * Holds one help question with its title and answer text.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class QuestionList implements Serializable {

	public String id; // 主键id
	public String helpTitle; // 问题主题
	public String helpInfo; // 问题答案

}
