/*
 * Describes a circle category by its id and name.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class CircleCategoryList implements Serializable {

    /**
     * 圈子分类id
     */
    public String id;
    /**
     * 圈子分类名称
     */
    public String className;

    public CircleCategoryList() {
    }

    /**
     * Sets both fields in one call; the no-argument constructor leaves them null.
     */
    public CircleCategoryList(String ID, String className) {
        this.id = ID;
        this.className = className;
    }

}
