/*
 * Implemented by the host activity. Fragments call it to swap which fragment is shown and to go
 * back.
 */
package dev.dev7.dvpn.interfaces;

import androidx.fragment.app.Fragment;

public interface ChangeFragmentListener {
    void changeFragment(Fragment fragmentTohide, Fragment fragmentToShow, String TAG, boolean isMainFragment);

    void backFragment();
}
