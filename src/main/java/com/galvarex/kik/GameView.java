package com.galvarex.kik;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The GL surface the game is drawn on. Lifecycle and touch events are
 * forwarded to the native code on the GL thread.
 */

final class GameView extends GLSurfaceView {

	/** Indicates whether touch events are forwarded to the game. */
	public boolean    touchEnabled = false;

	/** The renderer. */
	DemoRenderer	  renderer;
	/**
	 * Instantiates a new game view.
	 * 
	 * @param context
	 *            the context
	 */
	public GameView(Context context) {
		super(context);

		
			renderer = new DemoRenderer();
		
		setRenderer(renderer);

	}


	/* (non-Javadoc)
	 * @see android.opengl.GLSurfaceView#onPause()
	 */
	@Override
	public final void onPause() {
	

		// super.onPause() is not called, so the GL thread keeps running; only the native side is
		// told about the pause.
		if( renderer != null )
		{  

			queueEvent(new Runnable(){
                public final void run(){ 
                	DemoRenderer.nativeApplicationPaused();
                }});
		}

	}

	/* (non-Javadoc)
	 * @see android.opengl.GLSurfaceView#onResume()
	 */
	@Override
	public final void onResume() {
	 

		if( renderer != null )
		{  

			queueEvent(new Runnable(){
                public final void run(){  
                	DemoRenderer.nativeApplicationResumed();
                }});
		}
		
		}

	/* (non-Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public final boolean onTouchEvent(final MotionEvent event) {

		// Returning false lets the activity's onTouchEvent see the tap, which can retry the
		// license check.
		if( !touchEnabled )
			return false;
		
		if( renderer == null )
			return false;

			
			// A copy of the event is handed to the GL thread, as the framework recycles the event
			// once this returns, and true is returned before native code has handled it.
			final MotionEvent copy = MotionEvent.obtain(event);
			queueEvent(new Runnable(){
                public final void run(){
                	DemoRenderer.dispatchTouch(copy);
                	copy.recycle();
                }});
		// true to say the system that it process everything.
		return true;

	}
 
}
