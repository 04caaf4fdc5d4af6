/*
 * Connects an Android activity to a native engine through an int handle from nativeCreateInstance,
 * which every later native call receives. The expected order is constructor,
 * createNativeFramework, initNativeFramework, repeated loopNativeFramework calls, then
 * freeNativeFramework. Touch down and up events from handleNativeFrameworkEvent wait in a fixed
 * ring queue under a lock, and each frame dispatches at most one of them after a screen-size event
 * and before nativeLoop. The remaining public methods route requests to the current resource
 * loader, the sound manager, the file manager, ads or the browser. The static activity field is
 * shared by all instances and is read by most of those methods.
 */
package com.pririvan.ipl2011;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ICE3DAndroidFramework
{
	
	/**
	 * Static, so every instance shares it; setIceAndroidActivity overwrites it, and the last
	 * framework constructed decides which activity getActivity returns.
	 */
	private static Activity activity;
	
	/**
	 * Every native method except nativeCreateInstance takes the handle that nativeCreateInstance
	 * returned; a handle of 0 means creation failed.
	 */
	public native int nativeCreateInstance();
	public native int nativeInit(int context);
	public native int nativeHandleEvent(int context,int uiEvent,int x, int y);
	public native int nativeLoop(int context, long currentTime);
	public native void nativeFree(int context);
	
	/**
	 * Set through pauseLoop; loopNativeFramework only logs when it is true and still runs the
	 * whole frame.
	 */
	private boolean bLoopPaused = false;
	
	public static Activity getActivity() {
		return activity;
	}
	
	private ipl2011activity iceAndroidActivity;
	/**
	 * Stays 0 until createNativeFramework stores a successful handle, and initNativeFramework
	 * returns -1 while it is 0.
	 */
	private int nativeFrameworkPtr = 0;
	/**
	 * Both queues hold up to 50 events, and every block that uses them locks clickEvents first and
	 * hoverEvents second, so the lock order stays the same everywhere.
	 */
	private TouchEventQue clickEvents;
	private TouchEventQue hoverEvents;
	private ICE3DSoundManager soundManager;
	// Ids of the sounds loaded to loop; PlaySound plays them looped.
	private Set<Integer> loopedSounds = new HashSet<Integer>();
	/**
	 * Replaced by the cricket.dat loader once that opens, and later by selectResourceLoader; every
	 * default read, skip, reset and size call goes to whichever loader it holds.
	 */
	private ICE3DResourceLoader ice3DDefaultResourceLoader;
	/**
	 * Loaders are added in opening order, so if one open throws, the later ones are never added
	 * and fileManager and deviceUniqueNumber stay null.
	 */
	private Vector <ICE3DResourceLoader>resourceLoaders;
	ICE3DFileManager fileManager;
	
	/**
	 * prevTime, counter and fps measure frames per one-second window of System.currentTimeMillis.
	 */
	private long prevTime;
	private int fps;
	private int counter;
	/**
	 * Shared 4-byte buffer that fread returns when the file manager yields null; it is overwritten
	 * on each such failure.
	 */
	byte[] fErrBuf = new byte[4];
	private String uniqueNumberInfo;
	private boolean bRegisterAppCalled;
	private String deviceUniqueNumber;
	
	public ICE3DAndroidFramework(ipl2011activity IceAndroidActivity)
	{
		setIceAndroidActivity(IceAndroidActivity);
		clickEvents = new TouchEventQue(50);
		hoverEvents = new TouchEventQue(50);
		
		try
		{
			soundManager = new ICE3DSoundManager(this);
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
		}
		
		// Assigned before the try, so the default loader is never null, even when opening
		// cricket.dat fails.
		ice3DDefaultResourceLoader = new ICE3DResourceLoader(this);
		try
		{
			resourceLoaders = new Vector<ICE3DResourceLoader>();
			ICE3DResourceLoader tmpResourceLoader = new ICE3DResourceLoader(this);
			// The first loader opened, cricket.dat, becomes the default until selectResourceLoader
			// picks another.
			tmpResourceLoader.open("cricket.dat", R.raw.cricket);
			resourceLoaders.add(tmpResourceLoader);
			ice3DDefaultResourceLoader = tmpResourceLoader;
			tmpResourceLoader = new ICE3DResourceLoader(this);
			tmpResourceLoader.open("effects_vfx.dat", R.raw.effects_vfx);
			resourceLoaders.add(tmpResourceLoader);
			tmpResourceLoader = new ICE3DResourceLoader(this);
			tmpResourceLoader.open("multitexture.dat", R.raw.multitexture);
			resourceLoaders.add(tmpResourceLoader);
			tmpResourceLoader = new ICE3DResourceLoader(this);
			tmpResourceLoader.open("stadium.dat", R.raw.stadium);
			resourceLoaders.add(tmpResourceLoader);
			tmpResourceLoader = new ICE3DResourceLoader(this);
			tmpResourceLoader.open("extradata.dat", R.raw.extradata);
			resourceLoaders.add(tmpResourceLoader);
			
			fileManager = new ICE3DFileManager();
			deviceUniqueNumber = findDeviceUniqueNumber(IceAndroidActivity);
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
		}
		
	}
	
	public void pauseLoop(boolean p)
	{
		bLoopPaused = p;
	}
	
	public boolean isLoopPaused()
	{
		return bLoopPaused;
	}
	
	/**
	 * Also writes the deviceUniqueNumber field as a side effect, and returns "0" when the service
	 * lookup or getDeviceId throws.
	 */
	private String findDeviceUniqueNumber(Context ctx)
	{
		try{
	        TelephonyManager telMan = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
	        deviceUniqueNumber = telMan.getDeviceId();
	    }catch(Exception e){
	    	ICE3DLogging.LogThrowable(e);
	    	return "0";
	    }
	    return deviceUniqueNumber;
	}
	
	
	public String getDeviceUniqueNumber ()
	{
		return deviceUniqueNumber;
	}
	
	/**
	 * A failed package lookup only leaves out appvercode, but any other exception makes the whole
	 * result null. Properties rejects null values, so a null device id, model, manufacturer or GL
	 * string also ends in null; only brand is checked first.
	 */
	public Properties generateRegisterAppContent() {
		try{
			Properties paramDict = new Properties();
			paramDict.setProperty("platform","android");//common for all 
	
			paramDict.setProperty("osversion", Build.VERSION.SDK);
			paramDict.setProperty("model", Build.MODEL);
			paramDict.setProperty("manufacturer", Build.MANUFACTURER);
			paramDict.setProperty("product", Build.PRODUCT);
			String brand = Build.BRAND;
			String appClassName = getActivity().getClass().getName();
			// The package name is the activity's class name up to its last dot, e.g.
			// "com.pririvan.ipl2011.ipl2011activity" gives "com.pririvan.ipl2011".
			String pkgName = appClassName.substring(0,appClassName.lastIndexOf('.'));
			ICE3DLogging.LogDebug(null, "Package Name: "+pkgName);
			if (brand != null)
			{
				paramDict.setProperty("brand",brand);
			}
	
			try
			{
				PackageInfo mPI = getActivity().getPackageManager().getPackageInfo(pkgName, 0);
				int vCode =  mPI.versionCode;
				paramDict.setProperty("appvercode",vCode+"");
				ICE3DLogging.LogDebug(null, "App Ver Code: "+vCode);
			}
			catch(Exception ex)
			{ 
				ICE3DLogging.LogThrowable(ex);
			}
			
			paramDict.setProperty("deviceid", getDeviceUniqueNumber());
			
			paramDict.setProperty("appname", pkgName);
			
			// Measured sizes are 0 until the surface view has been laid out.
			int measuredWidth = ((ipl2011activity)getActivity()).getDemoGLSurfaceView().getMeasuredWidth();
			int measuredHeight = ((ipl2011activity)getActivity()).getDemoGLSurfaceView().getMeasuredHeight();
			
			paramDict.setProperty("screenwidth", measuredWidth+"");
			paramDict.setProperty("screenheight", measuredHeight+"");
			paramDict.setProperty("glvendor", ((ipl2011activity)getActivity()).getDemoGLSurfaceView().getDemoRenderer().getGLVendorName());
			paramDict.setProperty("glversion", ((ipl2011activity)getActivity()).getDemoGLSurfaceView().getDemoRenderer().getGLVersion());
			paramDict.setProperty("glrenderer",((ipl2011activity)getActivity()).getDemoGLSurfaceView().getDemoRenderer().getGLRenderer()); 
			String playTime = Long.toString(((ipl2011activity)getActivity()).getPrevActiveTime());
			paramDict.setProperty("playtime", playTime);
			return paramDict;
			
		}catch(Exception e)
		{
			ICE3DLogging.LogThrowable(e);
			return null;
		}
	}
	
	/**
	 * Posts the properties as a URL-encoded form and logs only the status code; the response body
	 * is not read. If paramContent is null and generateRegisterAppContent also returns null,
	 * paramContent.toString throws, the catch logs it and nothing is sent.
	 */
	public void registerApp(String aUrl, Properties paramContent) 
	{
		try
		{
			ICE3DLogging.LogDebug(null, "Entered registerApp: "+aUrl);
			
			if (paramContent == null)
				paramContent = generateRegisterAppContent();
			
			ICE3DLogging.LogDebug(null, paramContent.toString());
			HttpPost httppost = new HttpPost(aUrl);
			// Parameters follow the Properties enumeration order, which is the hash table's order
			// and not the order the properties were set.
			List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair> (paramContent.size());
			
			Enumeration<?> e = paramContent.propertyNames();
			while (e.hasMoreElements())
			{
				String key = (String) e.nextElement();
				String val = paramContent.getProperty(key);
				ICE3DLogging.LogDebug(null,"Post Param: "+key+" : "+val);
				nameValuePairs.add(new BasicNameValuePair(key,val));
			}
			
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        ICE3DLogging.LogDebug(null, "Creating httpclient");
	        HttpClient httpclient = new DefaultHttpClient();
	        ICE3DLogging.LogDebug(null, "Executing httpClient");
	        HttpResponse resp = httpclient.execute(httppost);
	        if (resp != null)
	        {
	        if (resp.getStatusLine() != null)
	        	ICE3DLogging.LogDebug(null, "Status Code: "+resp.getStatusLine().getStatusCode());
	        }
	        ICE3DLogging.LogDebug(null, "registerApp complete");
		}
		catch(Exception ex)
		{
			//Swallow any exception from registering.
			ICE3DLogging.LogThrowable(ex);	
		}

	}


	/**
	 * Sets both the instance field and the static activity that getActivity returns.
	 */
	public void setIceAndroidActivity(ipl2011activity iceAndroidActivity) {
		this.iceAndroidActivity = iceAndroidActivity;
		activity = iceAndroidActivity;
	}

	public ipl2011activity getIceAndroidActivity() {
		return iceAndroidActivity;
	}	

	/**
	 * A 0 handle is logged but not thrown, so callers must check the return value; only exceptions
	 * are rethrown.
	 */
	public int createNativeFramework() throws Exception
	{
		try
		{
			nativeFrameworkPtr = nativeCreateInstance();
			if (nativeFrameworkPtr == 0)
			{
				ICE3DLogging.LogError(null, "Failed to create native framework");
			}
			return nativeFrameworkPtr;
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
		    throw ex;
		}
	}
	
	/**
	 * Builds and logs the registration content, including the GL strings, before checking the
	 * handle. Returns -1 without calling nativeInit if no handle exists yet. A nativeInit
	 * exception is logged by both catches before it is rethrown.
	 */
	public int initNativeFramework() throws Exception
	{
		try
		{
			ICE3DLogging.LogDebug(null, "********************************App Content*****************************");
			ICE3DLogging.LogDebug(null, String.valueOf(generateRegisterAppContent()));
			if (nativeFrameworkPtr == 0) return -1;
			try 
			{
				return nativeInit(nativeFrameworkPtr);
			}
			catch(Exception ex)
			{
				ICE3DLogging.LogThrowable(ex);
				throw ex;
			}
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
			throw ex;
		} finally
		{
			ICE3DLogging.LogDebug(null, "Native Init complete");
		}
	}
	
	/**
	 * Requires that the constructor created soundManager; if that creation threw, soundManager is
	 * null here.
	 */
	public void onClose()
	{
		soundManager.release();
	}
	/**
	 * Down and up events are only queued and return 0; the next loopNativeFramework call delivers
	 * them. A drag reaches native code only when its position differs from the last forwarded
	 * drag. Any other event type goes straight to native code. For example, drags at (10,20) and
	 * then (10,20) again forward the first and return 0 for the second.
	 */
	public int handleNativeFrameworkEvent(int uiEvent,int x, int y) throws Exception
	{
		synchronized (clickEvents)
		{
			synchronized (hoverEvents)
			{
				if ( uiEvent == ICE3DEvents.MOUSE_DOWN_EVENT )
				{
					ICE3DLogging.LogDebug(null, "Mouse Down event generated "+x+" "+y);
					hoverEvents.clear();
					// When 50 events are already pending, enque returns false and the event is
					// dropped, but this method still returns 0.
					clickEvents.enque(x,y,uiEvent);
					return 0;
				}
				else if ( uiEvent == ICE3DEvents.MOUSE_UP_EVENT )
				{
					hoverEvents.clear();
					clickEvents.enque(x,y,uiEvent);
					// Resetting to -1 makes sure the first drag after a release is forwarded,
					// unless it lands exactly at (-1,-1).
					prevDragY = -1;
					prevDragX = -1;
					return 0;
				}
				else if ( uiEvent == ICE3DEvents.MOUSE_DRAG_EVENT )
				{
					if (x == prevDragX && y == prevDragY)
						return 0;
					ICE3DLogging.LogDebug(null, "Mouse Drag event generated "+x+" "+y);
					prevDragX = x;
					prevDragY = y;
				}
			}
		}
		
		try
		{
			// Reached by forwarded drags and by every event type other than down and up, outside
			// the queue locks.
			return nativeHandleEvent(nativeFrameworkPtr, uiEvent,x,y);
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
			throw ex;
		}
		
	}
	
	/**
	 * Both start at 0, so a first drag exactly at (0,0) before any release counts as a repeat and
	 * is not forwarded.
	 */
	int prevDragX, prevDragY;
	
	/**
	 * The currentTime argument goes only to nativeLoop; the FPS count uses
	 * System.currentTimeMillis instead.
	 */
	public int loopNativeFramework(GL10 gl, long currentTime) throws Exception
	{
		if (isLoopPaused()) ICE3DLogging.LogDebug(null, "isLoopPaused");
		try
		{
			long currTime = System.currentTimeMillis();
			
			// prevTime starts at 0, so the first frame enters this branch and reports 0 FPS. After
			// that, counter grows by one on each frame that does not close a window.
			if((currTime - prevTime)  >= 1000) {
				fps = counter;
				counter = 0;
				ICE3DLogging.LogDebug(null, "FPS: " + fps);
				prevTime = currTime;
			}
			else
				counter++;
		
			if(!bRegisterAppCalled)
			{
				// Set before starting so registration runs at most once for this instance,
				// whatever its outcome.
				bRegisterAppCalled = true;
				// The HTTP request runs on its own thread, off the GL and UI threads.
				new Thread(new Runnable()
					{
						public void run()
						{
							try
							{
								registerApp("http://apps.example/android/registerapp.php",null);
							}catch(Exception ex)
							{
								ICE3DLogging.LogThrowable(ex);
							}
						}
				}).start();
				
			}
			
			int measuredWidth = ((ipl2011activity)getActivity()).getDemoGLSurfaceView().getMeasuredWidth();
			int measuredHeight = ((ipl2011activity)getActivity()).getDemoGLSurfaceView().getMeasuredHeight();
			
			// Sent on every frame with the current view size, before any queued touch, so native
			// code handles the touch at the latest size.
			nativeHandleEvent(nativeFrameworkPtr, ICE3DEvents.APP_SIZE_EVENT, measuredWidth, measuredHeight);
			
			synchronized (clickEvents)
			{
				synchronized (hoverEvents)
				{
					TouchEvent evt  = null;
					// At most one queued event is dispatched per frame, so a queued down and up
					// reach native code on two consecutive frames.
					if ( clickEvents.size() > 0 )
					{
						// deque returns the queue's own slot object, which a later enque can
						// overwrite, so its fields are read here while the locks are still held.
						evt = clickEvents.deque();
					}
					if ( evt != null )
					{
						if (evt.type == ICE3DEvents.MOUSE_DOWN_EVENT)
						{
							ICE3DLogging.LogDebug(null, "dispatching down event");
						}
						nativeHandleEvent(nativeFrameworkPtr, evt.type, evt.x, evt.y);
					}
				}
			}
			return nativeLoop(nativeFrameworkPtr, currentTime);
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
			throw ex;
		}
	}
	
	/**
	 * nativeFrameworkPtr is not reset after freeing, so later calls would still pass the freed
	 * handle.
	 */
	public void freeNativeFramework() throws Exception
	{
		try
		{
			nativeFree(nativeFrameworkPtr);
		}
		catch(Exception ex)
		{
			ICE3DLogging.LogThrowable(ex);
			throw ex;
		}
	}
	
	//Resource Stream related functions.
	
	public ICE3DResourceLoader getIce3DDefaultResourceLoader() {
		return ice3DDefaultResourceLoader;
	}
	
	public int getDefaultResourceSize() //general app file
	{
		return ice3DDefaultResourceLoader.getResourceSize();
	}

	public byte [] readDefaultResource(int fileOffset, int length)
	{
		return ice3DDefaultResourceLoader.read(fileOffset, length);
	}

	public int getDefaultResourceLoaderMaxBufferSize()
	{
		return ice3DDefaultResourceLoader.getMaxBufferSize();
	}

	// abstract the default resource calls to the selected resource calls
	public byte [] readResource(int length)
	{
		return ice3DDefaultResourceLoader.read(length);
	}

	public boolean skipResourceBytes(int length)
	{
		return ice3DDefaultResourceLoader.skip(length);
	}
	public boolean resetResource()
	{
		return ice3DDefaultResourceLoader.reset();
	}
	
	/**
	 * Compares names without regard to case, and the first match wins. A null or unknown name
	 * leaves the current loader in place and returns false.
	 */
	public boolean selectResourceLoader(String loaderName) {
		if(loaderName == null)
			return false;
		ICE3DResourceLoader resLoader;
		boolean status = false;
		Iterator<ICE3DResourceLoader> i = resourceLoaders.iterator();
		while(i.hasNext()) {
			resLoader = i.next();
			if(resLoader.getName().equalsIgnoreCase(loaderName)) {
				ICE3DLogging.LogDebug(null, resLoader.getName()+" SET !!!  size:"+resLoader.getResourceSize());
				ice3DDefaultResourceLoader = resLoader; 
				status = true;
				break;
			}
		}
		if(!status)
			ICE3DLogging.LogDebug(null, loaderName+" not found");
		return status;
	}

	/**
	 * A negative id from RawResources.getId means no such resource, and the method returns null.
	 * Any read error also returns null, and the finally block closes the stream in every case.
	 */
	public byte[] readFile(String name) 
	{
		byte[] output = null;
		int resId = RawResources.getId(name);
		ICE3DLogging.LogDebug(null, "ResId: "+resId);
		if(resId >= 0) 
		{
			InputStream is = null;
			try
			{
				is = getActivity().getResources().openRawResource(resId);
				// The buffer is sized from available() and read until it is full.
				int size = is.available();
				output = new byte[size];
				new DataInputStream(is).readFully(output);
			}
			catch(Exception e)
			{
				ICE3DLogging.LogThrowable(e);
				output = null;
			}
			finally
			{
				if(is != null)
					try { is.close();} catch (Exception ex){ICE3DLogging.LogThrowable(ex); }
			}
		}
		return output;
	}
		
	private class TouchEvent
	{
		public int type;
		public int x;
		public int y;
	}
	/**
	 * A ring buffer of slots created up front and reused: startIndx is the next slot to read,
	 * lastIndx is the last slot written and currentSize counts pending events, so the queue is
	 * full when currentSize equals que.length.
	 */
	private class TouchEventQue
	{
		private TouchEvent [] que;
		private int startIndx;
		private int lastIndx;
		private int currentSize;
		private int totalCapacity;
		
		public TouchEventQue(int maxSize) throws IllegalArgumentException
		{
			if ( maxSize <= 0 )
				throw new IllegalArgumentException("size specified "+maxSize+" is invalid");
			que = new TouchEvent[maxSize];
			for ( int i = 0; i < que.length; i++ )
			{
				que[i] = new TouchEvent();
			}
			startIndx = 0;
			lastIndx = -1;
		}
		
		public boolean enque(int x, int y, int type)
		{
			if ( currentSize == que.length ) 
			{ 
				ICE3DLogging.LogDebug(null, "Failed to enque event:"+type);
				return false; 
			}
			// Wraps the write position around; with 50 slots, lastIndx 49 becomes -1 and then 0.
			if ( lastIndx == que.length - 1 ) lastIndx = -1;
			lastIndx++;
			que[lastIndx].x = x;
			que[lastIndx].y = y;
			que[lastIndx].type = type;
			currentSize++;
			
			return true;
		}
		public TouchEvent deque()
		{
			TouchEvent evt;
			
			if ( currentSize == 0 ) return null;
			
			evt = que[startIndx];
			// Wraps the read position the same way; with 50 slots, startIndx 49 becomes 0.
			if ( startIndx == que.length - 1 ) startIndx = 0;
			else startIndx++;
			currentSize--;
			
			return evt;
		}
		
		public int size() { return currentSize; }
		public int capacity() { return totalCapacity; }
		/**
		 * Only resets the indices and count; old slot contents stay in place and are overwritten
		 * by later enque calls.
		 */
		public void clear()
		{
			ICE3DLogging.LogDebug(null, "TouchEvent::clear() called");
			startIndx = 0;
			lastIndx = -1;
			currentSize = 0;
		}
	}
	
	public native int nativeOnDraw(int nativeContextPtr);

	/**
	 * An id loaded with loop set to true stays in loopedSounds, which PlaySound checks to decide
	 * whether to loop it.
	 */
	public int LoadSound(String fileName, boolean loop)
	{
		int soundID = soundManager.load(fileName);
		if (loop)
			loopedSounds.add(soundID);
		return soundID;
	}
	public void PlaySound(int soundID)
	{
		soundManager.play(soundID, loopedSounds.contains(soundID));
	}
	public void StopSound(int soundID)
	{
		soundManager.stop(soundID);
	}
	public void PauseSound(int soundID)
	{
		soundManager.pause(soundID);
	}
	
	public void ReleaseSound(int soundID)
	{
		soundManager.unload(soundID);
	}
	
	public void StopAllSounds()
	{
		soundManager.stopAll();
	}
	public void PauseAllSounds()
	{
		soundManager.pauseAll();
	}
	public void ResumeAllSounds()
	{
		soundManager.resumeAll();
	}
	
	//Fileops
	
	public int fopen(String fileName, int mode)
	{
		return fileManager.open(fileName, mode);
	}
	
	/**
	 * On a null read, fErrBuf gets -1 in big-endian order; each masked and shifted value, cast to
	 * byte, is 0xFF, so the result is four 0xFF bytes.
	 */
	public byte[] fread(int fileID, int length)
	{
		byte [] outBuf = fileManager.read(fileID, length);
		if(outBuf == null)
		{
			int errCode = -1;
			fErrBuf[0] = (byte)((errCode & 0xFF000000) >> 24);
			fErrBuf[1] = (byte)((errCode & 0x00FF0000) >> 16); 
			fErrBuf[2] = (byte)((errCode & 0x0000FF00) >> 8);
			fErrBuf[3] = (byte)((errCode & 0x000000FF) >> 0);
			outBuf = fErrBuf;
		}
		return outBuf;
	}
	
	public int fwrite(int fileID, byte [] buffer, int size)
	{
		return fileManager.write(fileID, buffer, size);
	}
	
	public int fseek(int fileID, int offset, int whence)
	{
		return fileManager.seek(fileID, offset, whence);
	}
	
	public void fclose(int fileID)
	{
		fileManager.close(fileID);
	}
	
	/**
	 * Pauses the loop right after asking the activity to finish, so no further frames are expected
	 * to run.
	 */
	public void notifyCompletion()
	{
		ICE3DAndroidFramework.getActivity().finish();
		pauseLoop(true);
	}

	public void showADMobScreen()
	{
		ICE3DLogging.LogDebug(null, "showADMobScreen ICE3dAndroidFramework.java");
		ipl2011activity cricketfever = (ipl2011activity) ICE3DAndroidFramework.getActivity();
		cricketfever.showADMobAd();
	}
	public void hideADMobScreen()
	{
		ICE3DLogging.LogDebug(null, "hideADMobScreen ICE3dAndroidFramework.java");
		ipl2011activity cricketfever = (ipl2011activity) ICE3DAndroidFramework.getActivity();
		cricketfever.hideADMobAd();
	}
	public void enableADScreen()
	{
		ICE3DLogging.LogDebug(null, "enableADScreen called");
		ipl2011activity cricketfever = (ipl2011activity) ICE3DAndroidFramework.getActivity();
		// Requests an ad page when there is no ad client yet or the client reports a new ad; the
		// loop is paused only in that case.
		if(cricketfever.getAdClient() == null || cricketfever.getAdClient().isNewAdAvailable() == true)
		{
			cricketfever.requestAdPage();
			pauseLoop(true);
			ICE3DLogging.LogDebug(null, "AdPage requested");
		}
		else 
		{
			ICE3DLogging.LogDebug(null, "Ad not ready yet");
		}
	}
	
	public void showIngameAD()
	{
	}
	
	public void hideIngameAD()
	{
	}
	
	/**
	 * Pauses before opening the browser and unpauses if building or starting the intent throws,
	 * for example when no app can open the link.
	 */
	public void openLinkInBrowser(String url)
	{
		try
		{
			pauseLoop(true);
			Intent browserIntent = new Intent (Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(browserIntent);
		}
		catch(Exception ex)
		{
			pauseLoop(false);
		}
			
	}
	
	
}
