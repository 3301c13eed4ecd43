/*
 * Receives the exceptions that UpdateAppManager catches while reading an update answer.
 */
package update_app.listener;

/**
 * Told of the exceptions met while checking for or downloading an update.
 */
public interface ExceptionHandler {
    void onException(Exception e);
}
