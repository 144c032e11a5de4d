/*
 * Answers every request with the plain body No Access, whatever its HTTP method, because service
 * is overridden instead of doGet or doPost.
 */
package com.al.web.tool.rh;

import com.al.utils.ExdLogger;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class NoAccessServlet
 */
public class NoAccessServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;
       
    /**
     * @see HttpServlet#HttpServlet()
     */
    public NoAccessServlet() {
        super();
    }

	/**
	 * @see HttpServlet#service(HttpServletRequest request, HttpServletResponse response)
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Any write failure is logged through the root ExdLogger and swallowed, so nothing is
		// rethrown to the container.
		try{
		response.getOutputStream().write("No Access".getBytes());
		}
		catch (Exception e) {
			ExdLogger.getInstanceRoot().error(e);
		}
	}
}
