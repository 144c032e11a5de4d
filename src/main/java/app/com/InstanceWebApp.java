/*
 * Keeps process-wide application state in a lazily created singleton that init must fill before
 * its getters return anything but null or zero. init changes JVM defaults (GMT time zone, pl_PL
 * locale, IPv4 preference), resolves the application directory, fills in missing system properties
 * and picks a log4j file. It then loads conf/config.ini and conf/configext.ini, reads paths,
 * ports, debug marker files and locale settings, builds two thread pools and loads language
 * strings. The language code lives in conf/lang.set, and its strings come from
 * resourcess/lang_<code>.xml. loadLang writes those strings into the static string classes, and
 * close shuts both pools down.
 */
package app.com;

import com.al.gui.base.ToolGuiHelper;
import com.al.utils.ClassWRStr;
import com.al.utils.Com;
import com.al.utils.ExdLogger;
import com.al.utils.IniCore;
import com.al.utils.XStreamHelper;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServlet;

import org.apache.commons.io.FileUtils;

public class InstanceWebApp {
	/**
	 * Created by the first getInstance call and reused after that; the constructor does no setup,
	 * so init still has to run.
	 */
	static InstanceWebApp instance=null;
	public static InstanceWebApp getInstance() {
		return instance==null?instance=new InstanceWebApp():instance;
	}
	/**
	 * When true, init switches Swing to the system look and feel.
	 */
	boolean appGui=false;
	public boolean isAppGui() {
		return appGui;
	}
	public void setAppGui(boolean appGui) {
		this.appGui = appGui;
	}
	public boolean isAppConsole() {
		return appConsole;
	}
	public void setAppConsole(boolean appConsole) {
		this.appConsole = appConsole;
	}
	public boolean isAppStandalone() {
		return appStandalone;
	}
	public void setAppStandalone(boolean appStandalone) {
		this.appStandalone = appStandalone;
	}
	/**
	 * When true, init uses the console log4j chain, which tries log4jc files first, and sends
	 * stderr to the logger.
	 */
	boolean appConsole=false;
	boolean appStandalone=true;
	/**
	 * Base for every conf and resource path: the servlet context's real path, or the process
	 * working directory when there is no servlet.
	 */
	String currentAppDir=null;
	/**
	 * Same as currentAppDir unless the workappdir system property is set.
	 */
	String workAppDir=null;
	/**
	 * Both debug flags are true only if the marker file under conf/trash exists when init runs.
	 */
	boolean debugFileFlag=false;
	boolean debugRSFileFlag=false;
	/**
	 * Unbounded pool; threadPoolLimit is capped by threadpool_max_thread.
	 */
	ThreadPoolExecutor threadPool;
	ThreadPoolExecutor threadPoolLimit;
	String javaTmpDir=null;
	String webTmpDir=null;
	String javaLocalTmpDir=null;
	String javaUserHome=null;
	String javaJettyHome=null;
	String javaUserDir=null;
	/**
	 * Both ports stay 0 when their system property is absent.
	 */
	int jettyHttpPort=0;
	int jettyHttpsPort=0;
	IniCore configConfigMain=null;
	IniCore configConfigMainExt=null;
	/**
	 * The Default fields hold the JVM defaults captured before init overwrites them; the Set
	 * fields come from config.ini.
	 */
	TimeZone timeZoneDefault=null;
	TimeZone timeZoneSet=null;
	Locale localeDefault=null;
	Locale localeSet=null;
	String country=null;
	String langset="pl";//pl by default
	public InstanceWebApp() {
		super();
	}

	/**
	 * Runs the servlet-less path, so currentAppDir becomes the working directory.
	 */
	public void init() throws Throwable{
		init(null);
	}
	public void init(HttpServlet servlet) throws Exception{
		System.out.println("InstanceApp: start");

		System.out.println("InstanceApp: init defaults");
		// Must run before the next line replaces the defaults, or the original values are lost.
		timeZoneDefault=TimeZone.getDefault();localeDefault=Locale.getDefault();
		// Because of this, any later Locale.getDefault() fallback (localeSet below) gives pl_PL,
		// not the JVM's original locale.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT"));Locale.setDefault(new Locale("pl","PL"));
		System.setProperty("java.net.preferIPv4Stack", "true");
		System.out.println("InstanceApp: init variables");
		currentAppDir=servlet==null?new File("").getAbsolutePath():servlet.getServletContext().getRealPath("");
		workAppDir=currentAppDir;
		if(System.getProperty("workappdir")!=null) {workAppDir=System.getProperty("workappdir");}

		// Each property is set only if absent, so a -D value on the command line wins; jetty.home
		// is read back into javaJettyHome further down.
		if(System.getProperty("contextPath")==null) {System.setProperty("contextPath", "/");}
		if(System.getProperty("contextRealPath")==null) {System.setProperty("contextRealPath", currentAppDir);}

		if(System.getProperty("conextAppName")==null) {System.setProperty("conextAppName", "app");}
		if(System.getProperty("currentServerPath")==null) {System.setProperty("currentServerPath", currentAppDir);}
		if(System.getProperty("currentServerBasePath")==null) {System.setProperty("currentServerBasePath", currentAppDir);}
		if(System.getProperty("jetty.home")==null) {System.setProperty("jetty.home", currentAppDir);}
		
		System.out.println("InstanceApp: init log4j");
		// altlog4j is resolved against currentAppDir; if that file is missing, the normal chain
		// for the mode runs instead.
		if(System.getProperty("altlog4j")!=null) {
			System.out.println("InstanceApp: init log4j: altlog4j");
			// Console order: conf/log4jc, log4jc, conf/log4j, then log4j.properties in the root,
			// which is used without an existence check.
			if(appConsole) {
										if(new File(currentAppDir,System.getProperty("altlog4j")).exists()){
											System.out.println("InstanceApp: init log4j: from altlog4j");
											ExdLogger.reReadConfiguration(currentAppDir+"/"+System.getProperty("altlog4j"));
										}else{
											if(new File(currentAppDir,"conf/log4jc.properties").exists()){//from conf
												System.out.println("InstanceApp: init log4j: from conf, not altlog4j");
												ExdLogger.reReadConfiguration(currentAppDir+"/"+"conf/log4jc.properties");
											}else
											if(new File(currentAppDir,"log4jc.properties").exists()){//from root
												System.out.println("InstanceApp: init log4j: from root, not altlog4j");
												ExdLogger.reReadConfiguration(currentAppDir+"/"+"log4jc.properties");
											}else
											if(new File(currentAppDir,"conf/log4j.properties").exists()){//from conf
												System.out.println("InstanceApp: init log4j: from conf, not altlog4j");
												ExdLogger.reReadConfiguration(currentAppDir+"/"+"conf/log4j.properties");
											}else
											{//from root
												System.out.println("InstanceApp: init log4j: from root, not altlog4j");
												ExdLogger.reReadConfiguration(currentAppDir+"/"+"log4j.properties");
											}
										}
										// stderr is redirected only after the configuration has
										// been read.
										ExdLogger.getInstanceRoot().redirectStdErrToLogger();
			}else{
										// The non-console order is conf/log4j.properties, then
										// log4j.properties in the root.
										if(new File(currentAppDir,System.getProperty("altlog4j")).exists()){
											System.out.println("InstanceApp: init log4j: from altlog4j");
											ExdLogger.reReadConfiguration(currentAppDir+"/"+System.getProperty("altlog4j"));
										}else{
											if(new File(currentAppDir,"conf/log4j.properties").exists()){//from conf
												System.out.println("InstanceApp: init log4j: from conf, not altlog4j");
												ExdLogger.reReadConfiguration(currentAppDir+"/"+"conf/log4j.properties");
											}else
											{//from root
												System.out.println("InstanceApp: init log4j: from root, not altlog4j");
												ExdLogger.reReadConfiguration(currentAppDir+"/"+"log4j.properties");
											}
										}
			}
		}else{
			System.out.println("InstanceApp: init log4j: default");
			if(appConsole) {
								if(new File(currentAppDir,"conf/log4jc.properties").exists()){//from conf
									System.out.println("InstanceApp: init log4j: from conf");
									ExdLogger.reReadConfiguration(currentAppDir+"/"+"conf/log4jc.properties");
								}else
								if(new File(currentAppDir,"log4jc.properties").exists()){//from root
									System.out.println("InstanceApp: init log4j: from root");
									ExdLogger.reReadConfiguration(currentAppDir+"/"+"log4jc.properties");
								}else
								if(new File(currentAppDir,"conf/log4j.properties").exists()){//from conf
									System.out.println("InstanceApp: init log4j: from conf");
									ExdLogger.reReadConfiguration(currentAppDir+"/"+"conf/log4j.properties");
								}else
								{//from root
									System.out.println("InstanceApp: init log4j: from root");
									ExdLogger.reReadConfiguration(currentAppDir+"/"+"log4j.properties");
								}
								ExdLogger.getInstanceRoot().redirectStdErrToLogger();
			}else{
								if(new File(currentAppDir,"conf/log4j.properties").exists()){//from conf
									System.out.println("InstanceApp: init log4j: from conf");
									ExdLogger.reReadConfiguration(currentAppDir+"/"+"conf/log4j.properties");
								}else
								{//from root
									System.out.println("InstanceApp: init log4j: from root");
									ExdLogger.reReadConfiguration(currentAppDir+"/"+"log4j.properties");
								}
							}
				}
				// Logging goes through ExdLogger only from here on, once a configuration is
				// loaded.
				ExdLogger.getInstanceRoot().info("InstanceApp: start");
				
				ExdLogger.getInstanceRootMinor().debug("InstanceApp: init config");
				// Both INI files are read as UTF-8 from conf under currentAppDir.
				configConfigMain = IniCore.getByFileUTF8(new File(currentAppDir,"conf/config.ini"));
				configConfigMainExt = IniCore.getByFileUTF8(new File(currentAppDir,"conf/configext.ini"));
				
				ExdLogger.getInstanceRootMinor().debug("InstanceApp: load variables");
				javaTmpDir=System.getProperty("java.io.tmpdir");
								// The container's temp directory comes from the standard
								// javax.servlet.context.tempdir attribute, which holds a File.
								webTmpDir=servlet==null?javaTmpDir:
									((File)servlet.getServletContext().getAttribute("javax.servlet.context.tempdir")).getAbsolutePath(); 
								// Only a path string; the directory is not created here.
								javaLocalTmpDir=currentAppDir+"/"+"tmp";
								javaUserHome=System.getProperty("user.home");
								javaJettyHome=System.getProperty("jetty.home");
								javaUserDir=System.getProperty("user.dir");
								// Integer.valueOf throws NumberFormatException on a non-numeric
								// value, which aborts init; for example, -Djetty.httpport=8080
								// gives 8080.
								jettyHttpPort=System.getProperty("jetty.httpport")==null?0:Integer.valueOf(System.getProperty("jetty.httpport"));
								jettyHttpsPort=System.getProperty("jetty.httpsport")==null?0:Integer.valueOf(System.getProperty("jetty.httpsport"));

								debugFileFlag=new File(currentAppDir,"conf/trash/debug").exists();
								debugRSFileFlag=new File(currentAppDir,"conf/trash/debugrs").exists();

										country=configConfigMain.getString("country");
										// An absent country key gives "pl".
										if(country==null){country="pl";}
										// TimeZone.getTimeZone returns GMT for an unrecognised ID.
										timeZoneSet=TimeZone.getTimeZone(configConfigMain.getString("timezoneset"));
										if(timeZoneSet==null){timeZoneSet=TimeZone.getTimeZone("GMT");}
										if(configConfigMain.getString("localeset")==null){localeSet=Locale.getDefault();}else{
											// Comma-separated parts map to language, country and
											// variant: "pl,PL" gives new Locale("pl","PL") and
											// "en" gives a language-only locale; four or more
											// parts fall back to the default set above.
											String[] lca=configConfigMain.getString("localeset").split(",");
											if(lca.length==1){localeSet=new Locale(lca[0]);}
											else if(lca.length==2){localeSet=new Locale(lca[0],lca[1]);}
											else if(lca.length==3){localeSet=new Locale(lca[0],lca[1],lca[2]);}else{
												localeSet=Locale.getDefault();
											}
										}

								ExdLogger.getInstanceRootMinor().debug("InstanceApp: init java libs");
								// Makes ImageIO keep stream caches in memory instead of temporary
								// files.
								ImageIO.setUseCache(false);
								
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: init threadpools");
								// The defaults are 128 threads for threadPoolLimit and 12 idle
								// minutes for both pools.
								int threadpool_max_thread=configConfigMain.getInteger("threadpool_max_thread", 128);
								int threadpool_timeout_minutes=configConfigMain.getInteger("threadpool_timeout_minutes", 12);
								// With a SynchronousQueue, a task submitted when no thread is idle
								// always gets a new thread; idle threads beyond the single core
								// thread end after the timeout.
								threadPool = new ThreadPoolExecutor(1, Integer.MAX_VALUE, 
										threadpool_timeout_minutes, TimeUnit.MINUTES, new SynchronousQueue())
								{
									@Override
									protected void beforeExecute(Thread t, Runnable r)
								    {
										// Marks the worker as busy while a task runs; afterExecute
										// runs on the same worker and restores the idle name.
										t.setName("InstanceApp_threadPool_active");
									}
									@Override
								    protected void afterExecute(Runnable r, Throwable t)
								    {
								        Thread.currentThread().setName("InstanceApp_threadPool");
								    }
								};
								// Once threadpool_max_thread threads are busy, the
								// SynchronousQueue cannot hold more work, so the default handler
								// rejects further submissions with RejectedExecutionException.
								threadPoolLimit = new ThreadPoolExecutor(1, 
										threadpool_max_thread, 
										threadpool_timeout_minutes, TimeUnit.MINUTES, new SynchronousQueue())
								{
									@Override
									protected void beforeExecute(Thread t, Runnable r)
								    {
										t.setName("InstanceApp_threadPoolLimit_active");
									}
									@Override
								    protected void afterExecute(Runnable r, Throwable t)
								    {
								        Thread.currentThread().setName("InstanceApp_threadPoolLimit");
								    }
								};
								
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: load langs");
								// loadLang reads conf/lang.set again by itself instead of using
								// this field.
								langset=getLangFromConf(currentAppDir);
								loadLang();

								ExdLogger.getInstanceRootMinor().debug("InstanceApp: timeZone default current:"+TimeZone.getDefault().getID());
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: version:"+AppVersion.versionEnd);
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: javaTmpDir:"+javaTmpDir);
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: webTmpDir:"+webTmpDir);
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: webLocalTmpDir:"+javaLocalTmpDir);
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: javaUserDir:"+javaUserDir);
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: javaJettyHome:"+javaJettyHome);
								ExdLogger.getInstanceRootMinor().debug("InstanceApp: javaUserHome:"+javaUserHome);
								
								// A failure to set the look and feel is logged and ignored so
								// startup continues.
								if(appGui)
																try{
																	ExdLogger.getInstanceRootMinor().debug("InstanceApp: init default UI");
																	ToolGuiHelper.setUIToDefaultSystem();
																} catch (Throwable e) {
																	ExdLogger.getInstanceRoot().error("InstanceApp: init default UI: ignoring");
																	ExdLogger.getInstanceRoot().error(e);
																}

								configConfigMain.getBooleanInteger("advloadjar");


								ExdLogger.getInstanceRootMinor().debug("InstanceApp: end");
								System.out.println("InstanceApp: end");
	}
	
	/**
	 * Returns the codes of files in context/resourcess named lang_<letters>.xml: lang_en.xml gives
	 * "en", while lang_pt-BR.xml does not match. The directory must exist, because listFiles
	 * returns null otherwise and the loop throws NullPointerException.
	 */
	public HashSet<String> getStringLangLs(String context){
		HashSet<String> langs=new HashSet<String>();
		File f1=new File(context,"resourcess");
		File[] ls=f1.listFiles();
		Pattern pt=Pattern.compile("lang_([a-zA-Z]+)\\.xml");
		for(File f2:ls){
			if(f2.isFile()){
				String name=f2.getName();
				Matcher m=pt.matcher(name);
				if(m.matches()){
					langs.add(m.group(1));
				}
			}
		}
		return langs;
	}
	
	/**
	 * A missing or blank conf/lang.set gives "pl"; otherwise the trimmed content is returned, so
	 * "en\n" gives "en".
	 */
	public String getLangFromConf(String context)throws Exception{
		String content="";
		File file=new File(context,"conf/lang.set");
		if(file.exists()){
			content=FileUtils.readFileToString(file);
		}else{
			content="pl";
		}
		return content.trim().equals("")?"pl":content.trim();
	}
	/**
	 * A null or blank code is stored as "pl"; other values are written untrimmed, and readers trim
	 * them.
	 */
	public void setLangFromConf(String context,String lang)throws Exception{
		lang=lang==null?"pl":lang;
		lang=lang.trim().equals("")?"pl":lang;
		File file=new File(context,"conf/lang.set");
		FileUtils.writeStringToFile(file, lang);
	}
	/**
	 * Persists the code first because loadLang reads conf/lang.set; the langset field is left
	 * unchanged, so getLangset still returns the code read during init.
	 */
	public void changeLang(String lang)throws Exception{
		setLangFromConf(currentAppDir,lang);
		loadLang();
	}
	@SuppressWarnings("rawtypes")
	public HashMap getLangHashMap()throws Exception{
		HashMap mapLang=new HashMap();
		mapLang.putAll(ClassWRStr.getHashMap(Com.class,null));
		mapLang.putAll(ClassWRStr.getHashMap(LangBase.class,null));
		mapLang.putAll(ClassWRStr.getHashMap(Lang.class,null));
		mapLang.putAll(ClassWRStr.getHashMap(LangComp.class,null));
		return mapLang;
	}
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void loadLang(){
		HashMap langCore=new HashMap();
		try{
			//load langset
			//set: check conf file.
			String langSet="";
			{
				if(new File(currentAppDir,"conf/lang.set").exists()){
					langSet=FileUtils.readFileToString(new File(currentAppDir,"conf/lang.set")).trim();
				}
				if(langSet.equals("")){langSet="pl";}//def
			}
			File langfilecore=new File(currentAppDir,"resourcess/lang_"+langSet+".xml");
			if(langfilecore.exists()){
				langCore=(HashMap)XStreamHelper.getInstance().fromXMLFile(langfilecore);
			}
		}catch(Exception ex){
			ExdLogger.getInstanceRoot().error(ex);
		}
		//load langs
		try{
			ClassWRStr.readFromHashMap(Com.class,"com",langCore);
			ClassWRStr.readFromHashMap(LangBase.class,"appbase",langCore);
			ClassWRStr.readFromHashMap(Lang.class,"app",langCore);
			LangComp.load();
		}catch(Exception ex){
			ExdLogger.getInstanceRoot().error(ex);
		}
	}
	/**
	 * Each shutdown has its own try so a failure on the first pool still shuts the second;
	 * shutdown does not wait for running tasks. Called before init, both calls fail on null and
	 * are only logged.
	 */
	public void close(){
		try {
			threadPool.shutdown();
		} catch (Exception e) {
			ExdLogger.getInstanceRoot().error(e);
		}
		try {
			threadPoolLimit.shutdown();
		} catch (Exception e) {
			ExdLogger.getInstanceRoot().error(e);
		}
	}
	/**
	 * Only the conf/config.ini configuration is written; configext is not.
	 */
	public void writeConfigConfigMain()throws Exception{
		configConfigMain.write8b();
	}
	public String getCountry() {
		return country;
	}
	public String getCurrentAppDir() {
		return currentAppDir;
	}
	public boolean isDebugFileFlag() {
		return debugFileFlag;
	}
	public boolean isDebugRSFileFlag() {
		return debugRSFileFlag;
	}
	public ThreadPoolExecutor getThreadPool() {
		return threadPool;
	}
	public ThreadPoolExecutor getThreadPoolLimit() {
		return threadPoolLimit;
	}
	public String getLangset() {
		return langset;
	}
	public String getJavaTmpDir() {
		return javaTmpDir;
	}
	public String getWebTmpDir() {
		return webTmpDir;
	}
	public String getJavaLocalTmpDir() {
		return javaLocalTmpDir;
	}
	public String getJavaUserHome() {
		return javaUserHome;
	}
	public String getJavaJettyHome() {
		return javaJettyHome;
	}
	public String getJavaUserDir() {
		return javaUserDir;
	}
	public int getJettyHttpPort() {
		return jettyHttpPort;
	}
	public int getJettyHttpsPort() {
		return jettyHttpsPort;
	}
	public IniCore getConfigConfigMain() {
		return configConfigMain;
	}
	/**
	 * Exit codes are 0 for normal, 1 for error and 2 for abort; System.exit runs shutdown hooks,
	 * while the halt variants skip them.
	 */
	public void performCloseApp(){
		System.exit(0);
	}
	public void performCloseAppError(){
		System.exit(1);
	}
	public void performCloseAppAbort(){
		System.exit(2);
	}
	public void performHaltApp(){
		Runtime.getRuntime().halt(0);
	}
	public void performHaltAppError(){
		Runtime.getRuntime().halt(1);
	}
	public TimeZone getTimeZoneDefault() {
		return timeZoneDefault;
	}
	public TimeZone getTimeZoneSet() {
		return timeZoneSet;
	}
	public Locale getLocaleDefault() {
		return localeDefault;
	}
	public Locale getLocaleSet() {
		return localeSet;
	}
	public String getWorkAppDir() {
		return workAppDir;
	}
	public IniCore getConfigConfigMainExt() {
		return configConfigMainExt;
	}
	/**
	 * An absolute path is returned as is; a relative one resolves against currentAppDir, so
	 * "conf/x.ini" becomes <appdir>/conf/x.ini.
	 */
	public File getFileByCurrentDir(String filePath){
		File path=new File(filePath);
		if(path.isAbsolute()){
			return new File(filePath);
		}else{
			return new File(getCurrentAppDir(),filePath);
		}
	}
	
	
}
