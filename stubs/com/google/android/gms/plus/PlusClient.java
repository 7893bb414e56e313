package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Stand-in for Google+'s client: a sign-in connection and nothing more.
 */
public class PlusClient extends GooglePlayServicesClient {
	public PlusClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
		super(context, callbacks, failedListener);
	}
}
