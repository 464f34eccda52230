// Part of the replacement backend server (stubs/server): the two sides it serves. QZ is the job
// seeker base "/qz/" (token header cm_client), ZP the company base "/zp/" (token header cm_me).
package server;

public enum Side {
    QZ("qz", "cm_client"),
    ZP("zp", "cm_me");

    private final String prefix;
    private final String tokenHeader;

    Side(String prefix, String tokenHeader) {
        this.prefix = prefix;
        this.tokenHeader = tokenHeader;
    }

    public String prefix() {
        return prefix;
    }

    public String tokenHeader() {
        return tokenHeader;
    }

    public Side other() {
        return this == QZ ? ZP : QZ;
    }

    /**
     * The chat (Rong IM) user id of a user of this side, e.g. "qz_12"; it is also the chat token.
     */
    public String chatId(int userId) {
        return prefix + "_" + userId;
    }

    public static Side of(String prefix) {
        for (Side side : values()) {
            if (side.prefix.equals(prefix)) {
                return side;
            }
        }
        return null;
    }
}
