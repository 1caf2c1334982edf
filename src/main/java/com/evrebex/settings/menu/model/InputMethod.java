/*
 * Lists the installed input methods as options and finds the active one by matching each option's
 * id against the secure default-input-method setting. loadData(Context) has to run before anything
 * else: it stores the context and fetches the InputMethodManager that hasModel, getValues and
 * getOptionDisplay depend on, then starts the base-class load. The model is read-only, so a
 * selection never reaches the system setting.
 */
package com.evrebex.settings.menu.model;

import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.evrebex.tv.function.model.base.IOptionsModel;

import java.util.List;

public class InputMethod extends IOptionsModel<InputMethodInfo> {
    private InputMethodManager mManager;
    private Context mContext;


    @Override
    protected String getOptionDisplay(InputMethodInfo option) {
        // The label is resolved through the package manager, and a null label is shown as an empty
        // string.
        CharSequence label = option.loadLabel(mContext.getPackageManager());
        if (label == null) {
            return "";
        }
        return label.toString();
    }

    @Override
    protected boolean hasModel() {
        return (mManager != null);
    }

    @Override
    protected InputMethodInfo getValue() {
        String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        // Returns null when no loaded option has the default input method's id, or none is set.
        for (InputMethodInfo info : mOptions) {
            if (info.getId().equals(id)) {
                return info;
            }
        }
        return null;
    }

    @Override
    protected boolean setValue(InputMethodInfo option) {
        // Always reports failure, and the chosen input method is not written anywhere.
        return false;
    }

    @Override
    protected List<InputMethodInfo> getValues() {
        return mManager.getInputMethodList();
    }

    public void loadData(Context context) {
        mContext = context;
        mManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        loadData();
    }
}
