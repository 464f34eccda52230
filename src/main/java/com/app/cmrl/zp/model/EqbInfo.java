/*
 * Holds an integer status and a sign URL string, read and written through plain accessors without
 * checks.
 */
package com.app.cmrl.zp.model;

public class EqbInfo {
    private int status;
    private String signUrl;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSignUrl() {
        return signUrl;
    }

    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }
}
