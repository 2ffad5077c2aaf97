/*
 * Stand-in for BaseRecyclerViewAdapterHelper's entity.MultiItemEntity (no Maven registry serves the
 * library; the app never names this type, so it keeps its readable name): an item of a multi-type
 * adapter (com.b.a.a.a.a_2) tells its view type.
 */
package com.b.a.a.a.b;

public interface MultiItemEntity {

    int getItemType();
}
