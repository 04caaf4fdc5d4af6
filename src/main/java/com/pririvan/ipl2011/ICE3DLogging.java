package com.pririvan.ipl2011;

import android.util.Log;

/**
 * Logging for the Java side of the engine, over android.util.Log. A null tag logs under
 * DEFAULT_TAG.
 */
public class ICE3DLogging
{
	public static final String DEFAULT_TAG = "ICE3D";
	
	public static void LogDebug(String tag, String msg)
	{
		Log.d(tag == null ? DEFAULT_TAG : tag, msg);
	}
	
	public static void LogError(String tag, String msg)
	{
		Log.e(tag == null ? DEFAULT_TAG : tag, msg);
	}
	
	public static void LogThrowable(Throwable t)
	{
		Log.e(DEFAULT_TAG, String.valueOf(t), t);
	}
}
