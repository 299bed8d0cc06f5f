/*
 * Dialog button handler that runs an optional action; with a null runnable the button only closes
 * the dialog.
 */
package new_.sdcard.mobile.app.speed.test;

import android.content.DialogInterface;

class RunnableClickListener implements DialogInterface.OnClickListener {
    private final Runnable runnable;

    RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.runnable != null) {
            this.runnable.run();
        }
    }
}
