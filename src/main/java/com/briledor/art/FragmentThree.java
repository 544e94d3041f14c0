/*
 * Builds the Stickers tab from FragmentOne's shared one-button panel; a click starts
 * ThemeLibrarySticker with no extras, and the fragment keeps no state between clicks.
 */
package com.briledor.art;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The Stickers tab: opens the sticker store.
 */
public class FragmentThree extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return FragmentOne.createPanel(getActivity(), "Sticker store", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ThemeLibrarySticker.class));
			}
		});
	}
}
