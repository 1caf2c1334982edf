/*
 * Base fragment for settings screens that logs each lifecycle callback, inflates the subclass
 * layout and routes saved state through two hooks. handleOnRestore is called from onCreate,
 * onCreateView, onViewCreated and onViewStateRestored with the Bundle each receives, and
 * handleOnSaveData from onSaveInstanceState. BaseActivity forwards keys to dispatchKeyEvent, which
 * calls this class's KeyEvent.Callback methods. onKeyDown maps MENU, BACK and an optional custom
 * code to back navigation through TvFragmentUtil, finishing the activity when the stack is left
 * empty. pushShow and clearShow put the fragment on that stack.
 */
package com.evrebex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.evrebex.tv.common.utils.CLog;

/**
 * BaseClass: setting中的基Fragment
 * <p>
 * 扩展了KeyEvent的回调, 增加事件分发回调, 由父容器控制其子视图的事件
 */
public abstract class BaseFragment extends Fragment implements KeyEvent.Callback {
    /**
     * log tag
     */
    private static final String TAG = "SettingsBaseFragment";

    /**
     * back keycode
     */
    private int mBackKeyCode = 0;
    /**
     * onResume 时自动获取焦点的view, 暂时无效...
     */
    protected String mLastFocusMenuId;

    /*----------------------------------------------------------------------------------------------------------------*
     |                                                                                                                 |
     |                                         初始化数据的生命周期方法回调                                               |
     |                                                                                                                 |
     *----------------------------------------------------------------------------------------------------------------*/

    /**
     * onCreate时期的初始化数据的生命周期方法回调; onViewStateRestored() onViewCreated()回调时同样能获取到Bundle数据, 但前提是要在onCreate()中
     * 对应的重写handle数据的方法里{@link #handleOnRestore(Bundle)}、{@link #handleOnSaveData(Bundle)}做处理, 这样就没必要在每个生命周期方法获取数据
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // On first creation savedInstanceState is null, so handleOnRestore overrides must check
        // for null.
        super.onCreate(savedInstanceState);
        handleOnRestore(savedInstanceState);
        Log.d(TAG, "onCreate: class=" + this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView: class=" + this);
        // handleOnRestore can run up to four times per creation with the same Bundle, so its work
        // must give the same result when repeated.
        handleOnRestore(savedInstanceState);
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView: class=" + this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handleOnRestore(savedInstanceState);
        Log.d(TAG, "onViewCreated: class=" + this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Restoring before super means the subclass data is in place before the view hierarchy's
        // saved state is applied.
        handleOnRestore(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "onViewStateRestored: class=" + this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: class=" + this);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclass keys are written after super has saved the fragment's own state, into the same
        // Bundle that handleOnRestore later receives.
        handleOnSaveData(outState);
        Log.d(TAG, "onSaveInstanceState: class=" + this);
    }

    /**
     * 设置onCreateView回调的paramas
     *
     * @return layoutId
     */
    public abstract int getLayoutId();

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: class=" + this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: class=" + this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach: class=" + this);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        Log.d(TAG, "onAttachFragment: class=" + this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach: class=" + this);
    }

    /**
     * 获取视图, 包含子视图的获取
     *
     * @param resId R.id.xxx
     * @param <T>   view
     * @return view
     */
    protected final <T extends View> T findView(int resId) {
        // Gives null before onCreateView, after onDestroyView, or when the id is absent; the
        // unchecked cast means a wrong T fails with ClassCastException only at the caller's
        // assignment.
        return (T) (getView() == null ? null : getView().findViewById(resId));
    }

    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "onLowMemory: class=" + this);
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "onHiddenChanged: class=" + this);
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Log.d(TAG, "onCreateAnimation: class=" + this);
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: class=" + this);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: class=" + this);
    }

    public BaseFragment setBackKeyCode(int backKeyCode) {
        // 0 means no custom back key, because onKeyDown only compares mBackKeyCode when it is
        // nonzero; returning this allows chains such as setBackKeyCode(k).setBundle(b).pushShow().
        mBackKeyCode = backKeyCode;
        return this;
    }

    public BaseFragment setBundle(Bundle bundle) {
        // Returns this so arguments can be set in the same chain that shows the fragment.
        setArguments(bundle);
        return this;
    }
    /*----------------------------------------------------------------------------------------------------------------*
     |                                                                                                                 |
     |                                         生命周期中的恢复-保存数据回调                                             |
     |                                                                                                                 |
     *----------------------------------------------------------------------------------------------------------------*/

    protected void handleOnRestore(Bundle savedInstanceState) {

    }

    /**
     * Both hooks do nothing by default; a subclass writes its keys in handleOnSaveData and reads
     * them back in handleOnRestore.
     */
    protected void handleOnSaveData(Bundle outState) {

    }

    /*----------------------------------------------------------------------------------------------------------------*
     |                                                                                                                 |
     |                                         fragment操作方法                                                        |
     |                                                                                                                 |
     *----------------------------------------------------------------------------------------------------------------*/

    /**
     * 显示本fragment
     *
     * @return 始终返回true
     */
    public boolean pushShow() {
        // Returns true whatever showFragment does.
        TvFragmentUtil.showFragment(this);
        return true;
    }

    /**
     * 清除所有fragment并且显示本fragment
     */
    public boolean clearShow() {
        // cleanFragmentStack runs before showFragment, so this fragment is shown after the
        // existing stack has been cleared.
        TvFragmentUtil.cleanFragmentStack();
        TvFragmentUtil.showFragment(this);
        return true;
    }

    /**
     * 由Activity在自身处理KeyEvent之前调用, 把事件分发到本fragment的KeyEvent回调
     *
     * @param event
     */
    @CallSuper
    public boolean dispatchKeyEvent(KeyEvent event) {
        // KeyEvent.dispatch calls onKeyDown, onKeyUp or onKeyMultiple according to the action, and
        // BaseActivity skips its own dispatch when this returns true; with no DispatcherState
        // passed, onKeyLongPress is not reached.
        return event.dispatch(this);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // False lets BaseActivity pass touches on to normal view dispatch; subclasses override
        // this to take them first.
        return false;
    }

    protected boolean onBackPressed() {
        // consume stays true, so the key is swallowed whether or not a step back happened.
        boolean consume = true;
        Activity activity = getActivity();
        // By short-circuit, the activity finishes only when backToPrevFragment returns true and
        // the stack is then empty; a false result does nothing.
        if (TvFragmentUtil.backToPrevFragment() && TvFragmentUtil.peekFragment() == null && activity != null) {
            //回退后已没有fragment, 调用finish()
            CLog.d("finish");
            activity.finish();
        }
        return consume;
    }

    protected boolean onBackPressedForKeyCodeBack() {
        boolean consume = true;
        Activity activity = getActivity();
        // Unlike onBackPressed, a false result here finishes the activity directly, so BACK closes
        // the screen when no step back is possible, where MENU or the custom key would do nothing.
        if (TvFragmentUtil.backToPrevFragment()) {
            //回退后已没有fragment, 则关闭activity
            if (TvFragmentUtil.peekFragment() == null && activity != null) {
                CLog.d("finish");
                activity.finish();
            }
        } else {
            //无法回退, 直接关闭activity
            if (activity != null) {
                CLog.d("finish");
                activity.finish();
            }

        }
        return consume;
    }


    /**
     * dispatch only calls this for ACTION_DOWN, so back handling fires on press, not release; the
     * repeats of a held key are consumed without going back again. MENU and BACK are checked
     * first, so setting mBackKeyCode to either of them changes nothing.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            return event.getRepeatCount() > 0 || onBackPressed();
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            return event.getRepeatCount() > 0 || onBackPressedForKeyCodeBack();
        } else if (mBackKeyCode != 0 && keyCode == mBackKeyCode) {
            //自定义back键
            return event.getRepeatCount() > 0 || onBackPressed();
        }
        // Keys not listed return false, so BaseActivity dispatches them normally, for example
        // D-pad focus moves.
        return false;
    }

    /**
     * Long-press, key-up and multiple events are never consumed and continue to BaseActivity's
     * default dispatch.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
}
