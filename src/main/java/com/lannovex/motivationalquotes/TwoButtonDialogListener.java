package com.lannovex.motivationalquotes;

/**
 * Receives the outcome of a two-button dialog: onCancel, or onOk with a boolean choice.
 */
public interface TwoButtonDialogListener {

    void onCancel();

    void onOk(boolean flag);

}
