/*
 * Abstract hooks that UpdateAppManager.checkNewApp calls in a fixed order, so the app picks its
 * own update format and its own way of showing the result. parseJson and hasNewApp are protected,
 * so only subclasses and the update_app package can call them.
 */
package update_app;

/**
 * The steps of UpdateAppManager.checkNewApp: onBefore when the request goes out, onAfter when the
 * answer is in, then parseJson turns the server's text into an UpdateAppBean and either hasNewApp
 * or noNewApp is called.
 */
public abstract class UpdateCallback {

    /**
     * Reads the server's update info; the bean says through its update flag whether there is a new
     * version.
     */
    protected abstract UpdateAppBean parseJson(String json);

    /**
     * A new version is published; updateAppManager can download it.
     */
    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    public abstract void onBefore();

    public abstract void onAfter();

    /**
     * No new version, or the check failed; error says which.
     */
    public abstract void noNewApp(String error);
}
