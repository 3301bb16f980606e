/*
 * Forwards AlertView button-click messages to the activity held by AlertView.instance.
 */
package com.galvarex;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler 
{
	public final void handleMessage(Message msg) 
	{
		AlertView.instance.activity.handleAlertMessage(msg);
    }
}
