/*
 * Couples one scheme thread that issues device commands with the HTTP request threads that carry
 * them, using this object's monitor as the meeting point. The scheme thread calls executeRpcOp or
 * executeRpcCloseOp, which post commandToExecute and commandDataToSend, clear
 * commandExecutedCompleteSeq and wait. performHTTPOperation, called once per HTTP exchange, stores
 * the reply to the posted command and marks it complete, then holds the request until the next
 * command is posted and returns it with a fresh token. startSchemeRun submits SchemeRunnable,
 * which runs runScheme, sends a close command and finally sets schemeClosed. Close triggers,
 * broken-communication flags and timeouts are checked on both sides, so neither party waits
 * forever.
 */
package com.al.web.tool.unv;

import com.al.utils.DateUtils;
import com.al.utils.ExdLogger;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class UnHttpRpcScheme {


	/**
	 * Checked exception family for misuse or a rejected command; the scheme stays usable after
	 * these, unlike the Throwable family below.
	 */
	public static class UnHttpRpcSchemeException extends Exception {
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public UnHttpRpcSchemeException() {
			super("Raised UnHttpRpcSchemeException!");
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 */
		public UnHttpRpcSchemeException(String message) {
			super(message);
		}

		/**
		 * Constructor
		 * 
		 * @param e
		 */
		public UnHttpRpcSchemeException(Throwable e) {
			super("Raised UnHttpRpcSchemeException!", e);
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 * @param e
		 */
		public UnHttpRpcSchemeException(String message, Throwable e) {
			super(message, e);
		}
	}

	/**
	 * Extends Throwable rather than Exception, so a catch (Exception e) block does not swallow the
	 * closed and broken conditions raised from the subclasses below; callers must catch this type
	 * or Throwable.
	 */
	public static class UnHttpRpcSchemeThrowable extends Throwable {
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public UnHttpRpcSchemeThrowable() {
			super("Raised UnHttpRpcSchemeThrowable!");
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 */
		public UnHttpRpcSchemeThrowable(String message) {
			super(message);
		}

		/**
		 * Constructor
		 * 
		 * @param e
		 */
		public UnHttpRpcSchemeThrowable(Throwable e) {
			super("Raised UnHttpRpcSchemeThrowable!", e);
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 * @param e
		 */
		public UnHttpRpcSchemeThrowable(String message, Throwable e) {
			super(message, e);
		}
	}

	/**
	 * Thrown by executeRpcOp when the device answered but with a status other than the accepted
	 * one; the scheme itself is not marked broken.
	 */
	public static class UnHttpRpcSchemeErrorExecuteException extends
			UnHttpRpcSchemeException {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Status the device reported; it stays 0 when the no-argument constructor is used.
		 */
		int responseStatus = 0;

		/**
		 * Constructor
		 */
		public UnHttpRpcSchemeErrorExecuteException() {
			super("Raised UnHttpRpcSchemeErrorExecuteException!");
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 * @param responseStatus
		 */
		public UnHttpRpcSchemeErrorExecuteException(String message,int responseStatus) {
			super(message);
			this.responseStatus=responseStatus;
		}


		
		public int getResponseStatus() {
			return responseStatus;
		}
	}

	public static class UnHttpRpcSchemeClosedThrowable extends
			UnHttpRpcSchemeThrowable {
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public UnHttpRpcSchemeClosedThrowable() {
			super("Raised UnHttpRpcSchemeClosedThrowable!");
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 */
		public UnHttpRpcSchemeClosedThrowable(String message) {
			super(message);
		}

		/**
		 * Constructor
		 * 
		 * @param e
		 */
		public UnHttpRpcSchemeClosedThrowable(Throwable e) {
			super("Raised UnHttpRpcSchemeClosedThrowable!", e);
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 * @param e
		 */
		public UnHttpRpcSchemeClosedThrowable(String message, Throwable e) {
			super(message, e);
		}
	}

	public static class UnHttpRpcSchemeClosedDeadThrowable extends
			UnHttpRpcSchemeThrowable {
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public UnHttpRpcSchemeClosedDeadThrowable() {
			super("Raised UnHttpRpcSchemeClosedDeadThrowable!");
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 */
		public UnHttpRpcSchemeClosedDeadThrowable(String message) {
			super(message);
		}

		/**
		 * Constructor
		 * 
		 * @param e
		 */
		public UnHttpRpcSchemeClosedDeadThrowable(Throwable e) {
			super("Raised UnHttpRpcSchemeClosedDeadThrowable!", e);
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 * @param e
		 */
		public UnHttpRpcSchemeClosedDeadThrowable(String message, Throwable e) {
			super(message, e);
		}
	}

	public static class UnHttpRpcSchemeCommunicationBrokenThrowable extends
			UnHttpRpcSchemeThrowable {
		private static final long serialVersionUID = 1L;

		/**
		 * Constructor
		 */
		public UnHttpRpcSchemeCommunicationBrokenThrowable() {
			super("Raised UnHttpRpcSchemeCommunicationBrokenThrowable!");
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 */
		public UnHttpRpcSchemeCommunicationBrokenThrowable(String message) {
			super(message);
		}

		/**
		 * Constructor
		 * 
		 * @param e
		 */
		public UnHttpRpcSchemeCommunicationBrokenThrowable(Throwable e) {
			super("Raised UnHttpRpcSchemeCommunicationBrokenThrowable!", e);
		}

		/**
		 * Constructor
		 * 
		 * @param message
		 * @param e
		 */
		public UnHttpRpcSchemeCommunicationBrokenThrowable(String message,
				Throwable e) {
			super(message, e);
		}
	}

	/**
	 * Both default to 1000 * 60 * 4 = 240000 ms, four minutes; the first bounds the scheme side's
	 * wait for an HTTP exchange, the second bounds how long an HTTP request is held waiting for a
	 * command.
	 */
	long timeoutWaitForNextCmdByHttp = 1000 * 60 * 4;
	long timeoutWaitForResponseForCmd = 1000 * 60 * 4;

	long sessionId = 0;

	byte[] devid = null;
	byte[] version = null;

	int numberAgr = 0;

	/**
	 * Set only by endRunSchemeCB once SchemeRunnable finishes; every wait loop on both sides
	 * checks it first.
	 */
	boolean schemeClosed = false;

	Date lastActiveHttp = null;

	Date lastCreateScheme = new Date();

	/**
	 * Status byte sent with the close command after runScheme returns normally; 0 unless changed.
	 */
	int statusCloseSchemeOp = 0;

	/**
	 * Dead close stops executeRpcCloseOp too, while a plain close still lets the close command be
	 * posted; closeCommandSended is only stored and read here.
	 */
	boolean triggeredSchemeCloseDead = false;
	boolean triggeredSchemeClose = false;
	boolean closeCommandSended = false;

	/**
	 * -1 is reset before each command is posted, so a status left from an earlier exchange cannot
	 * satisfy the next status check.
	 */
	int statusResponseCmd = -1;
	byte[] dataResponseCmd = new byte[0];

	/**
	 * Current command slot shared by both sides; holding CMD_INIT means no command is pending and
	 * an HTTP request must wait.
	 */
	int commandToExecute = 0;
	byte[] commandDataToSend = new byte[0];

	/**
	 * False from the moment a command is posted until performHTTPOperation stores its reply (or
	 * hands out a close command); a new command is refused while it is false.
	 */
	boolean commandExecutedCompleteSeq = true;
	/**
	 * globalTokenID counts every request handed out; tokenID is the one most recently sent, which
	 * the next reply must echo back.
	 */
	int globalTokenID = 0;
	int tokenID = 0;
	/**
	 * Sticky failure flags: once set, nothing here clears them, so every later command on this
	 * scheme fails.
	 */
	boolean communicationTokenBroken = false;
	boolean communicationBroken = false;
	boolean communicationIdentiyDuplicate = false;
	boolean communicationConnectionDeviceReset = false;

	Object identityObject = null;

	/**
	 * Volatile so close triggers running on other threads see the scheme thread without needing
	 * its future.
	 */
	volatile Future  schemeRunnableFuture = null;
	volatile Thread threadSchemeRun = null;
	volatile String threadSchemeRunOldName = null;

	/**
	 * Byte and request counters, only stored and read here; volatile gives visibility without the
	 * monitor, but a get-then-set increment from two threads is not atomic.
	 */
	volatile long sbytesReadFromInput = 0;

	volatile long sbytesWriteFromInput = 0;

	volatile long sbytesReadFromInputBody = 0;

	volatile long sbytesWriteFromInputBody = 0;

	volatile long sbytesReadFromInputHTTPHeader = 0;

	volatile long sbytesWriteFromInputHTTPHeader = 0;

	/**
	 * number of requests
	 */
	volatile long srequestcount = 0;

	/**
	 * Empty here, so SchemeRunnable moves straight on to the close command unless a subclass
	 * overrides it.
	 */
	public void runScheme() throws Exception, Throwable {

	}
	/**
	 * Blocks until SchemeRunnable has finished; startSchemeRun must have been called first, since
	 * the future is null until then.
	 */
	void waitForSchemeEnd() throws Exception {
		schemeRunnableFuture.get();
	}

	public long getSrequestcount() {
		return srequestcount;
	}

	public void setSrequestcount(long srequestcount) {
		this.srequestcount = srequestcount;
	}

	public long getSbytesReadFromInputBody() {
		return sbytesReadFromInputBody;
	}

	public void setSbytesReadFromInputBody(long sbytesReadFromInputBody) {
		this.sbytesReadFromInputBody = sbytesReadFromInputBody;
	}

	public long getSbytesWriteFromInputBody() {
		return sbytesWriteFromInputBody;
	}

	public void setSbytesWriteFromInputBody(long sbytesWriteFromInputBody) {
		this.sbytesWriteFromInputBody = sbytesWriteFromInputBody;
	}

	public long getSbytesReadFromInputHTTPHeader() {
		return sbytesReadFromInputHTTPHeader;
	}

	public void setSbytesReadFromInputHTTPHeader(
			long sbytesReadFromInputHTTPHeader) {
		this.sbytesReadFromInputHTTPHeader = sbytesReadFromInputHTTPHeader;
	}

	public long getSbytesWriteFromInputHTTPHeader() {
		return sbytesWriteFromInputHTTPHeader;
	}

	public void setSbytesWriteFromInputHTTPHeader(
			long sbytesWriteFromInputHTTPHeader) {
		this.sbytesWriteFromInputHTTPHeader = sbytesWriteFromInputHTTPHeader;
	}

	public long getSbytesReadFromInput() {
		return sbytesReadFromInput;
	}

	public void setSbytesReadFromInput(long sbytesReadFromInput) {
		this.sbytesReadFromInput = sbytesReadFromInput;
	}

	public long getSbytesWriteFromInput() {
		return sbytesWriteFromInput;
	}

	public void setSbytesWriteFromInput(long sbytesWriteFromInput) {
		this.sbytesWriteFromInput = sbytesWriteFromInput;
	}

	public synchronized Object getIdentityObject() {
		return identityObject;
	}

	public synchronized void setIdentityObject(Object identityObject) {
		this.identityObject = identityObject;
	}

	public synchronized long getTimeoutWaitForNextCmdByHttp() {
		return timeoutWaitForNextCmdByHttp;
	}

	/**
	 * Object.wait(0) blocks until notified and a negative value makes wait throw
	 * IllegalArgumentException, so the value must be positive to act as a timeout.
	 */
	public synchronized void setTimeoutWaitForNextCmdByHttp(
			long timeoutWaitForNextCmdByHttp) {
		this.timeoutWaitForNextCmdByHttp = timeoutWaitForNextCmdByHttp;
	}

	public synchronized long getTimeoutWaitForResponseForCmd() {
		return timeoutWaitForResponseForCmd;
	}

	public synchronized void setTimeoutWaitForResponseForCmd(
			long timeoutWaitForResponseForCmd) {
		this.timeoutWaitForResponseForCmd = timeoutWaitForResponseForCmd;
	}

	public synchronized long getSessionId() {
		return sessionId;
	}

	public synchronized byte[] getDevid() {
		return devid;
	}

	public synchronized byte[] getVersion() {
		return version;
	}

	public synchronized int getNumberAgr() {
		return numberAgr;
	}

	public synchronized int getStatusResponseCmd() {
		return statusResponseCmd;
	}

	public synchronized int getStatusCloseSchemeOp() {
		return statusCloseSchemeOp;
	}

	public synchronized void setStatusCloseSchemeOp(int statusCloseSchemeOp) {
		this.statusCloseSchemeOp = statusCloseSchemeOp;
	}

	/**
	 * Single-pass helpers: each sends one command and accepts only status 0 unless
	 * statusMarkedAsOk is given, returning the reply data.
	 */
	public synchronized byte[] executeRpcOpSinglePass(int command)
			throws UnHttpRpcSchemeThrowable, UnHttpRpcSchemeException,
			UnHttpRpcSchemeErrorExecuteException {
		return executeRpcOp(command, new byte[0], 0);
	}
	
	public synchronized byte[] executeRpcOpSinglePass(int command, byte[] data)
			throws UnHttpRpcSchemeThrowable, UnHttpRpcSchemeException,
			UnHttpRpcSchemeErrorExecuteException {
		return executeRpcOp(command, data, 0);
	}
	
	public synchronized byte[] executeRpcOpSinglePass(int command,int statusMarkedAsOk)
			throws UnHttpRpcSchemeThrowable, UnHttpRpcSchemeException,
			UnHttpRpcSchemeErrorExecuteException {
		return executeRpcOp(command, new byte[0], statusMarkedAsOk);
	}
	
	public synchronized byte[] executeRpcOpSinglePass(int command, byte[] data,int statusMarkedAsOk)
			throws UnHttpRpcSchemeThrowable, UnHttpRpcSchemeException,
			UnHttpRpcSchemeErrorExecuteException {
		return executeRpcOp(command, data, statusMarkedAsOk);
	}

	public synchronized boolean isSchemeClosed() {
		return schemeClosed;
	}

	/**
	 * Only flags and notifies; unlike the other triggers it does not interrupt the scheme thread,
	 * so it takes effect when a waiting loop wakes and rechecks.
	 */
	public synchronized void triggerCloseSchemeDeviceConnectionReset() {
		triggeredSchemeCloseDead = true;
		communicationConnectionDeviceReset = true;

		notifyAll();
	}

	/**
	 * Marks the scheme dead and interrupts the scheme thread so a blocking wait ends at once with
	 * UnHttpRpcSchemeClosedDeadThrowable.
	 */
	public synchronized void triggerCloseSchemeIdentityDuplicate() {
		triggeredSchemeCloseDead = true;
		communicationIdentiyDuplicate = true;

		notifyAll();

		if (threadSchemeRun != null) {
			threadSchemeRun.interrupt();
		}
	}

	synchronized void setSessionId(long sessionId) {
		this.sessionId = sessionId;
	}

	synchronized void setDevid(byte[] devid) {
		this.devid = devid;
	}

	synchronized void setVersion(byte[] version) {
		this.version = version;
	}

	synchronized void setNumberAgr(int numberAgr) {
		this.numberAgr = numberAgr;
	}

	synchronized Thread getThreadSchemeRun() {
		return threadSchemeRun;
	}

	synchronized Date getLastCreateScheme() {
		return lastCreateScheme;
	}

	synchronized Date getLastActiveHttp() {
		return lastActiveHttp;
	}

	synchronized boolean isCloseCommandSended() {
		return closeCommandSended;
	}

	synchronized void setCloseCommandSended(boolean closeCommandSended) {
		this.closeCommandSended = closeCommandSended;
	}

	synchronized boolean isTriggeredSchemeCloseDead() {
		return triggeredSchemeCloseDead;
	}

	synchronized boolean isTriggeredSchemeClose() {
		return triggeredSchemeClose;
	}

	public synchronized boolean isCommunicationIdentiyDuplicate() {
		return communicationIdentiyDuplicate;
	}

	public synchronized boolean isCommunicationConnectionDeviceReset() {
		return communicationConnectionDeviceReset;
	}

	/**
	 * 
	 * @param threadPool
	 */
	synchronized void startSchemeRun(ThreadPoolExecutor threadPool) {
	
		// The returned future is what waitForSchemeEnd blocks on.
		schemeRunnableFuture = threadPool.submit(new  SchemeRunnable());
	}
	/**
	 * Body of the scheme thread; endRunSchemeCB is reached on every path, so schemeClosed ends up
	 * true and HTTP waiters are released.
	 */
	class SchemeRunnable implements Runnable{

		@Override
		public void run() {
			startRunSchemeCB(Thread.currentThread());
			 try{
				 try{
					 runScheme();
					 // After a normal run, the device is told to close with the configured status.
					 executeRpcCloseOp(getStatusCloseSchemeOp());
				 }catch (UnHttpRpcSchemeThrowable e) {
					ExdLogger.getInstanceRoot().error(e);
				 } catch (InterruptedException e) {
					 ExdLogger.getInstanceRoot().error(e);
					 executeRpcCloseOp(1);
				} catch (Throwable e) {
					ExdLogger.getInstanceRoot().error(e);
					executeRpcCloseOp(1);
				}
			 }catch (Throwable e) {
					ExdLogger.getInstanceRoot().error(e);
			 }
			 endRunSchemeCB();
		}
		
	};

	/**
	 * 
	 * @param threadSchemeRun
	 */
	synchronized void startRunSchemeCB(Thread threadSchemeRun) {
		// The old name is kept because pool threads are reused; endRunSchemeCB restores it.
		this.threadSchemeRun = threadSchemeRun;
		threadSchemeRunOldName = threadSchemeRun.getName();
		synchronized (threadSchemeRun) {
			threadSchemeRun.setName("UnHttpRpcScheme");
		}
	}

	/**
	 * Plain close: wakes waiters and interrupts the scheme thread; executeRpcOp then fails with
	 * UnHttpRpcSchemeClosedThrowable, while executeRpcCloseOp still accepts a close command.
	 */
	synchronized void triggerCloseScheme() {
		triggeredSchemeClose = true;
		notifyAll();

		if (threadSchemeRun != null) {
			threadSchemeRun.interrupt();
		}
	}

	synchronized void triggerCloseSchemeDead() {
		triggeredSchemeCloseDead = true;
		notifyAll();

		if (threadSchemeRun != null) {
			threadSchemeRun.interrupt();
		}
	}

	/**
	 * Clearing threadSchemeRun keeps later triggers from interrupting a pool thread that now runs
	 * other work; notifyAll wakes HTTP threads so they see schemeClosed.
	 */
	synchronized void endRunSchemeCB() {
		if (threadSchemeRun != null) {
			synchronized (threadSchemeRun) {
				threadSchemeRun.setName(threadSchemeRunOldName);
			}
		}

		threadSchemeRun = null;

		schemeClosed = true;
		notifyAll();
	}

	/**
	 * Scheme-side half of the exchange: checks state, posts the command, then waits until
	 * performHTTPOperation marks it complete or a close, broken flag or timeout ends the wait.
	 */
	synchronized byte[] executeRpcOp(int command, byte[] data,int statusMarkedAsOk)
			throws UnHttpRpcSchemeThrowable, UnHttpRpcSchemeException,UnHttpRpcSchemeErrorExecuteException {
		try {
			// One command at a time; a second caller while a command is in flight gets a checked
			// exception, not a wait.
			if (!commandExecutedCompleteSeq) {
				notifyAll();
				throw new UnHttpRpcSchemeException(
						"!commandExecutedCompleteSeq!");
			}

			statusResponseCmd = -1;

			// CMD_INIT marks the idle slot and CMD_CLOSE goes through executeRpcCloseOp, so
			// neither may be posted here.
			if (command == UnHttpRPCTools.CMD_INIT) {
				notifyAll();
				throw new UnHttpRpcSchemeException(
						"command==UnHttpRPCTools.CMD_INIT!");
			}

			if (command == UnHttpRPCTools.CMD_CLOSE) {
				notifyAll();
				throw new UnHttpRpcSchemeException(
						"command==UnHttpRPCTools.CMD_CLOSE!");
			}

			if (schemeClosed) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedThrowable(
						"schemeClosed==TRUE!");
			}

			if (triggeredSchemeCloseDead) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedDeadThrowable();
			}
			
			if (triggeredSchemeClose) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedThrowable();
			}

			if (communicationTokenBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationTokenBroken!");
			}

			if (communicationBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationBroken!");
			}

			// Posting the command; notifyAll wakes an HTTP thread held in performHTTPOperation
			// waiting for work.
			commandExecutedCompleteSeq = false;
			commandToExecute = command;
			commandDataToSend = data;

			notifyAll();

			// The start stamp is taken once, so the timeout counts from posting, not from each
			// wake-up.
			Date dtimeoutWaitForNextCmdByHttp = new Date();

			boolean waitForEnd = true;
			// Broken flags are checked before completion here, so a reply stored by the
			// token-mismatch path in performHTTPOperation still ends as
			// UnHttpRpcSchemeCommunicationBrokenThrowable.
			while (waitForEnd) {

				if (schemeClosed) {
					notifyAll();
					throw new UnHttpRpcSchemeClosedThrowable(
							"schemeClosed==TRUE!");
				}

				if (triggeredSchemeCloseDead) {
					notifyAll();
					throw new UnHttpRpcSchemeClosedDeadThrowable();
				}
				
				if (triggeredSchemeClose) {
					notifyAll();
					throw new UnHttpRpcSchemeClosedThrowable();
				}

				if (communicationTokenBroken) {
					notifyAll();
					throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
							"communicationTokenBroken!");
				}

				if (communicationBroken) {
					notifyAll();
					throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
							"communicationBroken!");
				}

				if (commandExecutedCompleteSeq) {
					waitForEnd = false;
					break;
				}

				if (DateUtils.isTimeOutFromNowMili(dtimeoutWaitForNextCmdByHttp,timeoutWaitForNextCmdByHttp)) {

					notifyAll();
					communicationBroken = true;
					throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
							"timeout(dtimeoutWaitForNextCmdByHttp)=>communicationBroken!");
				}

				notifyAll();
				// Each wait may last a full timeout after a notify, so detection can lag: with
				// 240000 ms and a notify at 100 s, the next check runs at about 340 s and only
				// then breaks the communication.
				wait(timeoutWaitForNextCmdByHttp);
			}

			// Exact match required: with the default 0, a reply status of 5 raises
			// UnHttpRpcSchemeErrorExecuteException carrying 5.
			if (statusResponseCmd != statusMarkedAsOk) {
					notifyAll();
					throw new UnHttpRpcSchemeErrorExecuteException(
							"statusResponseCmd != statusMarkedAsOk:"
									+ statusResponseCmd
									+ "!=" +statusMarkedAsOk+" for "+command,statusResponseCmd);
			}

			if (communicationTokenBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationTokenBroken!");
			}

			if (communicationBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationBroken!");
			}

			byte[] outCmdData = dataResponseCmd;

			return outCmdData;

		} catch (java.lang.InterruptedException e) {
			// An interrupt is translated into the most specific known cause: dead close, plain
			// close, token mismatch, earlier break, and only otherwise a new break.
			notifyAll();

			if (triggeredSchemeCloseDead) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedDeadThrowable(e);
			}
			
			if (triggeredSchemeClose) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedThrowable(e);
			}

			if (communicationTokenBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationTokenBroken!",e);
			}

			if (communicationBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationBroken!",e);
			}

			communicationBroken = true;
			throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
					"InterruptedException=>communicationBroken!", e);
		}

	}

	/**
	 * Sends the close command with status as its one data byte; it returns as soon as
	 * performHTTPOperation hands the command out, not when the device answers it.
	 */
	synchronized void executeRpcCloseOp(int status)  throws UnHttpRpcSchemeThrowable {
		try {
			// Unlike executeRpcOp, a command still in flight here marks the communication broken
			// instead of raising a checked exception.
			if (!commandExecutedCompleteSeq) {
				communicationBroken = true;
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"!commandExecutedCompleteSeq=>communicationBroken!");
			}

			statusResponseCmd = -1;

			if (schemeClosed) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedThrowable(
						"schemeClosed==TRUE!");
			}

			if (triggeredSchemeCloseDead) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedDeadThrowable();
			}

			if (communicationTokenBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationTokenBroken!");
			}

			if (communicationBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationBroken!");
			}

			commandExecutedCompleteSeq = false;
			commandToExecute = UnHttpRPCTools.CMD_CLOSE;
			// The cast keeps the low eight bits: status 1 sends byte 1, status 300 sends 44.
			commandDataToSend = new byte[1];
			commandDataToSend[0] = (byte) status;

			notifyAll();

			Date dtimeoutWaitForNextCmdByHttp = new Date();

			boolean waitForEnd = true;
			while (waitForEnd) {

				if (schemeClosed) {
					notifyAll();
					throw new UnHttpRpcSchemeClosedThrowable(
							"schemeClosed==TRUE!");
				}

				if (triggeredSchemeCloseDead) {
					notifyAll();
					throw new UnHttpRpcSchemeClosedDeadThrowable();
				}

				// Completion is checked before the broken flags, so a close already handed out
				// counts as done even if communication broke afterwards.
				if (commandExecutedCompleteSeq) {
					waitForEnd = false;
					break;
				}



				if (communicationTokenBroken) {
					notifyAll();
					throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
							"communicationTokenBroken!");
				}

				if (communicationBroken) {
					notifyAll();
					throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
							"communicationBroken!");
				}

				if (DateUtils.isTimeOutFromNowMili(dtimeoutWaitForNextCmdByHttp,
						timeoutWaitForNextCmdByHttp)) {
					notifyAll();
					communicationBroken = true;
					throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
							"timeout(dtimeoutWaitForNextCmdByHttp=>communicationBroken)!");
				}

				notifyAll();
				wait(timeoutWaitForNextCmdByHttp);
			}

		} catch (java.lang.InterruptedException e) {
			notifyAll();

			if (triggeredSchemeCloseDead) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedDeadThrowable(e);
			}
			
			if (triggeredSchemeClose) {
				notifyAll();
				throw new UnHttpRpcSchemeClosedThrowable(e);
			}

			if (communicationTokenBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationTokenBroken!",e);
			}

			if (communicationBroken) {
				notifyAll();
				throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
						"communicationBroken!",e);
			}

			communicationBroken = true;
			throw new UnHttpRpcSchemeCommunicationBrokenThrowable(
					"InterruptedException=>communicationBroken!", e);
		}

	}

	/**
	 * HTTP-side half: takes the device's reply from the current request, stores it for the waiting
	 * scheme thread, then returns the next command to send, holding the request until one is
	 * posted.
	 */
	synchronized UnHttpRPCTools.UnHttpRPCData performHTTPOperation(
			UnHttpRPCTools.UnHttpRPCData responseCmdRPC)
			throws Exception {
		try {

			// Stamped on every exchange, including ones that later fail.
			lastActiveHttp = new Date();
			UnHttpRPCTools.UnHttpRPCData requestCmdRPC = null;

			// Idle slot: hold this request until the scheme thread posts a command or the response
			// timeout passes.
			if (commandToExecute == UnHttpRPCTools.CMD_INIT) {

				notifyAll();

				boolean waitForEnd = true;

				Date dtimeoutWaitForResponseForCmd = new Date();

				while (waitForEnd) {

					if (schemeClosed) {
						notifyAll();
						throw new IllegalStateException("schemeClosed==TRUE!");
					}

					if (commandToExecute != UnHttpRPCTools.CMD_INIT) {
						waitForEnd = false;
						break;
					}

					if (communicationBroken) {
						notifyAll();
						throw new IllegalStateException("communicationBroken!");
					}

					if (DateUtils.isTimeOutFromNowMili(
							dtimeoutWaitForResponseForCmd,
							timeoutWaitForResponseForCmd)) {

						notifyAll();
						communicationBroken = true;
						throw new IllegalStateException(
								"timeout(timeoutWaitForResponseForCmd)!");
					}

					notifyAll();
					wait(timeoutWaitForResponseForCmd);
				}

			} else {
				if (schemeClosed) {
					notifyAll();
					throw new IllegalStateException("schemeClosed==TRUE!");
				}

				if (communicationBroken) {
					notifyAll();
					throw new IllegalStateException("communicationBroken!");
				}
			}

			// A reply other than CMD_INIT must answer the posted command and echo the last token.
			if (responseCmdRPC.command != UnHttpRPCTools.CMD_INIT) {

				// Mismatched command means the device and scheme are out of step; the
				// communication is marked broken.
				if (commandToExecute != responseCmdRPC.command) {
					notifyAll();

					communicationBroken = true;
					throw new IllegalStateException(
							"commandToExecute!=responseCmdRPC.command!:"
									+ commandToExecute + "!="
									+ responseCmdRPC.command);
				}

				// On a token mismatch the reply is still stored and completed so executeRpcOp
				// wakes, then sees communicationTokenBroken and fails.
				if (tokenID != responseCmdRPC.tokenID) {
					notifyAll();

					communicationTokenBroken = true;

					commandExecutedCompleteSeq = true;
					statusResponseCmd = responseCmdRPC.status;
					dataResponseCmd = responseCmdRPC.data;

					commandToExecute = UnHttpRPCTools.CMD_INIT;
					commandDataToSend = new byte[0];

					throw new IllegalStateException(
							"tokenID!=responseCmdRPC.tokenID!");
				}

				// Normal path: hand status and data to executeRpcOp, free the slot and wake the
				// scheme thread.
				statusResponseCmd = responseCmdRPC.status;
				dataResponseCmd = responseCmdRPC.data;

				commandExecutedCompleteSeq = true;

				commandToExecute = UnHttpRPCTools.CMD_INIT;
				commandDataToSend = new byte[0];

				notifyAll();

				Date dtimeoutWaitForResponseForCmd = new Date();

				boolean waitForEnd = true;
				// Holds the request until the scheme thread, woken above, posts its next command.
				while (waitForEnd) {

					if (schemeClosed) {
						notifyAll();
						throw new IllegalStateException("schemeClosed==TRUE!");
					}

					if (communicationBroken) {
						notifyAll();
						throw new IllegalStateException("communicationBroken!");
					}

					if (commandToExecute != UnHttpRPCTools.CMD_INIT) {
						waitForEnd = false;
						break;
					}

					if (DateUtils.isTimeOutFromNowMili(
							dtimeoutWaitForResponseForCmd,
							timeoutWaitForResponseForCmd)) {

						notifyAll();
						communicationBroken = true;
						throw new IllegalStateException(
								"timeout(timeoutWaitForResponseForCmd)!");
					}

					notifyAll();
					wait(timeoutWaitForResponseForCmd);
				}

				// Each request gets a new token, so the first request carries 1 and the next 2;
				// the device must echo it in its reply.
				globalTokenID++;
				tokenID = globalTokenID;

				requestCmdRPC = new UnHttpRPCTools.UnHttpRPCData(0L, tokenID,
						commandToExecute, commandDataToSend);

				// Close expects no reply through this path, so it is completed here, which
				// releases executeRpcCloseOp.
				if (commandToExecute == UnHttpRPCTools.CMD_CLOSE) {
					notifyAll();

					commandExecutedCompleteSeq = true;
					commandToExecute = UnHttpRPCTools.CMD_INIT;
					commandDataToSend = new byte[0];
				}

			} else {

				// A CMD_INIT reply is only valid before any request has been handed out; once
				// tokenID is 1 or more, it means the device restarted its side and the token is
				// broken.
				if (tokenID != 0) {
					notifyAll();

					communicationTokenBroken = true;

					commandExecutedCompleteSeq = true;
					statusResponseCmd = responseCmdRPC.status;
					dataResponseCmd = responseCmdRPC.data;

					commandToExecute = UnHttpRPCTools.CMD_INIT;
					commandDataToSend = new byte[0];

					throw new IllegalStateException(
							"tokenID!=responseCmdRPC.tokenID!");
				}

				globalTokenID++;
				tokenID = globalTokenID;

				requestCmdRPC = new UnHttpRPCTools.UnHttpRPCData(0L, tokenID,
						commandToExecute, commandDataToSend);

				if (commandToExecute == UnHttpRPCTools.CMD_CLOSE) {
					notifyAll();

					commandExecutedCompleteSeq = true;
					commandToExecute = UnHttpRPCTools.CMD_INIT;
					commandDataToSend = new byte[0];
				}
			}

			return requestCmdRPC;
		} catch (java.lang.InterruptedException e) {
			// Interrupt of an HTTP thread: reports a closed scheme or an existing break as is,
			// otherwise marks the communication broken.
			notifyAll();

			if (schemeClosed) {
				notifyAll();
				throw new IllegalStateException("schemeClosed==TRUE!", e);
			}

			if (communicationBroken) {
				notifyAll();
				throw new IllegalStateException("communicationBroken!", e);
			}

			communicationBroken = true;
			throw new IllegalStateException(
					"InterruptedException=>communicationBroken!", e);
		}
	}
}
