/*
 * A tree-table node whose user object serves as a key into a LinkedHashMap, which holds the value
 * for that node. A map passed to a constructor or setter is stored as is, not copied, so nodes
 * given the same map share its entries.
 */
package com.al.gui.jtableexd;

import java.util.LinkedHashMap;

public class DefaultTreeTableNodeExKey  extends DefaultTreeTableNodeExd{

	LinkedHashMap key2value = new LinkedHashMap();
	
	public DefaultTreeTableNodeExKey() {
		super();
	}

	public DefaultTreeTableNodeExKey(final Object userObject) {
		super(userObject);
	}

	public DefaultTreeTableNodeExKey(final Object userObject, final boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	public DefaultTreeTableNodeExKey(final LinkedHashMap _key2value, final Object userObject) {
		super(userObject);
		
		key2value = _key2value;
	}

	public DefaultTreeTableNodeExKey(final LinkedHashMap _key2value, final Object userObject, final boolean allowsChildren) {
		super(userObject, allowsChildren);
		
		key2value = _key2value;
	}

	/**
	 * Returns null when the map has no entry for the current user object. Changing the user object
	 * changes which entry is read.
	 */
	public Object getUserObjectFromMap(){
		return key2value.get( getUserObject() );
	}

	public void setUserObjectFromMap(final Object value) {
		key2value.put( getUserObject() , value );
	}

	public LinkedHashMap getKey2value() {
		return key2value;
	}

	public void setKey2value(final LinkedHashMap key2value) {
		this.key2value = key2value;
	}

}
