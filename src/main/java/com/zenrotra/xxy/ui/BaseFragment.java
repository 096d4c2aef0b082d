/*
 * Fragment base class that only adds a public contactData slot for subclasses; onAttach just calls
 * through.
 */
package com.zenrotra.xxy.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenrotra.xxy.ui.main.ContactActivityAndFragment;

public class BaseFragment extends Fragment {

	public ContactActivityAndFragment contactData;
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}
}
