package com.velsavio;

import com.mixpanel.android.mpmetrics.MPConfig;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;
import com.velsavio.slotdozer.SlotDozerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app as the tests start it: Robolectric launches SlotDozerActivity with Mixpanel's server on
 * loopback; what Unity receives is read from the UnityPlayer stand-in's log.
 */
public class SlotDozerApp {

	/** Each request Mixpanel sends: its path and its decoded data. */
	public static final List<String> mixpanelRequests = new CopyOnWriteArrayList<String>();
	private static final HttpServer mixpanelServer = startMixpanelServer();

	private static HttpServer startMixpanelServer() {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
				if (body.startsWith("data=")) {
					body = new String(Base64.getDecoder().decode(body.substring(5)), StandardCharsets.UTF_8);
				}
				mixpanelRequests.add(exchange.getRequestURI().getPath() + " " + body);
				exchange.sendResponseHeaders(200, 1);
				exchange.getResponseBody().write('1');
				exchange.close();
			});
			server.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static ActivityController<SlotDozerActivity> launch() {
		MPConfig.getInstance(RuntimeEnvironment.getApplication()).setServerURL("http://127.0.0.1:" + mixpanelServer.getAddress().getPort());
		return Robolectric.buildActivity(SlotDozerActivity.class).setup();
	}

	/** Flushes Mixpanel and waits up to ten seconds for a request that holds all the texts. */
	public static String awaitMixpanel(String... texts) throws InterruptedException {
		MixpanelBindings.onEndSession();
		for (int i = 0; i < 200; i++) {
			for (String request : mixpanelRequests) {
				boolean all = true;
				for (String text : texts) {
					all &= request.contains(text);
				}
				if (all) {
					return request;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("Mixpanel got no request with " + String.join(", ", texts));
	}

	/** The messages that Unity's dispatcher has received so far, in order. */
	public static List<String> unityMessages() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			if (item.msg.startsWith("__objcdispatcher.dispatch: ")) {
				messages.add(item.msg.substring("__objcdispatcher.dispatch: ".length()));
			}
		}
		return messages;
	}

	/** How often the Unity player stand-in logged this call. */
	public static int unityCalls(String call) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			count += item.msg.equals(call) ? 1 : 0;
		}
		return count;
	}
}
