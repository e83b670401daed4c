package com.norlatia.dialog;

/**
 * Declares no members; only the implicit default constructor exists.
 */
class WaitDialogViewSwitchMap {
}
