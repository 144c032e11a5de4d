/*
 * Runs a background worker that links a card reader to a local websocket client. start creates a
 * fresh static command queue and starts ThreadTask, and stop stops the Jetty server if one is set
 * and then ends the thread. The worker waits for the websocket client, opens the reader port and
 * reports status "ok". It then takes commands, first from qPending and then from qForTask, and
 * runs "readdata" and "writedata" in 32-byte blocks. When no command arrives it polls the card
 * identifier and reports changes. The static statusModule is set to waitopen, ok, notopen or
 * commerror, and errors close the port and retry after one second.
 */
package app.ecomm.smdp;

import app.pellavio.AManagerObsHandlerObs;

import com.al.utils.EncDec;
import com.al.utils.ExdLogger;
import com.al.utils.HashMapExd;
import com.al.utils.QueuePipeExd;
import com.al.utils.ThreadExd;
import com.al.utils.VersionCheckHelper;

import java.util.ArrayDeque;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;

public class SMDPRFDReaderHandlerObs extends AManagerObsHandlerObs
{
	/**
	 * Set by start; stop calls through it, so start must run before stop.
	 */
	ThreadTask taskThd = null;
	/**
	 * Reset by start and set to true only when run ends with an exception or error that escapes
	 * its loops.
	 */
	boolean exceptionErrorIO = false;
	
	Server xserver = null;
	/**
	 * Static and replaced on each start, so a reference taken through getqForTask before a restart
	 * points at the old queue.
	 */
	static QueuePipeExd<HashMapExd> qForTask = new QueuePipeExd<>();
	/**
	 * Holds commands set aside by proccessQQForCmdFilter; the worker polls it before qForTask, so
	 * set-aside commands run first and in their order.
	 */
	final ArrayDeque<HashMapExd> qPending = new ArrayDeque<>();
	
	
	static String statusModule = "waitopen"; // notopen, commerror, ok
	
	public SMDPRFDReaderHandlerObs()
	{
		
	}

	@Override
	public void initArg(String sarg)
	{
		
	}
	
	@Override
	public String getInternalIdent()
	{
		return "SMDPRFDReaderHandlerObs";
	}
	
	@Override
	public String getModuleName()
	{
		return "sMDPRFDReaderHandlerObs";
	}
	
	@Override
	public void start()
	{
		
		// With a fresh queue, commands left from a previous run are not seen by the new thread.
		qForTask = new QueuePipeExd<>();	
		qPending.clear();
		exceptionErrorIO = false;
		
		taskThd = new ThreadTask();
		taskThd.setName(getInternalIdent());
		taskThd.startInterruptAutoExternal();
		
		taskThd.setName("SMDPRFDReaderHandlerObs");

	}

	@Override
	public void stop()
	{
		try
		{
			// Errors from stopping the server are only logged, so the worker thread is still
			// stopped afterwards.
			if(xserver != null)
			{
				xserver.stop();
			}
		}
		catch (Exception e)
		{
			ExdLogger.getInstanceRoot().error(e);
		}
		
		xserver = null;
		// zakonczenia zadan
		taskThd.stopThreadLoopExternalWaitWithoutExcp();
	}
	
	@Override
	public boolean isExceptionErrorIO()
	{
		return exceptionErrorIO;
	}
	
	public static QueuePipeExd<HashMapExd> getqForTask()
	{
		return qForTask;
	}
	
	public static String getModuleIdent()
	{
		return "smdprfd";
	}
	
	public static synchronized String getStatusModule()
	{
		return statusModule;
	}
	
	/**
	 * Both accessors synchronize on the class, so the worker and other threads see the latest
	 * status.
	 */
	public static synchronized void setStatusModule(String sstatusModule)
	{
		statusModule = sstatusModule;
	}
	
	/**
	 * Reads statusModule directly and pushes a "statussys" message with the current status to the
	 * websocket client.
	 */
	public static void sendStatusModuleCMD()
	{
		HashMapExd qCmdR = new HashMapExd();
		qCmdR.put("cls", getModuleIdent());
		qCmdR.put("cmd", "statussys");
		qCmdR.put("status", statusModule);
		qCmdR.put("version", VersionCheckHelper.getVBTFromVersion4("SMDP-BROWSERCLIENT-4.1.2-1"));
		
		LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdR);
	}
	
	public boolean proccessQQForCmdFilter(String cmd) throws Exception
	{
		HashMapExd qCmd = null;
		// Removes queued commands until one with the given cmd is found; commands that do not
		// match are kept in qPending for later processing, unless a match drops them, and the
		// ones after a match stay in the queue.
		while((qCmd = qForTask.removeHeadNoWait()) != null) // pobranie polecenia do wykonania
		{
			// The match uses exact, case-sensitive string equality on the "cmd" value.
			if(qCmd.getString("cmd").equals(cmd))
			{
				qPending.clear();
				return true;
			}
			qPending.add(qCmd);
		}
		return false;
	}
	
	// *****************************************************************

	class ThreadTask extends ThreadExd
	{
		public ThreadTask()
		{

		}

		@Override
		public void run()
		{
			try
			{
				ExdLogger.getInstanceRoot().info("SMDPRFDReaderHandlerObs");
				
				// Each pass is one connection attempt; an exception ends the pass and the next one
				// starts after a one-second pause.
				while (isLoop())
				{
					ExdLogger.getInstanceRoot().info("SMDPRFDReaderHandlerObs: start loop");
					
					// Tells the catch block whether a failure came before the port opened
					// (notopen) or after it (commerror).
					boolean portOpenedCorrect = false;
					
					try
					{
						// After a clean close, when the client goes away, this loop goes straight
						// back to waiting for a client, without the one-second pause.
						while (isLoop())
						{
							// czekanie az zostanie polaczona strona websocket
							while (isLoop() && !LocalWebSocketHandlerDispacher.getInstance().isWebsocketClientReady())
							{
								Thread.sleep(1000);
							}
							
							// If openPort throws, portOpenedCorrect stays false and the status
							// becomes notopen.
							CzytnikObs.getInstanceApp().openPort(null);
							portOpenedCorrect = true;
							// A failure here counts as commerror, because the port is already
							// marked as opened.
							CzytnikObs.getInstanceApp().checkVersionExcpClose();
							

							setStatusModule("ok");
							sendStatusModuleCMD();
							
							
							// identyfikator karty
							
							String prevCurrentIdent = null;
							while (isLoop())
							{
								// The wait of up to 100 ms means an idle reader is polled for the
								// identifier about ten times a second.
								HashMapExd qCmd = qPending.poll();
								if(qCmd == null) qCmd = qForTask.removeHeadWait(100); // pobranie polecenia do wykonania
								if(qCmd == null)
								{
									// Example: card A present sends "ident" A once, and later
									// polls with A send nothing. Removing the card sends ident
									// null with isrw false, and A again is reported anew.
									String currentIdent = CzytnikObs.getInstanceApp().getIdentyfikator();
									if(currentIdent != null)
									{
										if(!currentIdent.equals(prevCurrentIdent))
										{
											HashMapExd qCmdR = new HashMapExd();
											qCmdR.put("cls", getModuleIdent());
											qCmdR.put("cmd", "ident");
											qCmdR.put("ident", currentIdent);
											qCmdR.put("isrw", CzytnikObs.getInstanceApp().isReadWriteIdentyfikator());
											qCmdR.put("rwblocksize", 32);
											qCmdR.put("rwsize", 8192);
											LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdR);
											
											prevCurrentIdent = currentIdent;
										}
									}
									else
									{
										if(prevCurrentIdent != null)
										{
											HashMapExd qCmdR = new HashMapExd();
											qCmdR.put("cls", getModuleIdent());
											qCmdR.put("cmd", "ident");
											qCmdR.put("ident", null);
											qCmdR.put("isrw", false);
											qCmdR.put("rwblocksize", 32);
											qCmdR.put("rwsize", 8192);
											LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdR);
											
											prevCurrentIdent = null;
										}
									}
									
								}
								else										// pobrano polecenie z kolejki
								{
									// wykonanie polecenia									
									String cmd = qCmd.getString("cmd");
	
									if(cmd.equals("readdata"))
									{
										int pprogress = 0;
										double progress = 0;
										
										// offset counts blocks, not bytes, since block i is read
										// at offset + i.
										int offset = qCmd.getIntegerPrimitive("offset");
										int datasize = qCmd.getIntegerPrimitive("datasize");
										int dataSizeToReadWriteR = Math.min(8192, datasize);
										int blockReadSize = 32;
										
										// Example: datasize 100 gives min(8192,100)=100 and
										// ceil(100/32)=4 blocks, so 128 bytes are returned, padded
										// to whole blocks. Datasize 10000 is capped to 8192, which
										// gives 256 blocks.
										int	dataBlockCountToReadWrite = (int) Math.ceil(((double)dataSizeToReadWriteR / (double)blockReadSize));
										
										// przygotowanie tablicy danych do odczytu
										double modP = 100.0/(double)dataBlockCountToReadWrite;
										byte[] bdata = new byte[(int)(dataBlockCountToReadWrite * blockReadSize)];
										
										// odczyt bloku danych z karty
										boolean complete = true;
										for(int i = 0; i < dataBlockCountToReadWrite; i++)
										{
											if(!isLoop()) break;
											
											byte[]	tbf = null;
											// A block is accepted only when two reads in a row are
											// non-null and equal. There are up to five attempts,
											// with 500 ms between them and 1000 ms more when
											// getIdentyfikatorZapisOdczyt returns null.
											for(int n = 0; n < 5; n++)
											{
												byte[] buf = CzytnikObs.getInstanceApp().readBlock(offset + i);
												byte[] buf2 = CzytnikObs.getInstanceApp().readBlock(offset + i);
												if(buf != null && Arrays.equals(buf2, buf))
												{
													tbf = buf;
													break;
												}
												
												if(buf != null && buf2 != null)
												{
													// On the last attempt with two differing non-null
													// reads, this only skips the trailing sleeps.
													if(n >= 4) break; // nie ponawiamy !!
												}
												
												if(CzytnikObs.getInstanceApp().getIdentyfikatorZapisOdczyt() == null)
												{
													ThreadExd.sleepWithoutExcp(1000);
												}												
												ThreadExd.sleepWithoutExcp(500);
											}
	
											// The abort check runs after every block, not before,
											// so one block is always finished first. It drains the
											// whole queue; a command queued during a read or
											// write is kept and run afterwards, unless an
											// "abortall" follows it.
											if(proccessQQForCmdFilter("abortall"))
											{
												complete = false;
												break;
											}
											
											if(tbf == null)
											{
												complete = false;
												
												HashMapExd qCmdR = new HashMapExd();
												qCmdR.put("cls", getModuleIdent());
												qCmdR.put("cmd", "statusop");
												qCmdR.put("status", "READ_BLOCK_ERROR");
												LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdR);												
												break;
											}
											
											// readBlock must return at least 32 bytes, or
											// arraycopy throws and the pass ends as commerror.
											System.arraycopy(tbf, 0, bdata, i * blockReadSize, blockReadSize);
											
											// progress rises by modP (above zero) each block,
											// while pprogress never exceeds the earlier progress,
											// so one message goes out per block. With 4 blocks
											// that is 25, 50, 75, 100.
											progress += modP;
											if(progress != pprogress)
											{
												HashMapExd qCmdR = new HashMapExd();
												qCmdR.put("cls", getModuleIdent());
												qCmdR.put("cmd", "progress");
												qCmdR.put("progress", (int)progress); 
												LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdR);
												
												pprogress = (int) progress;
											}
										}
										
										// On abort no reply is sent, and on a read error only the
										// error status is sent.
										if(complete)
										{
											// przeslanie wyniku do klienta										
											HashMapExd qCmdRCD = new HashMapExd();
											qCmdRCD.put("cls", getModuleIdent());
											qCmdRCD.put("cmd", "readdata");
											qCmdRCD.put("data", EncDec.mimeEncode(bdata)); 
											LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdRCD);
											
											// przeslanie statusu przetwarzania do klienta										
											HashMapExd qCmdRC = new HashMapExd();
											qCmdRC.put("cls", getModuleIdent());
											qCmdRC.put("cmd", "statusop");
											qCmdRC.put("status", "COMPLETE"); 
											LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdRC);
										}
									}
									else 
									if(cmd.equals("writedata"))
									{
										int pprogress = 0;
										double progress = 0;
										
										int offset = qCmd.getIntegerPrimitive("offset");
										String sdata = qCmd.getString("data");
										byte[] bdata = EncDec.mimeDecode(sdata);
										// Example: 70 decoded bytes give ceil(70/32)=3 blocks, two
										// full ones and a last one holding 6 bytes.
										int dataSizeToReadWriteR = Math.min(8192, bdata.length);
										int blockOperationRI = 32;
										
										int	dataBlockCountToReadWrite = (int) Math.ceil(((double)dataSizeToReadWriteR / (double)blockOperationRI));
										
										double modP = 100.0/(double)dataBlockCountToReadWrite;
																					
										// zapis bloku danych na karte
										boolean complete = true;
										for(int i = 0; i < dataBlockCountToReadWrite; i++)
										{
											if(!isLoop()) break;
											
											boolean statusRw = false;
											
											for(int n = 0; n < 5; n++)
											{
												byte[]	tbf = new byte[blockOperationRI];
												int restToOpRW = dataSizeToReadWriteR - (i * blockOperationRI);
												// A partial last block is read, overlaid and written
												// back, so card bytes past the data keep their
												// values. With 70 bytes the rest is 6, and the other
												// 26 bytes of that block are kept.
												if(restToOpRW < blockOperationRI)
												{
													// czytamy co jest na karcie
													byte[] buf = CzytnikObs.getInstanceApp().readBlock(offset + i);
													byte[] buf2 = CzytnikObs.getInstanceApp().readBlock(offset + i);
													if(buf != null && Arrays.equals(buf2, buf))
													{
														tbf = buf;
														
														System.arraycopy(bdata,  i * blockOperationRI, tbf, 0, restToOpRW);
														CzytnikObs.getInstanceApp().writeBlock(offset + i, tbf);
														
														byte[] bufCh = CzytnikObs.getInstanceApp().readBlock(offset + i);
														byte[] bufCh2 = CzytnikObs.getInstanceApp().readBlock(offset + i);
														// A write counts only if two reads after it match
														// each other and the written block.
														if(Arrays.equals(bufCh, tbf) && Arrays.equals(bufCh, bufCh2))
														{
															statusRw = true;
															break;
														}
														
													}
												}
												else
												{
													// Here restToOpRW is at least 32, so the full block
													// is copied.
													System.arraycopy(bdata,  i * blockOperationRI, tbf, 0,  Math.min(blockOperationRI, restToOpRW));
													CzytnikObs.getInstanceApp().writeBlock(offset + i, tbf);
													
													byte[] bufCh = CzytnikObs.getInstanceApp().readBlock(offset + i);
													byte[] bufCh2 = CzytnikObs.getInstanceApp().readBlock(offset + i);
													if(Arrays.equals(bufCh, tbf) && Arrays.equals(bufCh, bufCh2))
													{
														statusRw = true;
														break;
													}
												}

												if(n >= 4) break; // nie ponawiamy !!
											}

											if(proccessQQForCmdFilter("abortall"))
											{
												complete = false;
												break;
											}
											
											if(!statusRw)
											{
												complete = false;

												HashMapExd qCmdR = new HashMapExd();
												qCmdR.put("cls", getModuleIdent());
												qCmdR.put("cmd", "statusop");
												qCmdR.put("status", "WRITE_BLOCK_ERROR");
												LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdR);
												break;
											}
											
											progress += modP;
											if(progress != pprogress)
											{
												HashMapExd qCmdR = new HashMapExd();
												qCmdR.put("cls", getModuleIdent());
												qCmdR.put("cmd", "progress");
												qCmdR.put("progress", (int)progress); 
												LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdR);
												
												pprogress = (int) progress;
											}
										}
											
										// A successful write sends only a COMPLETE status, with no
										// data.
										if(complete)
										{
											// przeslanie statusu przetwarzania do klienta										
											HashMapExd qCmdRC = new HashMapExd();
											qCmdRC.put("cls", getModuleIdent());
											qCmdRC.put("cmd", "statusop");
											qCmdRC.put("status", "COMPLETE"); 
											LocalWebSocketHandlerDispacher.getInstance().sendMessage(qCmdRC);
										}
									}
								}
								
								// Checked after each command or idle poll; leaving closes the port
								// and sets waitopen without sending it, since no client is
								// connected.
								if(!LocalWebSocketHandlerDispacher.getInstance().isWebsocketClientReady())
								{
									break;
								}
							}
		
							CzytnikObs.getInstanceApp().closePort();
							setStatusModule("waitopen");
						}
					}
					catch (Exception e)
					{
						ExdLogger.getInstanceRoot().error(e);
						// If closePort throws here, the exception reaches the outer catch and the
						// worker ends with exceptionErrorIO set.
						CzytnikObs.getInstanceApp().closePort();
						
						if(!portOpenedCorrect)
						{
							setStatusModule("notopen");	
						}
						else
						{
							setStatusModule("commerror");
						}
						sendStatusModuleCMD();
					}
					
					ExdLogger.getInstanceRoot().info("SMDPRFDReaderHandlerObs: end loop");
					
					try
					{
						if(isLoop())
						{
							// An interrupt during this pause is ignored; the loop still ends only
							// through isLoop.
							Thread.sleep(1000);
						}
					}
					catch (InterruptedException e)
					{
						
					}
					
				}

				ExdLogger.getInstanceRoot().info("SMDPRFDReaderHandlerObs: end task");
			}
			catch (Exception ex)
			{
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO = true;
			}
			catch (Throwable ex)
			{
				// Errors as well as exceptions end the worker and mark exceptionErrorIO, since run
				// does not restart itself.
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO = true;
			}
		}
	}
	
}
