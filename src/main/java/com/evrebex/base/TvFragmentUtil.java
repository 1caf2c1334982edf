/*
 * Drives a single menu container, R.id.menufragment, through one static FragmentManager.
 * setFragmentManager must be called before the other methods; only topFragment tolerates a null
 * manager. showFragment tags each fragment and names its back-stack entry with the fragment's
 * class name, and peekFragment and topFragment use that name to find the fragment on top.
 */
package com.evrebex.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.CLog;

/**
 * Title: TvFragmentUtil
 * Description: 菜单的Fragment工具类
 */
public class TvFragmentUtil {
    private static FragmentManager mFragmentManager;

    public static void setFragmentManager(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public static void showFragment(Fragment fragment) {
        String tag = fragment.getClass().getName();
        // commitAllowingStateLoss lets the replace go ahead even after the host's state is saved.
        // Such a transaction can be lost if the host is later restored.
        mFragmentManager.beginTransaction().replace(R.id.menufragment, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    public static boolean backToPrevFragment() {
        // The last entry is never popped. With 2 entries this pops to 1 and returns true; with 1
        // it returns false, leaving the caller to handle the exit.
        if (mFragmentManager.getBackStackEntryCount() > 1) {
            mFragmentManager.popBackStackImmediate();
            return true;
        }
        return false;
    }

    public static void cleanFragmentStack() {
        // With a null name it pops every entry, asynchronously.
        mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Same lookup as topFragment, but it does not check that setFragmentManager was called first.
     */
    public static Fragment peekFragment() {
        int count = mFragmentManager.getBackStackEntryCount();
        if (count <= 0) {
            return null;
        }
        FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(count - 1);
        // Works only because showFragment used the class name as both tag and entry name. An entry
        // added some other way may return null.
        return mFragmentManager.findFragmentByTag(entry.getName());
    }

    public static Fragment topFragment() {
        Fragment top = null;
        if (mFragmentManager == null) {
            return null;
        }
        int count = mFragmentManager.getBackStackEntryCount();
        if (count <= 0) {
            return top;
        }
        FragmentManager.BackStackEntry entry = mFragmentManager.getBackStackEntryAt(count - 1);
        top = mFragmentManager.findFragmentByTag(entry.getName());
        if (top != null) {
            CLog.d("top=" + top.hashCode());
        }
        return top;
    }
}
