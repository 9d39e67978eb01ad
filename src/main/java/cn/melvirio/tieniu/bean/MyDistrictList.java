/*
 * District with an id, a name and a selection flag.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class MyDistrictList implements Serializable {
    public String id;
    public String cityName;

    public boolean isSelected;
}
