/*
 * Manages fragments in one container through single transactions. add puts a whole list in at once
 * and hides all but one. showHide then switches which one is visible without removing any, while
 * replace swaps in a single fragment. Each method commits its transaction, so the change is
 * carried out on the main thread after the call returns.
 */
package cn.calsato.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Puts fragments into a container: tab pages are all added once and then shown one at a time,
 * so each keeps its state while hidden.
 */
public class FragmentUtils {

    /**
     * Adds every fragment to the container and shows only the one at showIndex.
     */
    public static void add(FragmentManager fragmentManager, List<Fragment> fragments, int containerId, int showIndex) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            transaction.add(containerId, fragments.get(i));
            // A showIndex outside the list hides every fragment; for example -1 adds them all
            // hidden.
            if (i != showIndex) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    /**
     * Shows the fragment at showIndex and hides the others; the fragments must already have been
     * added with add.
     */
    public static void showHide(int showIndex, List<Fragment> fragments) {
        // The manager is taken from the fragment to be shown, so that fragment must already be
        // added. An index outside the list throws IndexOutOfBoundsException.
        FragmentTransaction transaction = fragments.get(showIndex).getFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == showIndex) {
                transaction.show(fragments.get(i));
            } else {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.commit();
    }

    /**
     * Replaces whatever the container holds with the fragment.
     */
    public static void replace(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        // Fragments that replace removes from the container are not kept hidden, unlike with add
        // and showHide.
        fragmentManager.beginTransaction().replace(containerId, fragment).commit();
    }
}
