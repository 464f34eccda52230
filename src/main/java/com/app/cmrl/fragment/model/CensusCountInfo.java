/*
 * Holds five int counters for collect, deliver, interact, interview and position totals behind
 * plain getters and setters, with no checks or computation, so a counter that was never set reads
 * 0 and a negative value is stored as given.
 */
package com.app.cmrl.fragment.model;

public class CensusCountInfo {
    /**
     * The counters are independent: the class keeps no relation between them, so interactCount is
     * not derived from the other four.
     */
    private int collectCount;
    private int deliverCount;
    private int interactCount;//互动总数
    private int interviewCount;
    private int positionCount;//职位总数

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getDeliverCount() {
        return deliverCount;
    }

    public void setDeliverCount(int deliverCount) {
        this.deliverCount = deliverCount;
    }

    public int getInteractCount() {
        return interactCount;
    }

    public void setInteractCount(int interactCount) {
        this.interactCount = interactCount;
    }

    public int getInterviewCount() {
        return interviewCount;
    }

    public void setInterviewCount(int interviewCount) {
        this.interviewCount = interviewCount;
    }

    public int getPositionCount() {
        return positionCount;
    }

    public void setPositionCount(int positionCount) {
        this.positionCount = positionCount;
    }
}
