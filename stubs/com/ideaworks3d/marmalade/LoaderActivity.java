package com.ideaworks3d.marmalade;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Marmalade loader's activity, the host engine's side of the app. It only shows
 * a FrameLayout as its content and becomes the current activity on create.
 */
public class LoaderActivity extends Activity {
	static LoaderActivity mCurrent = null;
	FrameLayout mFrameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFrameLayout = new FrameLayout(this);
		setContentView(mFrameLayout);
		mCurrent = this;
	}
}
