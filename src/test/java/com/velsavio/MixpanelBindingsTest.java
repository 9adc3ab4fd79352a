package com.velsavio;

import static com.velsavio.SlotDozerApp.awaitMixpanel;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MixpanelBindingsTest {

	@Test
	public void identifiedPeopleGetTheirSetsIncrementsAndRevenue() throws Exception {
		SlotDozerApp.launch();
		MixpanelBindings.mixpanelIdentifyUser("player-1");
		assertEquals("player-1", MixpanelBindings.mMixpanel.getDistinctId());
		MixpanelBindings.mixpanelPeopleIdentifyUser("player-1");
		MixpanelBindings.mixpanelPeopleSet_stringValue("nickname", "Ann");
		MixpanelBindings.mixpanelPeopleIncrementProperty("spins", 1);
		MixpanelBindings.mixpanelPeopleIncrementProperties(new String[] {"coins", "gems", "unsent"}, new int[] {10, 2, 5}, 2);
		MixpanelBindings.mixpanelPeopleTrackRevenue(1.5f, "product", "coins100", "price", 1.5f);
		String engage = awaitMixpanel("/engage", "\"$distinct_id\":\"player-1\"", "\"nickname\":\"Ann\"", "\"spins\":1",
				"\"coins\":10", "\"gems\":2", "\"$amount\":1.5", "\"product\":\"coins100\"");
		assertFalse(engage.contains("unsent"));
	}
}
