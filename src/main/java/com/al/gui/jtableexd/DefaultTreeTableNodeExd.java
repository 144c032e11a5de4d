/*
 * A tree node for SwingX tree tables that keeps a parent link, a list of children and a user
 * object, which it reports as its only column value. insert and setParent each update the other
 * side of the parent and child link and stop once that side already matches, so the link stays
 * consistent from either direction. Children can be hidden by moving them to a side list and later
 * restored recursively. Lookup helpers match children by user object through
 * ToolUtilsHelper.equal, and addWithUniqueUserObject uses them to avoid duplicate user objects.
 */
package com.al.gui.jtableexd;

import com.al.utils.ToolUtilsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class DefaultTreeTableNodeExd implements TreeTableNode{
	
	protected DefaultTreeTableNodeExd parent;
	protected List<DefaultTreeTableNodeExd> children;
	/**
	 * Children hidden by filtering. They are detached (parent null) but kept here, so they can be
	 * restored and still receive removal notices.
	 */
	protected List<DefaultTreeTableNodeExd> childrenFilteredRemoved;

	protected transient Object userObject;

	protected boolean allowsChildren;

	public DefaultTreeTableNodeExd() {
		this(null);
	}

	public DefaultTreeTableNodeExd(Object userObject) {
		this(userObject, true);
	}

	public DefaultTreeTableNodeExd(Object userObject, boolean allowsChildren) {
		this.userObject = userObject;
		this.allowsChildren = allowsChildren;
		this.children = new ArrayList();
		this.childrenFilteredRemoved = new ArrayList();
	}

	public void add(DefaultTreeTableNodeExd child) {
		insert(child, getChildCount());
	}

	public void insert(DefaultTreeTableNodeExd child, int index){
		if (!allowsChildren) 
			throw new IllegalStateException("this node cannot accept children");
		// Moving a child already in this list: removing it first shifts later positions left, so
		// an index past its old position is lowered by one.
		int oldIndex = children.indexOf(child);
		if(oldIndex != -1)
		{
			children.remove( child );
			if (oldIndex < index)
				--index;
		}
		children.add(index, child);

		// This is skipped when the child already points here, as when insert is reached from
		// setParent, which sets the parent before inserting. Without the check the two methods
		// would keep calling each other.
		if ( child.getParent() != this) {
			child.setParent(this);
		}
	}

	public void remove(int index) {
		// The removed child is given parent null. setParent then finds it no longer in the list,
		// so no second removal happens.
		children.remove(index).setParent(null);
	}

	public void remove(DefaultTreeTableNodeExd node) {
		children.remove(node);
		node.setParent(null);
	}

	/**
	 * Only valid on a node that has a parent.
	 */
	public void removeFromParent() {
		parent.remove(this);
	}

	public DefaultTreeTableNodeExd getParent() {
		return parent;
	}

	public Enumeration<? extends DefaultTreeTableNodeExd> children() {
		return Collections.enumeration(children);
	}

	/**
	 * Detaches from the old parent first, then appends itself at the end of the new parent's list.
	 * The append is skipped when the parent already holds this node, which is the case when the
	 * call comes from insert.
	 */
	public void setParent(DefaultTreeTableNodeExd newParent) {
		if (newParent != null && !newParent.getAllowsChildren())
			throw new IllegalArgumentException("newParent does not allow children");
		
		if (parent != null && parent.getIndex(this) != -1) 
			parent.remove(this);

		parent = newParent;

		if (parent != null && parent.getIndex(this) == -1)
			parent.insert(this, parent.getChildCount());
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object object) {
		userObject = object;
	}

	public TreeTableNode getChildAt(int childIndex) {
		return children.get(childIndex);
	}

	public int getIndex(TreeNode node) {
		return children.indexOf(node);
	}

	public boolean getAllowsChildren() {
		return allowsChildren;
	}

	public void setAllowsChildren(boolean allowsChildren) {
		this.allowsChildren = allowsChildren;
		if (!this.allowsChildren) {
			children.clear();
		}
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * A node with no children counts as a leaf even when it allows children.
	 */
	public boolean isLeaf() {
		if( getChildCount() == 0) {
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Walks parent links up to the root, then reverses the list so the path runs root first. For
	 * example, C under B under root A collects [C, B, A], which becomes the path [A, B, C].
	 */
	public TreePath getTreePath()
	{
		ArrayList lsPath = new ArrayList();
		DefaultTreeTableNodeExd node = this;
		do
		{
			lsPath.add( node );
			node = node.getParent();
		}while( node!=null );

		Collections.reverse( lsPath );

		return new TreePath( lsPath.toArray() );
	}

	/**
	 * Returns the live list, so sorting or editing it reorders this node's children directly.
	 * DefaultTreeTableUtils.sortData sorts through it.
	 */
	public List<DefaultTreeTableNodeExd> getDefaultTreeTableNodeExdList() {
		return children;
	}

	/**
	 * Swaps in the given list as is. Nodes in it keep their old parent links, and nodes in the
	 * replaced list still point here.
	 */
	public void setDefaultTreeTableNodeExdListNotDelIns( final List<DefaultTreeTableNodeExd> ls ) {
		this.children = ls;
	}

	/**
	 * Each add also detaches the node from any previous parent.
	 */
	public void addDefaultTreeTableNodeExdList( final List<DefaultTreeTableNodeExd> ls  ) {
		for( Object o : ls )
			add( (DefaultTreeTableNodeExd)o );
	} 

	/**
	 * Only visible children are searched; children hidden by filtering are not.
	 */
	public boolean isExistWithUserObject( DefaultTreeTableNodeExd child )
	{
		Enumeration en = this.children();
		while( en.hasMoreElements() )
		{
			DefaultTreeTableNodeExd e = (DefaultTreeTableNodeExd) en.nextElement();
			if( ToolUtilsHelper.equal( e.getUserObject() , child.getUserObject() ))
				return true;
		}

		return false;
	}

	/**
	 * Returns the first visible child whose user object matches, or null if none does.
	 */
	public DefaultTreeTableNodeExd getChildWithUserObject( Object userObject )
	{
		Enumeration en = this.children();
		while( en.hasMoreElements() )
		{
			DefaultTreeTableNodeExd e = (DefaultTreeTableNodeExd) en.nextElement();
			if( ToolUtilsHelper.equal( e.getUserObject() , userObject  ))
				return e;
		}

		return null;
	}

	/**
	 * Returns the node that ends up in the tree. With an existing match and overwrite false, the
	 * existing child is returned and the new one is not added. With overwrite true, the old child
	 * is removed and the new one is appended at the end, not at the old position.
	 */
	public DefaultTreeTableNodeExd addWithUniqueUserObject( DefaultTreeTableNodeExd child, boolean overwrite )
	{
		DefaultTreeTableNodeExd element = getChildWithUserObject( child.getUserObject() );

		if( element!=null )
		{
			if( overwrite )
			{
				remove( element );
				add( child );
				element = child;
			}

			return element;
		}

		add( child );
		return child;
	}

	/**
	 * Hidden children are recorded before they are detached, and each loses its parent link while
	 * hidden.
	 */
	public void removeChildrenAndAddToChildrenFilteredRemoved( List<DefaultTreeTableNodeExd> ls )
	{
		childrenFilteredRemoved.addAll(ls);

		for(DefaultTreeTableNodeExd l : ls)
			remove(l);
	}

	/**
	 * Restored children go to the end of the list, so their earlier order is lost; the hidden list
	 * is then cleared.
	 */
	public void reAddChildrenFilteredRemoved()
	{
		for(DefaultTreeTableNodeExd l : childrenFilteredRemoved )
			add(l);
		childrenFilteredRemoved.clear();

		// Recursion runs after the re-adding, so children hidden inside the restored nodes are
		// restored too.
		Enumeration e = children();
		while (e.hasMoreElements()) {
			DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja 

			l.reAddChildrenFilteredRemoved();
		}
	}

	/**
	 * Each child is notified once, at the start of its own recursive call.
	 */
	public void callNodeRemovedFromModelForThisAndChild()
	{
		nodeRemovedFromModel();

		Enumeration e = children();
		while (e.hasMoreElements()) {
			DefaultTreeTableNodeExd l = (DefaultTreeTableNodeExd) e.nextElement(); // rekurencja 

			l.callNodeRemovedFromModelForThisAndChild();
		}

		// Hidden children still belong to this subtree, so they are notified as well even though
		// they are not in the child list.
		for( DefaultTreeTableNodeExd l : childrenFilteredRemoved ){
			l.callNodeRemovedFromModelForThisAndChild();
		}
	}

	/**
	 * Does nothing in this class. callNodeRemovedFromModelForThisAndChild calls it for every node
	 * of a subtree, hidden children included.
	 */
	public void nodeRemovedFromModel()
	{}

	public boolean isEditable(int column) {

		return false;
	}

	/**
	 * The column is ignored. Any edit replaces the user object, which getValueAt also returns for
	 * every column.
	 */
	public void setValueAt(Object aValue, int column) {

		this.setUserObject( aValue );
	}

	@Override
	public String toString() {
		// A null user object shows as empty text. DefaultTreeTableUtils matches and sorts nodes by
		// this text.
		if( userObject==null )
			return "";
		else
			return userObject.toString();
	}

	@Override
	public Object getValueAt(int _int) {

		return getUserObject();
	}

	@Override
	public int getColumnCount() {

		return 1;
	}

}
