/*
 * Province with its list of cities, the top of a province, city and district tree.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class MyProvinceList implements Serializable {
    public String id;
    public String cityName;
    public List<MyCityList> child;

    public boolean isSelected;
}
