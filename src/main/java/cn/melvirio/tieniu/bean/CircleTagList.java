/*
 * Holds a topic tag's name, its count, and an isSelected boolean for selection state.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CircleTagList implements Serializable {

    /**
     * 话题标签
     */
    public String tagName;
    /**
     * 标签数量
     */
    public int tagCount;
    /**
     * 是否选中
     */
    public boolean isSelected;

}
