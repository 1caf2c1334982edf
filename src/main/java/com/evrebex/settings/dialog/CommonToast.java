/*
 * Shows short toasts in two ways: a plain platform toast, or a reused custom-layout toast whose
 * text view is rewritten in place. The custom one is built on first use, spans the bottom edge,
 * and is afterwards only retexted and shown again.
 */
package com.evrebex.settings.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evrebex.settings.R;

/**
 * Toast with a custom layout. One static instance serves every message shown with isPosMsg true.
 */
public class CommonToast extends Toast {
    private TextView mTvText;

    private View mParent;

    /**
     * Built on the application context, so it keeps no caller's Activity alive. Later calls
     * change its text instead of building a new toast.
     */
    private static CommonToast mToast;

    private CommonToast(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParent = inflater.inflate(R.layout.dialog_common_toast, null);
        mTvText = (TextView) mParent.findViewById(R.id.tv_toast_text);

        setView(mParent);

    }

    /**
     * Writes into the inflated text view; the base Toast.setText works only on toasts made by
     * Toast.makeText and would throw here.
     */
    @Override
    public void setText(CharSequence s) {
        mTvText.setText(s);
    }

    /**
     * Called only while mToast is null; sets a short duration and a full-width bottom position
     * raised by the p48 dimension.
     */
    private static CommonToast makeText(Context context, String text) {
        CommonToast result = new CommonToast(context);
        result.setText(text);
        result.setDuration(Toast.LENGTH_SHORT);
        result.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0,(int) context.getResources().getDimension(R.dimen.p48));
        return result;
    }

    /**
     * Resolves the string resource with the caller's context, then defers to the String overload.
     */
    public static void show(Context context, int id, boolean isPosMsg) {
        String text = context.getResources().getString(id);
        show(context, text, isPosMsg);
    }

    public static void show(Context context, String text, boolean isPosMsg) {
        if (!isPosMsg) {
            // Other messages get a fresh platform toast on each call, with no reuse.
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        } else {
            if (mToast == null) {
                mToast = makeText(context.getApplicationContext(), text);
            } else {
                // On the reuse path the duration is reset on every call, along with the text.
                mToast.setText(text);
                mToast.setDuration(Toast.LENGTH_SHORT);
            }
            mToast.show();
        }
    }
}
