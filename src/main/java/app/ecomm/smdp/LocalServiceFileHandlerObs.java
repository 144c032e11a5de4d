/*
 * Serves file listing, reading and writing requests from web socket clients and broadcasts each
 * answer back through LocalWebSocketHandlerDispacher. The dispatcher puts request maps on the
 * static qForTask. start() replaces that queue and launches a worker thread. The worker waits
 * until at least one socket is registered, broadcasts status "ok", then polls the queue and
 * handles "listfiles", "readfile" and "writefile" until no socket remains, when it waits for a
 * client again. An exception in that cycle broadcasts status "error" and restarts the cycle after
 * a one second pause; listing shows only directories and files whose extension is "bin", reading
 * accepts only "bin" files, and writing appends ".bin" to the name.
 */
package app.ecomm.smdp;

import app.pellavio.AManagerObsHandlerObs;

import com.al.utils.EncDec;
import com.al.utils.ExdLogger;
import com.al.utils.HashMapExd;
import com.al.utils.QueuePipeExd;
import com.al.utils.ThreadExd;
import com.al.utils.ToolUtilsHelper;
import com.al.utils.VersionCheckHelper;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;

/**
 * Module that lists, reads and writes local files on request
 * of the local web socket client.
 */
public class LocalServiceFileHandlerObs extends AManagerObsHandlerObs
{
    // general simple object
    ThreadTask      taskThd         = null;
    /**
     * Set true by the worker only when run() ends through an exception or error outside the
     * per-cycle handler; start() resets it and isExceptionErrorIO() reports it.
     */
    boolean         exceptionErrorIO = false;
    Server          xserver         = null;

    public LocalServiceFileHandlerObs()
    {
    }
    @Override
    public void initArg( String arg_ )
    {
    }
    
    
    @Override
    public String getInternalIdent() { return "LocalServiceFileHandlerObs"; }
    @Override
    public String getModuleName()
    {
        return "localServiceFileHandlerObs";
    }
    
    
    @Override
    public void start()
    {
        // A new queue on each start drops commands left over from an earlier run; the dispatcher
        // reads the queue through getqForTask() on every message, so it picks up this one.
        qForTask = new QueuePipeExd<HashMapExd>();
        exceptionErrorIO = false;
        
        //start the Task
        taskThd = new ThreadTask();
        taskThd.setName(getInternalIdent());
        taskThd.startInterruptAutoExternal();

        taskThd.setName("LocalServiceFileHandlerObs");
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
        
        // taskThd is created only in start(), so stop() must come after start() or this call is
        // made on null.
        taskThd.stopThreadLoopExternalWaitWithoutExcp();
    }
    
    
    @Override
    public boolean isExceptionErrorIO()
    {
        // Lets the manager tell a worker that died from an uncaught exception or error apart from
        // one stopped through stop().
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
    public static String getModuleIdent() { return "localfile"; }
    
    /**
     * Holds "ok" or "error" as set by the worker and is reported in every statussys message.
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
                ExdLogger.getInstanceRoot().info("LocalServiceFileHandlerObs");
                
                // The outermost loop restarts the whole client cycle after an exception, with a
                // one second pause between tries.
                while ( isLoop() )
                {
                    ExdLogger.getInstanceRoot().info("LocalServiceFileHandlerObs: start loop");
                    
                    try
                    {
                        // Each pass of this loop is one period with at least one connected client.
                        while ( isLoop() )
                        {
                            // wait for a web socket client
                            while ( isLoop() && !LocalWebSocketHandlerDispacher.getInstance().isWebsocketClientReady() )
                                Thread.sleep(1000);
                            
                            // Resetting to "ok" on each reconnection lets a client see recovery
                            // after an earlier "error" broadcast.
                            setStatusModule("ok");
                            sendStatusModuleCMD();
                            
                            while ( isLoop() )
                            {
                                // A null result means no command arrived within the wait; the
                                // short wait lets the loop soon recheck isLoop() and whether a
                                // client is still connected.
                                HashMapExd cmdMap = qForTask.removeHeadWait(100);
                                if ( cmdMap != null )
                                {
                                    // A map without "cmd" makes the equals call below throw, which
                                    // the cycle's catch turns into an "error" status and a
                                    // restart; an unknown command gets no reply.
                                    String cmd = cmdMap.getString("cmd");
                                    if (cmd.equals("listfiles"))
                                    {
                                        String dir = cmdMap.getString("dir");
                                        boolean goparent = cmdMap.getBooleanPrimitive("goparent");
                                        
                                        // Applied only to non-directory entries; with a null
                                        // filter every file would pass.
                                        String extFilter = "bin";
                                        
                                        ArrayList<HashMapExd> filteredList = new ArrayList<HashMapExd>();
                                        
                                        try
                                        {
                                            File[] children = null;
            
                                            // With no dir the filesystem roots are listed, such as
                                            // C:\ and D:\ on Windows or / on Unix.
                                            if ( dir == null )
                                            {
                                                children = File.listRoots();
                                                if ( children == null )
                                                    children = new File[0];
                                            }
                                            else
                                            {
                                                File parentDir = new File(dir);
            
                                                // goparent lists the parent of dir: for "/home/u" it
                                                // lists "/home" and currentdir becomes "/home"; for
                                                // a root, getParentFile() is null, the roots are
                                                // listed and currentdir keeps the request's dir.
                                                if ( goparent )
                                                {
                                                    parentDir = parentDir.getParentFile();
                                                    if ( parentDir == null )
                                                    {
                                                        children = File.listRoots();
                                                    }
                                                    else
                                                    {
                                                        dir = parentDir.getAbsolutePath();
                                                        children = parentDir.listFiles();
                                                    }
            
                                                    // listFiles() returns null when the path is not a
                                                    // readable directory; an empty array turns that into
                                                    // an empty list in the reply instead of an
                                                    // exception.
                                                    if ( children == null )
                                                        children = new File[0];
                                                }
                                                else
                                                {
                                                    children = parentDir.listFiles();
                                                    if ( children == null )
                                                        children = new File[0];
                                                }
                                            }
            
                                            for (File f : children)
                                            {
                                                HashMapExd entry = new HashMapExd();
                                                // The absolute path is the id the client can send
                                                // back as "dir" or "file".
                                                entry.put("id", f.getAbsolutePath());
                                                entry.put("name", f.getName());
            
                                                // Roots have an empty getName(), such as C:\, so the
                                                // system display name from FileSystemView is shown
                                                // for them.
                                                if ( f.getName().length() == 0 )
                                                {
                                                    String displayName = FileSystemView.getFileSystemView()
                                                            .getSystemDisplayName(f);
                                                    entry.put("name", displayName);
            
                                                }
            
                                                entry.put("isdirectory", f.isDirectory());
                                                // For directories java.io.File leaves the value of
                                                // length() unspecified, so size is meaningful only
                                                // for files.
                                                entry.put("size", f.length());

                                                // Directories always pass so the client can
                                                // navigate; a file passes only when its extension
                                                // equals extFilter, so "a.bin" is kept, "a.txt" is
                                                // dropped, and a file whose extension comes back
                                                // null is dropped.
                                                if ( !f.isDirectory() )
                                                {
                                                    String fileExt = ToolUtilsHelper.getFileExtension(f.getName());
                                                    if ( extFilter == null )
                                                    {
                                                        filteredList.add(entry);
                                                    }
                                                    else
                                                    {
                                                        if ( fileExt == null )
                                                        {
                                                        } else
                                                        {
                                                            if ( fileExt.equals(extFilter) )
                                                                filteredList.add(entry);
                                                        }
                                                    }
                                                } else
                                                    filteredList.add(entry);
            
                                            }
                                        }
                                        catch (Exception ex)
                                        {
                                            // An error part way through still sends a reply,
                                            // carrying whatever entries were gathered before it.
                                            ExdLogger.getInstanceRoot().error(ex);
                                        }
            
                                        //send the result back
                                        HashMapExd reply = new HashMapExd();
                                        reply.put("cls", getModuleIdent());
                                        reply.put("cmd", "listfiles");
                                        reply.put("data", filteredList);
                                        // currentdir is the directory actually listed after
                                        // goparent, or the request's dir as given; it stays null
                                        // when the roots were listed for a request without dir.
                                        reply.put("currentdir", dir);
                                        LocalWebSocketHandlerDispacher.getInstance().sendMessage(reply);
                                    }
                                    else
                                    if (cmd.equals("readfile"))
                                    {
                                        String file = cmdMap.getString("file");
                                        String data = null;
                                        String msg = null;

                                        try
                                        {
                                            File f = new File(file);
                                            // Both checks run before reading, so only "bin" files
                                            // of at most 1024 * 1024 = 1,048,576 bytes are ever
                                            // loaded into memory.
                                            if ( !"bin".equals(ToolUtilsHelper.getFileExtension(f.getName())) )
                                                throw new Exception( "File type is not allowed!");
                                            if ( f.length() > 1024 * 1024 )
                                                throw new Exception( "File is too long to write!");
                                            byte[] bytes = FileUtils.readFileToByteArray(f);
                                            // The bytes go back MIME encoded in "data"; on any
                                            // failure data stays null and msg carries the
                                            // exception message, so a null msg means success.
                                            data = EncDec.mimeEncode(bytes);
                                            
                                        } catch (Exception ex)
                                        {
                                            ExdLogger.getInstanceRoot().error(ex);
                                            msg = ex.getMessage();
                                        }

                                        //send the result back
                                        HashMapExd reply = new HashMapExd();
                                        reply.put("cls", getModuleIdent());
                                        reply.put("cmd", "readfile");
                                        reply.put("data", data);
                                        reply.put("msg", msg );
                                        LocalWebSocketHandlerDispacher.getInstance().sendMessage(reply);
                                    } else
                                    if (cmd.equals("writefile"))
                                    {
                                        String file = cmdMap.getString("file");
                                        String data = cmdMap.getString("data");
                                        String msg = null;

                                        try
                                        {
                                            // ".bin" is always appended, so a request for "out"
                                            // creates "out.bin" and one for "out.bin" creates
                                            // "out.bin.bin".
                                            File f = new File( file + ".bin" );
                                            // An existing file is never overwritten; the reply's
                                            // msg then says "File already exists!".
                                            if ( f.exists() )
                                                throw new Exception ( "File already exists!" );
                                            
                                            // data must be MIME encoded, the same form readfile
                                            // returns; FileUtils.writeByteArrayToFile also creates
                                            // missing parent directories.
                                            byte[] bytes = EncDec.mimeDecode(data);
                                            FileUtils.writeByteArrayToFile(f, bytes);
                                        } catch (Exception ex)
                                        {
                                            ExdLogger.getInstanceRoot().error(ex);
                                            msg = ex.getMessage();
                                        }
                                        
                                        //send the result back
                                        HashMapExd reply = new HashMapExd();
                                        reply.put("cls", getModuleIdent());
                                        reply.put("cmd", "writefile");
                                        // This reply has no data; a null msg tells the client the
                                        // write succeeded.
                                        reply.put("msg", msg );
                                        LocalWebSocketHandlerDispacher.getInstance().sendMessage(reply);
                                    }
                                }
                                
                                // auto recover from not ready state
                                if ( !LocalWebSocketHandlerDispacher.getInstance().isWebsocketClientReady() )
                                    break;
                            }

                            // Reached when the last socket has gone; the enclosing loop then waits
                            // for a new client before it handles commands again.
                            setStatusModule("ok");
                        }
                    } catch (Exception e)
                    {
                        ExdLogger.getInstanceRoot().error(e);
                        // The "error" status is broadcast to every registered socket; with none
                        // registered, nothing is sent.
                        setStatusModule("error");
                        sendStatusModuleCMD();
                    }
                    
                    ExdLogger.getInstanceRoot().info("LocalServiceFileHandlerObs: end loop");
                   
                    // The pause keeps a failure that repeats on every cycle from spinning the
                    // thread; the interrupt is ignored because isLoop() decides whether to go on.
                    try { if (isLoop()) Thread.sleep(1000); } catch (InterruptedException e) {}
                }
                
                ExdLogger.getInstanceRoot().info("LocalServiceFileHandlerObs: end task");
            } 
            catch (Exception ex)
            {
                ExdLogger.getInstanceRoot().error( ex );
                // The thread ends here and is not restarted by this class; isExceptionErrorIO()
                // now reports true.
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
     * Broadcasts this module's ident, status and a version derived by
     * VersionCheckHelper.getVBTFromVersion4 from a fixed string; it runs on every socket
     * registration and at each client cycle start or failure.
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
