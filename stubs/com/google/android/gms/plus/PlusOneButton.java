package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

/**
 * Stand-in for Google+'s +1 button: a Button with the word "+1". A click hands the +1 Intent for
 * the URL to the click listener, or without one starts it for the request code.
 */
public class PlusOneButton extends Button {
	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}

	public static final String ACTION_PLUS_ONE = "com.google.android.gms.plus.action.PLUS_ONE";

	private OnPlusOneClickListener mClickListener;
	private PlusClient mPlusClient;
	private String mUrl = "";
	private int mRequestCode;

	public PlusOneButton(Context context) {
		super(context);
		setText("+1");
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ACTION_PLUS_ONE, Uri.parse(mUrl));
				if (mClickListener != null) {
					mClickListener.onPlusOneClick(intent);
				} else if (mPlusClient != null && mPlusClient.isConnected()) {
					((Activity) getContext()).startActivityForResult(intent, mRequestCode);
				}
			}
		});
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		mClickListener = listener;
	}

	public void initialize(PlusClient plusClient, String url, int requestCode) {
		mPlusClient = plusClient;
		mUrl = url;
		mRequestCode = requestCode;
	}
}
