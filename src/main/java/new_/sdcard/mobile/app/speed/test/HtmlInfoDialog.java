/*
 * InfoDialog variant whose message is the app's about text, rendered from HTML in the string
 * resource instead of being taken from the arguments.
 */
package new_.sdcard.mobile.app.speed.test;

import android.text.Html;

public class HtmlInfoDialog extends InfoDialog {
    public static HtmlInfoDialog newHtmlInstance(String title, boolean cancelable) {
        HtmlInfoDialog dialog = new HtmlInfoDialog();
        // The message is stored empty and no ad is requested, since getMessage ignores the stored
        // message.
        dialog.setArguments(createArguments(title, "", false));
        dialog.setCancelable(cancelable);
        return dialog;
    }

    @Override
    protected CharSequence getMessage(MainActivity activity) {
        return Html.fromHtml(activity.getResources().getString(R.string.about_description));
    }
}
