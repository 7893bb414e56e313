package com.ideaworks3d.marmalade;

import android.widget.FrameLayout;

/**
 * Stand-in for the Marmalade loader's API: the current loader activity and its FrameLayout.
 */
public class LoaderAPI {
	/**
	 * The current activity, null before one is created.
	 */
	public static LoaderActivity getActivity() {
		return LoaderActivity.mCurrent;
	}

	public static FrameLayout getFrameLayout() {
		return LoaderActivity.mCurrent.mFrameLayout;
	}
}
