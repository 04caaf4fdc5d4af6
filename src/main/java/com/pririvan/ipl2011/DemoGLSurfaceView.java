/*
 * Connects the GL view to the engine. The constructor builds a DemoRenderer over the shared
 * framework and installs it as the view's renderer. onTouchEvent turns down, up and move actions
 * into the engine's mouse event codes and passes them to the framework with the coordinates
 * truncated to ints. Other actions are consumed but not forwarded.
 */
package com.pririvan.ipl2011;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

/**
 * The game's GL view: renders through DemoRenderer and passes touches to the engine.
 */
public class DemoGLSurfaceView extends GLSurfaceView
{
	private DemoRenderer demoRenderer;
	private ICE3DAndroidFramework iceFramework;
	
	public DemoGLSurfaceView(Context context, ICE3DAndroidFramework iceFramework)
	{
		super(context);
		this.iceFramework = iceFramework;
		demoRenderer = new DemoRenderer(iceFramework);
		setRenderer(demoRenderer);
	}
	
	public DemoRenderer getDemoRenderer()
	{
		return demoRenderer;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int uiEvent;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			uiEvent = ICE3DEvents.MOUSE_DOWN_EVENT;
			break;
		case MotionEvent.ACTION_UP:
			uiEvent = ICE3DEvents.MOUSE_UP_EVENT;
			break;
		case MotionEvent.ACTION_MOVE:
			uiEvent = ICE3DEvents.MOUSE_DRAG_EVENT;
			break;
		default:
			return true;
		}
		try
		{
			iceFramework.handleNativeFrameworkEvent(uiEvent, (int) event.getX(), (int) event.getY());
		}
		catch(Exception ex)
		{
			// A failure in the framework is only logged, and the touch still counts as handled.
			ICE3DLogging.LogThrowable(ex);
		}
		return true;
	}
}
