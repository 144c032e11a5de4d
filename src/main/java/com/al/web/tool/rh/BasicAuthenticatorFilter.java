/*
 * Reads HTTP Basic credentials from the Authorization header and stores them as two request
 * attributes before passing the request on. doFilter calls getTokenBytes, which goes through
 * getToken and getSecurityPackage, and each of these rereads the header via getHeader. Any failure
 * while parsing ends the request with 401 and a Basic challenge, so the chain runs only when both
 * parts were found. The values themselves are not checked here.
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

public class BasicAuthenticatorFilter implements Filter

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
			// The decoded bytes become a String in the platform default charset.
			String usernamePassword=new String(this.getTokenBytes(request));
			// Limit 2 keeps later colons in the password, so "alice:a:b" gives user "alice" and
			// pass "a:b". Text without a colon gives one element and fails.
			String usernamePasswordArray[]=usernamePassword.split(":", 2);
			if(usernamePasswordArray.length!=2)throw new RuntimeException("Invalid username:password in Authorization header.");
			String user=usernamePasswordArray[0];
			String pass=usernamePasswordArray[1];
			request.setAttribute("BasicAuthenticatorFilterOrBasicLess.user", user);
			request.setAttribute("BasicAuthenticatorFilterOrBasicLess.pass", pass);
		}
		catch(Exception e)
		{
			// This catch covers only reading the credentials; exceptions thrown by chain.doFilter
			// propagate to the container.
			response.addHeader("WWW-Authenticate", "Basic realm=\""+"BasicAuthorization"+"\"");
			response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			// Returning here skips chain.doFilter, so nothing downstream sees the request.
			return;
		}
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
		// The scheme must be non-empty and followed by a space, so "Basic" alone or " abc" throws.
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
		// Skips the scheme and exactly one space, so "Basic dXNlcjpwdw==" yields "dXNlcjpwdw==".
		return 

		authzheader.substring(secpkg.length() + 1);

	}

	public byte[] getTokenBytes(final HttpServletRequest req)

	{
		return Base64.decodeBase64(this.getToken(req));

	}




}
