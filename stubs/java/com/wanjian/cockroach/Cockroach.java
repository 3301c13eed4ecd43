// Stand-in for com.wanjian.cockroach.Cockroach (not served by any registry): catches the
// exceptions that no code catches.
package com.wanjian.cockroach;

/**
 * Once installed, an uncaught exception of any thread goes to the handler instead of the default
 * handler, which would end the process. The thread that threw still ends, so an exception on the
 * main thread stops its message loop.
 */
public final class Cockroach {

    public static synchronized void install(final ExceptionHandler handler) {
        // Only sets the default handler; Cockroach itself also keeps the main looper alive.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                handler.handlerException(thread, throwable);
            }
        });
    }

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }
}
