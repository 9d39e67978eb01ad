/*
 * Serializable record that carries only an id string.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class NumberNormalList implements Serializable {

    public String id;
}
