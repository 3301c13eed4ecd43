/*
 * Registers one set of lifecycle callbacks on the Application and keeps ACTIVITY_LIST in step with
 * them. Creation and resume move an activity to the end, and destruction removes it. Readers get
 * the top activity or a copy of the list. init must run before any activity is created, or earlier
 * activities stay untracked until they resume.
 */
package cn.calsato.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the list of live activities of the app, the most recently created or resumed last, so
 * code without an activity at hand can reach the one on top or finish them all.
 */
public class Utils {

    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();

    /**
     * Kept as the init guard; a non-null value means the callbacks are already registered.
     */
    private static Application sApplication;

    /**
     * Starts tracking activities. Only the first call registers; later calls change nothing, so
     * activities are never counted twice.
     */
    public static void init(Context context) {
        if (sApplication != null) {
            return;
        }
        // Any context works; its application context gives the Application to register on.
        sApplication = (Application) context.getApplicationContext();
        sApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTopActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this removal, finished activities would stay in the list.
                ACTIVITY_LIST.remove(activity);
            }
        });
    }

    private static void setTopActivity(Activity activity) {
        // Removing first keeps one entry per activity: with [A, B], resuming A gives [B, A], and
        // B's destruction then leaves [A].
        ACTIVITY_LIST.remove(activity);
        ACTIVITY_LIST.addLast(activity);
    }

    /**
     * A copy of the live activities, oldest first; finishing them while walking it is safe.
     */
    public static List<Activity> getActivityList() {
        return new ArrayList<>(ACTIVITY_LIST);
    }

    /**
     * The activity created or resumed last, or null before any activity was tracked.
     */
    public static Activity getTopActivity() {
        return ACTIVITY_LIST.isEmpty() ? null : ACTIVITY_LIST.getLast();
    }
}
