package com.evsalia.filepicker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * This activity is simple, lightweight implementation of file picker with two modes: file and folder.
 * It supports custom file filter and passing starting path.
 * Working directory is saved during instance state changes.
 * <p/>
 * You should start it with {@link android.app.Activity#startActivityForResult(android.content.Intent, int)}.
 * Result is sent with the same way - you should use {@link android.app.Activity#onActivityResult(int, int, android.content.Intent)}.
 * {@link android.os.Bundle} extras for result data:
 * <ul>
 * <li>{@link #RESULT_STRING_ABSOLUTEPATH_NAME}</li>
 * </ul>
 */
public class FilePickerActivity extends FragmentActivity {

    static final String FRAGMENT_TAG = "com.evsalia.filepicker.FilePickerActivity.FRAGMENT_TAG";

    /**
     * The key to be used in result intent extras. Returned absolute path is a
     * result of <br/>
     * Intent intent = new Intent().putExtra(resultKey, file.getAbsoluteFile().getAbsolutePath());<br/>
     * setResult(-1, intent);
     */
    public static final String RESULT_STRING_ABSOLUTEPATH_NAME = "com.evsalia.filepicker.FilePickerActivity.RESULT_STRING_ABSOLUTEPATH_NAME";

    @Override
    public void onBackPressed() {
        // Back walks the picker's directory history. Default back handling runs only when no
        // picker fragment is attached under FRAGMENT_TAG.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment instanceof FilePickerFragment) {
            ((FilePickerFragment) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evsalia_filepicker_activity);

        // On recreation the fragment manager restores the existing fragment under this tag. Adding
        // another one here would stack a second picker over it.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            FilePickerFragment startingFragment = FilePickerFragmentBuilder.fromIntent(getIntent())
                    .withResultKey(RESULT_STRING_ABSOLUTEPATH_NAME)
                    .build();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag must match FRAGMENT_TAG so onBackPressed can find this fragment.
            transaction.add(R.id.evsalia_filepicker_activityRoot, startingFragment, FRAGMENT_TAG);
            transaction.commit();
        }
    }
}
