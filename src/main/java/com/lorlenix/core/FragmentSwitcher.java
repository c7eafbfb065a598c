/*
 * Shows a fragment in a container, first removing it if it is already added so that replace can
 * attach it again.
 */
package com.lorlenix.core;

import android.app.Fragment;
import android.app.FragmentManager;

public class FragmentSwitcher {
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int contentId) {
        try {
            AppUtils.requireNonNull(fragmentManager);
            AppUtils.requireNonNull(fragment);

            if (fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            fragmentManager.beginTransaction().replace(contentId, fragment).addToBackStack(null).commitAllowingStateLoss();
        } catch (NullPointerException e) {}
    }
}
