/*
 * Renders the game through native code: GLSurfaceView calls the three Renderer methods on its GL
 * thread, and they pass the surface events to native functions. The public static natives are
 * lifecycle and UI notices that GameView and MainActivity queue with queueEvent, so they also run
 * on that thread. dispatchTouch runs the same way with a copied MotionEvent.
 */
package com.galvarex.kik;

import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class DemoRenderer implements GLSurfaceView.Renderer {
    
    public static native void    nativeApplicationPaused();
    public static native void    nativeApplicationResumed();
    
    public static native void    nativeApplicationStopped();
    public static native void    nativeApplicationRestarted();
    
    public static native void    nativeOnOFDashboardAppear();
    public static native void    nativeOnOFDashboardDisappear();
    public static native void    nativeOnBackButtonPressed();
    
    private static native void nativeInitGraphics();
    
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();

    private static native void  nativeTouchDown(float x, float y);
    private static native void  nativeTouchMove(float x, float y);
    private static native void  nativeTouchUp(float x, float y);
 
    @Override
    public void onDrawFrame(GL10 gl)
    {
        // Called for each frame, since GameView leaves the default continuous render mode in
        // place.
        nativeRender();
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        nativeResize(width, height);
    }    

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    	 
        // Runs whenever the surface is created, including after the EGL context is lost and
        // recreated, so native graphics setup can run more than once.
        nativeInitGraphics();
    
    }
/**
 * getAction is compared whole, so only single-pointer down, move and up reach native code. A cancel
 * ends the touch as an up does; pointer actions are dropped.
 */
public static void dispatchTouch(MotionEvent ev)
{
    if (ev.getAction() == MotionEvent.ACTION_DOWN)
    { 
        nativeTouchDown( ev.getX(), ev.getY());
    }
    else
    if (ev.getAction() == MotionEvent.ACTION_MOVE)
    {  
        nativeTouchMove( ev.getX(), ev.getY());
    }
    else
    if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)
    {  
        nativeTouchUp( ev.getX(), ev.getY());  
    }
}

}
