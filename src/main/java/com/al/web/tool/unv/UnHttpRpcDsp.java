/*
 * Serves an encrypted binary RPC over HTTP POST, one scheme object per session. performHttpAction
 * decrypts the body and parses a frame. Session id 0 with CMD_INIT creates a new instance of the
 * registered scheme class, gives it the next id, stores it in sessionMap and starts it on the
 * thread pool; any other id is looked up in the map. The scheme's reply is framed, encrypted and
 * written back, and failures become a CMD_CLOSE error reply. performTaskPeriodDo and
 * performCloseTask close idle or all sessions and purge closed ones. sessionMap and the id counter
 * are guarded by this object's lock.
 */
package com.al.web.tool.unv;

import com.al.utils.DateUtils;
import com.al.utils.EncDec;
import com.al.utils.ExdLogger;
import com.al.utils.NumberConv;
import com.al.web.tool.unv.UnHttpRPCTools.UnHttpRPCData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;

public class UnHttpRpcDsp {
	
	ThreadPoolExecutor threadPool=null;
	Class registeredSchemeClass=null;
	/**
	 * Counter for new session ids, incremented under the instance lock, so the first session gets
	 * id 1.
	 */
	volatile long globalSessionId=0;
	/**
	 * A plain HashMap from session id to scheme, so every access after construction is made while
	 * holding this object's lock.
	 */
	volatile HashMap<Long,UnHttpRpcScheme> sessionMap=null;
	volatile boolean calculateBytesSendReceiveHeaderInfo = true;
	volatile boolean logRPCRequest=false;
	
	
	public boolean isCalculateBytesSendReceiveHeaderInfo() {
		return calculateBytesSendReceiveHeaderInfo;
	}

	public void setCalculateBytesSendReceiveHeaderInfo(
			boolean calculateBytesSendReceiveHeaderInfo) {
		this.calculateBytesSendReceiveHeaderInfo = calculateBytesSendReceiveHeaderInfo;
	}

	
	public boolean isLogRPCRequest() {
		return logRPCRequest;
	}

	public void setLogRPCRequest(boolean logRPCRequest) {
		this.logRPCRequest = logRPCRequest;
	}

	public UnHttpRpcDsp(ThreadPoolExecutor _threadPool) {
		this.threadPool=_threadPool;
		this.sessionMap=new HashMap<Long, UnHttpRpcScheme>();
	}
	
	/**
	 * Must be called before the first session-creating request. The class needs an accessible
	 * no-argument constructor and must be an UnHttpRpcScheme, because performHttpAction creates it
	 * with newInstance and casts the result.
	 */
	public void registerScheme(Class registeredSchemeClass) {
		this.registeredSchemeClass=registeredSchemeClass;
	}
	
	/**
	 * Returns a copy, so callers can iterate without holding the lock while sessions are added or
	 * removed.
	 */
	public synchronized ArrayList<UnHttpRpcScheme> getSessionTableCollection() {
		return new ArrayList<UnHttpRpcScheme>(sessionMap.values());
	}
	
	public synchronized void performTaskPeriodDo() {
		
		ArrayList<Long> sessionToClose = new ArrayList<Long>();
		ArrayList<Long> sessionAlreadyClosed = new ArrayList<Long>();
		
		// A session is judged against a 60-minute limit by its last HTTP activity, or by its
		// creation time if it has had none. Ids are gathered into lists first, because removing
		// from the map while iterating keySet would throw ConcurrentModificationException.
		for(long si: sessionMap.keySet()) {
			UnHttpRpcScheme sessionInstance = sessionMap.get(si);
			if(sessionInstance.getLastActiveHttp()!=null) {
				if(DateUtils.isTimeOutFromNowMinutes(sessionInstance.getLastActiveHttp(), 60)) {
					sessionToClose.add(si);
				}				
			} else {
				if(DateUtils.isTimeOutFromNowMinutes(sessionInstance.getLastCreateScheme(), 60)) {
					sessionToClose.add(si);
				}				
			}
			
			// Closed state is read before this pass triggers any close, so a session closed by
			// this pass is removed only on a later call.
			if(sessionInstance.isSchemeClosed()) {
				sessionAlreadyClosed.add(si);
			}
		}
		
		for(long si: sessionToClose) {
			UnHttpRpcScheme sessionInstance = sessionMap.get(si);
			sessionInstance.triggerCloseSchemeDead();
		}
		
		for(long si: sessionAlreadyClosed) {
			UnHttpRpcScheme sessionInstance = sessionMap.get(si);
			if(sessionInstance!=null) {
				sessionMap.remove(si);
			}
		}
		
	}
	
	/**
	 * Closes each session and waits for it to end while holding the lock, so performHttpAction
	 * blocks at its map access until this returns. A failure on one session is logged and the loop
	 * moves on.
	 */
	public synchronized void performCloseTask() {
		
		for(long si: sessionMap.keySet()) {
			UnHttpRpcScheme sessionInstance = sessionMap.get(si);
			try {
				sessionInstance.triggerCloseScheme();
				sessionInstance.waitForSchemeEnd();
			} catch (Exception e) {
				ExdLogger.getInstanceRoot().error(e);
			}
		}
		
		// Only sessions that report closed after the wait are dropped; any others stay in the map.
		ArrayList<Long> sessionAlreadyClosed = new ArrayList<Long>();
		for(long si: sessionMap.keySet()) {
			UnHttpRpcScheme sessionInstance = sessionMap.get(si);
			if(sessionInstance.isSchemeClosed()) {
				sessionAlreadyClosed.add(si);
			}
		}
		
		for(long si: sessionAlreadyClosed) {
			UnHttpRpcScheme sessionInstance = sessionMap.get(si);
			if(sessionInstance!=null) {
				sessionMap.remove(si);
			}
		}
		
	}
	
	

	/**
	 * Handles one POST, where the whole body is one encrypted frame and the reply is one encrypted
	 * frame. Failures up to building the reply become a CMD_CLOSE error reply. Failures while
	 * writing the reply kill the scheme and are rethrown.
	 */
	public void performHttpAction(String aesKey,HttpServlet servlet, HttpServletRequest arg0, HttpServletResponse arg1) throws Exception {
		
		long currentSessionId=UnHttpRPCTools.SESSION_ID_INIT;
		UnHttpRpcScheme sessionInstance=null;
		UnHttpRPCData requestDataRPC=null;
		
		// Read outside the try, so an I/O failure here propagates with no error reply.
		byte[] inputDataEncrypted = IOUtils.toByteArray(arg0.getInputStream());
		try {
			byte[] inputData = UnHttpRPCTools.decryptData(aesKey, inputDataEncrypted);
			UnHttpRPCData responseDataRPC = UnHttpRPCTools.readUnHttpRPCDataResponseFromDevCmdAlign16(inputData);
			if(logRPCRequest) {
				ExdLogger.getInstanceRoot().info(new StringBuilder("responseDataRPC:I").append(responseDataRPC.sessionID).append(",T").append(responseDataRPC.tokenID).append(",C").append(responseDataRPC.command).append(",S").append(responseDataRPC.status).append(",L").append(responseDataRPC.data.length).append(",DATA:").append(EncDec.bytesToHexString(inputData)).toString());
			}
			currentSessionId=responseDataRPC.sessionID;
			
			int requestCmd=UnHttpRPCTools.CMD_INIT;
			int requestTokenId=UnHttpRPCTools.TOKEN_ID_INIT;
			byte[] requestCmdData=new byte[0];
			
			// Opening payload layout: devid in bytes 0-3, version in bytes 4-6, and a one-byte
			// number at offset 7.
			if(currentSessionId==UnHttpRPCTools.SESSION_ID_INIT) {
				// utworzenie sesji
				int responseCmd=responseDataRPC.command; 
				if(responseCmd != UnHttpRPCTools.CMD_INIT) throw new Exception(new StringBuilder("SESSION_ID=SESSION_ID_INIT and CMD!=CMD_INIT:").append(responseCmd).toString());
				
				byte[] responseDatas = responseDataRPC.data;
				byte[] devid = Arrays.copyOfRange(responseDatas, 0, 4);
				byte[] version = Arrays.copyOfRange(responseDatas, 4, 7);
				int numerAgr = NumberConv.readNByteOfIntFromBuffer(responseDatas, 7, 1);
				
				sessionInstance=(UnHttpRpcScheme)this.registeredSchemeClass.newInstance();
				synchronized (this) {
					// The id is taken under the lock, so concurrent creations never share one. The
					// reply header carries it back: a device sending id 0 for the first session
					// receives id 1.
					currentSessionId=++globalSessionId;
				}
				sessionInstance.setDevid(devid);
				sessionInstance.setVersion(version);
				sessionInstance.setNumberAgr(numerAgr);
				sessionInstance.setSessionId(currentSessionId);
				synchronized (this) {
					sessionMap.put(currentSessionId, sessionInstance);					
				}
				// Because the scheme is put in the map before it is started and answers the
				// opening frame, the periodic and shutdown tasks can reach it from then on.
				sessionInstance.startSchemeRun(this.threadPool);
				UnHttpRPCData requestDataRPCQ = sessionInstance.performHTTPOperation(responseDataRPC);
				requestCmd = requestDataRPCQ.command;
				requestTokenId = requestDataRPCQ.tokenID;
				requestCmdData = requestDataRPCQ.data;
			} else {
				// wywoowanie metody schematu
				synchronized (this) {
					sessionInstance=sessionMap.get(currentSessionId);
				}
				// An unknown or already purged id goes to the catch below and gets the CMD_CLOSE
				// error reply.
				if(sessionInstance==null) throw new Exception(new StringBuilder("Incorrent SESSION_ID:").append(currentSessionId).toString());
				UnHttpRPCData requestDataRPCQ = sessionInstance.performHTTPOperation(responseDataRPC);
				requestCmd = requestDataRPCQ.command;
				requestTokenId = requestDataRPCQ.tokenID;
				requestCmdData = requestDataRPCQ.data;
			}
			
			requestDataRPC = new UnHttpRPCData(currentSessionId, requestTokenId, requestCmd, requestCmdData);
			
		} catch (Exception e) {
			// sessionInstance is still null if the failure came before a scheme was found or
			// created, so only an existing scheme is killed. currentSessionId is 0 when decryption
			// or parsing failed. The reply carries STATUS_CLOSE_CMD_ERROR as its single payload
			// byte, because request frames have no status field.
			ExdLogger.getInstanceRoot().error(e);
			try {
				if(sessionInstance!=null) {
					sessionInstance.triggerCloseSchemeDead();
				}				
			} catch (Exception e1) {
				ExdLogger.getInstanceRoot().error(e1);
			}
			requestDataRPC = new UnHttpRPCData(currentSessionId, 0, UnHttpRPCTools.CMD_CLOSE, new byte[]{UnHttpRPCTools.STATUS_CLOSE_CMD_ERROR});
		}
		
		byte[] outputData=null;
		byte[] outputDataEncrypted=null;
		try {
			// Set for every close reply, including the error reply built above.
			if(requestDataRPC.command==UnHttpRPCTools.CMD_CLOSE) {
				// zamknac connection
				arg1.setHeader("Connection", "close");
			}
			outputData = UnHttpRPCTools.writeUnHttpRPCDataRequestToDevCmdAlign16(requestDataRPC);
			outputDataEncrypted=UnHttpRPCTools.encryptData(aesKey, outputData);
			
			arg1.setContentType("application/octet-stream");	
			// Content length is the encrypted size, which is exactly what is written.
			arg1.setContentLength(outputDataEncrypted.length);
			UnHttpRPCTools.writeDataBufferOutputStreamPacket(arg1.getOutputStream(), outputDataEncrypted);
		} catch (Exception e) {
			ExdLogger.getInstanceRoot().error(e);
			try {
				if(sessionInstance!=null) {
					sessionInstance.triggerCloseSchemeDead();
				}				
			} catch (Exception e1) {
				ExdLogger.getInstanceRoot().error(e1);
			}
			throw e;
		} 
		
		if(logRPCRequest) {
			ExdLogger.getInstanceRoot().info(new StringBuilder("	requestDataRPC:I").append(requestDataRPC.sessionID).append(",T").append(requestDataRPC.tokenID).append(",C").append(requestDataRPC.command).append(",S").append(requestDataRPC.status).append(",L").append(requestDataRPC.data.length).append(",DATA:").append(EncDec.bytesToHexString(outputData)).toString());
		}
		
		// Traffic counters are updated only when a scheme is attached to the request, including
		// requests that ended in the error reply.
		if(sessionInstance!=null) {
			
			int bytesHeaderRequest=0;
			int bytesHeaderResponse=0;
			
			// Request headers are estimated: each counts name plus value plus 3, so Host with
			// value a.b adds 10. The request line is a fixed POST line plus the servlet path, path
			// info and query string, and 4 more bytes are added for line ends.
			if(this.calculateBytesSendReceiveHeaderInfo) {
				Enumeration<String> headerNames = arg0.getHeaderNames();
				while (headerNames.hasMoreElements()) {
					String headerName = (String) headerNames.nextElement();
					String headerValue = arg0.getHeader(headerName);
					bytesHeaderRequest+=headerName.length()+headerValue.length()+2+1;
				}
				bytesHeaderRequest+="POST / HTTP/1.1".length()+2;
				if(arg0.getServletPath()!=null) {
					bytesHeaderRequest+=arg0.getServletPath().length(); 
				}
				if(arg0.getPathInfo()!=null) {
					bytesHeaderRequest+=1+arg0.getPathInfo().length(); 
				}
				if(arg0.getQueryString()!=null) {
					bytesHeaderRequest+=1+arg0.getQueryString().length();
				}
				
				bytesHeaderRequest+=2+2;	// bylo obciniete w getheaderNames
					
				// Response side: a fixed status line, each header set so far (including
				// Connection: close when it was set above), a fixed-length Date template, and 4
				// more bytes.
				bytesHeaderResponse+="HTTP/1.1 200 OK".length()+2;
				Collection<String> headerNames1 = arg1.getHeaderNames();
				for (String headerName: headerNames1) {
					String headerValue = arg1.getHeader(headerName);
					bytesHeaderResponse+=headerName.length()+headerValue.length()+2+1;
				}
				bytesHeaderResponse+="Date: DAY, 00 MNT 000 00:00:00 GMT".length()+2;
				bytesHeaderResponse+=2+2;	// bylo obciniete w getheaderNames
			}
			
			// Totals add body and estimated header bytes, while the Body and HTTPHeader counters
			// keep the two parts apart, so each request adds to a total the sum of its two parts.
			sessionInstance.setSbytesReadFromInput(sessionInstance.getSbytesReadFromInput()+inputDataEncrypted.length+bytesHeaderRequest);
			sessionInstance.setSbytesWriteFromInput(sessionInstance.getSbytesWriteFromInput()+outputDataEncrypted.length+bytesHeaderResponse);
			
			sessionInstance.setSbytesReadFromInputBody(sessionInstance.getSbytesReadFromInputBody()+inputDataEncrypted.length);
			sessionInstance.setSbytesWriteFromInputBody(sessionInstance.getSbytesWriteFromInputBody()+outputDataEncrypted.length);
			
			sessionInstance.setSbytesReadFromInputHTTPHeader(sessionInstance.getSbytesReadFromInputHTTPHeader()+bytesHeaderRequest);
			sessionInstance.setSbytesWriteFromInputHTTPHeader(sessionInstance.getSbytesWriteFromInputHTTPHeader()+bytesHeaderResponse);
			
			sessionInstance.setSrequestcount(sessionInstance.getSrequestcount()+1);
			
			
		}
		
	}
	
}
