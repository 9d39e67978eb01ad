/*
 * Menu entry with class id, type, name and icon strings.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class MenuList implements Serializable {

    public String courseClassId;
    public String classType;
    public String className;
    public String classIcon;
}
