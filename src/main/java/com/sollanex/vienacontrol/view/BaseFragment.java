/*
 * Base of the four pages: the pager tells each page when it is shown to or hidden from the user,
 * and lazyLoad runs every time with isVisible already updated.
 */
package com.sollanex.vienacontrol.view;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    public abstract void lazyLoad();
}
