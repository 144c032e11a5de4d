/*
 * Posts form-encoded commands to one configured host and turns JSON replies into results.
 * configure must run first. It builds the target host, a new credentials provider, a pooled client
 * and an empty per-thread context holder, and shuts down any earlier client. makeRequest sends
 * each POST through that client and returns the body of a 200 reply. makeCmd parses that body and
 * either returns its data value or throws ClientServerRequestException.
 */
package com.al.web.tool.xmlio;

import com.al.utils.DataFormater;
import com.al.utils.GsonFactory;
import com.al.utils.HashMapExd;
import com.al.utils.HttpUtilsHelper;

import java.io.InterruptedIOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

public class ClientServerHttpMgr
{

	DefaultHttpClient client = null;
	HttpHost targetHost = null;
	/**
	 * Holds one HTTP context per calling thread; configure replaces the holder, so contexts built
	 * under an earlier configuration are never reused.
	 */
	ThreadLocal<BasicHttpContext> localContextThreadLocal = new ThreadLocal<BasicHttpContext>();
	BasicCredentialsProvider credsProvider = null;

	public ClientServerHttpMgr configure(String baseurl, String user, String pass) throws Exception
	{
		// Uses 240000 for both timeouts and 1024 for both pool limits, and passes true in the
		// place where ServerHttpMgr passes staleDetect.
		return configure(baseurl, user, pass, 240000, 240000, 1024, 1024);
	}

	/**
	 * Configures the HttpClient, the target host and the credentials.
	 * 
	 * @param baseurl
	 * @param user
	 * @param pass
	 * @param connTimeout
	 * @param soTimeout
	 * @param maxConnection
	 * @param maxConnectionPerRoute
	 * @return - this instance
	 * @throws Exception
	 */
	public ClientServerHttpMgr configure(String baseurl, String user, String pass, int connTimeout, int soTimeout, int maxConnection, int maxConnectionPerRoute) throws Exception
	{
		if (baseurl.trim().endsWith("/")) baseurl = baseurl.substring(0, baseurl.length() - 1);
		if (!(baseurl.trim().toLowerCase().startsWith("https://") || baseurl.trim().toLowerCase().startsWith("http://"))) baseurl = new StringBuilder("https://").append(baseurl.trim()).toString();

		URL ubaseurl = new URL(baseurl);
		targetHost = new HttpHost(ubaseurl.getHost(), ubaseurl.getPort(), ubaseurl.getProtocol());

		// The old client's connection manager is shut down before a new client replaces it.
		if (client != null)
		{
			client.getConnectionManager().shutdown();
			client = null;
		}
		credsProvider = new BasicCredentialsProvider();
		localContextThreadLocal = new ThreadLocal<BasicHttpContext>();
		client = HttpUtilsHelper.getDefaultSSLHttpClient(connTimeout, soTimeout, maxConnection, maxConnectionPerRoute, true, credsProvider);

		// Credentials are scoped to this host and port; if user or pass is null, none are set.
		if (user != null && pass != null) credsProvider.setCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()), new UsernamePasswordCredentials(user, pass));

		return this;
	}

	public String makeRequest(String op, String cmd, HashMap<String, Object> mapp) throws Exception
	{

		// The path is "/" plus op, so op "api" posts to /api on targetHost.
		HttpPost post = new HttpPost(new StringBuilder("/").append(op).toString());
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		// Fields are op set to cmd, then each map entry with a non-null value turned into text by
		// DataFormater; a map key named op adds a second op field.
		formparams.add(new BasicNameValuePair("op", cmd));
		if (mapp != null) for (String k : mapp.keySet())
		{
			if (mapp.get(k) != null) formparams.add(new BasicNameValuePair(k, DataFormater.getInstanceS().formatValueToString(mapp.get(k))));
		}
		post.setEntity(new UrlEncodedFormEntity(formparams, "UTF-8"));

		String sresult = null;
		try
		{

			// Each thread builds its context once from the current credentials provider and reuses
			// it on later calls.
			if (localContextThreadLocal.get() == null) localContextThreadLocal.set(HttpUtilsHelper.getDefaultSyncBasicHttpContextWithCred(credsProvider));
			HttpResponse response = client.execute(targetHost, post, localContextThreadLocal.get());

			if (response.getStatusLine().getStatusCode() == 200)
			{
				sresult = EntityUtils.toString(response.getEntity());
			}
			else
			{
				// The body is read to the end so the connection can go back to the pool, then the
				// response text is thrown with null data.
				EntityUtils.consume(response.getEntity());
				throw new ServerRequestException(response.toString(), null);
			}

		}
		catch (InterruptedIOException e)
		{
			// Timeouts and interrupted reads arrive as InterruptedIOException and are wrapped;
			// other exceptions pass through unchanged.
			throw new Exception("InterruptedException", e);
		}
		catch (Exception e)
		{
			throw e;
		}

		return sresult;
	}

	public Object makeCmd(String op, String cmd, HashMap<String, Object> mapp) throws Exception
	{

		String ret = makeRequest(op, cmd, mapp);
		HashMapExd o = GsonFactory.getInstanceGsonU().fromJson(ret, HashMapExd.class);

		// The reply is read as a JSON map; a false status throws its error text and data value.
		if (o.getBooleanPrimitive("status") == false)
		{
			if (o.getBooleanPrimitive("security")) throw new ClientServerRequestException(o.getString("error"), o.get("data"));
			throw new ClientServerRequestException(o.getString("error"), o.get("data"));
		}

		return o.get("data");

	}

}
