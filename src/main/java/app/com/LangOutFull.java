/*
 * Saves and loads the string fields of Com, LangBase and Lang as one XML map per language, stored
 * in resourcess/lang_<code>.xml. Keys are prefixed with com, appbase and app so the three classes
 * can share one file. Errors are logged, not thrown.
 */
package app.com;

import com.al.utils.ClassWRStr;
import com.al.utils.Com;
import com.al.utils.ExdLogger;
import com.al.utils.XStreamHelper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LangOutFull{
	public static void main(String[] args){
		try{
			LangOutFull.writeLang("pl");
			String[] lsLang=new String[]{"pl","en"};
			for(String l:lsLang){
				// Resetting the fields to Polish before reading l means any value that reading l
				// does not replace stays Polish, instead of carrying over from the previous
				// language.
				readLang("pl");
				readLang(l);
				LangOutFull.writeLang(l);
			}
		}catch(Exception ex){
			ExdLogger.getInstanceRoot().error(ex);
		}
	}
	public static void writeLang(String lang){
		try{
			LinkedHashMap<String,Object> mapBig=new LinkedHashMap<String,Object>();
			ClassWRStr.writeToHashMap(Com.class, "com", mapBig);
			ClassWRStr.writeToHashMap(LangBase.class, "appbase", mapBig);
			ClassWRStr.writeToHashMap(Lang.class, "app", mapBig);
			XStreamHelper.getInstance().toXMLFile(new File("resourcess/lang_"+lang+".xml"),mapBig);
		}catch(Exception ex){
			ExdLogger.getInstanceRoot().error(ex);
		}		
	}
	public static void readLang(String lang){
		HashMap<String,Object> mapBig=new HashMap<String,Object>();
		try{
			// If the file is missing or cannot be read, the map stays empty, and the three reads
			// below get no entries.
			mapBig=(HashMap<String,Object>)XStreamHelper.getInstance().fromXMLFile(new File("resourcess/lang_"+lang+".xml"));
		}catch(Exception ex){
			ExdLogger.getInstanceRoot().error(ex);
		}		
		try{
			ClassWRStr.readFromHashMap(Com.class, "com", mapBig);
			ClassWRStr.readFromHashMap(LangBase.class, "appbase", mapBig);
			ClassWRStr.readFromHashMap(Lang.class, "app", mapBig);
		}catch(Exception ex){
			ExdLogger.getInstanceRoot().error(ex);
		}		
	}

}
