package app.ecomm.smdp;

import app.pellavio.AManagerObsHandlerObs;

import com.al.utils.ExdLogger;
import com.al.utils.ThreadExd;

import org.eclipse.jetty.http.HttpVersion;
import org.eclipse.jetty.server.ConnectionFactory;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.websocket.servlet.WebSocketServlet;
import org.eclipse.jetty.websocket.servlet.WebSocketServletFactory;

public class LocalHttpHandlerObs extends AManagerObsHandlerObs
{
	ThreadTask taskThd=null;
	boolean exceptionErrorIO=false;
	Server xserver=null;

	public LocalHttpHandlerObs() {		
	}
	
	public void initArg(String sarg)
	{
	}
	
	public String getInternalIdent()
	{
		return "LocalHttpHandlerObs";
	}
	public String getModuleName()
	{
		return "localHttpHandlerObs";
	}
	
	public void start()
	{
		exceptionErrorIO=false;
		taskThd=new ThreadTask();
		taskThd.setName(getInternalIdent());
		taskThd.startInterruptAutoExternal();
		// Sets the same name that getInternalIdent() gives, this time after the thread has
		// started.
		taskThd.setName("LocalHttpHandlerObs");
	}
	public void stop()
	{
		try 
		{
			if(xserver!=null)
				xserver.stop();					
		} catch (Exception e) 
		{
			ExdLogger.getInstanceRoot().error(e);
		}
		xserver=null;		
		taskThd.stopThreadLoopExternalWaitWithoutExcp();
	}
	public boolean isExceptionErrorIO()
	{
		return exceptionErrorIO;
	}
	
	class ThreadTask extends ThreadExd
	{
		public void run() 
		{				    	
			try
			{
				ExdLogger.getInstanceRoot().info("LocalHttpHandlerObs");	
				while(isLoop())
				{
					ExdLogger.getInstanceRoot().info("LocalHttpHandlerObs: start loop");
					
			        Server server = new Server();
			        // Published so that stop(), running on another thread, can stop the server
			        // that is currently running.
			        xserver = server;
			        
					HttpConfiguration httpconfig = new HttpConfiguration();					
					// Gives Jetty the scheme and port of the TLS connector, which matches the 9875
					// set below, for requests that need a secure connection.
					httpconfig.setSecureScheme("https");					
					httpconfig.setSecurePort(9875);
					
					HttpConnectionFactory httpConnectionFactory=new HttpConnectionFactory(httpconfig);					
					ServerConnector connector = new ServerConnector(server,new ConnectionFactory[]{httpConnectionFactory});										
			        connector.setHost("127.0.0.1");  
			        connector.setPort(9874);
			        server.addConnector(connector);
			        
					// Copies the plain configuration and adds SecureRequestCustomizer, so requests
					// arriving over TLS are marked secure and carry TLS details.
					HttpConfiguration httpsconfig = new HttpConfiguration(httpconfig);
			        httpsconfig.addCustomizer(new SecureRequestCustomizer());
			        
			        HttpConnectionFactory httpsConnectionFactory = new HttpConnectionFactory(httpsconfig);
			        
					SslContextFactory contextFactory = new SslContextFactory();
		            // One keystore file, resolved against the working directory, serves as both
		            // key store and trust store.
		            contextFactory.setKeyStorePath("conf/keystore");
		            contextFactory.setTrustStorePath("conf/keystore");
		            contextFactory.setKeyStorePassword("KEYSTORE_PASSWORD");
		            contextFactory.setKeyManagerPassword("KEYSTORE_PASSWORD");	 
		            contextFactory.setTrustStorePassword("KEYSTORE_PASSWORD");		               
		            // No client certificate is requested, and hostname verification is turned off.
		            contextFactory.setNeedClientAuth(false);
		            contextFactory.setWantClientAuth(false);
		            contextFactory.setEndpointIdentificationAlgorithm(null);
			        
		            // TLS is unwrapped first, then passed to the HTTP/1.1 connection factory named
		            // as the next protocol.
		            SslConnectionFactory sslConnectionFactory = new SslConnectionFactory(contextFactory,HttpVersion.HTTP_1_1.toString());
		        	ServerConnector sconnector = new ServerConnector(server,new ConnectionFactory[]{sslConnectionFactory, httpsConnectionFactory});		               
			        sconnector.setHost("127.0.0.1");
			        sconnector.setPort(9875);
			        server.addConnector(sconnector);
			        
			        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
			        context.setContextPath("/");
			        
			        context.addServlet(LocalWebSocketServlet.class, "/websocket");			        
			        
			        server.setHandler(context);
			       
			        // Binds both ports. A failure such as a port already in use throws out of the
			        // loop, ends the task and sets exceptionErrorIO.
			        server.start();		
			        
			        // Blocks until the server is stopped, normally by stop().
			        server.join();
					
					ExdLogger.getInstanceRoot().info("LocalHttpHandlerObs: end loop");
					
					try
					{
						// The pause is skipped when stop() has already cleared the loop, so the
						// thread exits promptly.
						if(isLoop())
							Thread.sleep(1000*10);			
					} 
					catch (InterruptedException e) {}				
				}
				ExdLogger.getInstanceRoot().info("LocalHttpHandlerObs: end task");					
			}
			catch(Exception ex)
			{
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO=true;
			}
			catch(Throwable ex)
			{
				ExdLogger.getInstanceRoot().error(ex);
				exceptionErrorIO=true;
			}
		} 				
	}
	
    /**
     * Registered by class in the context, so Jetty creates it itself; it therefore has to stay a
     * public static nested class with a no-arg constructor.
     */
    public static class LocalWebSocketServlet extends WebSocketServlet
    {
		private static final long serialVersionUID = 1L;
		@Override
        public void configure(WebSocketServletFactory factory)
        {
            // Upgraded websocket connections are handled by LocalWebSocketHandler, which the
            // factory instantiates.
            factory.register(LocalWebSocketHandler.class);
        }
    }   
}
