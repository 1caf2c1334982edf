/*
 * Lists the language subtypes of one input method and lets the user either follow the system
 * language or pick subtypes explicitly. The input method comes from the "input_method_id" extra,
 * or else is the default input method. onCreate puts one auto-selection row in mSysRoot and sorted
 * subtype rows in mSubtypesRoot. onResume loads the saved enabled subtypes into those rows and
 * recomputes auto-selection. Clicks go through onPreferenceTreeClick, and onPause clears implicit
 * checks and saves. Two maps keyed by input method id link each auto-selection row and each row
 * list to its input method, and every helper reads them.
 */
package com.evrebex.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;

import com.evrebex.base.BaseActivity;
import com.evrebex.settings.util.InputMethodAndSubtypeUtil;
import com.evrebex.settings.view.PreferenceView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 区域输入设置界面
 */
public class InputMethodLanguageActivity extends BaseActivity implements PreferenceView
        .OnPreferenceTreeClickListener, PreferenceView.PreferenceScreen {

    private static final String TAG = InputMethodLanguageActivity.class.getSimpleName();
    /**
     * Maps an input method id to its explicit subtype rows in display order. Entries exist only
     * for input methods with more than one subtype that passed the id filter.
     */
    private final HashMap<String, List<PreferenceView>> mInputMethodAndSubtypePrefsMap =
            new HashMap<String, List<PreferenceView>>();
    /**
     * Maps an input method id to its single auto-selection row. onPreferenceTreeClick compares a
     * clicked row against these values by identity.
     */
    private final HashMap<String, PreferenceView> mSubtypeAutoSelectionCbMap = new
            HashMap<String, PreferenceView>();
    /**
     * Holds only the latest security-warning dialog; onDestroy dismisses it so it does not outlive
     * the activity.
     */
    @Nullable
    private AlertDialog mDialog = null;
    /**
     * Locale string of the current configuration, e.g. en_US, which is passed to every row; set in
     * onCreate.
     */
    private String mSystemLocale = "";
    private ViewGroup mSysRoot;
    private ViewGroup mSubtypesRoot;
    private List<InputMethodInfo> mInputMethodProperties;
    private boolean mHaveHardKeyboard;
    private InputMethodManager mImm;
    /**
     * onCreate replaces it with a collator for the configuration locale, which every row receives.
     */
    private Collator mCollator = Collator.getInstance();
    /**
     * Limits the hierarchy to one input method. When null or empty, every input method with more
     * than one subtype passes the filter.
     */
    private String mInputMethodId;


    /**
     * Populates the hierarchy of PreferenceViews.
     */
    private void createPreferenceHierarchy() {
        // A null list gives a count of 0, so no rows are built.
        int count = mInputMethodProperties == null?0:mInputMethodProperties.size();


        for (int i = 0; i < count; i++) {
            final InputMethodInfo imi = mInputMethodProperties.get(i);
            int subtypeCount = imi.getSubtypeCount();
            // Input methods with zero or one subtype get no rows and no map entries, so later map
            // lookups for them return null.
            if (subtypeCount > 1) {
                final String imiId = imi.getId();
                final PreferenceView subtypeAutoSelectionPref;
                if (!TextUtils.isEmpty(mInputMethodId) && !mInputMethodId.equals(imiId)) {
                    continue;
                }

                CharSequence label = imi.loadLabel(getPackageManager());
                Log.e("InputMethodLanguage:","createPreferenceHierarchy: "+label);
                /**
                 *  第一部分  系统语言
                 */

                mSysRoot.removeAllViews();
                // The empty key marks the auto-selection row; lookups find it by identity in
                // mSubtypeAutoSelectionCbMap, never by key.
                subtypeAutoSelectionPref = new PreferenceView(this,"",mSystemLocale,mCollator);
                mSubtypeAutoSelectionCbMap.put(imiId, subtypeAutoSelectionPref);
                mSysRoot.addView(subtypeAutoSelectionPref);

                subtypeAutoSelectionPref.setSys(true);
                subtypeAutoSelectionPref.setOnPreferenceTreeClickListener(this);/*设置点击监听器*/

                final List<PreferenceView> subtypePrefs = new ArrayList<PreferenceView>();
                boolean autoTitleFlag = false;
                CharSequence autoTitleSample = null;
                if (subtypeCount > 0) {
                    for (int si = 0; si < subtypeCount; ++si) {
                        final InputMethodSubtype subtype = imi.getSubtypeAt(si);
                        final CharSequence subtypeLabel = subtype.getDisplayName(this,
                                imi.getPackageName(), imi.getServiceInfo().applicationInfo);
                        // A subtype that overrides implicitly enabled subtypes gets no row of its
                        // own; instead, the first such subtype's label becomes the auto-selection
                        // row's title.
                        if (subtype.overridesImplicitlyEnabledSubtype()) {
                            if (!autoTitleFlag) {
                                autoTitleFlag = true;
                                autoTitleSample = subtypeLabel;
                            }
                        } else {
                            final PreferenceView subtypePref
                                    = new PreferenceView(this, subtype.getLocale(),mSystemLocale,mCollator);
                            // The key is the input method id followed by the subtype's hashCode,
                            // e.g. id "pkg/.Ime" and hash 12345 give "pkg/.Ime12345".
                            // updateImplicitlyEnabledSubtypes builds keys the same way to match
                            // rows.
                            subtypePref.setKey(imiId + String.valueOf(subtype.hashCode()));
                            subtypePref.setTitle(subtypeLabel);
                            subtypePrefs.add(subtypePref);
                        }
                    }
                    // Sorted by PreferenceView's own ordering before being added, so the on-screen
                    // order equals the list order stored in the map.
                    Collections.sort(subtypePrefs);
                    mSubtypesRoot.removeAllViews();
                    // Add all preference items in sorted order.
                    for (int j = 0; j < subtypePrefs.size(); j++) {
                        mSubtypesRoot.addView(subtypePrefs.get(j));
                        subtypePrefs.get(j).setOnPreferenceTreeClickListener(this);
                    }

                    mInputMethodAndSubtypePrefsMap.put(imiId, subtypePrefs);
                }


                // The title is the first overriding subtype's label. It falls back to "---" when
                // that label is empty, and to the system-language string when no subtype
                // overrides.
                if (autoTitleFlag) {
                    if (TextUtils.isEmpty(autoTitleSample)) {
                        Log.w(TAG, "Title for auto subtype is empty.");
                        subtypeAutoSelectionPref.setTitle("---");
                    } else {
                        subtypeAutoSelectionPref.setTitle(autoTitleSample);
                    }
                } else {
                    subtypeAutoSelectionPref.setTitle(
                            getString(R.string.use_system_language_to_select_input_method_subtypes));
                }
            }
        }
    }

    /**
     * True when none of the input method's subtype rows is checked; updateAutoSelectionCb uses
     * this to turn auto-selection on. imiId must be a key of mInputMethodAndSubtypePrefsMap.
     */
    private boolean isNoSubtypesExplicitlySelected(String imiId) {

        for (final PreferenceView pref : mInputMethodAndSubtypePrefsMap.get(imiId)) {

            if (pref.isChecked()) {
                return false;
            }
        }
        return true;
    }


    private void clearImplicitlyEnabledSubtypes(String imiId) {
        updateImplicitlyEnabledSubtypes(imiId, false);
    }


    private void setCheckedImplicitlyEnabledSubtypes(String imiId) {
        updateImplicitlyEnabledSubtypes(imiId, true);
    }


    /**
     * Unchecks every subtype row. When check is true, it then rechecks each row whose key matches
     * a subtype that the input method manager reports as enabled, implicit ones included. Only
     * input methods whose auto-selection row is checked are touched, and a null imiId covers all
     * of them.
     */
    private void updateImplicitlyEnabledSubtypes(String imiId, boolean check) {


        for (final InputMethodInfo imi : mInputMethodProperties) {
            final String id = imi.getId();
            if (imiId != null && !imiId.equals(id)) {
                continue;
            }
            final PreferenceView subtypeAutoSelectionPref = mSubtypeAutoSelectionCbMap.get(id);
            if (subtypeAutoSelectionPref != null && subtypeAutoSelectionPref.isChecked()) {
                final List<PreferenceView> subtypePrefs = mInputMethodAndSubtypePrefsMap.get
                        (id);
                // The true argument also asks for implicitly enabled subtypes, not just those the
                // user enabled explicitly.
                final List<InputMethodSubtype> implicitlyEnabledSubtypes =
                        mImm.getEnabledInputMethodSubtypeList(imi, true);

                if (subtypePrefs == null || implicitlyEnabledSubtypes == null) {
                    continue;
                }

                Log.i("InputMethodActivity:","implicitly SIZE: "+implicitlyEnabledSubtypes.size());

                for (int i = 0; i < implicitlyEnabledSubtypes.size(); i ++) {
                    final InputMethodSubtype s = implicitlyEnabledSubtypes.get(i);
                    Log.i("InputMethodActivity:","implicitly！！！: "+   s.getDisplayName(
                            this, imi.getPackageName(), imi.getServiceInfo().applicationInfo));
                }

                for (final PreferenceView subtypePref : subtypePrefs) {
                    Log.i("InputMethodActivity:","updateImplicitlyEnabledSubtypes: "+subtypePref.getTitle());
                    subtypePref.setChecked(false);

                    if (check) {
                        for (final InputMethodSubtype s : implicitlyEnabledSubtypes) {
                            // Rebuilds the same id plus hashCode key used when the rows were
                            // created.
                            final String key = id + String.valueOf(s.hashCode());
                            if (subtypePref.getKey().equals(key)) {
                                Log.e("InputMethodLanguageActivity:","got one!!!!: ");
                                subtypePref.setChecked(true);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checking the auto-selection row disables and unchecks every explicit row. Unchecking it
     * enables them again but leaves their checked state as it was.
     */
    private void setSubtypeAutoSelectionEnabled(String imiId, boolean enabled) {

        final PreferenceView subtypeAutoSelectionPref = mSubtypeAutoSelectionCbMap.get(imiId);

        if (subtypeAutoSelectionPref == null) {
            return;
        }

        subtypeAutoSelectionPref.setChecked(enabled);

        for (PreferenceView pref : mInputMethodAndSubtypePrefsMap.get(imiId)) {
            pref.setEnabled(!enabled);

            if (enabled) {
                pref.setChecked(false);
            }

        }

        // The rows are saved while all are unchecked, and only afterwards are the implicitly
        // enabled subtypes shown checked.
        if (enabled) {
            InputMethodAndSubtypeUtil.saveInputMethodSubtypeList(this, getContentResolver(),
                    mInputMethodProperties, mHaveHardKeyboard);
            setCheckedImplicitlyEnabledSubtypes(imiId);
        }
    }

    /**
     * Turns auto-selection on for each input method with no explicit pick and off for the rest. It
     * then refreshes the implicit checks for every input method by passing a null id.
     */
    private void updateAutoSelectionCb() {


        for (String imiId : mInputMethodAndSubtypePrefsMap.keySet()) {
            setSubtypeAutoSelectionEnabled(imiId, isNoSubtypesExplicitlySelected(imiId));
        }
        setCheckedImplicitlyEnabledSubtypes(null);
    }

    /**
     * Fills mInputMethodProperties with the installed input methods; createPreferenceHierarchy
     * reads this list, so it must run first.
     */
    private void onCreateImm() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        mInputMethodProperties = imm.getInputMethodList();
    }

    /**
     * Linear search of the subtype rows by key that returns null when none matches. The
     * auto-selection row in mSysRoot is never searched.
     */
    @Override
    public PreferenceView findPreference(CharSequence key) {
        for (int i = 0; i < mSubtypesRoot.getChildCount(); i++) {
            PreferenceView preferenceView = (PreferenceView) mSubtypesRoot.getChildAt(i);
            if (preferenceView.getKey().equals(key) ) {
                return preferenceView;
            }
        }
        return null;
    }

    @Override
    public PreferenceView findPreference(CharSequence key, boolean haskey) {
        PreferenceView preferenceView = null;
        if (mSysRoot.getChildCount() < 0) {
            preferenceView = (PreferenceView) mSubtypesRoot.getChildAt(0);
        }
        return preferenceView;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_input_language);
        mSysRoot = (ViewGroup) findViewById(R.id.ll_sys);
        mSubtypesRoot = (ViewGroup) findViewById(R.id.ll_subtypes);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        final Configuration config = getResources().getConfiguration();
        // Only a QWERTY hardware keyboard counts; the flag is passed along every time the subtype
        // list is saved.
        mHaveHardKeyboard = config.keyboard == Configuration.KEYBOARD_QWERTY;
        mInputMethodId = getIntent().getStringExtra("input_method_id");
        // Falls back to the default input method only when the extra is absent; an empty extra
        // turns the filter off instead.
        if (null == mInputMethodId) {
            mInputMethodId = Settings.Secure.getString(getContentResolver(), Settings.Secure
                    .DEFAULT_INPUT_METHOD);
        }
        final Locale locale = config.locale;
        mSystemLocale = locale.toString();
        mCollator = Collator.getInstance(locale);
        // The input method list must load before the hierarchy is built, because the hierarchy
        // reads it.
        onCreateImm();
        createPreferenceHierarchy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove implicitly selected subtypes
        clearImplicitlyEnabledSubtypes(null);

        InputMethodAndSubtypeUtil.saveInputMethodSubtypeList(this, getContentResolver(),
                mInputMethodProperties, mHaveHardKeyboard);
    }

    @Override
    public boolean onPreferenceTreeClick(final PreferenceView chkPref) {
        // A click on an auto-selection row toggles auto-selection for its input method and ends
        // click handling there.
        for (final String imiId : mSubtypeAutoSelectionCbMap.keySet()) {

            if (mSubtypeAutoSelectionCbMap.get(imiId) == chkPref) {

                setSubtypeAutoSelectionEnabled(imiId, !chkPref.isChecked());
                return true;
            }
        }

        final String id = chkPref.getKey();

        // isChecked is read before the state changes here, so false means the user is turning this
        // subtype on.
        if (!chkPref.isChecked()) {
            final int subTypesSize = mInputMethodProperties.size();
            InputMethodInfo systemIMI = null;
            for (int i = 0; i < subTypesSize; ++i) {
                InputMethodInfo imi = mInputMethodProperties.get(i);

                // Finds the owning input method by testing whether the row's key contains its id.
                if (id.contains(imi.getId())) {

                    // Subtypes of a system input method are enabled at once, with no warning.
                    if (InputMethodAndSubtypeUtil.isSystemIme(imi)) {

                        InputMethodAndSubtypeUtil.setSubtypesPreferenceEnabled(this,
                                mInputMethodProperties, id, true);

                        chkPref.setChecked(true);
                        return true;
                    }
                    systemIMI = imi;
                    break;
                }
            }
            // When no input method owns the row, nothing is enabled and the click still counts as
            // handled.
            if (systemIMI == null) {
                return true;
            }

            // The row stays unchecked until the user confirms the warning; Cancel leaves it off.
            chkPref.setChecked(false);

            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            // Built on each click, as the OK listener holds this click's row and id.
            mDialog = (new AlertDialog.Builder(this)).setTitle(android.R.string.dialog_alert_title)
                    .setIconAttribute(android.R.attr.alertDialogIcon).setCancelable(true)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            chkPref.setChecked(true);
                            InputMethodAndSubtypeUtil.setSubtypesPreferenceEnabled(
                                    InputMethodLanguageActivity.this,
                                    mInputMethodProperties, id, true);

                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).create();
            // The warning text names the application that hosts the input method.
            mDialog.setMessage(getResources().getString(R.string.ime_security_warning,
                    systemIMI.getServiceInfo().applicationInfo.loadLabel(getPackageManager())));
            mDialog.show();
        } else {


            // Turning a subtype off disables it and then recomputes auto-selection. Unchecking the
            // last explicit subtype therefore switches the input method back to system-language
            // selection.
            InputMethodAndSubtypeUtil.setSubtypesPreferenceEnabled(this, mInputMethodProperties,
                    id, false);
            chkPref.setChecked(false);
            updateAutoSelectionCb();
        }
        // Only reached after the warning dialog is shown or a subtype is turned off; every other
        // path returns true.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Saved enabled subtypes are loaded into the rows on every resume, and auto-selection is
        // then derived from them, so the rows built in onCreate must already exist.
        InputMethodAndSubtypeUtil.loadInputMethodSubtypeList(this, getContentResolver(),
                mInputMethodProperties, mInputMethodAndSubtypePrefsMap);
        updateAutoSelectionCb();
    }
}
