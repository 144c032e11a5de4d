/*
 * Runs an external command through Runtime.exec and manages its three pipes: one thread feeds
 * inputS into the child's stdin, and two threads copy its stderr and stdout into outbError and
 * outbStd. execute() must come first because it creates proc, then one of the linkToProc variants
 * pumps the streams, waits for exit, records exitValue and sets the completion flags;
 * executeWaitFor() does both steps in one call. The flags, the exception fields and the streams
 * are fields shared between the caller and the worker threads. finished() then closes the process
 * pipes and, unless told otherwise, the caller's streams.
 */
package com.al.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

public class RuntimeBinExd {

	/**
	 * Default sink for the child's output: each byte written is appended as one char, with no
	 * charset decoding. close() is not overridden and OutputStream.close does nothing, so
	 * toString() still returns the text after finished() has closed it.
	 */
	public static class StringOutputStream extends OutputStream {
		private StringBuilder string = new StringBuilder();

		@Override
		public void write(int b) throws IOException {
			this.string.append((char) b);
		}

		@Override
		public String toString() {
			return this.string.toString();
		}
	}

	String command = null;
	String[] commandarray = null;
	String envarray[] = null;
	File workingDir = null;

	/**
	 * Starts at 0, so isReturnOk() is true on a fresh object that has not run anything. Every run
	 * resets it to -1, which stays the value if exec or the waiting fails.
	 */
	volatile int exitValue = 0;
	Process proc = null;

	BufferedInputStream procesOutputErr = null;
	BufferedInputStream procesOutputStd = null;
	OutputStream procesInputStream = null;

	/**
	 * These sinks are written by the reader threads. Callers read them through
	 * getOutbError()/getOutbStd() and toString() once isZakonczony() is true.
	 */
	OutputStream outbError = new StringOutputStream();
	OutputStream outbStd = new StringOutputStream();
	
	/**
	 * Normally true.
	 */
	boolean autoCloseOutbStd = true;
	
	/**
	 * Normally true.
	 */
	boolean autoCloseOutbError = true;

	/**
	 * Defaults to an empty stream, so the child gets end-of-file on stdin at once unless setInputS
	 * supplies data.
	 */
	InputStream inputS = new ByteArrayInputStream(new byte[] {});

	WatekRead thdRead = null;
	WatekRead2 thdRead2 = null;
	WatekWrite thdwrite = null;
	WatekWait thdWait = null;

	/**
	 * Set only after the reader and writer threads are joined, or after a failure, so a caller
	 * polling it after linkToProc() sees the output fully copied.
	 */
	volatile boolean zakonczony = false;
	boolean autoClose = true;
	
	volatile boolean zakonczonyWithException = false;
	/**
	 * Kept apart from zakonczonyWithException: a failed pipe copy does not mark the run as failed,
	 * it only sets this flag from exceptionIOThread at the end.
	 */
	volatile boolean zakonczonyWithExceptionIOThread = false;
	/**
	 * All three I/O threads write to the same field, so if several fail it holds the exception
	 * that was set last.
	 */
	volatile Exception exception = null;
	volatile Exception exceptionIOThread = null;

	public RuntimeBinExd() {

	}

	public RuntimeBinExd(String c) {
		command = c;
	}

	public RuntimeBinExd(String[] ca) {
		commandarray = ca;
	}

	/**
	 * Copies inputS into the child's stdin and then closes stdin, on success or failure, so a
	 * child that reads to end-of-file can finish.
	 */
	public class WatekWrite extends Thread {
		public void run() {
			try {
				if (inputS != null && procesInputStream != null) {
					IOUtils.copy(inputS, procesInputStream);
				}
				try {
					if (procesInputStream != null) {
						procesInputStream.close();
					}
				} catch (Exception eee) {
					ExdLogger.getInstanceRootComAL().error(eee);
				}
			} catch (Exception ex) {
				ExdLogger.getInstanceRootComAL().error(ex);
				exceptionIOThread = ex;
				try {
					if (procesInputStream != null) {
						procesInputStream.close();
					}
				} catch (Exception eee) {
					ExdLogger.getInstanceRootComAL().error(eee);
				}
			}
		}
	}

	/**
	 * Drains stderr. It runs on its own thread, apart from the stdout reader, so a child that
	 * fills one pipe while the other is being read cannot block.
	 */
	public class WatekRead extends Thread {
		public void run() {
			try {
				if (procesOutputErr != null && outbError != null) {
					IOUtils.copy(procesOutputErr, outbError);
				}
			} catch (Exception ex) {

				ExdLogger.getInstanceRootComAL().error(ex);
				exceptionIOThread = ex;
			}
		}
	}

	public class WatekRead2 extends Thread {
		public void run() {
			try {
				if (procesOutputStd != null && outbStd != null) {
					IOUtils.copy(procesOutputStd, outbStd);
				}
			} catch (Exception ex) {
				ExdLogger.getInstanceRootComAL().error(ex);
				exceptionIOThread = ex;
			}
		}

	}

	
	/**
	 * Runs the same sequence as linkToProcWait() on a background thread. The caller then polls
	 * isZakonczony() instead of blocking.
	 */
	public class WatekWait extends Thread {
		public void run() {
			try {
				procesOutputErr = new BufferedInputStream(proc.getErrorStream());
				procesOutputStd = new BufferedInputStream(proc.getInputStream());

				procesInputStream = new BufferedOutputStream(proc.getOutputStream());

				thdRead = new WatekRead();
				thdRead.start();
				thdRead2 = new WatekRead2();
				thdRead2.start();
				thdwrite=new WatekWrite();
				thdwrite.start();
				
				// Waits for the process first, then joins the three threads. This makes sure all
				// output has been copied before exitValue is read and the streams are closed by
				// finished().
				proc.waitFor();
				thdRead.join();
				thdRead2.join();
				thdwrite.join();

				exitValue = proc.exitValue();
				zakonczony=true;

				zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
				finished();
			}
			catch (InterruptedException ex) {
				exception=ex;
				zakonczonyWithException=true;
				zakonczony=true;
				zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
				finished();
			}
			catch (Exception ex) {
				ExdLogger.getInstanceRootComAL().error(ex);
				exception=ex;
				zakonczonyWithException=true;
				zakonczony=true;
				zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
				finished();
			}

		}
	}

	/**
	 * use with execute!
	 */
	public void linkToProc() {
		// Clears the results of any earlier run before the background thread starts, so old values
		// are not read as this run's.
		exception=null;
		exceptionIOThread=null;
		zakonczonyWithException=false;
		zakonczonyWithExceptionIOThread=false;
		zakonczony=false;
		exitValue=-1;
		
		thdWait = new WatekWait();
		thdWait.start();
	}

	/**
	 * use with execute! It is blocking!
	 */
	public void linkToProcWait() {
		try {
			exception=null;
			exceptionIOThread=null;
			zakonczonyWithException=false;
			zakonczonyWithExceptionIOThread=false;
			zakonczony=false;
			exitValue=-1;
			
			// Needs proc from a prior execute(); if it is null, the NullPointerException is caught
			// below and recorded in exception.
			procesOutputErr = new BufferedInputStream(proc.getErrorStream());
			procesOutputStd = new BufferedInputStream(proc.getInputStream());

			procesInputStream = new BufferedOutputStream(proc.getOutputStream());

			thdRead = new WatekRead();
			thdRead.start();
			thdRead2 = new WatekRead2();
			thdRead2.start();
			thdwrite=new WatekWrite();
			thdwrite.start();
			
			proc.waitFor();
			thdRead.join();
			thdRead2.join();
			thdwrite.join();

			exitValue = proc.exitValue();
			zakonczony=true;

			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			// Ends in the same state as the error paths, with every stream closed and zakonczony
			// set. They differ in exitValue and in the exception flag.
			finished();
			
		}
		catch (InterruptedException ex) {
			exception=ex;
			zakonczonyWithException=true;
			zakonczony=true;
			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			finished();
		}
		catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().error(ex);
			exception=ex;
			zakonczonyWithException=true;
			zakonczony=true;
			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			finished();
		}
	}

	/**
	 * use with execute! It is blocking!
	 */
	public void linkToProcWaitExcp() throws InterruptedException,Exception {
		try {
			exception=null;
			exceptionIOThread=null;
			zakonczonyWithException=false;
			zakonczonyWithExceptionIOThread=false;
			zakonczony=false;
			exitValue=-1;
			
			procesOutputErr = new BufferedInputStream(proc.getErrorStream());
			procesOutputStd = new BufferedInputStream(proc.getInputStream());

			procesInputStream = new BufferedOutputStream(proc.getOutputStream());

			thdRead = new WatekRead();
			thdRead.start();
			thdRead2 = new WatekRead2();
			thdRead2.start();
			thdwrite=new WatekWrite();
			thdwrite.start();
			
			proc.waitFor();
			thdRead.join();
			thdRead2.join();
			thdwrite.join();

			exitValue = proc.exitValue();
			zakonczony=true;

			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			finished();
			
		}
		catch (InterruptedException ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			exception=ex;
			zakonczonyWithException=true;
			zakonczony=true;
			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			finished();
			// Unlike linkToProcWait(), which only records the failure, this variant records it,
			// closes the streams and then rethrows to the caller.
			throw(ex);
		}
		catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			exception=ex;
			zakonczonyWithException=true;
			zakonczony=true;
			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			finished();
			throw(ex);
		}
	}
	
	
	/**
	 * Each close has its own try, so one failing close does not stop the others.
	 */
	public void closeSProcs() {
		try {
			if (procesInputStream != null)
				procesInputStream.close();
		} catch (Exception eee) {
			ExdLogger.getInstanceRootComAL().error(eee);
		}
		try {
			if (procesOutputErr != null)
				procesOutputErr.close();
		} catch (Exception eee) {
			ExdLogger.getInstanceRootComAL().error(eee);
		}
		try {
			if (procesOutputStd != null)
				procesOutputStd.close();
		} catch (Exception eee) {
			ExdLogger.getInstanceRootComAL().error(eee);
		}
	}
	
	/**
	 * With autoClose false nothing is closed, not even inputS. The two per-stream flags only
	 * matter while autoClose is true, for example to keep open a stream passed to setOutbStd.
	 */
	public void closeOutB() {
		if(autoClose) {
		try {
			if (inputS != null)
				inputS.close();
		} catch (Exception eee) {
			ExdLogger.getInstanceRootComAL().error(eee);
		}
		try {
			if (autoCloseOutbError && outbError != null)
				outbError.close();
		} catch (Exception eee) {
			ExdLogger.getInstanceRootComAL().error(eee);
		}
		try {
			if (autoCloseOutbStd && outbStd != null)
				outbStd.close();
		} catch (Exception eee) {
			ExdLogger.getInstanceRootComAL().error(eee);
		}
		}
	}
	
	public void finished() {
		closeSProcs();
		closeOutB();
	}

	/**
	 * Starts the child and returns at once without pumping its pipes. A caller must follow with a
	 * linkToProc variant, or drain the returned Process itself.
	 */
	public Process execute() throws Exception {
		try {
			exception=null;
			exceptionIOThread=null;
			zakonczonyWithException=false;
			zakonczonyWithExceptionIOThread=false;
			zakonczony=false;
			exitValue=-1;
			// A String command takes precedence over commandarray. Runtime.exec splits the String
			// on whitespace, so "ls -l /tmp" becomes three arguments and quotes are not honoured.
			if (command != null) {
				if (workingDir != null) {
					proc = Runtime.getRuntime().exec(command, null, workingDir);
				} else {
					proc = Runtime.getRuntime().exec(command, null, workingDir);
				}
			} else if (commandarray != null) {
				if (workingDir != null) {
					proc = Runtime.getRuntime().exec(commandarray, null, workingDir);
				} else {
					proc = Runtime.getRuntime().exec(commandarray, null, workingDir);
				}
			} else {
				throw new Exception("command&commandarray==null!");
			}
			return proc;
		}
		catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			exception=ex;
			zakonczonyWithException=true;
			zakonczony=true;
			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			finished();
			throw(ex);
		}
	}
	
	/**
	 * If linkToProcWaitExcp() throws, its own catch has already recorded the failure and called
	 * finished(). This catch then records it again and calls finished() a second time before
	 * rethrowing.
	 */
	public void executeWaitFor() throws Exception {
		try {
			exception=null;
			exceptionIOThread=null;
			zakonczonyWithException=false;
			zakonczonyWithExceptionIOThread=false;
			zakonczony=false;
			exitValue=-1;
			if (command != null) {
				if (workingDir != null) {
					proc = Runtime.getRuntime().exec(command, null, workingDir);
				} else {
					proc = Runtime.getRuntime().exec(command, null, workingDir);
				}
			} else if (commandarray != null) {
				if (workingDir != null) {
					proc = Runtime.getRuntime().exec(commandarray, null, workingDir);
				} else {
					proc = Runtime.getRuntime().exec(commandarray, null, workingDir);
				}
			} else {
				throw new Exception("command&commandarray==null!");
			}
			// Reader and writer threads copy the child's output into outbStd and outbError and
			// feed inputS, so the child never stalls on a full pipe.
			// It also sets exitValue and zakonczony and runs finished().
			linkToProcWaitExcp();
			return;
		}
		catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			exception=ex;
			zakonczonyWithException=true;
			zakonczony=true;
			zakonczonyWithExceptionIOThread=(exceptionIOThread!=null);
			finished();
			throw(ex);
		}
	}

	/**
	 * Closes stdin first, then kills the child. proc must already exist from execute().
	 */
	public void destroy() throws Exception {
		try
		{
		if(procesInputStream!=null) {
			procesInputStream.close();
		}
		}
		catch (Exception e) {
			ExdLogger.getInstanceRootComAL().debug(e);
		}
		proc.destroy();
	}
	
	/**
	 * Clears the other command form, so that execute() runs the form set last.
	 */
	public void setCommand(String _cmd) {
		command = _cmd;
		commandarray = null;
	}

	public void setCommand(String _cmd[]) {
		commandarray = _cmd;
		command = null;
	}

	public void setCommand(String _cmd, File wd) {
		command = _cmd;
		commandarray = null;
		this.workingDir = wd;
	}

	public void setCommand(String _cmd[], File wd) {
		commandarray = _cmd;
		command = null;
		this.workingDir = wd;
	}
	
	public boolean isReturnOk() {
		if(exitValue==0) {
			return true;
		}
		return false;
	}

	public boolean isReturnError() {
		if(exitValue!=0) {
			return true;
		}
		return false;
	}
	
	/**
	 * True only for the -1 that every run starts from. That is the value left when exec or the
	 * wait failed before an exit code was read.
	 */
	public boolean isReturnErrorPotentialException() {
		if(exitValue==-1) {
			return true;
		}
		return false;
	}

	public int getExitValue() {
		return exitValue;
	}
	
	/**
	 * Ignores I/O thread failures; check isZakonczonyWithExceptionIOThread() for those.
	 */
	public boolean isZakonczonyOKCRetSt() {
		if(zakonczony && !zakonczonyWithException && exitValue==0) {
			return true;
		}
		return false;
	}
	/**
	 * True once the process ran and was waited for without an exception, whatever its exit code.
	 */
	public boolean isZakonczonyOKExecute() {
		if(zakonczony && !zakonczonyWithException) {
			return true;
		}
		return false;
	}
	
	public boolean isZakonczony() {
		return zakonczony;
	}

	public OutputStream getOutbError() {
		return outbError;
	}

	/**
	 * The reader thread reads this field when it starts, so it must be set before linkToProc is
	 * called.
	 */
	public void setOutbError(OutputStream outbError) {
		this.outbError = outbError;
	}

	public OutputStream getOutbStd() {
		return outbStd;
	}

	public void setOutbStd(OutputStream outbStd) {
		this.outbStd = outbStd;
	}

	public void setAutoClose(boolean autoClose) {
		this.autoClose = autoClose;
	}
	
	public void setAutoCloseOutbStd(boolean autoCloseOutbStd) {
		this.autoCloseOutbStd = autoCloseOutbStd;
	}
	
	public void setAutoCloseOutbError(boolean autoCloseOutbError) {
		this.autoCloseOutbError = autoCloseOutbError;
	}

	public InputStream getInputS() {
		return inputS;
	}

	public void setInputS(InputStream inputS) {
		this.inputS = inputS;
	}

	public boolean isZakonczonyWithException() {
		return zakonczonyWithException;
	}

	public boolean isZakonczonyWithExceptionIOThread() {
		return zakonczonyWithExceptionIOThread;
	}

	public Exception getException() {
		return exception;
	}

	public Exception getExceptionIOThread() {
		return exceptionIOThread;
	}

	
	//small variants-------------
	public static Process execute(String cmd) throws Exception {
		// No pipes are drained here, so a child writing a lot of output can block unless the
		// caller reads its streams.
		Process proc = Runtime.getRuntime().exec(cmd);
		return proc;
	}
	
	public static void executeWaitFor(String cmd) throws Exception {
		// Waits for the process to exit while draining its output, without checking its exit
		// value.
		new RuntimeBinExd(cmd).executeWaitFor();
	}

	
	
}
