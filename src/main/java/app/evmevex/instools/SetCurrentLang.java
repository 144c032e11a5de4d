/*
 * Keeps one language code in conf/lang.set under a base directory and defaults it to "pl" when the
 * file is missing or blank. It also finds the languages on offer by scanning a resource folder for
 * lang_<code>.xml files, and copies files inside a base directory. main resolves every path
 * against the current directory "./".
 */
package app.evmevex.instools;

import java.io.File;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

public class SetCurrentLang {
	
	/**
	 * With an argument, writes it to conf/lang.set; otherwise prints the current value (with print,
	 * as GetCurrentVersion), which falls back to "pl".
	 */
	public static void main(String[] args) {
		try{	
			String lang = null;
			if (args.length>0) {
				lang = args[0];
				setLangFromConf("./", lang);
			} 
			// lang stays null only when no argument was given, so the current value is printed
			// only in that case.
			if (lang==null) {
				lang = getLangFromConf("./");
				System.out.print(lang);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public static String getLangFromConf(String context) throws Exception{
		File file = new File(context, "conf/lang.set");
		String content = file.exists() ? FileUtils.readFileToString(file):"pl";
		// Whitespace-only content counts as empty, so a file holding "  \n" yields "pl".
		content = content.trim().equals("")?"pl":content.trim();
		return content;
	}
	
	public static void setLangFromConf(String context,String lang) throws Exception{
		lang = lang==null?"pl":lang;
		// A non-blank value is written untrimmed, so " en " is stored with its spaces, but
		// getLangFromConf trims it back to "en" on read.
		lang = lang.trim().equals("")?"pl":lang;
		
		File file = new File(context, "conf/lang.set");
		FileUtils.writeStringToFile(file,lang);
	}

	// 探测所有可设置的语言
	public static HashSet<String> getStringLangLs(String context) {
		HashSet<String> lang = new HashSet<>();
		File dir = new File(context, "resourcess");
		File[] entries = dir.listFiles();
		// listFiles returns null when the folder is missing or is not a directory, which gives an
		// empty set.
		if (entries == null) {
			return lang;
		}
		// The whole name must match: "lang_en.xml" adds "en", while "lang_en_US.xml" is skipped
		// because "_" is not a letter.
		Pattern pp = Pattern.compile("lang_([a-zA-Z]+)\\.xml");

		for (File file : entries) {
			if (file.isFile()) {
				String fileName=file.getName();
				Matcher m = pp.matcher(fileName);
				if(m.matches()){
					lang.add(m.group(1));
				};
			}
		}
		return lang;
	}
	
	public static void copyFile (String context,  String sfrom, String sto) throws Exception{
		File from = new File(context , sfrom);
		File to = new File(context , sto);

		// Any existing target is removed before the copy.
		if (to.exists()) {
			to.delete();
		}

		FileUtils.copyFile(from, to);
	}
}
