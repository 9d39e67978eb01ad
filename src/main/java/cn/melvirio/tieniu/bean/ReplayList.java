/*
 * One reply shown under a TalkList entry: author name, photo and text.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class ReplayList implements Serializable {
	public String id;
	public String name;
	public String photo;
	public String userMsg;
}
