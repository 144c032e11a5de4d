/*
 * Sends an "idle" message to the web socket clients whenever no command arrives for this module
 * within a wait of 10000 on its queue. start() replaces the static queue that the dispatcher fills
 * and launches a worker thread. The worker waits until a socket is registered, broadcasts status
 * "ok", then loops until no socket remains. Each empty wait sends "idle"; a command that arrives
 * is taken off the queue and discarded. An exception in that cycle broadcasts status "error" and
 * restarts it after a one second pause.
 */
package app.ecomm.smdp;

import app.pellavio.AManagerObsHandlerObs;

import com.al.utils.ExdLogger;
import com.al.utils.HashMapExd;
import com.al.utils.QueuePipeExd;
import com.al.utils.ThreadExd;
import com.al.utils.VersionCheckHelper;

import org.eclipse.jetty.server.Server;

/**
 * Module that sends an idle message to the local web socket client
 * whenever no task arrives for a while.
 */
public class LocalServiceIdleHandlerObs extends AManagerObsHandlerObs
{
    // general simple object
    ThreadTask      taskThd         = null;
    /**
     * Set true by the worker only when run() ends through an exception or error outside the
     * per-cycle handler; start() resets it.
     */
    boolean         exceptionErrorIO = false;
    Server          xserver         = null;

    public LocalServiceIdleHandlerObs()
    {
    }
    @Override
    public void initArg( String arg_ )
    {
    }
    
    
    @Override
    public String getInternalIdent() { return "LocalServiceIdleHandlerObs"; }
    @Override
    public String getModuleName()
    {
        return "localServiceIdleHandlerObs";
    }
    
    
    @Override
    public void start()
    {
        // A new queue on each start drops stale commands; the dispatcher fetches the queue through
        // getqForTask() on every message, so it uses this one.
        qForTask = new QueuePipeExd<HashMapExd>();
        exceptionErrorIO = false;
        
        //start the Task
        taskThd = new ThreadTask();
        taskThd.setName(getInternalIdent());
        taskThd.startInterruptAutoExternal();

        taskThd.setName("LocalServiceIdleHandlerObs");
    }
    @Override
    public void stop()
    {
        try
        {
            if ( xserver != null )
                xserver.stop();
        }
        catch (Exception e)
        {
            ExdLogger.getInstanceRoot().error(e);
        }
        xserver = null;
        
        // taskThd exists only after start(), so stop() must follow start().
        taskThd.stopThreadLoopExternalWaitWithoutExcp();
    }
    
    
    @Override
    public boolean isExceptionErrorIO()
    {
        return exceptionErrorIO;
    }
    
    
    // only static method can be called by other
    // classes immediate. other invoked throug websocket
    
    // commands received from the web socket client
    static QueuePipeExd<HashMapExd> qForTask  = new QueuePipeExd<HashMapExd>();
    public static QueuePipeExd<HashMapExd> getqForTask()
    {
        return qForTask;
    }
    
    // module identification name
    public static String getModuleIdent() { return "localidle"; }
    
    
    
    /**
     * Holds "ok" or "error" as set by the worker, reported in every statussys message.
     */
    static String statusModule = "ok";
    public static synchronized String getStatusModule()
    {
        return statusModule;
    }
    public static synchronized void setStatusModule(String status)
    {
        statusModule = status;
    }
    

    // thread that start inside class observed
    class ThreadTask extends ThreadExd
    {
        @Override
        public void run()
        {
            try
            {
                ExdLogger.getInstanceRoot().info("LocalServiceIdleHandlerObs");
                
                while ( isLoop() )
                {
                    ExdLogger.getInstanceRoot().info("LocalServiceIdleHandlerObs: start loop");
                    
                    try
                    {
                        while ( isLoop() )
                        {
                            // wait for a web socket client
                            while ( isLoop() && !LocalWebSocketHandlerDispacher.getInstance().isWebsocketClientReady() )
                                Thread.sleep(1000);
                            
                            setStatusModule("ok");
                            sendStatusModuleCMD();
                            
                            while ( isLoop() )
                            {
                                // A command that arrives only ends the wait early: its content is
                                // discarded and no reply is sent, so any message with cls
                                // "localidle" holds back the next idle message.
                                HashMapExd cmdMap = qForTask.removeHeadWait(10000);
                                // With no traffic the clients get one "idle" message per wait
                                // period; while commands keep arriving within each wait, they get
                                // none.
                                if ( cmdMap == null )
                                {
                                    //send the result back
                                    HashMapExd reply = new HashMapExd();
                                    reply.put("cls", getModuleIdent());
                                    reply.put("cmd", "idle");
                                    LocalWebSocketHandlerDispacher.getInstance().sendMessage(reply);
                                }
                                
                                // auto recover from not ready state
                                if ( !LocalWebSocketHandlerDispacher.getInstance().isWebsocketClientReady() )
                                    break;
                            }

                            // Reached when the last socket has gone; the enclosing loop then waits
                            // for a client again.
                            setStatusModule("ok");
                        }
                    } catch (Exception e)
                    {
                        ExdLogger.getInstanceRoot().error(e);
                        setStatusModule("error");
                        // The "error" status reaches every registered socket; with none
                        // registered, nothing is sent.
                        sendStatusModuleCMD();
                    }
                    
                    ExdLogger.getInstanceRoot().info("LocalServiceIdleHandlerObs: end loop");
                   
                    // The pause keeps a failure that repeats on every cycle from spinning; the
                    // interrupt is ignored because isLoop() decides whether to continue.
                    try { if (isLoop()) Thread.sleep(1000); } catch (InterruptedException e) {}
                }
                
                ExdLogger.getInstanceRoot().info("LocalServiceIdleHandlerObs: end task");
            } 
            catch (Exception ex)
            {
                ExdLogger.getInstanceRoot().error( ex );
                // The thread ends here and is not restarted by this class.
                exceptionErrorIO = true;
            }
            catch (Throwable ex)
            {
                ExdLogger.getInstanceRoot().error( ex );
                exceptionErrorIO = true;
            }
            
        }

    }

    /**
     * Broadcasts this module's ident, status and version; runs on every socket registration and at
     * each client cycle start or failure.
     */
    public static void sendStatusModuleCMD()
    {
        //return status module
        HashMapExd reply = new HashMapExd();
        reply.put("cls", getModuleIdent());
        reply.put("cmd", "statussys");
        reply.put("status", statusModule);
        reply.put("version", VersionCheckHelper.getVBTFromVersion4("SMDP-BROWSERCLIENT-4.1.2-1"));
        LocalWebSocketHandlerDispacher.getInstance().sendMessage(reply);
        
    }
    
}
