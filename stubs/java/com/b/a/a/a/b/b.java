/*
 * Stand-in for BaseRecyclerViewAdapterHelper's entity.SectionEntity<T> (no Maven registry serves
 * the library; the app imports it under the obfuscated name com.b.a.a.a.b.b): either a section
 * header with its title, or an item t.
 */
package com.b.a.a.a.b;

public abstract class b<T> {

    public boolean isHeader;
    public String header;
    public T t;

    public b(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
    }

    public b(T t) {
        this.t = t;
    }
}
