// Stand-in for RongCloud IM's IRongCoreEnum: the status and error codes the in-process
// RongCoreClient reports.
package io.rong.imlib;

public class IRongCoreEnum {

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public enum CoreErrorCode {
        NOT_CONNECTED(-1, "未连接融云"),
        MESSAGE_NOT_FOUND(-2, "消息不存在");

        public final int code;
        private final String message;

        CoreErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
