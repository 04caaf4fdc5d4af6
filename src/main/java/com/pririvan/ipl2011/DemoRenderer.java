package com.pririvan.ipl2011;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the engine from the GL thread: creates and initialises it when the surface is created and
 * runs one engine frame per drawn frame while the loop is not paused.
 */
public class DemoRenderer implements GLSurfaceView.Renderer
{
	private ICE3DAndroidFramework iceFramework;
	private String glVendorName;
	private String glVersion;
	private String glRenderer;
	
	public DemoRenderer(ICE3DAndroidFramework iceFramework)
	{
		this.iceFramework = iceFramework;
	}
	
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		// Read first: initNativeFramework logs the app content, which holds these strings.
		glVendorName = gl.glGetString(GL10.GL_VENDOR);
		glVersion = gl.glGetString(GL10.GL_VERSION);
		glRenderer = gl.glGetString(GL10.GL_RENDERER);
		try
		{
			iceFramework.createNativeFramework();
			iceFramework.initNativeFramework();
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
		}
	}
	
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
	}
	
	public void onDrawFrame(GL10 gl)
	{
		if (iceFramework.isLoopPaused())
			return;
		try
		{
			iceFramework.loopNativeFramework(gl, System.currentTimeMillis());
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
		}
	}
	
	public String getGLVendorName()
	{
		return glVendorName;
	}
	
	public String getGLVersion()
	{
		return glVersion;
	}
	
	public String getGLRenderer()
	{
		return glRenderer;
	}
}
