/*
 * Plays sounds from raw resources through one SoundPool that mixes at most 5 streams at once. A
 * map from each sound id to the stream id of its latest play lets pause, resume and stop address
 * that stream by sound id. load turns a resource name into a sound id, play starts a stream at the
 * current left and right volumes and records it, while stop, stopAll and unload drop entries.
 * Methods touching the map are synchronized; the volume setters are not and only affect later
 * plays.
 */
package com.pririvan.ipl2011;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ICE3DSoundManager {

	private SoundPool soundPool;
	/**
	 * Sound id to stream id; only the newest stream of each sound is kept.
	 */
	private Map<Integer, Integer> streamIds;
	private float leftVolume;
	private float rightVolume;
	
	ICE3DSoundManager(ICE3DAndroidFramework ice3DAndroidFramework)
	{
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		streamIds = new HashMap<Integer, Integer>(30);
		AudioManager mgr = (AudioManager)ice3DAndroidFramework.getIceAndroidActivity().getSystemService(Context.AUDIO_SERVICE);
		if(mgr != null)
		{
			// Volume starts at the music stream's current volume as a 0..1 fraction of its
			// maximum, the range play takes.
			rightVolume = leftVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		}
	}

	/**
	 * Returns the SoundPool sound id, or -1 when the name has no raw resource or loading throws.
	 */
	public int load(String name)
	{
		try{
			int resId = RawResources.getId(name);
			if(resId >= 0)
			{
				return soundPool.load(ICE3DAndroidFramework.getActivity(), resId, 1);
			}
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		return -1;
		
	}
	
	public synchronized void pauseAll()
	{
		try
		{
			// Entries stay in the map so resumeAll can find the same streams.
			Set<Map.Entry<Integer, Integer>> entrySet = streamIds.entrySet();
			Iterator<Map.Entry<Integer, Integer>> iter = entrySet.iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Integer> en = iter.next();
				Integer val = en.getValue();
				
				if(val != null)
					soundPool.pause(val);
			}
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
	}
	
	public synchronized void resumeAll()
	{
		try
		{
			Set<Map.Entry<Integer, Integer>> entrySet = streamIds.entrySet();
			Iterator<Map.Entry<Integer, Integer>> iter = entrySet.iterator();
			while (iter.hasNext()) {
				Map.Entry<Integer, Integer> en = iter.next();
				Integer val = en.getValue();
				
				if(val != null)
					soundPool.resume(val);
			}
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
	}
	
	public synchronized boolean pause(int soundId)
	{
		try
		{
			int streamId = getStreamId(soundId);
			if(streamId < 0)
				return false;
			soundPool.pause(streamId);
			return true;
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		
		return false;
	}

	public synchronized boolean resume(int soundId)
	{
		try
		{
			int streamId = getStreamId(soundId);
			if(streamId < 0)
				return false;
			soundPool.resume(streamId);
			return true;
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		
		return false;
	}
	
	public synchronized boolean stop(int soundId)
	{
		try
		{
			int streamId = getStreamId(soundId);
			if(streamId == -1)
			{
				return false;
			}
			soundPool.stop(streamId);
			// Removing the entry makes a later pause, resume or stop of this sound return false
			// until it is played again.
			streamIds.remove(soundId);
			return true;
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		
		return false;
	}
	
	public synchronized boolean play(int soundId, boolean isLooped)
	{
		// SoundPool treats -1 as loop forever and 0 as play once.
		int loopCount = 0;
		if (isLooped)
			loopCount = -1;
		try
		{
			int streamId = soundPool.play(soundId, leftVolume, rightVolume, 1, loopCount, 1.0f);
			// SoundPool.play returns 0 when no stream could be started, so nothing is recorded.
			if(streamId != 0)
			{
				// Overwrites any earlier stream of this sound, which keeps playing but is no
				// longer reachable by id.
				streamIds.put(soundId, streamId);
				return true;
			}
			return false;
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		return false;
	}
	
	/**
	 * Unloads one sound; its last stream is forgotten.
	 */
	public synchronized boolean unload(int soundId)
	{
		try
		{
			streamIds.remove(soundId);
			return soundPool.unload(soundId);
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		
		return false;
	}
	
	public synchronized void stopAll()
	{
		try
		{
			Iterator<Integer> iter = streamIds.values().iterator();
			while (iter.hasNext()) {
				soundPool.stop(iter.next());
			}
			streamIds.clear();
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
	}
	
	/**
	 * Returns -1 when the sound has no recorded stream.
	 */
	protected synchronized int getStreamId(int soundId)
	{
		Integer streamId = streamIds.get(soundId);
		if(streamId != null)
			return streamId;
		return -1;

	}
	
	/**
	 * Values go straight to play, whose range is 0 to 1; nothing is clamped here.
	 */
	public void setVolume(float volume)
	{
		rightVolume = volume;
		leftVolume = volume;
	}
	
	public void setLeftVolume(float volume) 
	{
		leftVolume = volume;
	}
	
	public void setRightVolume(float volume) 
	{
		rightVolume = volume;
	}
	
	/**
	 * The pool cannot be used after this; the map is left as it is.
	 */
	public synchronized void release()
	{
		try
		{
			soundPool.release();
		}
		catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
	}
	
}
