package com.evsalia.filepicker;

import android.view.View;

/**
 * Custom implementation to handle close click event.
 */
class CloseClickListener implements View.OnClickListener{
	final FilePickerFragment fragment;

	CloseClickListener(FilePickerFragment fragment) {
		this.fragment = fragment;
	}
	
	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		// Closes without a result, possibly notifying the global listener's onCancelled.
		fragment.close();
	}
	
}
