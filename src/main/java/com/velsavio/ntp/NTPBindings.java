/*
 * Reads NTP host names, one per line, from the "ntp.hosts" asset and starts a background thread
 * that repeatedly queries each host through SntpClient. Results go into a shared list that is kept
 * sorted, and the getters read its first element while holding the same lock. Every 90 seconds the
 * list is cleared and then refilled by the next pass over the hosts. onCreate must run before any
 * getter, because the list is created there.
 */
package com.velsavio.ntp;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NTPBindings {

	/**
	 * Guarded by its own monitor. Re-sorting after each add keeps index 0 the smallest result by
	 * SntpResults' compareTo.
	 */
	public static List<SntpResults> _responces;
	
	public static void onCreate(Context activity) throws IOException {
		
		_responces = new ArrayList<SntpResults>();
		
		String hosts;
		InputStream is = activity.getResources().getAssets().open("ntp.hosts");

		final Writer writer = new StringWriter();
        final char[] buffer = new char[2048];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
        	// Closing the stream in finally releases the asset even when reading or decoding
        	// fails.
        	is.close();
        }
        hosts = writer.toString();
        // One NTP host per line
        final String[] lines = hosts.split("\\r?\\n");
        Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				while (true) {
					for (String hostname : lines) {
						try {
							// A failing host is logged and skipped, so one unreachable server does
							// not stop the others in the same pass.
							final SntpResults results = SntpClient.requestOffset(hostname);
							synchronized (_responces) {
								_responces.add(results);
								Collections.sort(_responces);
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					try {
						Thread.sleep(90000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					synchronized (_responces) {
						// Clearing happens only after the sleep, so there are no results from this
						// point until the next host answers, and the getters fall back meanwhile.
						_responces.clear();
					}
				}
			}
		});
		thread.start();
	}
	
	public static String ntpGetNetworkDate() {
		synchronized (_responces) {
			String date;

			if (_responces.size() > 0) {
				date = _responces.get(0).date;
			} else {
				// With no results yet, the device clock in seconds (1500 ms gives 1.5) is shifted
				// to the NTP epoch before formatting.
				double timestamp = System.currentTimeMillis() / 1000.0;
				// Seconds between the NTP epoch (1900) and the Unix epoch (1970)
				timestamp = timestamp + NtpMessage.UNIX_EPOCH;
				date = NtpMessage.timestampToString(timestamp);
			}

			return date;
		}
	}
	
	public static double ntpGetTimeOffsetInSeconds() {
		synchronized (_responces) {
			// With no results the offset is 0, so callers can apply it without checking.
			double offset = 0;

			if (_responces.size() > 0) {
				offset = _responces.get(0).offset;
			}

			return offset;
		}
	}
	
	public static int ntpGetResponcesCount() {
		synchronized (_responces) {
			return _responces.size();
		}
	}
	
}
