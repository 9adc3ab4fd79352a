package com.velsavio.ntp;

/**
 * One server's answer; ordered by round-trip delay, so the best sample comes first.
 */
public class SntpResults implements Comparable<SntpResults> {

	/** The network time when the answer arrived, as NtpMessage.timestampToString gives it */
	public final String date;
	/** Seconds to add to the local clock to get the server's */
	public final double offset;
	/** Round-trip delay in seconds */
	public final double delay;

	public SntpResults(String date, double offset, double delay) {
		this.date = date;
		this.offset = offset;
		this.delay = delay;
	}

	@Override
	public int compareTo(SntpResults other) {
		return Double.compare(delay, other.delay);
	}
}
