/*
 * Reuses StaticArtFragment's grid and tap handling, but fills the grid with the celebration art
 * through ArtGridAdapter2. The activity_art layout is inflated without attaching it to the parent.
 */
package com.example.slidingtab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.my.stylsihtext.fencyart.fencyfont.fencytext.ShareUtils;

import latest.extremegedget.myphotokeyboard.R;

/**
 * Grid tab over the static ShareUtils.celebrationItems array, shown through ArtGridAdapter2. Tapping a
 * cell opens the same share dialog as StaticArtFragment.
 */
public class ArtGridFragment extends StaticArtFragment {
	ArtGridAdapter2 adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_art, container, false);
		gridView = v.findViewById(R.id.gridView1);
		adapter = new ArtGridAdapter2(getActivity(), ShareUtils.celebrationItems);
		gridView.setAdapter(adapter);
		// Both the listener and the gridView field come from StaticArtFragment, so taps here
		// behave as they do on that tab.
		gridView.setOnItemClickListener(new ItemClickListener());
		return v;
	}
}
