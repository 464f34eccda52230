/*
 * Mutable holder for a single name string, null until set.
 */
package com.app.cmrl.qz.model;

public class UniversityInfo {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
