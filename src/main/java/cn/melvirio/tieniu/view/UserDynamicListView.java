/*
 * Adds nothing to CircleDynamicListView; it is a distinct type for user dynamics.
 */
package cn.melvirio.tieniu.view;

public interface UserDynamicListView extends CircleDynamicListView {

}
