package com.pelsanix;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every test starts as a new process of the app, and closes the settings screens it opened. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void startProcess() {
		Host.newProcess();
	}

	@After
	public void closeScreens() {
		Host.closeSettings();
	}
}
