package cn.melvirio.aframework.listener;

/**
 * Buttons of a two-button hint dialog.
 */
public interface DefaultHintDialogListener {

    void clickConfirmButton();

    void clickCancelButton();
}
