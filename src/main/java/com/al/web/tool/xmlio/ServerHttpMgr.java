/*
 * Posts form-encoded commands to /xml on one configured host and decodes XML replies. configure
 * builds the target host, credentials provider, pooled client and per-thread context holder, and
 * close shuts the client down. makeRequest sends cmd, optional XStream XML data and extra fields,
 * and decodes a 200 reply into MessageReturnXmlIA. makeCmd and its overloads return that reply's
 * data or throw ServerRequestException.
 */
package com.al.web.tool.xmlio;

import com.al.utils.DataFormater;
import com.al.utils.HttpUtilsHelper;
import com.al.utils.XStreamHelper;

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

public class ServerHttpMgr {

	DefaultHttpClient client = null;
	HttpHost targetHost = null;
	ThreadLocal<BasicHttpContext> localContextThreadLocal = new ThreadLocal<BasicHttpContext>();
	BasicCredentialsProvider credsProvider = null;


	public ServerHttpMgr configure(String baseurl, String user, String pass,boolean staleDetect) throws Exception
	{
		return configure(baseurl, user, pass,240000,240000,1024,1024,staleDetect);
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
	 * @param staleDetect
	 * @return - this instance
	 * @throws Exception
	 */
	public ServerHttpMgr configure(String baseurl, String user, String pass, int connTimeout, int soTimeout, int maxConnection, int maxConnectionPerRoute, boolean staleDetect) throws Exception
	{
		
		// This uses the same normalisation as ClientServerHttpMgr: a trailing slash is dropped, a
		// missing scheme becomes https, and only host, port and scheme are kept.
		if (baseurl.trim().endsWith("/")) baseurl = baseurl.substring(0, baseurl.length() - 1);
		if (!(baseurl.trim().toLowerCase().startsWith("https://") || baseurl.trim().toLowerCase().startsWith("http://"))) baseurl = new StringBuilder("https://").append(baseurl.trim()).toString();

		URL ubaseurl = new URL(baseurl);
		targetHost = new HttpHost(ubaseurl.getHost(), ubaseurl.getPort(), ubaseurl.getProtocol());

		if (client != null)
		{
			client.getConnectionManager().shutdown();
			client = null;
		}
		credsProvider = new BasicCredentialsProvider();
		// A fresh holder makes every thread build a new context bound to the new credentials
		// provider.
		localContextThreadLocal = new ThreadLocal<BasicHttpContext>();
		client = HttpUtilsHelper.getDefaultSSLHttpClient(connTimeout, soTimeout, maxConnection, maxConnectionPerRoute,staleDetect, credsProvider);

		if (user != null && pass != null) credsProvider.setCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()), new UsernamePasswordCredentials(user, pass));

		return this;
	}

	public void close()
	{
		// Any copy made by createNewInstance shares this client, so the shutdown affects it too.
		if (client != null)
		{
			client.getConnectionManager().shutdown();

			client = null;
		}

	}

	
	public ServerHttpMgr createNewInstance()
	{
		// The copy shares client, credentials provider, per-thread contexts and host; configure or
		// close on either object shuts down the connection manager the other still uses.
		ServerHttpMgr ic = new ServerHttpMgr();
		
		ic.client = this.client;
		ic.credsProvider = this.credsProvider;
		ic.localContextThreadLocal =this.localContextThreadLocal;
		ic.targetHost = this.targetHost;
		return ic;
	}
	
	public MessageReturnXmlIA makeRequest(String cmd, Object in, HashMap<String, Object> mapp) throws Exception
	{

		HttpPost post = new HttpPost("/xml");


		List<NameValuePair> formparams = new ArrayList <NameValuePair>();

		formparams.add(new BasicNameValuePair("op", cmd));
		
		// A non-null in is sent as XStream XML in the data field; an empty array from makeCmdVA is
		// non-null and is still sent.
		if (in != null) formparams.add(new BasicNameValuePair("data", XStreamHelper.getInstance().toXML(in)));

		// Each entry with a non-null value adds a text field via DataFormater; a key named op or
		// data adds a second field of that name.
		if (mapp != null) for (String k : mapp.keySet())
		{
			if (mapp.get(k) != null) formparams.add(new BasicNameValuePair(k, DataFormater.getInstanceS().formatValueToString(mapp.get(k))));
		}
		post.setEntity(new UrlEncodedFormEntity(formparams, "UTF-8"));


		String sresult = null;
		try
		{

			// Each thread creates its context once from the current credentials provider and
			// reuses it afterwards.
			if (localContextThreadLocal.get() == null) localContextThreadLocal.set(HttpUtilsHelper.getDefaultSyncBasicHttpContextWithCred(credsProvider));
			HttpResponse response = client.execute(targetHost, post, localContextThreadLocal.get());

			if (response.getStatusLine().getStatusCode() == 200)
			{
				sresult = EntityUtils.toString(response.getEntity());
			}
			else
			{
				// The body is drained so the connection returns to the pool before throwing the
				// response text with null data.
				EntityUtils.consume(response.getEntity());

				throw new ServerRequestException(response.toString(), null);
			}

		}
		catch (InterruptedIOException e)
		{
			// Timeouts and interrupted reads arrive as InterruptedIOException and are wrapped;
			// other exceptions propagate unchanged.
			throw new Exception("InterruptedException", e);
		}
		catch (Exception e)
		{
			throw e;
		}

		// The 200 body must be XStream XML of a MessageReturnXmlIA; any other decoded type fails
		// the cast.
		return (MessageReturnXmlIA) XStreamHelper.getInstance().fromXML(sresult);

	}



	public Object makeCmd(String cmd, Object in, HashMap<String, Object> mapp) throws Exception
	{
		MessageReturnXmlIA r = makeRequest(cmd, in, mapp);
		
		if (r.status) return r.data;
		else if (r.security) throw new ServerRequestException(r.error, r.data);
		else throw new ServerRequestException(r.error, r.data);

	}

	public Object makeCmd(String cmd) throws Exception
	{
		return makeCmd(cmd, null, null);
	}

	public Object makeCmd(String cmd, HashMap<String, Object> mapp) throws Exception
	{
		return makeCmd(cmd, null, mapp);
	}

	public Object makeCmd(String cmd, Object in) throws Exception
	{
		return makeCmd(cmd, in, null);
	}

	public Object makeCmdVA(String name, Object... args) throws Exception
	{
		// The varargs array itself is the in object, so the server receives the whole Object[] as
		// XML.
		return this.makeCmd(name, args, null);
	}

}
