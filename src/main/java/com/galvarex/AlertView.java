/*
 * Shows Android alert dialogs on request from any thread and reports which button was pressed. The
 * static entry points forward to the single instance, which wraps each request in an AlertData
 * message. That message goes to messageHandler, and the handler builds the dialog on the looper
 * thread that called getInstance. Each new dialog first dismisses the previous one, so at most one
 * is tracked in dialog. Yes and OK clicks send what 0 with the button text as obj, and No sends
 * what 1, all to the static clickHandler. getInstance must run before the static calls, which do
 * nothing while instance is null.
 */
package com.galvarex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.galvarex.kik.MainActivity;

public class AlertView
{
	/**
	 * Null before getInstance and after CleanUp. DialogHandler also reads it to reach the
	 * activity.
	 */
	static AlertView instance;
	
	/**
	 * Static and shared by every dialog. A Handler built with no arguments binds to the looper of
	 * the thread that first loads this class.
	 */
	private static Handler clickHandler = new DialogHandler();
	
	public static native void nativeAlertViewResponse(int buttonPressed, String custom);
	
	public static void OK(String title, String message, String button)
	{
		// Reading instance once into a local means a concurrent CleanUp cannot null it between the
		// check and the call. The other static entry points use the same pattern.
		AlertView view = instance;
		if (view != null)
			view.RequestOK(title, message, button);
	}
	
	public static void Alert(String title, String message, String button)
	{
		AlertView view = instance;
		if (view != null)
			view.RequestAlert(title, message, button);
	}

	public static void MessageAlert(String title, String message)
	{
		AlertView view = instance;
		if (view != null)
			view.RequestMessage(title, message);
	}

	public static void Dismiss()
	{
		AlertView view = instance;
		if (view != null)
			view.RequestDismiss();
	}

	/**
	 * Drops the requests still queued on messageHandler and dismisses directly rather than through
	 * it. Later static calls are ignored until getInstance runs again.
	 */
	public static void CleanUp()
	{
		if (instance != null)
		{
			instance.messageHandler.removeCallbacksAndMessages(null);
			instance._Dismiss();
		}
		instance = null;
	}

	/**
	 * The dialog currently shown, or null. It is replaced by _Alert, _OK and _Message and cleared
	 * by _Dismiss.
	 */
	private AlertDialog dialog;
	MainActivity activity;
	
	private AlertView(MainActivity activity)
	{
		this.activity = activity;
	}
	/**
	 * Requests are queued rather than shown directly so the dialog is always created on
	 * messageHandler's thread. The caller may be on any thread.
	 */
	public synchronized void RequestAlert(String title, String message, String button)
	{
		MyWebView.AlertData alert = new MyWebView.AlertData();
		alert.title = title;
		alert.message = message;
		alert.button = button;
		Message msg = Message.obtain();
		msg.obj = alert;
		msg.what = Message_Alert;

		messageHandler.sendMessage(msg);
	}
	public synchronized void RequestMessage(String title, String message)
	{
		MyWebView.AlertData alert = new MyWebView.AlertData();
		alert.title = title;
		alert.message = message;
		Message msg = Message.obtain();
		msg.obj = alert;
		msg.what = Message_Message;
		messageHandler.sendMessage(msg);
	}
	public synchronized void RequestOK(String title, String message, String button)
	{
		MyWebView.AlertData alert = new MyWebView.AlertData();
		alert.title = title;
		alert.message = message;
		alert.button = button;
		Message msg = Message.obtain();
		msg.obj = alert;
		msg.what = Message_OK;
		messageHandler.sendMessage(msg);
	}
	/**
	 * An empty AlertData is still attached because handleMessage casts obj before checking what.
	 */
	private void RequestDismiss()
	{
		MyWebView.AlertData alert = new MyWebView.AlertData();
		Message msg = Message.obtain();
		msg.obj = alert;
		msg.what = Message_Dismiss;
		messageHandler.sendMessage(msg);
	}
	/**
	 * The four codes must stay distinct because handleMessage tells requests apart only by them.
	 */
	private static final int Message_OK = 1;
	private static final int Message_Alert = 0;
	private static final int Message_Message = 2;
	private static final int Message_Dismiss = 3;
	/**
	 * Created during construction, so it is bound to the looper of the thread that calls
	 * getInstance.
	 */
	private AlertMessageHandler messageHandler = new AlertMessageHandler();
	
	final class AlertMessageHandler extends Handler
	{
		public final void handleMessage(Message msg)
		{
			// process incoming messages here
    	
			MyWebView.AlertData data = (MyWebView.AlertData)msg.obj;
			// A code that matches none of the four branches is dropped without effect.
			if (msg.what == Message_Alert)
				_Alert(data.title, data.message, data.button);
			else if (msg.what == Message_OK)
				_OK(data.title, data.message, data.button);
			else if (msg.what == Message_Message)
				_Message(data.title, data.message);
			else if (msg.what == Message_Dismiss)
				_Dismiss();
		}
	}
	/**
	 * Only the first call's activity is kept. Later calls return the existing instance and ignore
	 * their argument.
	 */
	public static synchronized AlertView getInstance(MainActivity activity)
	{
		if (instance == null)
			instance = new AlertView(activity);
		return instance;
	}
    
    protected void finalize()
        throws Throwable
    {
        activity = null;
        messageHandler = null;
        _Dismiss();
        super.finalize();
    }
	private synchronized void _Alert(String title, String message,
			String custom)
	{
		_Dismiss();
		// The Message objects are prepared before the dialog is built so the click listeners only
		// need to send them. For example, with custom "Retry", Yes delivers what 0 with obj
		// "Retry", and No delivers what 1 with no obj.
		final Message yes = Message.obtain();
		yes.setTarget(clickHandler);
		yes.what = 0;
		yes.obj = custom;
		final Message no = Message.obtain();
		no.setTarget(clickHandler);
		no.what = 1;
		
		dialog = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	no.sendToTarget();
            }
        })
         .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	yes.sendToTarget();
            }
        })
        .show();
	}
	/**
	 * Not synchronized, so it can run from CleanUp and finalize. With no dialog open it only
	 * resets the field to null.
	 */
	private void _Dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
		}
		dialog = null;
	}
	private synchronized void _Message(String title, String message)
	{
		_Dismiss();
		// This dialog has no buttons, so it never produces a click message. It stays up until the
		// next request, Dismiss or CleanUp dismisses it.
		dialog = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .show();
	}

	private synchronized void _OK(String title, String message, String custom)
	{
		_Dismiss();
		final Message yes = Message.obtain();
		yes.setTarget(clickHandler);
		yes.what = 0;
		yes.obj = custom;
		
		// OK sends what 0, the same as Yes in _Alert, so the receiver cannot tell the two apart by
		// what alone.
		dialog = new AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	yes.sendToTarget();
            }
        })
        .show();
	}
}
