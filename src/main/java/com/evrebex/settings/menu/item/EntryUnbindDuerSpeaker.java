/*
 * Sub-page menu entry that asks for confirmation before unbinding the Duer speaker. The first
 * action builds one CustomDialog with cancel and OK buttons, and later actions reuse and show it.
 * OK dismisses the dialog and then starts a service in a fixed package with the unbind action,
 * while cancel only dismisses.
 */
package com.evrebex.settings.menu.item;

import android.content.Intent;
import android.view.View;

import com.evrebex.settings.R;
import com.evrebex.settings.dialog.CustomDialog;
import com.evrebex.settings.menu.base.SubPageMenuItem;

public class EntryUnbindDuerSpeaker extends SubPageMenuItem {
    private static final String ACTION_UNBIND_DUER = "com.evrebex.tv.record.ACTION_UNBIND_DUER_SPEAKER";
    private static final String PACKAGE = "com.evrebex.tv.duer";

    /**
     * Created on the first onAction and kept afterwards, so repeated selections show the same
     * dialog instead of building a new one.
     */
    private CustomDialog mUnbindDialog;

    @Override
    protected boolean onAction() {
        if (mUnbindDialog == null) {
            mUnbindDialog = new CustomDialog(getContext());
            mUnbindDialog.withTitle(R.string.unbind_duer_speaker)
                    .setButton1(R.string.cancel, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mUnbindDialog.dismiss();
                        }
                    }).setButton2(R.string.ok, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mUnbindDialog.dismiss();
                            Intent intent = new Intent(ACTION_UNBIND_DUER);
                            // Setting the package makes the service intent explicit, which the
                            // platform requires for startService since Android 5.0; an implicit
                            // intent would throw there.
                            intent.setPackage(PACKAGE);
                            getContext().startService(intent);
                        }
                    });
        }

        mUnbindDialog.show();
        // Reports success as soon as the dialog is shown; the unbind only happens later, if OK is
        // pressed.
        return true;
    }

    @Override
    protected int getIconRes() {
        return R.drawable.advance_image_audio_treble;
    }

    @Override
    protected int getTitleRes() {
        return R.string.unbind_duer_speaker;
    }

    @Override
    protected int getSubPageTitleRes() {
        return 0;
    }
}
