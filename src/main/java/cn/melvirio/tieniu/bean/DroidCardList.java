/*
 * Card record whose background URL can be replaced by the photo URL.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class DroidCardList implements Serializable {
    public String id;
    public String photo;
    /**
     * 背景图
     */
    public String cardUrl;

    /**
     * Overwrites cardUrl with photo, even when photo is null.
     */
    public void setChangeUrl(){
        this.cardUrl = photo;
    }

}
