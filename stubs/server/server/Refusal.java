// Part of the replacement backend server (stubs/server): thrown by a handler to answer
// {"code":code,"msg":msg} instead of success (100 = not signed in, other codes = refused input).
package server;

public class Refusal extends RuntimeException {
    private final int code;

    public Refusal(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int code() {
        return code;
    }
}
