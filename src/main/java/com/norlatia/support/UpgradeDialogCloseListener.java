/*
 * Cancel button handler for the upgrade prompt: it dismisses the dialog and removes the
 * "DLG_UPG_MSG" code used by showUpgradeDialog.
 */
package com.norlatia.support;

import android.view.View;

import com.norlatia.dialog.NormalDialog;

final class UpgradeDialogCloseListener implements View.OnClickListener {
    final NormalDialog dialog;

    UpgradeDialogCloseListener(NormalDialog normalDialog) {
        this.dialog = normalDialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
        NormalDialog.removeDialog("DLG_UPG_MSG");
    }
}
