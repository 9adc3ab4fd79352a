/*
 * Static bridge that turns flat arguments (a single key and value, or parallel key and value
 * arrays plus an explicit count) into property objects for one shared MixpanelAPI instance.
 * onStartSession has to run first, because every other method calls through mMixpanel, which
 * starts as null. onEndSession asks the library to flush what it has queued. Event methods hand a
 * JSONObject to track, super-property methods register properties that the library attaches to
 * later events, and People methods update the user profile through getPeople(). A JSONException
 * while building a payload is printed and skipped, so the call still goes out with whatever keys
 * were added before it.
 */
package com.velsavio;

import android.app.Activity;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MixpanelBindings {

	protected static MixpanelAPI mMixpanel = null;

    public static void onStartSession(Activity activity, String accessToken) {
    	// Reassigns the shared reference on each call, so a later session start replaces whatever
    	// instance an earlier one stored.
    	mMixpanel = MixpanelAPI.getInstance(activity, accessToken);
	}
	
	public static void onEndSession() {
		// flush asks the library to send its queued events and profile updates now rather than on
		// its own schedule.
		mMixpanel.flush();
	}

	// Events
	public static void mixpanelTrackEvent(String eventName, String[] propertiesKeys, String[] propertiesValues, int size) {
		JSONObject event = new JSONObject();
		// Only the first size entries of each array are read, so an array shorter than size throws
		// ArrayIndexOutOfBoundsException. A repeated key keeps the last value: keys {"a","a"} with
		// values {"1","2"} and size 2 gives {"a":"2"}.
		for (int i = 0; i < size; i++) {
			try {
				// A null key makes put throw JSONException, which is caught here so the loop moves
				// on to the next pair. A null value removes the key instead of storing it.
				event.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.track(eventName, event);
	}

	public static void mixpanelTrackEvent_intProperty(String eventName, String key, int value) {
		JSONObject event = new JSONObject();
		try {
			event.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.track(eventName, event);
	}

	public static void mixpanelTrackEvent_stringProperty(String eventName, String key, String value) {
		JSONObject event = new JSONObject();
		try {
			event.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.track(eventName, event);
	}

	public static void mixpanelTrackInAppEvent(String eventName, String productIdKey, String productIdValue, String chargeKey, float chargeValue) {
		JSONObject event = new JSONObject();
		try {
			event.put(productIdKey, productIdValue);
			// put rejects a NaN or infinite float with JSONException. The product id put on the
			// line above stays in the object, and the event is still tracked without the charge
			// key.
			event.put(chargeKey, chargeValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.track(eventName, event);
	}

	// Super Properties
	public static void mixpanelRegisterSuperProperty_stringValue(String name, String value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Registered super properties are added by the library to events tracked after this call,
		// and a name registered again takes the new value.
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperProperty_intValue(String name, int value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperProperty_boolValue(String name, boolean value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperProperty_floatValue(String name, float value) {
		JSONObject properties = new JSONObject();
		try {
			// The float is widened to double, so a NaN or infinite value throws, is caught, and an
			// empty object is registered.
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.registerSuperProperties(properties);
	}
	
	public static void mixpanelRegisterSuperProperties(String[] propertiesKeys, String[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		// Same count and duplicate-key rules as the event loop above, with every value stored as a
		// string.
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperProperties_intValues(String[] propertiesKeys, int[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperProperties_boolValues(String[] propertiesKeys, int[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				// Booleans arrive as ints, and only exactly 1 becomes true, so 0, 2 and -1 all
				// register as false.
				properties.put(propertiesKeys[i], (propertiesValues[i] == 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperProperties_stringValues(String[] propertiesKeys, String[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperProperties_floatValues(String[] propertiesKeys, float[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.registerSuperProperties(properties);
	}

	public static void mixpanelRegisterSuperPropertyOnce(String name, String value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Unlike registerSuperProperties, the Once variant keeps a value already registered under
		// the same name instead of overwriting it.
		mMixpanel.registerSuperPropertiesOnce(properties);
	}

	public static void mixpanelRegisterSuperPropertiesOnce(String[] propertiesKeys, String[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.registerSuperPropertiesOnce(properties);
	}

	// Identity
	public static void mixpanelIdentifyUser(String distinctId) {
		// Sets the distinct id that the library uses for tracked events, separately from the
		// People profile id set below.
		mMixpanel.identify(distinctId);
	}

	// People
	public static void mixpanelPeopleIdentifyUser(String distinctId) {
		// Sets the id that later getPeople() updates are applied to.
		mMixpanel.getPeople().identify(distinctId);
	}

	public static void mixpanelPeopleSet_stringValue(String name, String value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// set overwrites the named profile property with this value.
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSet_intValue(String name, int value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSet_boolValue(String name, boolean value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSet_floatValue(String name, float value) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSetProperties(String[] propertiesKeys, String[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSetProperties_intValues(String[] propertiesKeys, int[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSetProperties_boolValues(String[] propertiesKeys, int[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				// Same int-to-boolean rule as for super properties: only 1 maps to true.
				properties.put(propertiesKeys[i], (propertiesValues[i] == 1));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSetProperties_stringValues(String[] propertiesKeys, String[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleSetProperties_floatValues(String[] propertiesKeys, float[] propertiesValues, int size) {
		JSONObject properties = new JSONObject();
		for (int i = 0; i < size; i++) {
			try {
				properties.put(propertiesKeys[i], propertiesValues[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mMixpanel.getPeople().set(properties);
	}

	public static void mixpanelPeopleIncrementProperty(String propertyName, int increment) {
		mMixpanel.getPeople().increment(propertyName, increment);
	}

	public static void mixpanelPeopleIncrementProperties(String[] propertiesKeys, int[] propertiesValues, int size) {
		// The Map overload of increment is used here, and HashMap.put cannot throw JSONException,
		// so this loop has no try. Duplicate keys are not summed: keys {"coins","coins"} with
		// values {5,3} increments coins by 3 only.
		Map<String, Integer> properties = new HashMap<String, Integer>();
		for (int i = 0; i < size; i++) {
			properties.put(propertiesKeys[i], propertiesValues[i]);
		}
		mMixpanel.getPeople().increment(properties);
	}

	/**
	 * charge is the amount recorded by trackCharge, while chargeValue is only stored as a property
	 * under chargeKey, so the two can differ.
	 */
	public static void mixpanelPeopleTrackRevenue(float charge, String productIdKey, String productIdValue, String chargeKey, float chargeValue) {
		JSONObject properties = new JSONObject();
		try {
			properties.put(productIdKey, productIdValue);
			properties.put(chargeKey, chargeValue);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mMixpanel.getPeople().trackCharge(charge, properties);
	}
}
