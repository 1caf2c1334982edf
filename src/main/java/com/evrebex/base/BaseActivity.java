/*
 * Forwards every key and touch event first to the fragment on top of the TvFragmentUtil stack, and
 * falls back to the activity's own handling only when that fragment does not consume it. onCreate
 * runs OverlayUtil.overlay before super.onCreate. It then registers a back stack listener that
 * finishes the activity once the stack is empty, and hands the support FragmentManager to
 * TvFragmentUtil, which onResume hands over again.
 */
package com.evrebex.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.evrebex.tv.kitkatoverlay.OverlayUtil;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only a resumed BaseFragment gets the event first; a true result skips super, so default
        // view dispatch and focus moves never see that event.
        Fragment fragment = TvFragmentUtil.peekFragment();
        if (fragment != null && fragment.isResumed() && fragment instanceof BaseFragment) {
            BaseFragment settingsFragment = (BaseFragment) fragment;
            if (settingsFragment.dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Fragment fragment = TvFragmentUtil.peekFragment();
        if (fragment != null && fragment.isResumed() && fragment instanceof BaseFragment) {
            BaseFragment settingsFragment = (BaseFragment) fragment;
            if (settingsFragment.dispatchTouchEvent(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        OverlayUtil.overlay(this);
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getSupportFragmentManager();
                // Popping the last back stack entry closes the activity; the isFinishing check
                // skips finish when closing is already under way.
                if (fm.getBackStackEntryCount() == 0) {
                    if (!isFinishing())
                        finish();
                }
            }
        });
        TvFragmentUtil.setFragmentManager(fragmentManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Setting the manager again on each resume makes TvFragmentUtil use this activity's
        // manager once it is back in front, even if another BaseActivity set its own in between.
        TvFragmentUtil.setFragmentManager(getSupportFragmentManager());
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();


    }
}
