/*
 * Shows a purchase dialog that offers two payment options for a product and reports the user's
 * choice to Unity through UnitySendMessage. The constructor resolves the layout and view ids once
 * by name. showBuyDialog inflates that layout, fills in both prices and wires both option views to
 * one click listener, then creates and shows the dialog on the UI thread. The click listener sends
 * the chosen option and dismisses the dialog, and the dismiss listener then sends "getJarDismiss".
 * A choice therefore produces two messages, while Cancel produces only the dismiss message.
 */
package com.velsavio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class GetJarDialogHelper {

	private Activity activityContext;
	private AlertDialog consumableBuyDialog;
	private int dialog_consumable_layout;
	private int layout_consumable_getjar;
	private int textPrice;
	private int layout_consumable_google;
	private int TextView03;

	public GetJarDialogHelper(Activity activity) {
		activityContext = activity;
		// Ids are resolved by name in the fixed package "com.velsavio.slotdozer", and
		// getIdentifier returns 0 for any name it cannot find.
		dialog_consumable_layout = activityContext.getResources().getIdentifier("dialog_consumable_layout", "layout","com.velsavio.slotdozer");
		layout_consumable_getjar = activityContext.getResources().getIdentifier("layout_consumable_getjar", "id","com.velsavio.slotdozer");
		layout_consumable_google = activityContext.getResources().getIdentifier("layout_consumable_google", "id","com.velsavio.slotdozer");
		textPrice = activityContext.getResources().getIdentifier("textPrice", "id","com.velsavio.slotdozer");
		TextView03 = activityContext.getResources().getIdentifier("TextView03", "id","com.velsavio.slotdozer");
	}

	public void showBuyDialog(String productName, String getJarPrice, String googlePrice) {

		Log.i("GatJarDialogHelper", "showConsumableDialog");
		final AlertDialog.Builder getjarDialogBuilder = new AlertDialog.Builder(activityContext);

		LayoutInflater lf = LayoutInflater.from(activityContext);

		View layout_consumable = lf.inflate(activityContext.getResources().getLayout(dialog_consumable_layout), null);

		// Both option views share onClickListener, which tells them apart by comparing the clicked
		// view's id with the ids resolved in the constructor.
		layout_consumable.findViewById(layout_consumable_getjar).setOnClickListener(onClickListener);
		((TextView) layout_consumable.findViewById(textPrice)).setText(getJarPrice);
		layout_consumable.findViewById(layout_consumable_google).setOnClickListener(onClickListener);
		((TextView) layout_consumable.findViewById(TextView03)).setText(googlePrice);

		getjarDialogBuilder.setView(layout_consumable);
		getjarDialogBuilder.setTitle("Buy " + productName);
		getjarDialogBuilder.setNegativeButton("Cancel", null); // Cancel action not needed
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() { // Show Dialog Must use UI thread

					public void run() {
						// The dialog is stored in the field only here, so the click listener
						// dismisses whichever dialog was shown last.
						consumableBuyDialog = getjarDialogBuilder.create();
						consumableBuyDialog.setOnDismissListener(onDismissListener);
						consumableBuyDialog.show();
					}
				});

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (layout_consumable_getjar == v.getId()) {
				UnityPlayer.UnitySendMessage("__objcdispatcher", "dispatch", "getJarBuyWithGetJar");
			}
			if (layout_consumable_google == v.getId()) {
				UnityPlayer.UnitySendMessage("__objcdispatcher", "dispatch", "getJarBuyWithGoogle");
			}
			// Dismissing here closes the dialog after either option, so one dialog yields at most
			// one choice; a click whose id matches neither option still dismisses it.
			consumableBuyDialog.dismiss();

		}
	};
	private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {

			UnityPlayer.UnitySendMessage("__objcdispatcher", "dispatch", "getJarDismiss");

		}
	};
}
