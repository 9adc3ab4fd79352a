/*
 * Calls the static MixpanelBindings methods and checks what reaches the /track and /engage
 * requests on the loopback server, or what lands in the super properties. Each array call takes a
 * count, and only that many leading entries may be used.
 */
package com.velsavio;

import static com.velsavio.SlotDozerApp.awaitMixpanel;
import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MixpanelBindingsTest {

	@Test
	public void eventsReachMixpanelWithTheirFirstSizeProperties() throws Exception {
		SlotDozerApp.launch();
		// A count of 1 keeps only bet=5, so the text unsent must never reach the server.
		MixpanelBindings.mixpanelTrackEvent("Spin", new String[] {"bet", "unsent"}, new String[] {"5", "x"}, 1);
		MixpanelBindings.mixpanelTrackEvent_intProperty("Win", "coins", 40);
		MixpanelBindings.mixpanelTrackEvent_stringProperty("Level", "name", "Gold");
		MixpanelBindings.mixpanelTrackInAppEvent("Purchase", "product", "coins100", "price", 0.5f);
		// Every text must appear in one request, so all four events have to go out in the same
		// flush.
		String track = awaitMixpanel("/track", "\"event\":\"Spin\"", "\"bet\":\"5\"", "\"event\":\"Win\"", "\"coins\":40",
				"\"name\":\"Gold\"", "\"product\":\"coins100\"", "\"price\":0.5");
		assertFalse(track.contains("unsent"));
	}

	@Test
	public void superPropertiesAreRegisteredAndOnceLeavesRegisteredOnesAlone() throws Exception {
		SlotDozerApp.launch();
		MixpanelBindings.mixpanelRegisterSuperProperty_stringValue("level", "7");
		MixpanelBindings.mixpanelRegisterSuperProperty_intValue("spins", 3);
		MixpanelBindings.mixpanelRegisterSuperProperty_boolValue("vip", true);
		MixpanelBindings.mixpanelRegisterSuperProperty_floatValue("rate", 0.5f);
		MixpanelBindings.mixpanelRegisterSuperProperties(new String[] {"room", "unsent"}, new String[] {"Tokyo", "x"}, 1);
		// The test expects 1 to become true and 2 to become false.
		MixpanelBindings.mixpanelRegisterSuperProperties_boolValues(new String[] {"sound", "music"}, new int[] {1, 2}, 2);
		// level is already 7, so the once call must not change it.
		MixpanelBindings.mixpanelRegisterSuperPropertyOnce("level", "8");
		// room keeps Tokyo, while the new key first is added with the value yes.
		MixpanelBindings.mixpanelRegisterSuperPropertiesOnce(new String[] {"room", "first"}, new String[] {"Paris", "yes"}, 2);

		JSONObject properties = MixpanelBindings.mMixpanel.getSuperProperties();
		assertEquals("7", properties.get("level"));
		assertEquals(3, properties.get("spins"));
		assertEquals(true, properties.get("vip"));
		// 0.5 is exact in binary, so a zero tolerance holds whether the value came back as a Float
		// or a Double.
		assertEquals(0.5, properties.getDouble("rate"), 0);
		assertEquals("Tokyo", properties.get("room"));
		assertFalse(properties.has("unsent"));
		assertEquals(true, properties.get("sound"));
		assertEquals(false, properties.get("music"));
		assertEquals("yes", properties.get("first"));
	}

	@Test
	public void identifiedPeopleGetTheirSetsIncrementsAndRevenue() throws Exception {
		SlotDozerApp.launch();
		MixpanelBindings.mixpanelIdentifyUser("player-1");
		assertEquals("player-1", MixpanelBindings.mMixpanel.getDistinctId());
		MixpanelBindings.mixpanelPeopleIdentifyUser("player-1");
		MixpanelBindings.mixpanelPeopleSet_stringValue("nickname", "Ann");
		MixpanelBindings.mixpanelPeopleIncrementProperty("spins", 1);
		// A count of 2 sends coins and gems and leaves out the third entry.
		MixpanelBindings.mixpanelPeopleIncrementProperties(new String[] {"coins", "gems", "unsent"}, new int[] {10, 2, 5}, 2);
		MixpanelBindings.mixpanelPeopleTrackRevenue(1.5f, "product", "coins100", "price", 1.5f);
		// People updates go to /engage under the identified distinct id, with the revenue carried
		// as $amount.
		String engage = awaitMixpanel("/engage", "\"$distinct_id\":\"player-1\"", "\"nickname\":\"Ann\"", "\"spins\":1",
				"\"coins\":10", "\"gems\":2", "\"$amount\":1.5", "\"product\":\"coins100\"");
		assertFalse(engage.contains("unsent"));
	}
}
