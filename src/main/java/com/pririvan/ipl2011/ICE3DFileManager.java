/*
 * Hands out small integer handles for open files: each handle is an index into a 32-slot table,
 * and read, write, seek and close look the file up by that index. open takes the lowest empty
 * slot, and close empties it so the number can be reused. An unknown or out-of-range handle gives
 * -1 or null.
 */
package com.pririvan.ipl2011;

public class ICE3DFileManager {

	private int MAX_OPENED_FILES = 32;
	private ICE3DFile[] fileList;
	
	
	public ICE3DFileManager() {
        fileList = new ICE3DFile[MAX_OPENED_FILES];
    }
	
	public int open(String filename, int mode){
		int fpId = _getFirstFreeSlot();
		if(fpId < 0){
			return -1;
		}else{
			ICE3DFile fp = null;
			try {
				fp = new ICE3DFile(filename,mode);
			} catch (Exception e) {
				ICE3DLogging.LogThrowable(e);
				// A failed open leaves the slot empty.
				return -1;
				
			}
			
			if(fp == null){
				return -1;
			}
			fileList[fpId] = fp;
		}
		return fpId;
	}
	
	protected int _getFirstFreeSlot(){
		for(int i = 0; i < MAX_OPENED_FILES; i++){
			if(fileList[i] == null){
				return i;
			}
		}
		return -1;
	}
	
	protected ICE3DFile _getFile(int fpId){
		if(fpId >= 0 && fpId < MAX_OPENED_FILES){
			return fileList[fpId];
		}
		return null;
	}
	
	protected void _releaseFile(int fpId){
		if(fpId >= 0 && fpId < MAX_OPENED_FILES){
			fileList[fpId] = null;
		}
	}
	
	public void close(int fd){
		ICE3DFile fp = _getFile(fd);
		if(fp != null){
			fp.close();
			_releaseFile(fd);
		}
	}

	public int write(int fd, byte[] input, int size) {
		ICE3DFile fp = _getFile(fd);
		if(fp == null){
			return -1;
		}else{
			return fp.write(input,size);
		}
	}
	public byte[] read(int fd, int size) {
		ICE3DFile fp = _getFile(fd);
		if(fp == null){
			ICE3DLogging.LogDebug(null, "File with id="+fd+" not found");
			return null;
		}else{
			return fp.read(size);
		}
	}
	
	public int seek(int fd,int offset,int origin){
		ICE3DFile fp = _getFile(fd);
		if(fp == null){
			return -1;
		}else{
			// The long offset is narrowed to int; 0 also comes back when the skip failed.
			return (int) fp.skip(offset, origin);
		}
	}
}
