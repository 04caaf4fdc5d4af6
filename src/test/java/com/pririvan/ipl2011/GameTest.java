/*
 * Runs the launched game through StartGame and compares the engine calls that StartGame.engine()
 * reports; clearing ShadowLog before an action limits that list to the action's own calls. The
 * tests cover engine creation and the registration content taken from the GL strings, the order
 * within a frame (size event, at most one queued touch, then loop), the limits of the touch queue,
 * and how activity pause, resume and destroy map to the loop and to freeing the engine.
 */
package com.pririvan.ipl2011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.SoundPool;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Start, frame loop, touch input and lifecycle, through the launched game. */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/**
	 * The size event that every frame sends first, with the 320 by 470 view the tests use.
	 */
	static final String SIZE = "event type=4 x=320 y=470";
	
	@Test
	public void startCreatesAndInitialisesTheEngine() throws Exception
	{
		ipl2011activity activity = StartGame.start();
		assertEquals(Arrays.asList("create", "init"), StartGame.engine());
		Properties content = StartGame.framework(activity).generateRegisterAppContent();
		assertEquals(StartGame.DEVICE_ID, content.getProperty("deviceid"));
		assertEquals("320", content.getProperty("screenwidth"));
		assertEquals("470", content.getProperty("screenheight"));
		assertEquals("GL string 7936", content.getProperty("glvendor"));
		assertEquals("GL string 7937", content.getProperty("glrenderer"));
		assertEquals("GL string 7938", content.getProperty("glversion"));
	}
	
	@Test
	public void withoutADeviceIdTheEngineIsStillInitialised()
	{
		// The surface callback is invoked by hand here because the activity is only launched, not
		// started through StartGame.
		ipl2011activity activity = StartGame.launch(null).get();
		activity.getDemoGLSurfaceView().getDemoRenderer().onSurfaceCreated(StartGame.GL, null);
		assertEquals(Arrays.asList("create", "init"), StartGame.engine());
	}
	
	@Test
	public void aFrameSendsTheViewSizeAndOneQueuedTouchUnlessPaused() throws Exception
	{
		ipl2011activity activity = StartGame.start();
		ICE3DAndroidFramework framework = StartGame.framework(activity);
		framework.handleNativeFrameworkEvent(ICE3DEvents.MOUSE_DOWN_EVENT, 5, 6);
		framework.handleNativeFrameworkEvent(ICE3DEvents.MOUSE_UP_EVENT, 5, 6);
		ShadowLog.clear();
		StartGame.frame(activity);
		// Only the first queued event, the down as type 1, is delivered; the up waits for the next
		// frame.
		assertEquals(Arrays.asList(SIZE, "event type=1 x=5 y=6", "loop"), StartGame.engine());
		framework.pauseLoop(true);
		ShadowLog.clear();
		StartGame.frame(activity);
		// A paused loop sends nothing at all, not even the size event.
		assertEquals(Collections.emptyList(), StartGame.engine());
	}
	
	@Test
	public void touchesAreDeliveredOnePerFrameAndRepeatedDragsDropped()
	{
		ipl2011activity activity = StartGame.start();
		ShadowLog.clear();
		StartGame.touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
		StartGame.touch(activity, MotionEvent.ACTION_UP, 10, 20);
		StartGame.touch(activity, MotionEvent.ACTION_MOVE, 30, 40);
		StartGame.touch(activity, MotionEvent.ACTION_MOVE, 30, 40);
		StartGame.frame(activity);
		StartGame.frame(activity);
		// The move reaches the engine as soon as it is touched, before any frame, and the repeated
		// move to the same point is dropped; the down and the up are then delivered one per frame.
		assertEquals(Arrays.asList("event type=3 x=30 y=40", SIZE, "event type=1 x=10 y=20", "loop",
			SIZE, "event type=2 x=10 y=20", "loop"), StartGame.engine());
	}
	
	@Test
	public void aFullTouchQueueDropsNewEvents() throws Exception
	{
		ipl2011activity activity = StartGame.start();
		ICE3DAndroidFramework framework = StartGame.framework(activity);
		List<String> expected = new ArrayList<String>();
		// 51 ups are queued but only the first 50 are expected, so the queue holds 50 and drops
		// the 51st; the last frame delivers no touch.
		for (int i = 0; i <= 50; i++)
		{
			framework.handleNativeFrameworkEvent(ICE3DEvents.MOUSE_UP_EVENT, i, 0);
			if (i < 50)
				expected.add("event type=2 x=" + i + " y=0");
		}
		ShadowLog.clear();
		for (int i = 0; i <= 50; i++)
			StartGame.frame(activity);
		List<String> delivered = StartGame.engine();
		delivered.removeAll(Arrays.asList(SIZE, "loop"));
		assertEquals(expected, delivered);
	}
	
	@Test
	public void theLoopAndEngineFollowTheActivity() throws Exception
	{
		ActivityController<ipl2011activity> game = StartGame.launch(StartGame.DEVICE_ID);
		ICE3DAndroidFramework framework = StartGame.framework(game.get());
		game.pause();
		assertTrue(framework.isLoopPaused());
		game.resume();
		assertFalse(framework.isLoopPaused());
		SoundPool pool = (SoundPool) StartGame.field(StartGame.field(framework, "soundManager"), "soundPool");
		// mState is declared on SoundPool's superclass, so it is read by reflection there.
		Field playerState = SoundPool.class.getSuperclass().getDeclaredField("mState");
		playerState.setAccessible(true);
		ShadowLog.clear();
		// Tearing the activity down frees the engine once, and the pool is released.
		game.pause().stop().destroy();
		assertEquals(Arrays.asList("free"), StartGame.engine());
		// 0 is a released player's state.
		assertEquals(0, playerState.getInt(pool));
	}
}
