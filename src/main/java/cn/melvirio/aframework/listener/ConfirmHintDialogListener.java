package cn.melvirio.aframework.listener;

/**
 * A hint dialog listener that only cares about the confirm button; cancel just closes the dialog.
 */
public abstract class ConfirmHintDialogListener implements DefaultHintDialogListener {

    @Override
    public void clickCancelButton() {
    }
}
