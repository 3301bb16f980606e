/*
 * Hosts the game: a static block loads the native libraries, and onCreate copies a data pack into
 * private storage, sets up the helper singletons and native code, shows a GameView and starts a
 * license check. Notices for native code (dashboard, alert replies, back button, stop, restart)
 * are queued on the GL thread with gameView.queueEvent. Web view and exit requests become
 * MessageHandler messages that run on the main thread. License outcomes post their field changes
 * to that handler; while unlicensed, GameView ignores touches and a tap here retries the check.
 * onDestroy releases the singletons.
 */
package com.galvarex.kik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings.Secure;
import android.view.MotionEvent;

import com.a.a.c.c;
import com.a.a.e.g;
import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.galvarex.AlertView;
import com.galvarex.Natives;
import com.galvarex.OFWrapper;
import com.galvarex.StoredValues;
import com.galvarex.audio.SoundManager;

import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends Activity {
  
    private MessageHandler handler;
    private GameView gameView;
    private LicenseCheckerCallback licenseCallback;
    private LicenseChecker licenseChecker;
    /**
     * Starts true so onTouchEvent does not retry a check before any outcome arrives; dontAllow and
     * applicationError set it false.
     */
    private boolean licensed = true;
    /**
     * True from the start of a check until an outcome is posted, which keeps onTouchEvent from
     * starting a second check meanwhile.
     */
    private boolean licenseCheckPending = true;
    // salt for the license obfuscator
    private static final byte[] salt = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0 };
   
    /**
     * Runs once when the class is initialized, so both libraries are loaded before onCreate calls
     * the native initKIK.
     */
    static  
    {  
    	  System.loadLibrary("stlpikpok"); 
    	  System.loadLibrary("KIK");
    }
    
    /**
     * Receives the files directory path, the same directory onCreate copies pkcmn.pak into just
     * before.
     */
    public native void initKIK(String dataDir);

    /**
     * Used at startup and for retries from the dialog and from onTouchEvent; each call sets the
     * pending flag, which only the posted outcomes clear.
     */
    private void startLicenseCheck() {
        licenseCheckPending = true;
        this.licenseChecker.checkAccess(this.licenseCallback);
    }
    
    /**
     * Called through GameCallback.a; the notice is queued for the GL thread, and nothing is sent
     * once onDestroy has set gameView to null.
     */
    public final void showDashboard() {
    	if( gameView != null )
        	if( gameView.renderer != null )
        	{
        		
        		gameView.queueEvent(new Runnable(){
                    public final void run(){
                                    	DemoRenderer.nativeOnOFDashboardAppear();
                    }});
        	}
	}

    
    public final void handleAlertMessage(Message message)
    {
    	if( gameView != null )
        	if( gameView.renderer != null )
        	{ 
        		
        		// what and obj are copied into finals so the queued runnable never reads the
        		// Message itself later; a null obj reaches native code as an empty string.
        		final String obj = (String)message.obj;

        		final int what = message.what;
        		
        		gameView.queueEvent(new Runnable(){
                    public final void run(){
                    		AlertView.nativeAlertViewResponse(what, obj == null ? "" : obj);
                    }});
        		
        		
        	}
    }
    
    /**
     * Counterpart of showDashboard, called through GameCallback.b with the same null checks.
     */
    public final void hideDashboard() {
    	 
        	if( gameView != null )
        	if( gameView.renderer != null )
        	{
        	  
        		gameView.queueEvent(new Runnable(){
                    public final void run(){
                    	DemoRenderer.nativeOnOFDashboardDisappear();
                    }});
        	}
	}
    
    /**
     * Only sends a message; handleMessage then starts the web view activity on the handler's
     * thread, the main thread that ran onCreate.
     */
    public synchronized final void openWebView() {
    	handler.sendEmptyMessage(MessageHandler.OPEN_WEBVIEW);
    }
    
    /**
     * Ends the activity through a message rather than calling finish directly, so finish runs on
     * the main thread.
     */
    public synchronized final void requestExit() {
        handler.sendEmptyMessage(MessageHandler.REQUEST_EXIT);
    }

	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	     
	       }
	 
	 /**
	  * super is not called, so back does not close the activity; native code gets the notice and
	  * decides what back does.
	  */
	 @Override
	 public void onBackPressed()
	 {
	    	if( gameView != null )
	        	if( gameView.renderer != null )
	        	{
	        		
	        		gameView.queueEvent( new Runnable(){
	                    public final void run(){ 
	                    	DemoRenderer.nativeOnBackButtonPressed();
	                    }});
	        	}
	 }
	 
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         
 
        // Each launch copies the asset into the files directory that initKIK receives below. Both
        // streams are closed, and a failure is only printed and startup continues.
        try (InputStream is = this.getAssets().open("pkcmn.pak");
             OutputStream outs = this.openFileOutput("pkcmn.pak",Context.MODE_PRIVATE)) {

            // Copies in 2048-byte chunks; only len bytes are written, since a read may fill the
            // buffer only partly.
            byte buf[] = new byte[2048];
            int len;
            while((len = is.read(buf)) != -1){
                outs.write(buf, 0, len);
            }
        } catch (Exception e) 
        		{
                e.printStackTrace();
        		}
        Natives.initialise(this);
        SoundManager.getInstance(this);
        OFWrapper.getInstance();
        
        StoredValues.getInstance(getPreferences(Context.MODE_PRIVATE));
        AlertView.getInstance(this);
        
        // Created on the main thread before the license check starts, since every license outcome
        // posts to it.
        handler = new MessageHandler();

        this.initKIK(this.getFilesDir().getAbsolutePath() );
        
        gameView = new GameView(this);
              
        
        this.setContentView(gameView);
        
        String deviceID = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
        // Create a new Callback class in which we will manually do
        // the interaction with google and okay we know or not that the device
        // has a license.
        licenseCallback = new LicenseCallback();
        // create the licenseChecker and the salt / default policy used for
        // to obfuscate preferences.
        licenseChecker = new LicenseChecker(
            this, new ServerManagedPolicy(
                this, new AESObfuscator(
                    salt, getPackageName(), deviceID)),
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA1qDa9WpJ7gPYgr53WXrjV4xmFFgmqbDro65OkH/J3B6TzKTLaQLe2jsD0MZROIQA4KsstG+IkG0RTDh7bYjfidt9NpzLXoUAlBafbKj+5pACeJeAPQ5fvRzTwCCrgM7EKNywBQIEy7twDmmZg6dEG8aMGs4asmzV7NOwif45pa7ackb4ZnMRhiI6mvh0PiMMj/YDSJtgvb+6BTSKZ9UXYvviZPTqinobElTyW4S1C9K18prQeH3s8Q3I9eMcO1kHRAQ5bs2MCiLZt1JvHk6Ch66Cl5LyITYBFFVq9gmKdCxMwOr+3074BwxwGuqrSmRtfsf/26nHwKNC1roF5TLn7wIDAQAB");
        // tell it that we want to do it now.
        startLicenseCheck();
        // Touch forwarding is switched on while the check runs; dontAllow and applicationError
        // turn it off.
        gameView.touchEnabled= true;
          
        
        // GameCallback wraps this activity so its a() and b() hooks reach showDashboard and
        // hideDashboard.
        g.a(this, new c("Flick Kick : Rugby", 
        		"YOUR_PRODUCT_KEY", 
        		"YOUR_PRODUCT_SECRET", "YOUR_APP_ID"), new GameCallback( this ));
        g gData = g.a();
		if (gData != null) {
			gData.o();
		}
     
    }


    /**
     * Each outcome changes the fields inside handler.post, so the writes happen on the main
     * thread, where onTouchEvent and GameView read them.
     */
    private class LicenseCallback implements LicenseCheckerCallback {
        private LicenseCallback() {
        }
        @Override
        public final void allow() {
            // A granted license re-enables touches and clears the pending flag, leaving later taps
            // to GameView.
            handler.post(new Runnable() {
                public final void run() {
                    // Enable it again!
                    gameView.touchEnabled = true;
                    licensed = true;
                    licenseCheckPending = false;
                }
            });
            if (!isFinishing()) {
                   
            }
        }

        @Override
        public final void applicationError(LicenseCheckerCallback.ApplicationErrorCode reason) {
            // An error is treated like a refusal for touches and the licensed flag but shows no
            // dialog, so the next tap here retries.
            handler.post(new Runnable() {
                public final void run() {
                    gameView.touchEnabled = false;
                    licenseCheckPending = false;
                    licensed = false;
                }
            });
            if (!isFinishing()) {
                String msg = "License error: "
                        + String.format(getString(R.string.application_error), reason);
            }
        }

        @Override
        public final void dontAllow() {
            handler.post(new Runnable() {
                public final void run() {
                    gameView.touchEnabled = false;
                    licenseCheckPending = false;
                    licensed = false;
                }
            });
            if (!isFinishing()) {
                // Shows the dialog built by onCreateDialog; it is skipped when the activity is
                // already finishing.
                showDialog(0);
            }
        }
    }

    // builds the dialog shown when the license check does not allow the app.
    @Override
    protected Dialog onCreateDialog(int id) {
        // Every id gets the same unlicensed dialog. Buy opens the app's market page and finishes,
        // retry starts a new check, and quit finishes; activity is captured for the listeners.
        final MainActivity activity = this;

        return new AlertDialog.Builder(this)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(R.string.unlicensed_dialog_body)
                .setPositiveButton(R.string.buy_button,
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog,
                                    int which) {
                                Intent marketIntent = new Intent(
                                        "android.intent.action.VIEW", Uri
                                                .parse("http://market.android.com/details?id="
                                                        + activity
                                                                .getPackageName()));
                                activity.startActivity(marketIntent);
                                activity.finish();
                            }
                        })
                .setNeutralButton(R.string.retry_button,
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog,
                                    int which) {
                                // Sets the pending flag again, so taps wait for this new outcome.
                                activity.startLicenseCheck();
                            }
                        }).setNegativeButton(R.string.quit_button,
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog,
                                    int which) {
                                activity.finish();
                            }
                        }).create();
    }
    
    /**
     * An inner class, so handleMessage can call startActivity and finish on the activity; the two
     * codes match openWebView and requestExit.
     */
    private final class MessageHandler extends Handler {
        private static final int OPEN_WEBVIEW = 0;
        private static final int REQUEST_EXIT = 1;

        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == OPEN_WEBVIEW) {
                Intent intent = new Intent();
                // The web view activity is named by a string within this app's package.
                intent.setClassName(getPackageName(),
                        "com.galvarex.MyWebView");
                startActivity(intent);
            } else if (msg.what == REQUEST_EXIT) {
                finish();
            }
        }
    }
        
    /* End lifecycle methods */

    /**
     * On destroy.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Lets the license checker release what it holds before the singletons are torn down.
        licenseChecker.onDestroy();
        
        // set the GLSurfaceView to null so that we don't use it anymore.
        gameView = null;
 
        SoundManager.release();
        OFWrapper.CleanUp();
        StoredValues.CleanUp();
        AlertView.CleanUp();
        Natives.CleanUp();
 
       handler = null;
    }
    
  

    /* (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        	super.onPause();

        		// Looping sounds are paused before the GameView pause, which only queues
        		// nativeApplicationPaused for the GL thread.
        		SoundManager.pauseAllSounds(true);

        		gameView.onPause();
    	
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
            super.onRestart();
            // restart all the sounds too if we clear everything.
            SoundManager.pauseAllSounds(false);
            	 
            	// Queues the restart notice; sounds are also resumed in onResume, which runs after
            	// this.
            	if( gameView.renderer != null )
            	{
            		
            		gameView.queueEvent(new Runnable(){
                        public final void run(){
                     
                        	DemoRenderer.nativeApplicationRestarted();
                        }});
            	}
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
            super.onResume();
            
            	SoundManager.pauseAllSounds(false);
              
            	gameView.onResume();
      
            	g.a().a(this);
        
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStop()
     */
    @Override
    protected void onStop() {
            super.onStop();
            // pause sounds
            SoundManager.pauseAllSounds(true);
            
        	// Queues the stop notice for native code after pausing sounds, which onPause has also
        	// done.
        	if( gameView.renderer != null )
        	{
            
            		gameView.queueEvent(new Runnable(){
                        public final void run(){
          
                        		DemoRenderer.nativeApplicationStopped();
                        }});
            	}
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
	
	 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
    	
        // While touchEnabled is false, GameView returns false from onTouchEvent, so unconsumed
        // taps arrive here.
        boolean result = super.onTouchEvent(event);
        if( licensed )
        {

        }else
        {
        	// if we're not Licensed, tapping the screen should check the
        	// license again.
        	if( !licenseCheckPending )
        	{
        		// do a license check again.
        		startLicenseCheck();
        		// A tap that starts a new check is consumed; while a check is pending, taps start
        		// nothing and only super's result is returned.
        		result = true;
        	}
        }
        return result;
    }
}
