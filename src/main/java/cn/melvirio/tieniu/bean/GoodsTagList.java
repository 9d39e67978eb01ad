/*
 * Tag with an id, a name and a sort number held as a string.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class GoodsTagList implements Serializable {
    public String sortNo;
    public String id;
    public String tagName;
}
