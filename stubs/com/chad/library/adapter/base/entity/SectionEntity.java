// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library.adapter.base.entity.SectionEntity),
// in the shape its callers use: an item that is either a section header (isHeader, header) or a
// row holding t.
package com.chad.library.adapter.base.entity;

public abstract class SectionEntity {
    public boolean isHeader;
    public Object t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(Object t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
