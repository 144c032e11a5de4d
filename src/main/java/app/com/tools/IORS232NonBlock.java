/*
 * Runs a native serial port (JniPortCom) with two ThreadExd workers that bridge it to two
 * QueuePipeExd queues. ThreadRead copies each chunk read from the port into dataIn, and
 * ThreadWrite takes byte arrays or strings from dataOut and writes them to the port. Errors travel
 * in the same queue as data: a worker that fails appends an Exception to dataIn and ends, so
 * consumers must check the type of each item they take. The native object exists only between a
 * successful start() and stop(), so the line and pin methods need a prior successful start().
 */
package app.com.tools;

import com.al.utils.ExdLogger;
import com.al.utils.QueuePipeExd;
import com.al.utils.ThreadExd;

import java.util.Arrays;

public class IORS232NonBlock {

	/**
	 * Outbound queue; ThreadWrite accepts only byte[] or String items from it.
	 */
	QueuePipeExd dataOut = null;
	/**
	 * Inbound queue of byte[] chunks, mixed with Exception items from either worker.
	 */
	QueuePipeExd dataIn = null;
	
	ThreadRead readThd = null;
	ThreadWrite writeThd = null;
	JniPortCom jniPortCom = null;
	String port = null;
	String sn = null;
	boolean cts = false;
	int speed = 0;
	/**
	 * Set only after open() succeeds; stop() clears it before anything else.
	 */
	boolean isComPortOpened = false;
	
	/**
	 * Uses the caller's queues, which start() and stop() empty, so any items already waiting in
	 * them are discarded.
	 */
	public IORS232NonBlock(String port, String sn, boolean cts, int speed, QueuePipeExd dataIn, QueuePipeExd dataOut) {
		this.port = port;
		this.sn = sn;
		this.cts = cts;
		this.speed = speed;
		this.dataIn = dataIn;
		this.dataOut = dataOut;
	}
	
	public IORS232NonBlock(String port, String sn, boolean cts, int speed) {
		this.port = port;
		this.sn = sn;
		this.cts = cts;
		this.speed = speed;
		this.dataIn = new QueuePipeExd();
		this.dataOut = new QueuePipeExd();
	}
	
	public IORS232NonBlock(String port, boolean cts, int speed) {
		this.port = port;
		this.sn = "";
		this.cts = cts;
		this.speed = speed;
		this.dataIn = new QueuePipeExd();
		this.dataOut = new QueuePipeExd();
	}
	
	public IORS232NonBlock(String port, int speed) {
		this.port = port;
		this.sn = "";
		this.cts = false;
		this.speed = speed;
		this.dataIn = new QueuePipeExd();
		this.dataOut = new QueuePipeExd();
	}
	
	/**
	 * Defaults: empty serial number, CTS off, speed 115200.
	 */
	public IORS232NonBlock(String port) {
		this.port = port;
		this.sn = "";
		this.cts = false;
		this.speed = 115200;
		this.dataIn = new QueuePipeExd();
		this.dataOut = new QueuePipeExd();
	}
	
	/**
	 * stop() runs first so a restart never leaves old threads or an old native handle running;
	 * both queues are then emptied so no stale items survive.
	 */
	public void start() throws Exception {
		 stop();
		 dataIn.clearNoWait();
		 dataOut.clearNoWait();
		 
		 if(jniPortCom != null && jniPortCom.isInit()) {
			 jniPortCom.close();
			 jniPortCom.destroy();
		 }
		 
		 jniPortCom = new JniPortCom();
		 jniPortCom.init();
		 // A result of 0 means the port opened; only then are the workers started and the flag
		 // set.
		 if(jniPortCom.open(port, sn, cts, speed, true)==0) {
			 readThd = new ThreadRead();
			 readThd.startInterruptAutoExternal();
			 
			 writeThd = new ThreadWrite();
			 writeThd.startInterruptAutoExternal();
			 
		     isComPortOpened = true;
		     return;
		 }
		 
		 
		 // On any other result the native object is closed and destroyed, the reference is
		 // dropped, and IORS232NonBlockOpenException is thrown.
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
	 * Order: flag both loops, close the port, wait for both threads, and only then destroy the
	 * native handle, so no running thread uses a destroyed handle.
	 */
	public void stop() {
		
		isComPortOpened = false;
		
		if(readThd != null) {
			readThd.setStopLoop();
		}
		
		if(writeThd != null) {
			writeThd.setStopLoop();
		}
		
		if(jniPortCom != null && jniPortCom.isInit()) {
			jniPortCom.close();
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
		
		// The queues are emptied after the threads have ended, which also drops any Exception a
		// worker appended while shutting down.
		dataIn.clearNoWait();
		dataOut.clearNoWait();
	}
	
	public boolean isComPortOpened() {
		return isComPortOpened;
	}
	
	public QueuePipeExd getDataOut() {
		return dataOut;
	}
	
	public void setDataOut(QueuePipeExd dataOut) {
		this.dataOut = dataOut;
	}
	
	public QueuePipeExd getDataIn() {
		return dataIn;
	}
	
	public void setDataIn(QueuePipeExd dataIn) {
		this.dataIn = dataIn;
	}
	
	
	/**
	 * Negative native results throw; 1 gives true and any other non-negative value gives false.
	 * With no successful start(), jniPortCom is null and the call throws NullPointerException.
	 */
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
		// true is sent as 1, false as 0.
		int ret = jniPortCom.setDTRLine(state==true?1:0);
		
		if(ret<0) {
			throw new IORS232NonBlockException("jniPortCom.setDTRLine");
		}
	}
	
	public void setInOutPinFTDI(int mask, int mode, int sleep) throws Exception {
		// Passes the stored port and serial number; unlike the other calls, any non-zero result
		// counts as failure.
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
	 * Polls the port with a reused 256-byte buffer; each chunk is copied to its exact length
	 * (readed 10 gives a 10-byte array), so queued arrays never share the buffer.
	 */
	class ThreadRead extends ThreadExd {
		
		@Override
		public void run() {
			try {
				byte [] bufor = new byte[256];
				while(isLoop()) {
					// An InterruptedException, for example during the one-second sleep, is ignored
					// and the loop checks isLoop() again.
					try {
						int readed = jniPortCom.readBytes(bufor, 0, bufor.length, -1);
						if(readed>0) {
							dataIn.addTail(Arrays.copyOf(bufor, readed));
						} else if(readed<-1) {
							dataIn.addTail(new Exception("ThreadRead: readed < -1"));
							return;
						} else if(readed==-1) {
							dataIn.addTail(new Exception("ThreadRead: readed == -1"));
							return;
						} else {
							Thread.sleep(1000);
						}
					} catch(InterruptedException ex) {
						
					}
				}
			} catch(Exception ex) { 
				// Any other failure is logged and forwarded to dataIn as a new Exception carrying
				// the message, which ends the thread.
				ExdLogger.getInstanceRoot().error(ex);
				dataIn.addTail(new Exception("ThreadRead: " + ex.getMessage()));
			} catch(Throwable ex) {
				ExdLogger.getInstanceRoot().error(ex);
				dataIn.addTail(new Exception("ThreadRead: " + ex.getMessage()));
			}
		}
		
	}
	
	/**
	 * Takes items from dataOut one at a time and writes them whole with timeout -1; a write result
	 * of 0 or less queues an error and ends the thread.
	 */
	class ThreadWrite extends ThreadExd {
		
		@Override
		public void run() {
			try {
				while(isLoop()) {
					try {
						Object data = dataOut.removeHeadWait();
						if(data instanceof byte[]) {
								byte[] fdata = (byte[]) data;
								// Empty arrays are skipped without calling the port.
								if(fdata.length>0) {
									if(jniPortCom.writeBytes(fdata, 0, fdata.length, -1) <= 0) {
										dataIn.addTail(new Exception("ThreadWrite: jniPortCom.writeBytes(fdata, 0, fdata.length, 0xFFFFFFFF) <= 0"));
										return;
									}
								}
						} else if(data instanceof String) {
								// Strings are sent as their UTF-8 bytes.
								byte[] fdata = ((String) data).getBytes("UTF-8");
								if(fdata.length>0) {
									if(jniPortCom.writeBytes(fdata, 0, fdata.length, -1) <= 0) {
										dataIn.addTail(new Exception("ThreadWrite: jniPortCom.writeBytes(fdata, 0, fdata.length, 0xFFFFFFFF) <= 0"));
										return;
									}
								}
						} else {
							// Reached for null and for any type other than byte[] or String,
							// despite the message text.
							dataIn.addTail(new Exception("ThreadWrite: data==null"));
							return;
						}
					} catch(InterruptedException ex) {
						
					}
				}
			} catch(Exception ex) { 
				ExdLogger.getInstanceRoot().error(ex);
				dataIn.addTail(new Exception("ThreadWrite: " + ex.getMessage()));
			} catch(Throwable ex) {
				ExdLogger.getInstanceRoot().error(ex);
				dataIn.addTail(new Exception("ThreadWrite: " + ex.getMessage()));
			}
		}
		
	}
	
}
