/*
 * Runs the same native serial port as IORS232NonBlock but bridges it through piped streams.
 * ThreadRead writes port bytes into outputIn, which callers read from inputIn through
 * getInputStream(). Callers write to outputOut through getOutputStream(), and ThreadWrite reads
 * those bytes from inputOut and writes them to the port. A worker error is stored as text in
 * exceptionErrorIO and also signalled into the matching pipe, so callers can either poll for it or
 * meet it on the stream. The pipes are created once in the constructor and reused across
 * start/stop cycles, and stop() restores their settings for the next start().
 */
package app.com.tools;

import com.al.utils.ExdLogger;
import com.al.utils.PipedInputStreamWait;
import com.al.utils.PipedOutputStreamWait;
import com.al.utils.ThreadExd;
import com.al.utils.TimeoutIOException;

import java.io.IOException;
import java.io.InterruptedIOException;

public class IORS232NonBlockPipe {
	
	ThreadRead readThd = null;
	ThreadWrite writeThd = null;
	JniPortCom jniPortCom = null;
	String port = null;
	String sn = null;
	boolean cts = false;
	int speed = 0;
	
	PipedOutputStreamWait outputIn = null;
	PipedInputStreamWait inputIn = null;
	PipedOutputStreamWait outputOut = null;
	PipedInputStreamWait inputOut = null;
	
	/**
	 * Text of the first worker failure, or null; start() and stop() reset it.
	 */
	String exceptionErrorIO = null;
	
	/**
	 * Port name reported by the native object after a successful open.
	 */
	String comPortOpended = null;
	boolean isComPortOpened = false;
	
	public IORS232NonBlockPipe(String port, String sn, boolean cts, int speed) throws Exception {
		this.port = port;
		this.sn = sn;
		this.cts = cts;
		this.speed = speed;
		
		this.outputIn = new PipedOutputStreamWait();
		// Two pipes: port-to-caller (outputIn feeds inputIn) and caller-to-port (outputOut feeds
		// inputOut). The last two arguments match the read and write timeouts that stop() sets
		// again: 30000/0 here and 0/30000 for inputOut.
		this.inputIn = new PipedInputStreamWait(this.outputIn, 32000, 30000, 0);
		this.outputOut = new PipedOutputStreamWait();
		this.inputOut = new PipedInputStreamWait(this.outputOut, 32000, 0, 30000);
	}
	
	
	public IORS232NonBlockPipe(String port, boolean cts, int speed) throws Exception {
		this(port, "", cts, speed);
	}
	
	public IORS232NonBlockPipe(String port, int speed) throws Exception {
		this(port, "", false, speed);
	}
	
	public IORS232NonBlockPipe(String port) throws Exception {
		this(port, "", false, 115200);
	}
	
	/**
	 * Clears the recorded error and both pipes, then replaces any native object that is still
	 * initialised; the threads are started only if open() returns 0.
	 */
	public void start() throws Exception {
		 this.exceptionErrorIO = null;
		 this.inputIn.clearPipe();
		 this.inputOut.clearPipe();
		 
		 if(jniPortCom != null && jniPortCom.isInit()) {
			 jniPortCom.close();
			 jniPortCom.destroy();
		 }
		 
		 jniPortCom = new JniPortCom();
		 jniPortCom.init();
		 
		 if(jniPortCom.open(this.port, this.sn, this.cts, this.speed, true)==0) {
			 this.comPortOpended = jniPortCom.getComPortName();
			 
			 this.readThd = new ThreadRead();
			 this.readThd.startInterruptAutoExternal();
			 
			 this.writeThd = new ThreadWrite();
			 this.writeThd.startInterruptAutoExternal();
			 
			 this.isComPortOpened = true;
			 return;
		 }
		 
		 
		 // On failure the native object is released and IORS232NonBlockOpenException is thrown.
		 if(jniPortCom != null && jniPortCom.isInit()) {
			 jniPortCom.close();
		 }
		 
		 if(jniPortCom != null && jniPortCom.isInit()) {
			 jniPortCom.destroy();
		 }
		 
		 jniPortCom = null;
		 
		 throw new IORS232NonBlockOpenException();
	}
	
	/**
	 * Flags both loops, closes the port and both input pipes, waits for the threads, destroys the
	 * native handle, then clears the pipes and restores their settings so a later start() finds
	 * them as the constructor left them.
	 */
	public void stop() {
		
		this.isComPortOpened = false;
		
		if(readThd != null) {
			readThd.setStopLoop();
		}
		
		if(writeThd != null) {
			writeThd.setStopLoop();
		}
		
		if(jniPortCom != null && jniPortCom.isInit()) {
			jniPortCom.close();
		}
		
		try {
			this.inputIn.close();
		} catch (IOException e) {
			ExdLogger.getInstanceRoot().error(e);
		}
		
		try {
			this.inputOut.close();
		} catch (IOException e) {
			ExdLogger.getInstanceRoot().error(e);
		}
		
		if(readThd != null) {
			readThd.stopThreadLoopExternalWaitWithoutExcp();
		}
		
		if(writeThd != null) {
			writeThd.stopThreadLoopExternalWaitWithoutExcp();
		}
		
		readThd = null;
		writeThd = null;
		
		if(jniPortCom != null && jniPortCom.isInit()) {
			jniPortCom.destroy();
		}
		
		jniPortCom = null;
		
		this.inputIn.clearPipe();
		this.inputOut.clearPipe();
		this.inputIn.setWaitIOM(1000);
		this.inputIn.setNotifyAfterWriteRead(true);
		this.inputOut.setWaitIOM(1000);
		this.inputOut.setNotifyAfterWriteRead(true);
		this.inputIn.setReadTimeout(30000);
		this.inputIn.setWriteTimeout(0);
		this.inputOut.setReadTimeout(0);
		this.inputOut.setWriteTimeout(30000);
		this.exceptionErrorIO = null;
	}
	
	public boolean isComPortOpened() {
		return this.isComPortOpened;
	}
	
	public String getComPortOpended() {
		return comPortOpended;
	}
	
	/**
	 * True once either worker has recorded a failure since the last start() or stop().
	 */
	public boolean isExceptionErrorIO() {
		if(this.exceptionErrorIO != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Turns a recorded worker failure into an IORS232NonBlockException carrying its text; does
	 * nothing when there is none.
	 */
	public void checkExceptionErrorIO() throws Exception {
		if(this.exceptionErrorIO != null) {
			throw new IORS232NonBlockException("exceptionErrorIO: " + this.exceptionErrorIO);
		}
	}
	
	/**
	 * Bytes written here are sent to the port by ThreadWrite.
	 */
	public PipedOutputStreamWait getOutputStream() {
		return this.outputOut;
	}
	
	/**
	 * Port bytes arrive here; a ThreadRead failure is signalled into this pipe.
	 */
	public PipedInputStreamWait getInputStream() {
		return this.inputIn;
	}
	
	public boolean getDCDLine() throws Exception {
		int ret = jniPortCom.getDCDLine();
		
		if(ret<0) {
			throw new IORS232NonBlockException("jniPortCom.getDCDLine");
		}
		
		if(ret==1) {
			return true;
		} else {
			return false;
		}
	}
	
	public boolean getRINGLine() throws Exception {
		int ret = jniPortCom.getRINGLine();
		
		if(ret<0) {
			throw new IORS232NonBlockException("jniPortCom.getRINGLine");
		}
		
		if(ret==1) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setDTRLine(boolean state) throws Exception {
		int ret = jniPortCom.setDTRLine(state==true?1:0);
		
		if(ret<0) {
			throw new IORS232NonBlockException("jniPortCom.setDTRLine");
		}
	}
	
	public void setInOutPinFTDI(int mask, int mode, int sleep) throws Exception {
		int ret = jniPortCom.setInsOutsFTDI(this.port, this.sn, mask, mode, sleep);
		
		if(ret!=0) {
			throw new IORS232NonBlockException("jniPortCom.setInsOutsFTDI");
		}
	}
	
	public boolean getInOutPinFTDI() throws Exception {
		int ret = jniPortCom.getInsOutsFTDI(this.port, this.sn);
		
		if(ret<0) {
			throw new IORS232NonBlockException("jniPortCom.getInsOutsFTDI");
		}
		
		if(ret==1) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * Same result codes as the queue version: more than 0 writes the chunk into outputIn, 0 sleeps
	 * for one second, and -1 or lower records an error and ends the thread.
	 */
	class ThreadRead extends ThreadExd {
		
		@Override
		public void run() {
			try {
				byte [] bufor = new byte[256];
				while(isLoop()) {
					try {
						int readed = jniPortCom.readBytes(bufor, 0, bufor.length, -1);
						if(readed>0) {
							outputIn.write(bufor, 0, readed);
						} else if(readed<-1) {
							// The text is stored before it is signalled, so a caller that polls
							// isExceptionErrorIO() and a caller that reads the stream both see the
							// same failure.
							exceptionErrorIO = "ThreadRead: readed < -1";
							outputIn.sygnalizeException(new Exception(exceptionErrorIO));
							return;
						} else if(readed==-1) {
							exceptionErrorIO = "ThreadRead: readed == -1";
							outputIn.sygnalizeException(new Exception(exceptionErrorIO));
							return;
						} else {
							Thread.sleep(1000);
						}
					} catch(TimeoutIOException | InterruptedIOException | InterruptedException ex) {
						
					}
				}
			} catch(Exception ex) { 
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO = "ThreadRead: " + ex.getMessage();
				outputIn.sygnalizeException(new Exception(exceptionErrorIO));
			} catch(Throwable ex) {
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO = "ThreadRead: " + ex.getMessage();
				outputIn.sygnalizeException(new Exception(exceptionErrorIO));
			}
		}
		
	}
	
	/**
	 * Moves bytes from inputOut to the port in chunks of up to 32000 bytes, stopping with a
	 * recorded error when the pipe read or the port write fails.
	 */
	class ThreadWrite extends ThreadExd {
		
		@Override
		public void run() {
			try {
				byte [] buffer = new byte[32000];
				while(isLoop()) {
					try {
						int readedAvbs = inputOut.available();
						// Asks for all available bytes, or for 1 when none are ready: with 5
						// available it reads up to 5, and with 0 it requests a single byte.
						readedAvbs = inputOut.read(buffer, 0, readedAvbs==0?1:readedAvbs);
						if(readedAvbs>0) {
							// The whole chunk goes out in one native call with timeout -1; a
							// result of 0 or less ends the thread.
							if(jniPortCom.writeBytes(buffer, 0, readedAvbs, -1) <= 0) {
								exceptionErrorIO = "ThreadWrite: jniPortCom.writeBytes(fdata, 0, fdata.length, 0xFFFFFFFF) <= 0";
								inputOut.sygnalizeException(new Exception(exceptionErrorIO));
								return;
							}
						} else if(readedAvbs<0) {
							exceptionErrorIO = "ThreadWrite: readedAvbs < 0";
							inputOut.sygnalizeException(new Exception(exceptionErrorIO));
							return;
						} else if(readedAvbs==0) {
							exceptionErrorIO = "ThreadWrite: readedAvbs == 0";
							inputOut.sygnalizeException(new Exception(exceptionErrorIO));
							return;
						} 
					} catch(TimeoutIOException | InterruptedIOException ex) {
						
					}
				}
			} catch(Exception ex) { 
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO = "ThreadWrite: " + ex.getMessage();
				inputOut.sygnalizeException(new Exception(exceptionErrorIO));
			} catch(Throwable ex) {
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO = "ThreadWrite: " + ex.getMessage();
				inputOut.sygnalizeException(new Exception(exceptionErrorIO));
			}
		}
		
	}
	
}
