package com.velsavio.ntp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * NTP timestamps: seconds since 1900 as 32.32 fixed point in a message, and as a double here.
 */
public class NtpMessage {

	/** Seconds between the NTP epoch (1900) and the Unix epoch (1970) */
	static final double UNIX_EPOCH = 2208988800.0;

	/** The local clock as NTP seconds */
	static double now() {
		return System.currentTimeMillis() / 1000.0 + UNIX_EPOCH;
	}

	static double readTimestamp(byte[] message, int index) {
		double seconds = 0;
		double fraction = 0;
		for (int i = 0; i < 4; i++) {
			seconds = seconds * 256 + (message[index + i] & 0xff);
			fraction = fraction * 256 + (message[index + 4 + i] & 0xff);
		}
		return seconds + fraction / 4294967296.0;
	}

	static void writeTimestamp(byte[] message, int index, double timestamp) {
		long seconds = (long) timestamp;
		long fraction = (long) ((timestamp - seconds) * 4294967296.0);
		for (int i = 3; i >= 0; i--) {
			message[index + i] = (byte) seconds;
			message[index + 4 + i] = (byte) fraction;
			seconds >>= 8;
			fraction >>= 8;
		}
	}

	/** NTP seconds as UTC date text, for example "2026-12-17 23:46:31.250". */
	public static String timestampToString(double timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(Math.round((timestamp - UNIX_EPOCH) * 1000)));
	}
}
