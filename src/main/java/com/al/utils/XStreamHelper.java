/*
 * Converts objects to XML strings and UTF-8 files and back, and deep-copies objects by a round
 * trip, through one XStream per helper whose reference mode is fixed at construction. The get
 * methods lazily create and reuse one shared helper per mode, while the create methods return a
 * new helper each call. Plain methods let exceptions propagate, the NFCE variants absorb
 * conversion failures but not file errors, and the CE file variants absorb both, logging at debug
 * level and returning null or false.
 */
package com.al.utils;

import com.thoughtworks.xstream.XStream;

import java.io.File;

import org.apache.commons.io.FileUtils;

public class XStreamHelper {
	
	/**
	 * Aliases added to this shared helper affect every caller of getInstance and deepCopyObject.
	 */
	static XStreamHelper instanceRoot = null;
	static public XStreamHelper getInstance() {
		if (instanceRoot == null) instanceRoot = new XStreamHelper(XStream.XPATH_RELATIVE_REFERENCES);
		return instanceRoot;
	}
	static XStreamHelper instanceRootAbs =  null;
	static public XStreamHelper getInstanceAbs() {
		if (instanceRootAbs == null) instanceRootAbs = new XStreamHelper(XStream.XPATH_ABSOLUTE_REFERENCES);
		return instanceRootAbs;
	}
	
	
	static XStreamHelper instanceNoRef = null;
	static public XStreamHelper getInstanceNoRef() {
		if (instanceNoRef == null) instanceNoRef = new XStreamHelper(XStream.NO_REFERENCES);
		return instanceNoRef;
	}
	static XStreamHelper instanceIdRef = null;
	static public XStreamHelper getInstanceIdRef() {
		if (instanceIdRef == null) instanceIdRef = new XStreamHelper(XStream.ID_REFERENCES);
		return instanceIdRef;
	}
	
	/**
	 * A new helper whose aliases are not shared with the instances from the get methods.
	 */
	static public XStreamHelper createInstance() {
		return new XStreamHelper(XStream.XPATH_RELATIVE_REFERENCES);
	}
	static public XStreamHelper createInstanceAbs() {
		return new XStreamHelper(XStream.XPATH_ABSOLUTE_REFERENCES);
	}	
	static public XStreamHelper createInstanceNoRef() {
		return new XStreamHelper(XStream.NO_REFERENCES);
	}
	static public XStreamHelper createInstanceIdRef() {
		return new XStreamHelper(XStream.ID_REFERENCES);
	}	
	
	static public <T> T deepCopyObject(T from) {
		return XStreamHelper.getInstance().deepCopy(from);
	}

	XStream xmlStream = null;
	
	/**
	 * referencesMode decides how an object reached twice is written: as a relative or absolute
	 * XPath, an id, or with NO_REFERENCES as a full second copy.
	 */
	public XStreamHelper(int referencesMode) {
		xmlStream =  new XStream();
		xmlStream.setMode(referencesMode);
	}
	
	public Object fromXML(String xml) {
		return xmlStream.fromXML(xml);
	}
	
	public String toXML(Object object) { 
		return xmlStream.toXML(object);
	}
	
	/**
	 * Null input and any parsing failure both give null, so callers cannot tell them apart.
	 */
	public Object fromXMLCE(String xml) {
		try {
			if (xml == null) return null;
			return xmlStream.fromXML(xml);
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	/**
	 * The test uses equals on the exact runtime class, so a subclass or interface passed as klasa
	 * gives null even for a readable object.
	 */
	public Object fromXMLCE(Class klasa, String xml) {
		try {
			if (xml == null) return null;
			Object objo = xmlStream.fromXML(xml);
			if (objo == null) return null;
			if (!klasa.equals(objo.getClass())) return null;
			return objo;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}	
	
	public String toXMLCE(Object object) {
		try {
			if (object == null) return null;
			return xmlStream.toXML(object);
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}

	public void toXMLFile(File file, Object object) throws Exception {
		FileUtils.writeStringToFile(file, toXML(object), "UTF-8");
	}
	
	public Object fromXMLFile(File file) throws Exception {
		return fromXML(FileUtils.readFileToString(file, "UTF-8"));
	}
	
	public void toXMLFile(String file, Object object) throws Exception {
		toXMLFile(new File(file), object);
	}
	
	public Object fromXMLFile(String file) throws Exception {
		return fromXMLFile(new File(file));
	}
	
	/**
	 * Conversion goes through toXMLCE and does not throw, but file errors reach the caller.
	 */
	public void toXMLFileNFCE(File file, Object object) throws Exception {
		FileUtils.writeStringToFile(file, toXMLCE(object), "UTF-8");
	}
	
	public Object fromXMLFileNFCE(File file) throws Exception {
		return fromXMLCE(FileUtils.readFileToString(file, "UTF-8"));
	}
	
	public Object fromXMLFileNFCE(Class klasa, File file) throws Exception {
		return fromXMLCE(klasa, FileUtils.readFileToString(file, "UTF-8"));
	}
	
	public void toXMLFileNFCE(String file, Object object) throws Exception {
		FileUtils.writeStringToFile(new File(file), toXMLCE(object), "UTF-8");
	}
	
	public Object fromXMLFileNFCE(String file) throws Exception {
		return fromXMLCE(FileUtils.readFileToString(new File(file), "UTF-8"));
	}
	
	public Object fromXMLFileNFCE(Class klasa, String file) throws Exception {
		return fromXMLCE(klasa, FileUtils.readFileToString(new File(file), "UTF-8"));
	}	
	
	/**
	 * Returns false only when writing fails, as conversion errors are already absorbed by toXMLCE.
	 */
	public boolean toXMLFileCE(File file, Object object) {
		try {
			FileUtils.writeStringToFile(file, toXMLCE(object), "UTF-8");
			return true;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return false;
		}
	}
	
	public Object fromXMLFileCE(File file) {
		try {
			return fromXMLCE(FileUtils.readFileToString(file, "UTF-8"));
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}
	
	public Object fromXMLFileCE(Class klasa, File file) {
		try {
			return fromXMLCE(klasa, FileUtils.readFileToString(file, "UTF-8"));
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}	
	
	public boolean toXMLFileCE(String file, Object object) {
		try {
			FileUtils.writeStringToFile(new File(file), toXMLCE(object), "UTF-8");
			return true;
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return false;
		}
	}
	
	public Object fromXMLFileCE(String file) {
		try {
			return fromXMLCE(FileUtils.readFileToString(new File(file), "UTF-8"));
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}
	
	public Object fromXMLFileCE(Class klasa, String file) {
		try {
			return fromXMLCE(klasa, FileUtils.readFileToString(new File(file), "UTF-8"));
		} catch (Exception ex) {
			ExdLogger.getInstanceRootComAL().debug(ex);
			return null;
		}
	}		
	

	
	public void addAlias(String alias, Class klasa) {
		xmlStream.alias(alias, klasa);
	}

	public XStream getXmlStream() {
		return xmlStream;
	}

	/**
	 * The new converter keeps none of the aliases or the reference mode set on the previous one.
	 */
	public void setXmlStream(XStream xmlStream) {
		this.xmlStream = xmlStream;
	}	

	/**
	 * Serializes and parses back with this helper's converter, so the copy holds new objects of
	 * the same classes; the cast is unchecked and conversion errors propagate.
	 */
	public <T> T deepCopy(T from) {
		return (T) fromXML(toXML(from));
    }

	
}
