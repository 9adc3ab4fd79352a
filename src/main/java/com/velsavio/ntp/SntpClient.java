/*
 * Asks one server for the time by sending a single 48-byte UDP packet to port 123, then waits up
 * to five seconds for the reply. The four timestamps give the clock offset, the round-trip delay
 * and the network date at the moment the reply arrived.
 */
package com.velsavio.ntp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Simple NTP client (RFC 4330): one request over UDP, offset and delay from the four timestamps.
 */
public class SntpClient {

	private static final int NTP_PORT = 123;
	private static final int TIMEOUT_MS = 5000;

	public static SntpResults requestOffset(String hostname) throws IOException {
		DatagramSocket socket = new DatagramSocket();
		try {
			// A timeout throws SocketTimeoutException, an IOException.
			socket.setSoTimeout(TIMEOUT_MS);
			byte[] request = new byte[48];
			// LI 0, version 3, mode 3 (client)
			request[0] = 0x1B;
			double originate = NtpMessage.now();
			NtpMessage.writeTimestamp(request, 40, originate);
			socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(hostname), NTP_PORT));

			byte[] response = new byte[48];
			socket.receive(new DatagramPacket(response, response.length));
			double destination = NtpMessage.now();
			double receive = NtpMessage.readTimestamp(response, 32);
			double transmit = NtpMessage.readTimestamp(response, 40);

			// Example: sent at 100.0, received by the server at 100.6, sent back at 100.7 and
			// arrived at 100.3. That gives offset (0.6 + 0.4) / 2 = 0.5 and delay 0.3 - 0.1 = 0.2
			// seconds.
			double offset = ((receive - originate) + (transmit - destination)) / 2;
			double delay = (destination - originate) - (transmit - receive);
			return new SntpResults(NtpMessage.timestampToString(destination + offset), offset, delay);
		} finally {
			socket.close();
		}
	}
}
