/*
 * City with its list of districts and a selection flag.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class MyCityList implements Serializable {
    public String id;
    public String cityName;
    public List<MyDistrictList> child;

    public boolean isSelected;
}
