/*
 * Mutable holder for an item with an int id, a title and an int sort value; nothing here orders
 * items by sort.
 */
package com.app.cmrl.qz.model;

public class UseFulInfo {
    private int id;
    private String title;
    private int sort;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
