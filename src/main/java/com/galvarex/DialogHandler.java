package com.galvarex;

import android.os.Handler;
import android.os.Message;

final class DialogHandler extends Handler 
{
	public final void handleMessage(Message msg) 
	{
		switch(msg.what)
        {
        case 0: // positive
        	String str;
        	str = "Positive click: " + msg.obj;
            break;
        default:
            break;
		}
		// Every click is forwarded, what 0 for positive and 1 for negative. AlertView.instance
		// must still be set when the message arrives.
		AlertView.instance.activity.handleAlertMessage(msg);
    }
}
