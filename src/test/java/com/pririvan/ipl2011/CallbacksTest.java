/*
 * Tests the launched game's framework callbacks under Robolectric: each test starts the game with
 * StartGame, calls one group of callbacks, then checks what they did through shadows. A local HTTP
 * server captures the registration post, the SoundPool shadow and the sound manager's stream map
 * show playback, the banner view and shown dialogs show ads, and started intents show links. Work
 * that a callback posts to the UI thread only runs when idle() drains the main looper, so tests
 * call it before such assertions.
 */
package com.pririvan.ipl2011;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowSoundPool;

/** Registration, sound, ads, links and the end of the game, as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class CallbacksTest
{
	/**
	 * Runs every message queued on the paused main looper, so callbacks that post to the UI thread
	 * have taken effect before the next assertion.
	 */
	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	@Test
	public void registrationPostsTheAppContentFormEncoded() throws Exception
	{
		ipl2011activity activity = StartGame.start();
		ICE3DAndroidFramework framework = StartGame.framework(activity);
		final List<String> posts = new ArrayList<String>();
		// Port 0 lets the system pick a free port. The handler records the header first and then
		// the body, so posts[0] is the Content-Type and posts[1] the form body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posts.add(exchange.getRequestHeaders().getFirst("Content-Type"));
			posts.add(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
			// A length of -1 sends the status with no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/registerapp.php";
		// The assertions read posts right after this call, so they rely on registerApp sending the
		// request before it returns.
		framework.registerApp(url, null);
		// Stopping the server here is what leaves the second call below with nothing listening.
		server.stop(0);
		assertTrue(posts.get(0).startsWith("application/x-www-form-urlencoded"));
		// Splitting on "&" gives name=value pairs, and containsAll ignores their order and any
		// extra ones; the "+" signs are form-encoded spaces.
		List<String> params = Arrays.asList(posts.get(1).split("&"));
		assertTrue(params.containsAll(Arrays.asList("platform=android", "deviceid=" + StartGame.DEVICE_ID,
			"screenwidth=320", "screenheight=470", "glvendor=GL+string+7936")));
		// A server that does not answer is only logged.
		framework.registerApp(url, null);
		
		// The first frame starts the registration on a thread of its own, not on the main thread's
		// queue, and no later frame does.
		idle();
		// Clearing the log means only messages from the two frames below are counted.
		ShadowLog.clear();
		StartGame.frame(activity);
		StartGame.frame(activity);
		ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
		// An empty main queue shows that the frames posted nothing to the UI thread.
		assertEquals(0, queue.internalGetSize());
		List<String> started = new ArrayList<String>();
		// Polls up to 500 times at 10 ms, about five seconds, because the registration thread runs
		// on its own schedule; one scan that finds the message ends the loop.
		for (int wait = 0; started.isEmpty() && wait < 500; wait++)
		{
			Thread.sleep(10);
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ICE3D"))
				if (item.msg.startsWith("Entered registerApp"))
					started.add(item.msg);
		}
		// The logged address is the app's own one, not the test server's.
		assertEquals(Arrays.asList("Entered registerApp: http://apps.example/android/registerapp.php"), started);
	}
	
	@Test
	@SuppressWarnings("unchecked")
	public void soundsPlayAsLoadedAndStop() throws Exception
	{
		ICE3DAndroidFramework framework = StartGame.framework(StartGame.start());
		// The sound manager's pool and stream map are private, so StartGame.field reads them by
		// reflection.
		Object soundManager = StartGame.field(framework, "soundManager");
		ShadowSoundPool pool = shadowOf((SoundPool) StartGame.field(soundManager, "soundPool"));
		Map<Integer, Integer> streams = (Map<Integer, Integer>) StartGame.field(soundManager, "streamIds");
		// A sound is found with or without an extension ("bowled.wav" and "menu_bg" both resolve
		// to raw resources); an unknown name gives -1.
		int once = framework.LoadSound("bowled.wav", false);
		int looped = framework.LoadSound("menu_bg", true);
		assertEquals(-1, framework.LoadSound("nothing.wav", false));
		framework.PlaySound(once);
		framework.PlaySound(looped);
		// SoundPool takes 0 as play once and -1 as loop forever, so the flag given to LoadSound
		// reaches play.
		assertEquals(0, pool.getResourcePlaybacks(R.raw.bowled).get(0).loop);
		assertEquals(-1, pool.getResourcePlaybacks(R.raw.menu_bg).get(0).loop);
		framework.PauseSound(once);
		framework.PauseAllSounds();
		framework.ResumeAllSounds();
		framework.StopSound(once);
		// Pausing and resuming keep a sound's stream entry, while stopping removes it, so only the
		// looped sound is left.
		assertEquals(Arrays.asList(looped), new ArrayList<Integer>(streams.keySet()));
		framework.StopAllSounds();
		assertTrue(streams.isEmpty());
		framework.PlaySound(once);
		// Releasing a sound that is playing also drops its stream entry.
		framework.ReleaseSound(once);
		assertTrue(streams.isEmpty());
	}
	
	@Test
	public void theBannerShowsAndHides() throws Exception
	{
		ipl2011activity activity = StartGame.start();
		ICE3DAndroidFramework framework = StartGame.framework(activity);
		// The banner is the second child of the surface view's parent.
		View banner = ((ViewGroup) activity.getDemoGLSurfaceView().getParent()).getChildAt(1);
		framework.showADMobScreen();
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		framework.hideADMobScreen();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}
	
	@Test
	public void aFullPageAdPausesTheLoopUntilItIsClosed() throws Exception
	{
		ICE3DAndroidFramework framework = StartGame.framework(StartGame.start());
		framework.enableADScreen();
		idle();
		assertTrue(framework.isLoopPaused());
		Dialog page = ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());
		// No new ad is ready while one shows.
		framework.enableADScreen();
		idle();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		page.dismiss();
		idle();
		assertFalse(framework.isLoopPaused());
		framework.enableADScreen();
		idle();
		// Once the first page is dismissed, a new one can show again.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}
	
	@Test
	public void aLinkOpensInTheBrowserWithTheLoopPaused() throws Exception
	{
		ipl2011activity activity = StartGame.start();
		ICE3DAndroidFramework framework = StartGame.framework(activity);
		framework.openLinkInBrowser("https://example.com/games");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("https://example.com/games"), browser.getData());
		assertTrue(framework.isLoopPaused());
		// Without a browser the game goes on.
		shadowOf(activity.getApplication()).checkActivities(true);
		framework.openLinkInBrowser("https://example.com/games");
		assertFalse(framework.isLoopPaused());
	}
	
	@Test
	public void completionFinishesTheGame() throws Exception
	{
		ipl2011activity activity = StartGame.start();
		ICE3DAndroidFramework framework = StartGame.framework(activity);
		framework.notifyCompletion();
		assertTrue(activity.isFinishing());
		assertTrue(framework.isLoopPaused());
	}
}
