// Stand-in for cn.droidlover.xdroidmvp.event.ErrorEvent of the app's customised XDroidMvp base
// (not served by any registry).
package cn.droidlover.xdroidmvp.event;

/**
 * A business error code and message from the server, handled app-wide by App.
 */
public class ErrorEvent extends IBus.AbsEvent {

    private final int errormsg;
    private final String message;

    public ErrorEvent(int errormsg, String message) {
        this.errormsg = errormsg;
        this.message = message;
    }

    /**
     * The error code, e.g. 101 or 1507.
     */
    public int getErrormsg() {
        return errormsg;
    }

    @Override
    public int getTag() {
        return 1;
    }
}
