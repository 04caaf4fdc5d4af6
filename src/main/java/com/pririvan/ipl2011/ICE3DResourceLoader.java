/*
 * Streams one raw app resource in chunks. open must come first: it sets the stream, its size and
 * the id that reset uses to reopen it. Both read methods fill one reused buffer, four bytes of
 * big-endian count then up to 2048 data bytes, the layout ICE3DFile.read uses; on an exception the
 * count is zeroed and the buffer still returned.
 */
package com.pririvan.ipl2011;

import android.content.res.Resources;

import java.io.File;
import java.io.InputStream;

public class ICE3DResourceLoader 
{
	private InputStream inputStream;
	private Resources resource;
	private ICE3DAndroidFramework	ice3DAndroidFramework;
	private int MAX_BUFFER_SIZE = 2048;
	private byte[] buffer;
	private String name;
	private int resourceSize;
	private int resourceId;
	InputStream is;
	File file;
	
	public ICE3DResourceLoader(ICE3DAndroidFramework ice3DAndroidFramework) {
		this.ice3DAndroidFramework = ice3DAndroidFramework;
		buffer = new byte[MAX_BUFFER_SIZE+4];
	}

	public void open(String name, int id) throws Exception
	{
		inputStream =  ipl2011activity.self.getResources().openRawResource(id);
		// Bytes available right after opening, taken as the whole resource length.
		resourceSize = inputStream.available();
		this.name = name;
		resourceId = id;
	}
	
	public String getName()
	{
		return name;
	}
	
	public int getResourceSize()
	{
		return resourceSize;
	}
	
	public boolean skip(int size)
	{
		try
		{
			if(inputStream != null)
			{
				inputStream.skip(size);
				// true means the skip call returned, not that all bytes were skipped.
				return true;
			}
		}
		catch (Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		
		return false;
	}
	
	public boolean reset()
	{
		try
		{
			if(inputStream != null)
			{
				try {
					inputStream.reset();
				} catch (Exception e) {
					try{
						inputStream.close();
					}catch(Exception er){
						// ignored, the stream is reopened below
					}
					// When reset is not supported, the stream is closed and the raw resource opened
					// again.
					inputStream = ipl2011activity.self.getResources().openRawResource(resourceId);
				}
				
				return true;
			}
		}
		catch (Exception e)
		{
			ICE3DLogging.LogThrowable(e);
		}
		
		return false;
	}
	
	public byte[] read(int numBytes)
	{
		try{
			/* Max buffer size check */
			int bytesToRead = numBytes; 
			if(bytesToRead > MAX_BUFFER_SIZE){
				bytesToRead = MAX_BUFFER_SIZE;
			}
			// At end of resource read returns -1, written as FF FF FF FF in the header.
			bytesToRead = inputStream.read(buffer,4,bytesToRead);
			/* Put number of bytes read */
			buffer[0] = (byte) ((bytesToRead & 0xFF000000) >> 24);
			buffer[1] = (byte) ((bytesToRead & 0X00FF0000) >> 16);
			buffer[2] = (byte) ((bytesToRead & 0X0000FF00) >> 8);
			buffer[3] = (byte) ((bytesToRead & 0X000000FF));
			return buffer;
		}catch (Exception e) {
			// Unlike ICE3DFile.read, failure still returns the buffer, with count 0.
			buffer[0] = 0;
			buffer[1] = 0;
			buffer[2] = 0;
			buffer[3] = 0;
			ICE3DLogging.LogThrowable(e);
		}
		return buffer;
	}
	
	public byte[] read(int offset, int numBytes)
	{		
		try{
			/* Max buffer size check */
			int bytesToRead = numBytes; 
			if(bytesToRead > MAX_BUFFER_SIZE){
				bytesToRead = MAX_BUFFER_SIZE;
			}
			// offset is absolute: the stream goes back to byte 0 before skipping, and a reset that
			// throws ends in the catch with count 0.
			inputStream.reset();
			inputStream.skip(offset);
			bytesToRead = inputStream.read(buffer,4,bytesToRead);
			/* Put number of bytes read */
			buffer[0] = (byte) ((bytesToRead & 0xFF000000) >> 24);
			buffer[1] = (byte) ((bytesToRead & 0X00FF0000) >> 16);
			buffer[2] = (byte) ((bytesToRead & 0X0000FF00) >> 8);
			buffer[3] = (byte) ((bytesToRead & 0X000000FF));
			return buffer;
		}catch (Exception e) {
			buffer[0] = 0;
			buffer[1] = 0;
			buffer[2] = 0;
			buffer[3] = 0;
			ICE3DLogging.LogThrowable(e);
		}
		return buffer;
	}
	
	public void close()
	{
		try {
			inputStream.close();
		} catch (Exception e1) {
			ICE3DLogging.LogThrowable(e1);
		}
	}

	/**
	 * Each read returns at most this many bytes, so callers can split larger reads by it.
	 */
	public int getMaxBufferSize() {
		return MAX_BUFFER_SIZE;
	}
}
