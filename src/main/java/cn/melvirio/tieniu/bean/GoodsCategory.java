/*
 * Category with an id, a title and an icon.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class GoodsCategory implements Serializable {
    public String id;
    public String classTitle;
    public String classIcon;

    public GoodsCategory() {
    }

    /**
     * Stores name into classTitle and image into classIcon.
     */
    public GoodsCategory(String id, String name, String image) {
        this.id = id;
        this.classTitle = name;
        this.classIcon = image;
    }
}
