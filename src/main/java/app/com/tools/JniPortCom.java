/*
 * JNI binding to the native library "jniportcom", which must be loaded through load() or load2()
 * before any native method is called. The native methods return int status codes; the meanings
 * noted beside them are the ones both wrappers rely on.
 */
package app.com.tools;

import com.al.utils.ToolsJni;

import java.io.File;

public class JniPortCom {
	
	public final static String version = "1.1.8";
	
	public static void load() throws Throwable {
		System.loadLibrary("jniportcom");
	}
	
	public static void load2(File dirLocation) throws Throwable {
		// The version with its dots removed ("1.1.8" becomes "118") is passed with both library
		// names and the directory.
		ToolsJni.loadLibrary(JniPortCom.class, "jniportcom", "aljniportcom", version.replaceAll("\\.", ""), dirLocation);
	}
	
	/**
	 * Native handle; isInit() treats any non-zero value as initialised. No Java code here writes
	 * it or comPortName, and both are transient, so Java serialization skips them.
	 */
	private transient long ptrData = 0;
	private transient String comPortName = null;
	
	public String getComPortName() {
		return comPortName;
	}
	
	public boolean isInit() {
		if(ptrData!=0) {
			return true;
		} else {
			return false;
		}
	}
	
	public native int init();
	public native int destroy();
	public native int open(String port, String sn, boolean cts, int speed, boolean blocking);
	public native int close();
	
	public native int getDCDLine(); //<0 - error
	public native int getRINGLine(); //<0 - error
	public native int getReadyBytesToRead();
	public native int setInsOutsFTDI(String port, String sn,  int mask, int mode, int sleep);
	public native int getInsOutsFTDI(String port, String sn); //<0 - error
    public native int setLatencyFTDI(String port, String sn, int latency, int mode);
	
	public native int setDTRLine(int state); //<0 - error
	
	public native int readBytes(byte[] buffer, int offset, int length, int timeout); //>0 - number of bytes read into buffer, negative - error
	public native int writeBytes(byte[] buffer, int offset, int length, int timeout); //<=0 - error
	
	
	
	
}
