/*
 * Pairs a color label with its color value string.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class TopicTalkColor implements Serializable {
	public String colorLabel;
	public String colorValue;
}
