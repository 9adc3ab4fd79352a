/*
 * With no answers stored, the network date must come from the local clock with a zero offset. Once
 * a real answer from the local server is stored, NTPBindings must return that answer's date and
 * offset.
 */
package com.velsavio.ntp;

import static org.junit.Assert.*;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class NTPBindingsTest {

	@Test
	public void networkDateComesFromTheNtpServerOnThisMachineElseFromTheLocalClock() throws Exception {
		// A fresh empty list keeps answers stored by other tests out of this one.
		NTPBindings._responces = new ArrayList<SntpResults>();
		assertNearNow(NTPBindings.ntpGetNetworkDate());
		assertEquals(0, NTPBindings.ntpGetTimeOffsetInSeconds(), 0);

		// Debian's chronyd, started by .ci/run, serves this machine's clock on 127.0.0.1:123.
		SntpResults answer = SntpClient.requestOffset("localhost");
		assertEquals(0, answer.offset, 1);
		assertTrue(answer.delay >= 0 && answer.delay < 1);
		NTPBindings._responces.add(answer);
		assertEquals(answer.date, NTPBindings.ntpGetNetworkDate());
		assertEquals(answer.offset, NTPBindings.ntpGetTimeOffsetInSeconds(), 0);
		assertNearNow(answer.date);
	}

	private static void assertNearNow(String date) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// The parsed UTC text must lie within 5000 ms of the current clock.
		assertEquals(System.currentTimeMillis(), format.parse(date).getTime(), 5000);
	}
}
