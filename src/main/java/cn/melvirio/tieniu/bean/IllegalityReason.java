/*
 * Selectable reason item with an id and a name.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class IllegalityReason implements Serializable {
    public String id;
    public String tipItemName;

    /**
     * Selection state starts false; neither constructor sets it.
     */
    public boolean isSelected;

    public IllegalityReason() {
    }

    public IllegalityReason(String id, String name) {
        this.id = id;
        this.tipItemName = name;
    }

}
