/*
 * Joins the registered web socket handlers to the three service modules. Incoming JSON is parsed
 * into a map, and its "cls" picks which module's task queue receives it. Outgoing maps are
 * serialized and sent to every registered socket. The service workers treat at least one
 * registered socket as a ready client.
 */
package app.ecomm.smdp;

import com.al.utils.GsonFactory;
import com.al.utils.HashMapExd;
import com.google.gson.Gson;

import java.util.HashSet;

/**
 * Routes web socket messages to the module task queues and
 * sends module messages to all connected web sockets.
 */
public class LocalWebSocketHandlerDispacher {
    /**
     * Created on first getInstance() call and shared by the socket handlers and all module worker
     * threads.
     */
    static LocalWebSocketHandlerDispacher instance = null;
    /**
     * Used for both directions: parsing incoming messages and serializing outgoing ones.
     */
    static Gson json = GsonFactory.getGsonU();

    public static synchronized LocalWebSocketHandlerDispacher getInstance() {
        if ( instance == null ) {
            instance = new LocalWebSocketHandlerDispacher();
        }
        return instance;
    }

    /**
     * Read and changed only inside this object's synchronized methods, so registration, routing
     * and broadcasting never overlap.
     */
    HashSet<LocalWebSocketHandler> webSocketList = new HashSet<LocalWebSocketHandler>();

    public LocalWebSocketHandlerDispacher() {
    }

    public synchronized void registerWebSocket(LocalWebSocketHandler socket) {
        webSocketList.add(socket);
        // send status
        LocalServiceIdleHandlerObs.sendStatusModuleCMD();
        SMDPRFDReaderHandlerObs.sendStatusModuleCMD();
        LocalServiceFileHandlerObs.sendStatusModuleCMD();
    }

    public synchronized void unRegisterWebSocket(LocalWebSocketHandler socket) {
        webSocketList.remove(socket);
    }

    public synchronized void handleMessage(LocalWebSocketHandler socket, String message) {
        // A missing "cls" becomes "", which matches no module; for example
        // {"cls":"localfile","cmd":"listfiles"} goes to the file module's queue.
        HashMapExd cmdMap = json.fromJson(message, HashMapExd.class);
        String cmdClass = cmdMap.getString("cls","");
        if ( cmdClass.equals(LocalServiceIdleHandlerObs.getModuleIdent()) ) {
            LocalServiceIdleHandlerObs.getqForTask().addTail(cmdMap);
        } else
        if ( cmdClass.equals(SMDPRFDReaderHandlerObs.getModuleIdent()) ) {
            SMDPRFDReaderHandlerObs.getqForTask().addTail(cmdMap);
        } else
        if ( cmdClass.equals(LocalServiceFileHandlerObs.getModuleIdent()) ) {
            LocalServiceFileHandlerObs.getqForTask().addTail(cmdMap);
        } else {
            // Any other cls makes the exception travel back through the handler's message
            // callback.
            throw new IllegalArgumentException();
        }
    }

    public synchronized void sendMessage(HashMapExd cmdMap) {
        // The map is serialized once and the same text goes to each socket; with no sockets
        // registered, nothing is sent.
        String message = json.toJson(cmdMap);
        for( LocalWebSocketHandler socket : webSocketList ) {
            socket.send(message);
        }
    }

    public synchronized boolean isWebsocketClientReady() {
        // The module workers poll this to decide when to start serving and when to fall back to
        // waiting.
        if ( webSocketList.size() > 0 )
            return true;
        return false;
    }
}
