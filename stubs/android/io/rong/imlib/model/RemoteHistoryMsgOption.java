// Stand-in for RongCloud IM's RemoteHistoryMsgOption: which page of a conversation's history
// RongIMClient.getRemoteHistoryMessages returns (before/after dataTime, order, count).
package io.rong.imlib.model;

public class RemoteHistoryMsgOption {
    private long dataTime;
    private int count;
    private PullOrder order = PullOrder.DESCEND;
    /**
     * history never reads this flag; RongCloud uses it to decide whether messages already stored
     * locally are returned.
     */
    private boolean includeLocalExistMessage;

    public enum PullOrder {
        DESCEND, ASCEND
    }

    public long getDataTime() {
        return dataTime;
    }

    public void setDataTime(long dataTime) {
        this.dataTime = dataTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public PullOrder getOrder() {
        return order;
    }

    public void setOrder(PullOrder order) {
        this.order = order;
    }

    public boolean isIncludeLocalExistMessage() {
        return includeLocalExistMessage;
    }

    public void setIncludeLocalExistMessage(boolean includeLocalExistMessage) {
        this.includeLocalExistMessage = includeLocalExistMessage;
    }
}
