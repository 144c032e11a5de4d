/*
 * Parses HTTP Basic credentials the same way as BasicAuthenticatorFilter and stores them under the
 * same two request attribute names, but never rejects a request. A missing or malformed
 * Authorization header only leaves the attributes unset. Code later in the chain must therefore
 * tell anonymous requests from authenticated ones by the absence of those attributes.
 */
package com.al.web.tool.rh;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;

public class BasicAuthenticatorFilterBasicLess implements Filter

 {
	@Override
	public void init(FilterConfig filterConfig) throws ServletException 

	{

	}

	@Override
	public void destroy() 

	{

	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)throws IOException, ServletException

	{
		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		try
		{
			// Throws for a missing header or for one without a space after the scheme, and the
			// empty catch below absorbs that.
			String usernamePassword=new String(this.getTokenBytes(request));
			String usernamePasswordArray[]=usernamePassword.split(":", 2);
			if(usernamePasswordArray.length!=2)throw new RuntimeException("Invalid username:password in Authorization header.");
			String user=usernamePasswordArray[0];
			String pass=usernamePasswordArray[1];
			// Both attributes are set only after both parts exist, so a request carries either
			// both or neither.
			request.setAttribute("BasicAuthenticatorFilterOrBasicLess.user", user);
			request.setAttribute("BasicAuthenticatorFilterOrBasicLess.pass", pass);
		}
		catch(Exception e)
		{
		}
		// Reached for every request, with or without credentials.
		chain.doFilter(request, response);
	}




	public String getHeader(final HttpServletRequest req) 

	{
		final String authzheader = req.getHeader("Authorization");
		return authzheader;
	}

	public boolean isNull(final HttpServletRequest req) 

	{
		final String authzheader = getHeader(req);
		return authzheader == null || authzheader.length() == 0;
	}

	public String getSecurityPackage(final HttpServletRequest req) 

	{
		final String authzheader = getHeader(req);
		if (authzheader == null) 

		{
			throw new RuntimeException("Missing Authorization: header");
		}
		final int space = authzheader.indexOf(' ');
		if (space > 0) 

		{
			return authzheader.substring(0, space);
		} 

		else 

		{
			throw new RuntimeException("Invalid Authorization header: "
					+ authzheader);
		}
	}

	public String getToken(final HttpServletRequest req) 

	{
		final String authzheader = getHeader(req);
		final String secpkg = getSecurityPackage(req);
		// The token is everything after the first space, including any further spaces.
		return 

		authzheader.substring(secpkg.length() + 1);

	}

	public byte[] getTokenBytes(final HttpServletRequest req)

	{
		return Base64.decodeBase64(this.getToken(req));

	}




}
