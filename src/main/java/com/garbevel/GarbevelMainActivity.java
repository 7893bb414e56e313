/*
 * Relays the activity's lifecycle calls and activity results to ActivityListener objects held in
 * one list, looping over it in the order the listeners were added. On create, a
 * GPServicesActivityHandler is added before the loop, so it receives that onCreate together with
 * any listener added earlier. Start, resume and results reach the listeners after the superclass
 * has run. Pause, stop and destroy reach them before it, so listeners act while the activity is
 * still in its earlier state.
 */
package com.garbevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garbevel.activityhandlers.GPServicesActivityHandler;
import com.ideaworks3d.marmalade.LoaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main activity. It hands each lifecycle call and every activity result on to its
 * listeners, in the order they were added.
 */
public class GarbevelMainActivity extends LoaderActivity {
	public interface ActivityListener {
		void onCreate(Activity activity, Bundle savedInstanceState);
		void onStart(Activity activity);
		void onResume(Activity activity);
		void onPause(Activity activity);
		void onStop(Activity activity);
		void onDestroy(Activity activity);
		void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
	}

	/**
	 * Listeners are never removed, and a listener added twice is called twice for each event.
	 */
	private final List<ActivityListener> mListeners = new ArrayList<ActivityListener>();

	public void addActivityListener(ActivityListener listener) {
		mListeners.add(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added before the loop so that it gets this onCreate call; a listener added after
		// onCreate misses it but still gets every later event.
		addActivityListener(new GPServicesActivityHandler());
		for (ActivityListener listener : mListeners) {
			listener.onCreate(this, savedInstanceState);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ActivityListener listener : mListeners) {
			listener.onStart(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		for (ActivityListener listener : mListeners) {
			listener.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		// Listeners see the pause before the superclass handles it, the reverse of the order used
		// in onStart and onResume.
		for (ActivityListener listener : mListeners) {
			listener.onPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		for (ActivityListener listener : mListeners) {
			listener.onStop(this);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		for (ActivityListener listener : mListeners) {
			listener.onDestroy(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		for (ActivityListener listener : mListeners) {
			listener.onActivityResult(this, requestCode, resultCode, data);
		}
	}
}
