/*
 * Connects Jetty's annotated web socket events to the dispatcher. A connection stores its session
 * and registers this handler, and a close unregisters it. Each text message is passed on to the
 * dispatcher for routing. send() and close() act on the stored session.
 */
package app.ecomm.smdp;

import com.al.utils.ExdLogger;

import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;

/**
 * The web socket handler object.
 */
@WebSocket
public class LocalWebSocketHandler
{
    private Session session = null;

    @OnWebSocketConnect
    public void handleConnect(Session session)
    {
        ExdLogger.getInstanceRoot().info("LocalWebSocketHandler.handleConnect");
        // The session must be stored before registering, because registration broadcasts status
        // messages that come straight back through send() on this handler.
        this.session = session;
        LocalWebSocketHandlerDispacher.getInstance().registerWebSocket(this);
    }

    @OnWebSocketClose
    public void handleClose(int statusCode, String reason)
    {
        ExdLogger.getInstanceRoot().info("LocalWebSocketHandler.handleClose");
        // After removal the dispatcher no longer sends here; the session field is left set, but
        // send() checks isOpen().
        LocalWebSocketHandlerDispacher.getInstance().unRegisterWebSocket(this);
    }

    @OnWebSocketMessage
    public void handleMessage(String message)
    {
        // The dispatcher throws IllegalArgumentException for an unknown cls, and Gson throws on
        // malformed JSON; neither is caught here.
        LocalWebSocketHandlerDispacher.getInstance().handleMessage(this, message);
    }

    @OnWebSocketError
    public void handleError(Throwable e)
    {
        ExdLogger.getInstanceRoot().error("LocalWebSocketHandler.handleError");
        ExdLogger.getInstanceRoot().error(e);
    }

    public void send(String message)
    {
        try {
            // Failures are logged and swallowed, so one broken socket does not stop the
            // dispatcher's loop over the other sockets.
            if ( session != null && session.isOpen() )
                session.getRemote().sendString(message);
        } catch (Exception e)
        {
            ExdLogger.getInstanceRoot().error("LocalWebSocketHandler.send");
            ExdLogger.getInstanceRoot().error(e);
        }
    }

    public void close()
    {
        try
        {
            if ( session != null )
                session.disconnect();
        } catch (Exception e)
        {
            ExdLogger.getInstanceRoot().error("LocalWebSocketHandler.stop");
            ExdLogger.getInstanceRoot().error(e);
        }
        // Cleared even when disconnect fails, so later send() calls do nothing.
        session = null;
    }
}
