/*
 * Alert dialog fragment whose title, message and ad flag travel in its arguments Bundle, so they
 * outlive recreation. onCreateDialog(Bundle) reads them back into an AlertDialog with a single
 * close button. Subclasses change the text through getMessage and react to the button through
 * onConfirmed, which InfoDialogClickListener calls after dismissing. On any dismissal, an ad is
 * shown through MainActivity when the flag is set.
 */
package new_.sdcard.mobile.app.speed.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

public class InfoDialog extends android.support.v4.app.DialogFragment {
    /**
     * A null title is left out, and onCreateDialog(Bundle) then shows no title.
     */
    public static Bundle createArguments(String title, String message, boolean requestAdAtEnd) {
        Bundle arguments = new Bundle();
        if (title != null) {
            arguments.putString("new.sdcard.mobile.app.speed.test.InfoDialog.ARGUMENT_TITLE", title);
        }
        arguments.putString("new.sdcard.mobile.app.speed.test.InfoDialog.ARGUMENT_MESSAGE", message);
        arguments.putBoolean("new.sdcard.mobile.app.speed.test.InfoDialog.ARGUMENT_REQUEST_AD_AT_END", requestAdAtEnd);
        return arguments;
    }

    /**
     * The cancelable flag is applied to the fragment itself, so it decides whether back presses
     * and outside touches may dismiss the dialog.
     */
    public static InfoDialog newInstance(String title, String message, boolean cancelable, boolean requestAdAtEnd) {
        InfoDialog dialog = new InfoDialog();
        dialog.setArguments(createArguments(title, message, requestAdAtEnd));
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /**
     * The default message is the plain string from the arguments; subclasses override this to
     * build the text another way.
     */
    protected CharSequence getMessage(MainActivity activity) {
        return getArguments().getString("new.sdcard.mobile.app.speed.test.InfoDialog.ARGUMENT_MESSAGE");
    }

    /**
     * Called only when the close button is pressed while the dialog is attached to MainActivity;
     * it does nothing here.
     */
    protected void onConfirmed(MainActivity activity) {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getArguments().getString("new.sdcard.mobile.app.speed.test.InfoDialog.ARGUMENT_TITLE");
        if (title != null) {
            builder.setTitle(title);
        }
        android.support.v4.app.FragmentActivity activity = getActivity();
        // Outside MainActivity the dialog gets no message, because getMessage takes a
        // MainActivity.
        if (activity instanceof MainActivity) {
            builder.setMessage(getMessage((MainActivity) activity));
        }
        // createArguments never sets this key, so dialogs built through it show "Close".
        String closeButtonText = getArguments().getString("new.sdcard.mobile.app.speed.test.InfoDialog.ARGUMENT_CLOSE_BUTTON_TEXT");
        builder.setPositiveButton(closeButtonText == null ? "Close" : closeButtonText, new InfoDialogClickListener(this));
        AlertDialog dialog = builder.create();
        dialog.setOwnerActivity(getActivity());
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, including the close button, which dismisses before
        // onConfirmed is called.
        boolean requestAdAtEnd = getArguments().getBoolean("new.sdcard.mobile.app.speed.test.InfoDialog.ARGUMENT_REQUEST_AD_AT_END", false);
        android.support.v4.app.FragmentActivity activity = getActivity();
        if ((activity instanceof MainActivity) && requestAdAtEnd) {
            ((MainActivity) activity).showAd();
        }
    }
}
