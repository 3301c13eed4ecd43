// Stand-in for com.baidu.speech.EventManager of the Baidu speech SDK (not served by any registry;
// the speech service is a device service this machine lacks).
package com.baidu.speech;

/**
 * A speech engine (recognition, wake-up) created by EventManagerFactory. The app keeps one but
 * sends it no events.
 */
public interface EventManager {
}
