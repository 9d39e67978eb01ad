/*
 * Serializable holder of three separately named lists of value-label pairs.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;
import java.util.List;

public class ValueLableData implements Serializable {

    public List<ValueLable> xueli;
    public List<ValueLable> zhiye;
    public List<ValueLable> hangye;
}
