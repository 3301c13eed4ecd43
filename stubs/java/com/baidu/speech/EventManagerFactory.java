// Stand-in for com.baidu.speech.EventManagerFactory of the Baidu speech SDK (not served by any
// registry; the speech service is a device service this machine lacks).
package com.baidu.speech;

import android.content.Context;

/**
 * Creates the speech engine with the given name, e.g. "asr" for recognition.
 */
public class EventManagerFactory {

    /**
     * Ignores both the context and the name and returns an engine with no behavior, unlike the
     * Baidu SDK's factory, which builds a working engine of the named kind.
     */
    public static EventManager create(Context context, String name) {
        return new EventManager() {
        };
    }
}
