package com.pririvan.ipl2011;

import ads.AdBanner;
import ads.AdClient;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The game's activity: builds the framework over the native engine, the GL view that draws it and
 * the banner ad, and pauses, resumes and frees them with its own lifecycle.
 */
public class ipl2011activity extends Activity
{
	public static ipl2011activity self;
	
	static
	{
		System.loadLibrary("ice3d");
	}
	
	private ICE3DAndroidFramework iceFramework;
	private DemoGLSurfaceView demoGLSurfaceView;
	private Handler activityHandler;
	private AdBanner adView;
	private AdClient adClient;
	private long prevActiveTime;
	private long resumeTime;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Set first: the framework's resource loaders open their packs through self.
		self = this;
		activityHandler = new Handler();
		iceFramework = new ICE3DAndroidFramework(this);
		demoGLSurfaceView = new DemoGLSurfaceView(this, iceFramework);
		adView = new AdBanner(this);
		adView.setVisibility(View.GONE);
		FrameLayout mainLayout = new FrameLayout(this);
		mainLayout.addView(demoGLSurfaceView);
		mainLayout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		setContentView(mainLayout);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		resumeTime = System.currentTimeMillis();
		iceFramework.pauseLoop(false);
		demoGLSurfaceView.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		prevActiveTime += System.currentTimeMillis() - resumeTime;
		iceFramework.pauseLoop(true);
		demoGLSurfaceView.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		try
		{
			iceFramework.onClose();
			iceFramework.freeNativeFramework();
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
		}
		super.onDestroy();
	}
	
	public DemoGLSurfaceView getDemoGLSurfaceView()
	{
		return demoGLSurfaceView;
	}
	
	/**
	 * Milliseconds the game was in the foreground before its current resume.
	 */
	public long getPrevActiveTime()
	{
		return prevActiveTime;
	}
	
	// The ad calls come from the engine's thread, so the UI work is posted to the handler.
	
	public void showADMobAd()
	{
		setAdVisibility(View.VISIBLE);
	}
	
	public void hideADMobAd()
	{
		setAdVisibility(View.GONE);
	}
	
	private void setAdVisibility(final int visibility)
	{
		activityHandler.post(new Runnable()
		{
			public void run()
			{
				adView.setVisibility(visibility);
			}
		});
	}
	
	public AdClient getAdClient()
	{
		return adClient;
	}
	
	public void requestAdPage()
	{
		if (adClient == null)
		{
			adClient = new AdClient(this, new Runnable()
			{
				public void run()
				{
					// Closing the ad page resumes the game.
					iceFramework.pauseLoop(false);
				}
			});
		}
		activityHandler.post(new Runnable()
		{
			public void run()
			{
				adClient.showAdPage();
			}
		});
	}
}
