/*
 * Wraps one file in the activity's private "data" directory as a single input or output stream,
 * chosen by the mode given at construction. read fills a shared buffer with up to 2048 bytes
 * behind a 4-byte count, write forwards bytes to the output stream, and skip emulates seeking by
 * reopening and skipping forward. fsize is taken once at open and is what skip uses for rewinds
 * and end-relative positions. After construction, errors are logged and returned as null, -1 or 0
 * rather than thrown.
 */
package com.pririvan.ipl2011;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Instances are single-mode; reading and writing the same file needs two objects.
 */
class ICE3DFile
{
	public static final int FILE_MODE_READ = 1;
	public static final int FILE_MODE_WRITE = 2;
	public static final int FILE_MODE_APPEND = 4;
	
	public static final int SEEK_SET = 0;
	public static final int SEEK_CUR = 1;
	public static final int SEEK_END = 2;
	
	private Object 	 fobj;
	private String	 filename;
	private int 	 fsize;
	private int 	 mode;
	private byte[] buffer;
	/**
	 * The buffer is 4 bytes longer than this to hold the count header.
	 */
	private int MAX_BUFFER_SIZE = 2048;
	private File currFile;
	
	
	/**
	 * Throws when _open yields no stream, e.g. read mode on a missing file or a mode other than
	 * exactly one of the three flags, since the switch matches whole values.
	 */
	public ICE3DFile(String filename, int mode)throws Exception{		
		this.mode = mode;
        fobj = _open(filename, mode);
        buffer = new byte[MAX_BUFFER_SIZE+4];
		if(fobj == null){
			throw new Exception("Could not open file");
		}
	}
			
	private Object _open(String fileName, int mode) throws Exception{
		ICE3DLogging.LogDebug(null, "Trying to open "+fileName+" in ["+mode+"] mode");
	    Object file = null;
        try{
            File dir = ICE3DAndroidFramework.getActivity().getDir("data", Context.MODE_PRIVATE);
            dir.createNewFile();
            File f = new File(dir, fileName);
        	
            switch(mode){
	        case FILE_MODE_READ:
	        	if(f.exists()){
	        		currFile = f;
		        	file = new FileInputStream(f);
		        	// For a freshly opened local file, available() is the full length; skip
		        	// depends on this value staying the file size.
		        	fsize = ((FileInputStream)file).available();
	        	}else{
	        		ICE3DLogging.LogDebug(null, "File does not exist");
	        	}
	            break;
	        case FILE_MODE_WRITE:
	        	if(f.createNewFile()){
	        		ICE3DLogging.LogDebug(null, "File Created");
	        	}else{
	        		ICE3DLogging.LogDebug(null, "File Already exists");
	        	}
	        	if(!f.canWrite()){
	        		f = null;
	        	}
	        	file = new FileOutputStream(f);
	            break;
	        case FILE_MODE_APPEND:
	        	if(f.createNewFile()){
	        		ICE3DLogging.LogDebug(null, "File Created");
	        	}else{
	        		ICE3DLogging.LogDebug(null, "File Already exists");
	        	}
	        	if(!f.canWrite()){
	        		f = null;
	        	}
	        	file = new FileOutputStream(f,true);
	        	break;
	        default : break;
        }
        // Kept in every mode so skip and _reset can reopen the same file.
        currFile = f;
                
        }catch(IOException ioe){
        	ICE3DLogging.LogThrowable(ioe);
            throw ioe;
        }
        return file;
	}
	
	/**
	 * The returned array is the same buffer every call, so the next read overwrites it. Bytes 0-3
	 * hold the count big-endian: 300 bytes gives 0,0,1,0x2C; at end of stream read returns -1 and
	 * all four bytes are 0xFF.
	 */
	public byte[] read(int size){
		if(mode!=FILE_MODE_READ){
			ICE3DLogging.LogDebug(null, "File is not opened in read-mode");
			return null;
		}
		
		try {
			int bytesRead = 0;
			
			FileInputStream fis = (FileInputStream) fobj;
			int bytesToRead = size; 
			if(bytesToRead > MAX_BUFFER_SIZE){
				bytesToRead = MAX_BUFFER_SIZE;
			}
			bytesRead = fis.read(buffer,4,bytesToRead);
			
			/* Put number of bytes read */
			buffer[0] = (byte) ((bytesRead & 0xFF000000) >> 24);
			buffer[1] = (byte) ((bytesRead & 0X00FF0000) >> 16);
			buffer[2] = (byte) ((bytesRead & 0X0000FF00) >> 8);
			buffer[3] = (byte) ((bytesRead & 0X000000FF));
			
			return buffer;
		} catch (Exception e) {
			ICE3DLogging.LogThrowable(e);
		}
		return null;
	}
	
	/**
	 * Returns size on success and -1 in read mode or on an I/O error.
	 */
	public int write(byte[] input,int size){
		if(mode==FILE_MODE_READ)return -1;
		try {
			FileOutputStream fos = (FileOutputStream) fobj;
			fos.write(input,0,size);
			return size;
		} catch (Exception e) {
			ICE3DLogging.LogThrowable(e);
		}
		return -1;
	}
	
	/**
	 * FileInputStream does not support mark, so reset throws and the stream is closed and reopened
	 * from currFile at byte 0; the caller must adopt the returned stream.
	 */
	protected FileInputStream _reset(FileInputStream fis){
		FileInputStream fis_copy = fis;
		
		try {
			fis.reset();
		} catch (Exception e) {
			try{
				fis.close();
			}catch(Exception er){
				// ignored, the stream is reopened below
			}
			try {
				fis_copy = new FileInputStream(currFile);
			} catch (Exception e1) {
				fis_copy = fis;
			}
		}catch (Throwable e) {
			fis_copy = fis;
		}
		return fis_copy;
	}
	
	/**
	 * Only input streams move; in write or append mode this returns 0. The result is the count
	 * skipped from the new start, not an absolute offset.
	 */
	public long skip(int count,int origin){
		long ofs = 0;
		try {
			if(fobj instanceof FileInputStream){
				FileInputStream fis = (FileInputStream) fobj;
				
				switch(origin){
				case SEEK_CUR:
					if(count < 0){
						// Current position is size minus what is left: with fsize 1000 and 600
						// available, position 400; count -100 then targets 300.
						int actSkipBytes = fsize - fis.available();
						actSkipBytes += count;
						// Rewinds to byte 0; the stream may be a new one.
						fis = _reset(fis);
						fobj = fis;
						ofs = fis.skip(actSkipBytes); 
					}else{
						ofs = fis.skip(count);
					}
					break;
				case SEEK_SET:
					close();
					fobj = null;
					fobj = new FileInputStream(currFile);
					fis = (FileInputStream) fobj;
					ofs = fis.skip(count);
					break;
				case SEEK_END:
					close();
					fobj = null;
					fobj = new FileInputStream(currFile);
					fis = (FileInputStream) fobj;
					// count is the distance back from the end: fsize 1000 and count 10 lands at
					// 990.
					ofs = fis.skip(fsize-count);
					break;
				}
			}
		} catch (Exception e) {
			ICE3DLogging.LogThrowable(e);
			ofs = 0;
		}
		
		return ofs;
	}
	
	public void close(){
		try {
			if(fobj instanceof FileInputStream){
				FileInputStream fis = (FileInputStream) fobj;
				fis.close();
			}else if(fobj instanceof FileOutputStream){
				FileOutputStream fos = (FileOutputStream) fobj;
				// Output is flushed before closing; input is just closed.
				fos.flush();
				fos.close();
			}
		} catch (Exception e) {
			ICE3DLogging.LogThrowable(e);
		}
		
	}
}
