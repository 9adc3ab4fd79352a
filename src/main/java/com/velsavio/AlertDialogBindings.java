/*
 * Shows a native alert dialog for Unity and reports what happened through UnitySendMessage to the
 * "__objcdispatcher" object. open builds the dialog on the UI thread, stores it in the shared
 * static mAlertDialog and, if asked, pauses the Unity player. A click goes through onButtonClick,
 * which resumes Unity, sends the clicked button's label and clears mAlertDialog before the dismiss
 * listener runs. The dismiss listener resumes Unity only while mAlertDialog is still set, so a
 * click leads to one resume and a dismissal without a click resumes from the listener.
 */
package com.velsavio;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;

import com.velsavio.slotdozer.SlotDozerActivity;
import com.unity3d.player.UnityPlayer;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class AlertDialogBindings
{
    /**
     * When false, the next button click sends no message and sets the flag back to true, so
     * clearing it skips exactly one click report.
     */
    public static boolean sendMessage = true;

    protected static AlertDialog mAlertDialog = null;

    /**
     * buttonIndex is the dialog button constant handed to onClick, so getButton finds the pressed
     * button and its label, e.g. "alertButtonClicked|OK".
     */
    protected static void onButtonClick( int buttonIndex, int unityWasPaused ) {
        if( 1 == unityWasPaused ){
            ((SlotDozerActivity)UnityPlayer.currentActivity).resumeUnityPlayer();
        }
        
        if( sendMessage ){
			UnityPlayer.UnitySendMessage("__objcdispatcher", "dispatch","alertButtonClicked|"+ mAlertDialog.getButton(buttonIndex).getText() );
        }else{
            sendMessage = true;
        }
        
        mAlertDialog = null;
    }

    public static void open( final String title, final String message, final String button, final String[] otherButtons, final int otherButtonsCount, final int pauseUnity )
    {
        UnityPlayer.currentActivity.runOnUiThread( new Runnable() {
            public void run() {
                
                final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onButtonClick( which, pauseUnity );
                    }
                };

                final DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if( null != mAlertDialog && 1 == pauseUnity ){
                            ((SlotDozerActivity)UnityPlayer.currentActivity).resumeUnityPlayer();
                        }
                        
                        UnityPlayer.UnitySendMessage("__objcdispatcher", "dispatch","alertPopupDismissed");
                    }
                };

                AlertDialog alertDialog = new AlertDialog.Builder( UnityPlayer.currentActivity ).create();
                mAlertDialog = alertDialog;
                
                alertDialog.setTitle( title );
                alertDialog.setMessage( message );
                alertDialog.setOnDismissListener(dismissListener);
                
                alertDialog.setButton( AlertDialog.BUTTON_POSITIVE, button, clickListener );
                
                // Extra buttons take the slots after the positive one (negative, then neutral)
                for( int i = 0; i < otherButtonsCount; ++i ) {
                    alertDialog.setButton( AlertDialog.BUTTON_POSITIVE - i - 1, otherButtons[i], clickListener );
                }

                if( 1 == pauseUnity ){
                    ((SlotDozerActivity)UnityPlayer.currentActivity).pauseUnityPlayer();
                }

                alertDialog.show();
            }
        } );
    }
}
