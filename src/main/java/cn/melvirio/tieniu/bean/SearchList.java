/*
 * Serializable type that declares no fields or methods.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class SearchList implements Serializable {

}
