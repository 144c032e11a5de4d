package app.mtools;

import app.com.InstanceWebApp;

import com.al.utils.ExdLogger;

import java.io.IOException;
import java.util.Date;

import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.websocket.api.Session;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketClose;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketConnect;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketError;
import org.eclipse.jetty.websocket.api.annotations.OnWebSocketMessage;
import org.eclipse.jetty.websocket.api.annotations.WebSocket;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class TheAppWebSocket {
	
	/**
	 * Registering the class lets Jetty build the socket objects itself on each upgrade.
	 */
	public static class TestWebServiceSocketServlet extends WebSocketServlet {

		private static final long serialVersionUID = 1L;
	    @Override
	    public void configure(WebSocketServletFactory factory) {
	        // register my socket     
	        factory.register(TestServiceWebSocket.class);
	}
	}
	
	@WebSocket
	public static class TestServiceWebSocket {

		/**
		 * Null until handleConnect runs; send and stop both dereference it.
		 */
		private Session session;

		@OnWebSocketConnect
		public void handleConnect(Session session)
		{
		    this.session = session;
		}


		@OnWebSocketClose
		public void handleClose(int statusCode, String reason)
		{
		 System.out.println("Connection closed with statusCode="+statusCode +
		 ", reason=" + reason);
		}
		 
		@OnWebSocketMessage
		public void handleMessage(String message)
		{
			// Only exact, case-sensitive matches act. "start" is accepted but does nothing, and
			// unknown text falls through with no reply.
			switch(message){
				case "start":break;
				case "echo":{
					// Replies with the current date and time in the default locale's format.
					send(new Date().toLocaleString());
				}break;
				case "stop":{
					stop();
				}break;
			}
		}
		 
		@OnWebSocketError
		public void handleError(Throwable error)
		{
		    error.printStackTrace();
		}
		 
		/**
		 * Sends the message to the client if the session is open.
		 */
		private void send(String message)
		{
		  try
		  {
		    // Skips the send when the session is no longer open.
		    if (session.isOpen())
		      session.getRemote().sendString(message);
		  }
		  catch (IOException e)
		  {
		    e.printStackTrace();
		  }
		}
		 
		/**
		 * Disconnects the session.
		 */
		private void stop()
		{
		  try
		  {
		    session.disconnect();
		  }
		  catch (IOException e)
		  {
		    e.printStackTrace();
		  }
		}
	}
	
	public static void main(String[] args) {
		try{
			System.out.println("TheApp.start();");
			
			InstanceWebApp.getInstance().setAppConsole(false);
			InstanceWebApp.getInstance().setAppStandalone(true);
			InstanceWebApp.getInstance().init();
			
			ExdLogger.getInstanceRoot().info("TheApp.start();");
			
 		    Server server = new Server();                    
 		    HttpConfiguration https_config = new HttpConfiguration();
 		    HttpConnectionFactory httpConnectionFactory = new HttpConnectionFactory(https_config);
 		    ServerConnector connector = new ServerConnector(server, new ConnectionFactory[]{
 		        httpConnectionFactory
 		        });
 		    // Binding to the loopback address means only clients on the same machine can connect.
 		    connector.setHost("127.0.0.1");
 		    connector.setPort(8080);
			server.addConnector(connector);
			 
			//
			// Setup the basic application "context" for this application at "/"
			// This is also known as the handler tree (in jetty speak)
			ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
			context.setContextPath("/");
			server.setHandler(context);
			 
			//
			// Setup WebSocket mapping
			 context.addServlet(
				    TestWebServiceSocketServlet.class, "/echo");
			//
			// Start the Jetty server
			server.start();
		} catch (Throwable e) {
			// This also catches a port already in use when server.start fails.
			ExdLogger.getInstanceRoot().error(e);
		}
	}
}
