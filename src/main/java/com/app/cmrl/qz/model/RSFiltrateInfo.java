/*
 * Node in a tree of selectable options: each node holds an id, a name, a type, a selection flag
 * and a list of child nodes of the same type.
 */
package com.app.cmrl.qz.model;

import java.util.ArrayList;
import java.util.List;

public class RSFiltrateInfo {
    private int id;
    private String name;
    private int type;
    /**
     * Starts as an empty list, so getChildren returns null only after setChildren(null). The
     * getter returns the live list, so adding to it changes this node.
     */
    private List<RSFiltrateInfo> children = new ArrayList<>();
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<RSFiltrateInfo> getChildren() {
        return children;
    }

    public void setChildren(List<RSFiltrateInfo> children) {
        this.children = children;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
