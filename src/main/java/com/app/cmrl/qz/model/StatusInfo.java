/*
 * Selectable status option pairing an int code with a display name and a selection flag. The
 * static factory builds one option for each job-intention title.
 */
package com.app.cmrl.qz.model;

import com.app.cmrl.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class StatusInfo {
    private int status;
    private String name;
    private boolean isSelected;

    /**
     * One entry per Tools.jobIntentionArray title, status i + 1, so status n shows array entry n - 1.
     */
    public static List<StatusInfo> initJobInterntion() {
        // Builds a new list of new objects on every call, all with isSelected false, so marking an
        // item selected in one list leaves lists from other calls unchanged.
        List<StatusInfo> statusList = new ArrayList<>();
        for (int i = 0; i < Tools.jobIntentionArray.length; i++) {
            StatusInfo statusInfo = new StatusInfo();
            statusInfo.setStatus(i + 1);
            statusInfo.setName(Tools.jobIntentionArray[i]);
            statusList.add(statusInfo);
        }
        return statusList;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
