// Part of the replacement backend server (stubs/server): one group of endpoints. Each group
// registers its paths in register(); ReplacementServer.ROUTES lists the groups.
package server;

public interface Routes {
    void register(ReplacementServer server);
}
