/*
 * Holds IActionListinerExd listeners in a Vector and hands the same varargs payload to each
 * listener, in insertion order, when fireActionListiner is called.
 */
package com.al.utils;

import java.util.Vector;

public class ActionListExd
{
	Vector<IActionListinerExd> listinersList=new Vector<IActionListinerExd>();
	
	public void addActionListiner(IActionListinerExd listener){
		listinersList.add(listener);
	}
	
	public void removeActionListiner(IActionListinerExd listener){
		listinersList.remove(listener);
	}
	
	public void clear(){
		listinersList.clear();
	}
	
	public void fireActionListiner(Object... datas) {
		if (listinersList != null) {

			// Iterates over a snapshot, so a listener that adds or removes listeners during
			// dispatch affects only later fires, not the current loop.
			Vector listeners = new Vector(listinersList);
			int count = listeners.size();
			for (int i = 0; i < count; i++)
				((IActionListinerExd) listeners.elementAt(i))
						.actionPerformed(datas);
		}
    	
	}
	
	

}
