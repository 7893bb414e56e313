package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;

/**
 * Stand-in for Google Play games services' client. It remembers the achievements unlocked through
 * it and shows them on its achievements screen.
 */
public class GamesClient extends GooglePlayServicesClient {
	/**
	 * Key of the invitation id in the connection hint.
	 */
	public static final String EXTRA_INVITATION = "com.google.android.gms.games.INVITATION";

	private final ArrayList<String> mUnlockedAchievements = new ArrayList<String>();

	public GamesClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}

	public void signOut() {
		disconnect();
	}

	public void unlockAchievement(String id) {
		if (!mUnlockedAchievements.contains(id)) {
			mUnlockedAchievements.add(id);
		}
	}

	public Intent getAchievementsIntent() {
		Intent intent = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
		intent.putStringArrayListExtra("unlocked", new ArrayList<String>(mUnlockedAchievements));
		return intent;
	}
}
