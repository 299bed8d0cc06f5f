package new_.sdcard.mobile.app.speed.test;

import android.content.Intent;

import com.evsalia.filepicker.IntentLauncher;

class FilePickerIntentListener implements IntentLauncher {
    final CustomTestDialog dialog;

    FilePickerIntentListener(CustomTestDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void launch(Intent intent) {
        // 1001 must match the request code checked in
        // CustomTestDialog.onActivityResult(int, int, Intent).
        dialog.startActivityForResult(intent, 1001);
    }
}
