// Stand-in for the ads SDK's InterstitialAd (no ad service here): loading answers on the main
// thread, loaded when an ad unit id is set; show() puts up a plain full-screen dialog with the
// word "Ad" and a close button.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class InterstitialAd {
	/** Error code for a request that can't be served. */
	private static final int ERROR_CODE_INVALID_REQUEST = 1;

	private final Context context;
	private String adUnitId = null;
	private AdListener listener = null;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** null detaches the listener. */
	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** The answer comes on the main thread. */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = adUnitId != null && !adUnitId.isEmpty();
				if (listener != null) {
					if (loaded) {
						listener.onAdLoaded();
					} else {
						listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
					}
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		final LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final TextView text = new TextView(context);
		text.setText("Ad");
		text.setTextSize(48);
		final Button close = new Button(context);
		close.setText("Close");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(text);
		layout.addView(close);
		dialog.setContentView(layout);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				loaded = false;
				if (listener != null) {
					listener.onAdClosed();
				}
			}
		});
		dialog.show();
		if (listener != null) {
			listener.onAdOpened();
		}
	}
}
