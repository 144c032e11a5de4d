/*
 * Callback contract taking an action, a parameter array and a request data string, and returning
 * nothing.
 */
package com.al.web.tool.rh;

public interface RunnableHReq {
	void run(String action,String[] arrParam,String dataRequest);
}
