// Stand-in for BaseRecyclerViewAdapterHelper 2.x: a small working replacement, written from the
// app's callers. An item that tells a BaseMultiItemQuickAdapter which of its layouts to use.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The item's view type, as registered with BaseMultiItemQuickAdapter.addItemType. */
    int getItemType();
}
