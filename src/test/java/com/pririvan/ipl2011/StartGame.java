package com.pririvan.ipl2011;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric as a phone would, and plays a few frames with a tap and a drag:
 * mvn -B test -Dtest=StartGame. GLSurfaceView's thread never calls the renderer here, so this run
 * does, with a GL10 that answers glGetString. The tests launch the game the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame
{
	static final String DEVICE_ID = "358240051111110";
	
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
		(proxy, method, args) -> method.getName().equals("glGetString") ? "GL string " + args[0] : null);
	
	/** Launches the game on a phone whose device id is DEVICE_ID, or null. */
	static ActivityController<ipl2011activity> launch(String deviceId)
	{
		ActivityController<ipl2011activity> game = Robolectric.buildActivity(ipl2011activity.class);
		shadowOf((TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return game.setup();
	}
	
	/** Launches the game and creates its GL surface, which creates and initialises the engine. */
	static ipl2011activity start()
	{
		ipl2011activity activity = launch(DEVICE_ID).get();
		activity.getDemoGLSurfaceView().getDemoRenderer().onSurfaceCreated(GL, null);
		return activity;
	}
	
	static ICE3DAndroidFramework framework(ipl2011activity activity) throws Exception
	{
		return (ICE3DAndroidFramework) field(activity, "iceFramework");
	}
	
	static Object field(Object owner, String name) throws Exception
	{
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
	
	static void frame(ipl2011activity activity)
	{
		activity.getDemoGLSurfaceView().getDemoRenderer().onDrawFrame(GL);
	}
	
	static void touch(ipl2011activity activity, int action, int x, int y)
	{
		activity.getDemoGLSurfaceView().onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}
	
	/** What reached the engine stand-in since the last ShadowLog.clear(), without the engine handle. */
	static List<String> engine()
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ICE3DEngine"))
			lines.add(item.msg.replaceFirst(" \\d+", ""));
		return lines;
	}
	
	@Test
	public void playAFewFrames()
	{
		ShadowLog.stream = System.out;
		ipl2011activity activity = start();
		for (int i = 0; i < 3; i++)
			frame(activity);
		touch(activity, MotionEvent.ACTION_DOWN, 100, 200);
		touch(activity, MotionEvent.ACTION_UP, 100, 200);
		touch(activity, MotionEvent.ACTION_MOVE, 120, 210);
		for (int i = 0; i < 3; i++)
			frame(activity);
	}
}
