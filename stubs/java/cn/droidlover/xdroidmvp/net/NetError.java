// Stand-in for cn.droidlover.xdroidmvp.net.NetError of the app's customised XDroidMvp base (not
// served by any registry).
package cn.droidlover.xdroidmvp.net;

/**
 * A failed request, with the kind of failure ApiSubscriber found.
 */
public class NetError extends Exception {

    /** The response could not be read as the expected model. */
    public static final int ParseError = 0;
    /** No connection: host unknown, refused, timed out or the stream broke. */
    public static final int NoConnectError = 1;
    /** The server refused the credentials (HTTP 401 or 403). */
    public static final int AuthError = 2;
    /** Any other failure, e.g. another HTTP error status. */
    public static final int OtherError = 3;

    private final int type;

    public NetError(Throwable cause, int type) {
        super(cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
