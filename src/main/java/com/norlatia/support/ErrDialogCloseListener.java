/*
 * Click handler for the showErrorDialogByRes dialog: it dismisses the dialog, then passes that
 * method's code to NormalDialog.removeDialog.
 */
package com.norlatia.support;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

final class ErrDialogCloseListener implements View.OnClickListener {
    final NormalDialog dialog;

    ErrDialogCloseListener(NormalDialog n) {
        this.dialog = n;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        String dlgCode = "dlg_normal_err_msg";
        NormalDialog.removeDialog(dlgCode);
    }
}
