// Stand-in for RongCloud IM's InitOption: the options RongCoreClient.init takes; the in-process
// stand-in needs none.
package io.rong.imlib.model;

public class InitOption {

    public static class Builder {
        public InitOption build() {
            return new InitOption();
        }
    }
}
