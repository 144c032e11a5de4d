/*
 * Reply envelope that ServerHttpMgr.makeRequest decodes from the server's XML.
 */
package com.al.web.tool.xmlio;

public class MessageReturnXmlIA
{

	public boolean status = false;
	public boolean security = false;
	public String error = null;
	public Object data = null;

}
