package com.app.cmrl.login.model;

/**
 * Event posted on the default EventBus. BindCodeActivity posts it with bind and phone after a
 * phone is bound; the useful-phrase screens post an empty one when their list changes.
 */
public class NotificationCenter {
    private boolean bind;
    private String phone;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
