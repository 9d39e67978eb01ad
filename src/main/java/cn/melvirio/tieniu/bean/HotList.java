/*
 * Serializable class with no fields or methods.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class HotList implements Serializable {
}
