/*
 * InfoDialog whose close button records in UiPreferences that the inaccessible-RAM notice was
 * acknowledged.
 */
package new_.sdcard.mobile.app.speed.test;

public class ResultInfoDialog extends InfoDialog {
    public static ResultInfoDialog newResultInstance(String title, String message, boolean cancelable) {
        ResultInfoDialog dialog = new ResultInfoDialog();
        // No ad is requested when this dialog is dismissed.
        dialog.setArguments(createArguments(title, message, false));
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    protected void onConfirmed(MainActivity activity) {
        activity.uiPreferences.setNotifiedInaccessibleTotalRam(true);
    }
}
