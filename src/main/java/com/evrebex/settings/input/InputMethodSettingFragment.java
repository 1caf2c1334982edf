/*
 * Lets the user pick the system default input method from a list. The installed input methods,
 * minus any packages named in a property, are shown through InputMethodSettingAdapter. A click
 * writes the chosen id to the secure default-input-method setting; for one particular input
 * method, and only when a property allows it, the click also opens that app's preferences screen.
 * A receiver registered from onCreate to onDestroy rebuilds the list whenever the input method
 * changes. onCreate must run before onViewCreated, because the list is read through the
 * InputMethodManager fetched there.
 */
package com.evrebex.settings.input;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.evrebex.base.BaseFragment;
import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;
import com.evrebex.tv.common.utils.CLog;

import java.util.ArrayList;
import java.util.List;

public class InputMethodSettingFragment extends BaseFragment implements InputMethodSettingAdapter.OnItemClickListener {

    private static final String sTAG = "InputMethodSettingFragment";
    private RecyclerView mInputMethodRecycler;
    private InputMethodSettingAdapter mAdapter;
    private InputMethodManager mManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_choose_input_method;
    }

    /**
     * Registration here is paired with unregistering in onDestroy, on the same context.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(getContext());
        mManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver(getContext());
    }

    @Override
    public void onItemClick(View view, InputMethodInfo info) {
        // Writing a secure setting needs the WRITE_SECURE_SETTINGS permission. The adapter's check
        // marks follow this value, since they reread it on every bind.
        Settings.Secure.putString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, info.getId());
        mAdapter.notifyDataSetChanged();
        // Both the property and an exact id match are required before the external preferences
        // activity is launched; a failed launch is only logged.
        if(PropertiesUtil.en_goto_external_ime_jinpin() && info.getId().equals("com.apedroid.hwkeyboardhelperdemo/.IME")){
            try {
                ComponentName cn = new ComponentName("com.apedroid.hwkeyboardhelperdemo", "com.apedroid.hwkeyboardhelperdemo.Preferences");
                Intent intent = new Intent();
                intent.setComponent(cn);
                getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e("InputMethodFragment", "onItemClick: " + e.getMessage());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CLog.d(sTAG, "current method = " + Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
        mInputMethodRecycler.requestFocus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mInputMethodRecycler = (RecyclerView) view.findViewById(R.id.recyclerView_about_input_method);
        mInputMethodRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new InputMethodSettingAdapter(getContext(), getInputMethodList(), this);
        mInputMethodRecycler.setAdapter(mAdapter);
    }

    /**
     * A null property disables filtering; otherwise each input method whose package appears in the
     * property's list is left out. For example, if the property lists one package that provides
     * two input methods, both are dropped.
     */
    private List<InputMethodInfo> getInputMethodList() {
        List<String> packages = PropertiesUtil.ignore_input_method_packages();
        List<InputMethodInfo> infoList;
        if (packages != null) {
            infoList = new ArrayList<>();
            for (InputMethodInfo inputMethodInfo : mManager.getInputMethodList()) {
                if (!packages.contains(inputMethodInfo.getPackageName())) {
                    infoList.add(inputMethodInfo);
                }
            }
        } else {
            // Unfiltered, the manager's list is handed over directly, and the adapter keeps that
            // same list.
            infoList = mManager.getInputMethodList();
        }
        return infoList;
    }

    public void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED);
        context.registerReceiver(mReceiver, filter);
    }

    public void unRegisterReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }

    /**
     * Built at field initialization, so it exists before onCreate registers it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
                // Old rows are dropped and a new adapter is built from the manager's current list,
                // filtered as on opening, so added or removed input methods show.
                mInputMethodRecycler.getLayoutManager().removeAllViews();
                // The fragment stays the click listener of the rebuilt adapter.
                mAdapter = new InputMethodSettingAdapter(context, getInputMethodList(), InputMethodSettingFragment.this);
                mInputMethodRecycler.setAdapter(mAdapter);
            }
        }
    };
}
