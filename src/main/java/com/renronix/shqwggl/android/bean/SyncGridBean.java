/*
 * Represents one node of a tree by id, parentId and level, with hasParent, hasChild and expanded
 * flags. All fields are public and mutable, and the constructor only copies its arguments, so
 * keeping parentId, hasParent and level consistent is left to callers.
 */
package com.renronix.shqwggl.android.bean;

public class SyncGridBean {

    public String id, name;
    public boolean hasParent, hasChild;
    public String parentId;
    public int level;
    public boolean expanded; // 是否展开节点, 如果节点展开，则设置true,否则false

    public SyncGridBean(String id, String name, boolean hasParent, boolean hasChild,
            String parentId, int level, boolean expanded) {
        super();
        this.id = id;
        this.name = name;
        this.hasParent = hasParent;
        this.hasChild = hasChild;
        this.parentId = parentId;
        this.level = level;
        this.expanded = expanded;
    }

    @Override
    public String toString() {
        return "SyncGridBean [id=" + id + ", name=" + name + ", hasParent=" + hasParent + ", hasChild="
                + hasChild + ", parentId=" + parentId + ", level=" + level + ", expanded=" + expanded + "]";
    }
}
