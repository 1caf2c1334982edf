/*
 * A dialog with a title, one text field and a confirm button, configured through chained with...
 * calls before show(). init inflates the layout and wires an eye control that switches the field
 * between hidden and visible text. It also adds a text watcher that makes the confirm button
 * reachable only once the text meets the rule for the dialog type. Focus and the soft keyboard go
 * to the field after the first layout, and focus is requested again on every show. The listener
 * from setOnPasswordSetListener receives the text on confirm, while an empty field just dismisses
 * the dialog.
 */
package com.evrebex.settings.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.base.PropertiesUtil;
import com.evrebex.settings.R;

/**
 * This dialog can be used to get some text by
 * editing from an EditText, which you can also config such as title,
 * initial text, text length, background of button and so on.<br>
 * <br>
 * <b>Note:</b><br>
 * You can use the following code to instantiate the dialog,
 * in which "context" is of your reference to Context.
 * <p>
 * <pre>
 * ...
 * ConfigSettingDialog infoDialog = new ConfigSettingDialog(context, ConfigSettingDialog.TYPE_WIFI);
 * infoDialog
 * 		.withTitle("title of this dialog")
 * 		.withText("initial text should be set in edit text")
 * 		.withTextMaxByteLength(maxByteLength)
 * 		.withButtonText("text should be set on button")
 * 		.setOnPasswordSetListener(new OnPasswordSetListener() {
 * 			&#064;Override
 *          public void onValueSet(Dialog dialog, String result) {
 *              ...each value will be set here
 *          }
 *      })
 * 		.show();
 * ...
 * </pre>
 * <p>
 */
@SuppressWarnings("StringCharset")
public class ConfigSettingDialog extends Dialog implements DialogInterface.OnShowListener {
    /**
     * In TYPE_WIFI mode a minimum password length applies, while TYPE_OTHER only needs non-empty
     * text.
     */
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_OTHER = 2;
    /**
     * These tags are stored on mEyeImage to record whether the text is shown, and the eye click
     * reads the tag to choose which way to toggle.
     */
    private static final int TAG_VISIBLE_PWD = 1;
    private static final int TAG_INVISIBLE_PWD = 0;

    /**
     * A Wi-Fi password counts as valid from 8 characters, so "abcd1234" passes and "abcd123" does
     * not.
     */
    private static final int MIN_PASSWD_LENGTH = 8;

    private EditText inputPassword;
    private TextView mTitle;
    private Button connectButton;
    private View eye;
    /**
     * When true, show() empties the field, which also erases text set earlier with withText.
     */
    private boolean clear = true;
    private ImageView mEyeImage;

    private View mDialogView;
    private int mType;     // TYPE_WIFI or TYPE_OTHER
    /**
     * Only the Wi-Fi branch of the text watcher updates this flag, and it starts false until the
     * first edit.
     */
    private boolean isPasswordValid = false;
    /**
     * When true, the confirm button stays focusable whatever the length, and a short password is
     * caught on click with a toast.
     */
    private boolean unlimitedPassLength = false;

    /**
     * Rejects input once the byte length of the text it would leave exceeds the limit.
     */
    private class ByteLengthFilter implements InputFilter {
        private int mMaxByteLength;

        private ByteLengthFilter(int maxByteLength) {
            mMaxByteLength = maxByteLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end
                , Spanned dest, int destStart, int destEnd) {
            // Counts the existing text without the part being replaced plus the inserted text in
            // the default charset. With a limit of 32 and 30 bytes already typed, a 3-byte
            // character makes 33 and is rejected.
            if (source.subSequence(start, end).toString().getBytes().length + dest.toString().getBytes().length
                    - dest.subSequence(destStart, destEnd).toString().getBytes().length > mMaxByteLength) {
                // Returning an empty string drops the whole insertion, and returning null accepts
                // it unchanged.
                return "";
            }
            return null;
        }
    }

    public ConfigSettingDialog(Context context, int type) {
        // Uses the app theme as the dialog style.
        this(context, R.style.AppTheme, type);
    }

    public ConfigSettingDialog(Context context, int themeResId, int type) {
        super(context, themeResId);
        mType = type;
        init(context);
        this.unlimitedPassLength = PropertiesUtil.en_wifi_pass_word_length_unlimited();
    }

    private void init(Context context) {
        mDialogView = View.inflate(context, R.layout.dialog_password_new, null);
        mTitle = (TextView) mDialogView.findViewById(R.id.title);
        mTitle.setSelected(true);
        connectButton = (Button) mDialogView.findViewById(R.id.connectbutton);
        inputPassword = (EditText) mDialogView.findViewById(R.id.input_pwd);

        eye = mDialogView.findViewById(R.id.eye);
        mEyeImage = (ImageView) mDialogView.findViewById(R.id.image_eye);
        // Text is visible by default, unless the property below switches the field to hidden
        // input.
        mEyeImage.setTag(TAG_VISIBLE_PWD);
        if (PropertiesUtil.en_default_password_invisible()) {
            mEyeImage.setTag(TAG_INVISIBLE_PWD);
            inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEyeImage.setImageResource(R.drawable.internet_page_icon_eye2_focus);
        }

        setContentView(mDialogView);
        inputPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Keeps the button out of focus navigation until the text watcher finds the text
        // acceptable.
        connectButton.setFocusable(false);
        eye.setFocusable(true);

        eye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is always an Integer, set in init or withPassword, so the cast holds.
                if ((Integer) mEyeImage.getTag() == TAG_INVISIBLE_PWD) {
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mEyeImage.setImageResource(R.drawable.internet_page_icon_eye_focus);
                    mEyeImage.setTag(TAG_VISIBLE_PWD);
                } else {
                    inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEyeImage.setImageResource(R.drawable.internet_page_icon_eye2_focus);
                    mEyeImage.setTag(TAG_INVISIBLE_PWD);
                }
            }
        });
        inputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                switch (mType) {
                    case TYPE_WIFI: //wifi choose
                        isPasswordValid = !TextUtils.isEmpty(editable) && editable.length() >= MIN_PASSWD_LENGTH ? true : false;
                        // In unlimited mode the button is reachable even when the text is short,
                        // and validity is checked again when it is clicked.
                        connectButton.setFocusable(unlimitedPassLength ? true : isPasswordValid);
                        break;
                    case TYPE_OTHER:
                        // Any non-empty text makes the button reachable here.
                        connectButton.setFocusable(!TextUtils.isEmpty(editable) ? true : false);
                        break;

                    default:
                        break;
                }
            }
        });

        // Posting waits until the field is attached, so that requestFocus can succeed before the
        // keyboard is asked to show for it.
        inputPassword.post(new Runnable() {

            @Override
            public void run() {
                if (inputPassword.requestFocus()) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(inputPassword, 0);
                    }
                }
            }
        });
        // onShow requests focus again each time the dialog appears.
        setOnShowListener(this);
    }


    /**
     * @return the text in EditText
     */
    public String getText() {
        return inputPassword.getText().toString();
    }


    @Override
    public void onShow(DialogInterface dialog) {
        inputPassword.requestFocus();
    }


    public ConfigSettingDialog setOnPasswordSetListener(final OnPasswordSetListener listener) {
        // A null listener leaves the button without a click handler, so confirming does nothing.
        if (listener != null) {
            connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A short Wi-Fi password in unlimited mode shows a toast and leaves the dialog
                    // open without calling the listener.
                    if (mType == TYPE_WIFI && unlimitedPassLength && !isPasswordValid) {
                        Toast.makeText(getContext(), getContext().getResources().getString(R.string.wifi_password_invalid_length), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // An empty field closes the dialog. Otherwise the listener gets the text, and
                    // the dialog stays open unless the listener dismisses it.
                    if (TextUtils.isEmpty(inputPassword.getText().toString())) {
                        ConfigSettingDialog.this.dismiss();
                    } else {
                        listener.onValueSet(ConfigSettingDialog.this
                                , inputPassword.getText().toString());
                    }
                }
            });
        }
        return this;
    }

    @Override
    public void show() {
        super.show();
        // The clearing happens after super.show(), so it wipes any withText value unless
        // withClear(false) was called first.
        if (clear) {
            inputPassword.setText("");
        }
    }


    public ConfigSettingDialog withButtonText(CharSequence text) {
        connectButton.setText(text);
        return this;
    }

    public ConfigSettingDialog withClear(boolean clean) {
        clear = clean;
        return this;
    }

    public ConfigSettingDialog withPassword(boolean pwd) {
        // Hidden input shows the eye toggle, and visible input hides it. The tag and icon are kept
        // in step with the input type.
        eye.setVisibility(pwd ? View.VISIBLE : View.GONE);
        if (pwd) {
            inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mEyeImage.setImageResource(R.drawable.internet_page_icon_eye2_focus);
            mEyeImage.setTag(TAG_INVISIBLE_PWD);
        } else {
            inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mEyeImage.setImageResource(R.drawable.internet_page_icon_eye_focus);
            mEyeImage.setTag(TAG_VISIBLE_PWD);
        }
        return this;
    }

    public ConfigSettingDialog withText(CharSequence text) {
        inputPassword.setText(text);
        //set the focus at the end of the text
        inputPassword.setSelection(inputPassword.getText().length());
        return this;
    }

    public ConfigSettingDialog withTextMaxByteLength(int count) {
        if (count > 0) {
            // setFilters replaces every earlier filter, so a byte limit and a character limit do
            // not combine and the last call wins. A count of zero or less leaves the filters
            // unchanged.
            inputPassword.setFilters(new InputFilter[]{new ByteLengthFilter(count)});
        }
        return this;
    }

    public ConfigSettingDialog withTextMaxLength(int count) {
        if (count > 0) {
            // Also replaces any byte-length filter set before, and a count of zero or less is
            // ignored.
            inputPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        }
        return this;
    }

    public ConfigSettingDialog withTitle(CharSequence title) {
        mTitle.setText(title);
        return this;
    }

    /**
     * Gets the dialog itself and the non-empty entered text when the confirm button is clicked.
     */
    public interface OnPasswordSetListener {
        void onValueSet(Dialog dialog, String result);
    }
}
