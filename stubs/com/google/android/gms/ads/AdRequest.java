// Stand-in for the ads SDK's AdRequest: no ad service can be reached here. It keeps the test
// devices that its Builder is given.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AdRequest {
	final List<String> testDevices;

	AdRequest(List<String> testDevices) {
		this.testDevices = Collections.unmodifiableList(new ArrayList<>(testDevices));
	}

	public static final class Builder {
		private final List<String> testDevices = new ArrayList<>();

		public Builder addTestDevice(String deviceId) {
			testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return new AdRequest(testDevices);
		}
	}
}
