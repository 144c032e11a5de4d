package com.al.utils;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.AuthCache;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.AllowAllHostnameVerifier;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.BasicAuthCache;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

public class HttpUtilsHelper {
	/**
	 * Return SSL connection manager (protocol TLS, allow all certificate also
	 * self-signed), which doesn't require closing manually
	 */
	public static ClientConnectionManager getHttpSSLClientConnectionManager(
			int maxConnection, int maxConnectionPerRoute,
			boolean staleCheckPerRequest) throws Exception {
		// allow all certificate (also self-signed)
		SSLContext sslcontext = SSLContext.getInstance("TLS");
		sslcontext.init(null,
				new TrustManager[] { new AllowAllTrustManagerCert() }, null);
		SSLSocketFactory sf = new SSLSocketFactory(sslcontext);
		sf.setHostnameVerifier(new AllowAllHostnameVerifier());

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory
				.getSocketFactory()));
		registry.register(new Scheme("https", 443, sf));

		PoolingClientConnectionManager ccm;

		if (staleCheckPerRequest) {
			ccm = new PoolingClientConnectionManager(registry);
		} else {
			ccm = new PoolingClientConnectionManagerStaleCheck(registry, 1);
		}
		ccm.setMaxTotal(maxConnection);
		ccm.setDefaultMaxPerRoute(maxConnectionPerRoute);
		return ccm;
	}

	public static ClientConnectionManager getHttpClientConnectionManager(
			int maxConnection, int maxConnectionPerRoute,
			boolean staleCheckPerRequest) throws Exception {
		// default certificate trust and hostname checking
		SSLContext sslcontext = SSLContext.getInstance("TLS");
		sslcontext.init(null,
				null, null);
		SSLSocketFactory sf = new SSLSocketFactory(sslcontext);
		sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", 80, PlainSocketFactory
				.getSocketFactory()));
		registry.register(new Scheme("https", 443, sf));

		PoolingClientConnectionManager ccm;

		if (staleCheckPerRequest) {
			ccm = new PoolingClientConnectionManager(registry);
		} else {
			ccm = new PoolingClientConnectionManagerStaleCheck(registry, 1);
		}
		ccm.setMaxTotal(maxConnection);
		ccm.setDefaultMaxPerRoute(maxConnectionPerRoute);
		return ccm;
	}

	/**
	 * Return default http client with pooled connection manager
	 */
	public static DefaultHttpClient getDefaultHttpClient(int connTimeout,
			int soTimeout, int maxConnection, int maxConnectionPerRoute,
			boolean staleCheckPerRequest,
			BasicCredentialsProvider credsProvider) throws Exception {

		DefaultHttpClient client = new DefaultHttpClient(
				getHttpClientConnectionManager(maxConnection,
						maxConnectionPerRoute, staleCheckPerRequest));

		HttpConnectionParams.setConnectionTimeout(client.getParams(),
				connTimeout); // Timeout for connect to server
		HttpConnectionParams.setSoTimeout(client.getParams(), soTimeout); // timeout for read operation

		HttpProtocolParams.setVersion(client.getParams(), HttpVersion.HTTP_1_1); // Set server communication protocol version

		if (!staleCheckPerRequest) {
			PoolingClientConnectionManagerStaleCheck.setHttpParamsStaleConnectionCheck(client);
		}

		if (credsProvider == null) {
			credsProvider = new BasicCredentialsProvider();
		}
		client.setCredentialsProvider(credsProvider);

		return client;
	}

	/**
	 * Return default http client with pooled SSL connection manager
	 */
	public static DefaultHttpClient getDefaultSSLHttpClient(int connTimeout,
			int soTimeout, int maxConnection, int maxConnectionPerRoute,
			boolean staleCheckPerRequest,
			BasicCredentialsProvider credsProvider) throws Exception {

		DefaultHttpClient client = new DefaultHttpClient(
				getHttpSSLClientConnectionManager(maxConnection,
						maxConnectionPerRoute, staleCheckPerRequest));

		HttpConnectionParams.setConnectionTimeout(client.getParams(),
				connTimeout); // Timeout for connect to server
		HttpConnectionParams.setSoTimeout(client.getParams(), soTimeout); // timeout for read operation

		HttpProtocolParams.setVersion(client.getParams(), HttpVersion.HTTP_1_1); // Set server communication protocol version

		if (!staleCheckPerRequest) {
			PoolingClientConnectionManagerStaleCheck.setHttpParamsStaleConnectionCheck(client);
		}

		if (credsProvider == null) {
			credsProvider = new BasicCredentialsProvider();
		}
		client.setCredentialsProvider(credsProvider);

		return client;

	}

	/**
	 * Create http localContext with session cookie store and authentication
	 * cache
	 */
	public static BasicHttpContext getDefaultBasicHttpContext() {
		BasicHttpContext localContext = new BasicHttpContext();

		// New instance of local cookie storage
		BasicCookieStore cookieStore = new BasicCookieStore();
		// Bind custom cookie storage to the local context
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Authentication cache
		AuthCache authCache = new BasicAuthCache();
		localContext.setAttribute(ClientContext.AUTH_CACHE, authCache);

		return localContext;
	}

	/**
	 * Create http localContext with session cookie store and authentication
	 * cache, added data from credential object
	 */
	public static BasicHttpContext getDefaultBasicHttpContextWithCred(
			BasicCredentialsProvider credsProvider) {
		BasicHttpContext localContext = new BasicHttpContext();

		// New instance of local cookie storage
		BasicCookieStore cookieStore = new BasicCookieStore();
		// Bind custom cookie storage to the local context
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Authentication cache
		AuthCache authCache = new BasicAuthCache();
		localContext.setAttribute(ClientContext.AUTH_CACHE, authCache);

		if (credsProvider == null) {
			credsProvider = new BasicCredentialsProvider();
		}
		localContext.setAttribute(ClientContext.CREDS_PROVIDER, credsProvider);

		return localContext;
	}

	/**
	 * Create http localContext (for multi threads operation) with session
	 * cookie store and authentication cache
	 */
	public static BasicHttpContext getDefaultSyncBasicHttpContext() {
		SyncBasicHttpContext localContext = new SyncBasicHttpContext(
				new BasicHttpContext());

		// New instance of local cookie storage
		BasicCookieStore cookieStore = new BasicCookieStore();
		// Bind custom cookie storage to the local context
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Authentication cache
		AuthCache authCache = new BasicAuthCache();
		localContext.setAttribute(ClientContext.AUTH_CACHE, authCache);

		return localContext;
	}

	/**
	 * Create http localContext (for multi threads operation) with session
	 * cookie store and authentication cache, added data from credential object
	 */
	public static BasicHttpContext getDefaultSyncBasicHttpContextWithCred(
			BasicCredentialsProvider credsProvider) {
		SyncBasicHttpContext localContext = new SyncBasicHttpContext(
				new BasicHttpContext());

		// New instance of local cookie storage
		BasicCookieStore cookieStore = new BasicCookieStore();
		// Bind custom cookie storage to the local context
		localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Authentication cache
		AuthCache authCache = new BasicAuthCache();
		localContext.setAttribute(ClientContext.AUTH_CACHE, authCache);

		if (credsProvider == null) {
			credsProvider = new BasicCredentialsProvider();
		}
		localContext.setAttribute(ClientContext.CREDS_PROVIDER, credsProvider);

		return localContext;
	}

}
