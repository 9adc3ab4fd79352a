/*
 * Reads the install referrer string from a broadcast and parses it as a query string. It records
 * the "pid" value as a Mixpanel super property, or records the status "Error" when parsing fails.
 */
package com.velsavio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;

public class AppsFlyerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
        	Log.d("AppsFlyerReceiver","onReceive");
        	
        	OnConversionDataReceived(context,intent);
        }
        catch (Exception e)
        {
        	// Any exception from parsing, such as a missing referrer extra or a pair without "=",
        	// ends here and is recorded as an error status.
        	OnConversionDataRequestFailure();
            e.printStackTrace();
        }
    }
	
	private void OnConversionDataRequestFailure()
	{
    	MixpanelBindings.mixpanelRegisterSuperProperty_stringValue("AF Referrer Status", "Error");
	}
	
	private void OnConversionDataReceived(Context context,Intent intent)
	{
    	String referrerString = intent.getExtras().getString("referrer");
    	HashMap<String, String> params = splitQuery(referrerString);
    	if( params.isEmpty() )
    	{
    		OnConversionDataRequestFailure();
    	}
    	else
    	{
    		MixpanelBindings.mixpanelRegisterSuperProperty_stringValue("AF Referrer PID", (params.containsKey("pid") ? params.get("pid") : ""));
    	}
	}
	
	private HashMap<String, String> splitQuery(String url)
	{
	    HashMap<String, String> query_pairs = new HashMap<String, String>();
	    // Without a "?" indexOf gives -1, so the whole string is parsed; e.g. "pid=abc&c=x" yields
	    // pid→abc and c→x, and a repeated key keeps its last value.
	    int qStringIndex = url.indexOf("?");
	    String query = url.substring(qStringIndex + 1);
	    String[] pairs = query.split("&");

	    for (String pair : pairs)
	    {
	        int idx = pair.indexOf("=");
	        query_pairs.put(pair.substring(0, idx), pair.substring(idx + 1));
	    }
	    
	    return query_pairs;
	}
}
