/*
 * Carries only a column's cover image URL, stored in the capitalized Cover field.
 */
package cn.melvirio.tieniu.bean;

import java.io.Serializable;

public class ColumnDetails implements Serializable {

    /**
     * 封面
     */
    public String Cover;

}
