/*
 * Serializable value and label pair with an integer type, which stays 0 when built by the
 * constructors that omit it.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class ValueLable implements Serializable {

    public String value;
    public String label;
    public int type;

    public ValueLable() {
    }

    public ValueLable(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public ValueLable(int type, String value, String label) {
        this.type = type;
        this.value = value;
        this.label = label;
    }
}
