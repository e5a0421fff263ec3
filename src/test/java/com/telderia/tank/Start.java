package com.telderia.tank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, outside the test run (mvn -q test -Dtest=Start): Main in Robolectric with the pay server
 * stand-in, printing the stand-ins' log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Sends Robolectric's log lines to standard output so they show in the console.
		ShadowLog.stream = System.out;
		Host.startMain();
	}
}
