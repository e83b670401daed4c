/*
 * Click handler for the showErrorDialog dialog: it dismisses the dialog, then passes the shared
 * "dlg_normal_err_msg" code to NormalDialog.removeDialog, as ErrDialogCloseListener does.
 */
package com.norlatia.support;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

final class ErrMsgDialogCloseListener implements View.OnClickListener{
    final NormalDialog dialog;

    ErrMsgDialogCloseListener(NormalDialog normalDialog) {
        this.dialog = normalDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String dlgCode = "dlg_normal_err_msg";
        NormalDialog.removeDialog(dlgCode);
    }
}
