/*
 * Writes the current Polish strings to resourcess/lang_pl.xml and logs any failure.
 */
package app.com;

import com.al.utils.ExdLogger;

public class LangOut{
	public static void main(String[] args){
		try{
			LangOutFull.writeLang("pl");
		}catch(Exception ex){
			ExdLogger.getInstanceRoot().error(ex);
		}
	}
}
