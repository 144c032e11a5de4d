/*
 * A read-only text field with a "..." button at its east edge that lets the user pick one element
 * of a list in a dialog and then shows that element. The caller supplies the source list, viewer
 * action, titles and, optionally, a map model, renderer and to-text action through setProperty,
 * setPropertyIMap or the setters before the button is clicked. clickListButton opens the table
 * dialog when a map model is set and the plain list dialog otherwise. It passes in the add and
 * edit actions, the clear flag and the current selection; after OK it maps the chosen index back
 * into source, updates the text and notifies actionListSelectItem listeners.
 */
package com.al.gui.special;

import com.al.gui.base.JButtonMini;
import com.al.gui.base.JPanelExd;
import com.al.gui.base.JTextFieldExd;
import com.al.gui.jtableexd.IMapModelPOJO;
import com.al.utils.ActionListExd;
import com.al.utils.ExdLogger;
import com.al.utils.IActionListinerExdRet;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

/**
 * Pole wyswietlajace zaznaczony rekord. Po wcisnieciu przycisku pojawia sie dalog z lista.
 *
 *
 */
public class JListTextEdJPanel extends JPanelExd {

	private static final long serialVersionUID = 1L;

	/**zrodlo danych*/
	ArrayList source = new ArrayList();

	/**wyswietalnie obiektu*/
	IActionListinerExdRet actionViewer=null;

	/**
	 * Passed unchanged to each dialog that clickListButton opens.
	 */
	IActionListinerExdRet dodajAction=null;
	IActionListinerExdRet edytujAction=null;
	/**
	 * When set, turns the selected item into the displayed text; its result is cast to String, so
	 * it must return a String or null.
	 */
	IActionListinerExdRet getStringObject=null;

	/**
	 * Listeners here receive the new selection, possibly null, after each confirmed dialog.
	 */
	ActionListExd actionListSelectItem = new ActionListExd();

	String rightTitle="";
	String leftTitle="";

	/**
	 * Null means nothing is chosen, and the text field is then empty.
	 */
	Object selecteditem=null;

	/**
	 * Handed to the dialog as its clear-choice switch.
	 */
	boolean canClear=false;

	/**
	 * A non-null value makes clickListButton use the table dialog; renderer only matters in that
	 * case.
	 */
	IMapModelPOJO imapModel=null;
	TableCellRenderer renderer=null;


	BorderLayout borderLayout1 = new BorderLayout();
	JTextFieldExd jTextFieldNotEditableColor1 = new JTextFieldExd();
	JButtonMini jButtonLista1 = new JButtonMini();

	/**
	 * Each constructor builds the layout through jbInit; an exception is only logged, so the panel
	 * may be left partly built.
	 */
	public JListTextEdJPanel() {
		super();
		try {
			jbInit();
		}
		catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	public JListTextEdJPanel(Window onwer) {
		super(onwer);
		try {
			jbInit();
		}
		catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}
	public JListTextEdJPanel(JComponent _onwer) {
		super(_onwer);
		try {
			jbInit();
		}
		catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	void jbInit() throws Exception {
		jTextFieldNotEditableColor1.setEditable(false);
		jButtonLista1.setText("...");
		this.setLayout(borderLayout1);
		jButtonLista1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				clickListButton(e);
			}
		});
		// Preferred size is 150 by 18 pixels, sized for a single-line field.
		this.setPreferredSize(new Dimension(150, 18));
		this.add(jTextFieldNotEditableColor1, BorderLayout.CENTER);
		this.add(jButtonLista1, BorderLayout.EAST);
	}

	void clickListButton(ActionEvent e) {

		// Both branches follow the same steps and differ only in the dialog class.
		if(imapModel!=null){
			JedenWieleTableDlg lista=null;
			// The renderer, when present, selects the dialog constructor that takes it.
			if (renderer != null)
				lista = new JedenWieleTableDlg(getWindowOwner(), rightTitle, imapModel, source, actionViewer, leftTitle, renderer);
			else
				lista = new JedenWieleTableDlg(getWindowOwner(), rightTitle, imapModel, source, actionViewer, leftTitle);

			lista.addDodajAction(dodajAction);
			lista.addEdytujAction(edytujAction);
			lista.setCanClearChoose(canClear);
			// Preselects the current choice so the dialog opens on it.
			lista.setSelectedValue(selecteditem);
			lista.setVisible(true);

			// If the dialog is not confirmed, the selection and text stay as they were and no
			// listener is called.
			if(lista.isOk()){
				if(!lista.isSelectionEmpty()){
					// For example, index 2 picks source.get(2), the third element.
					selecteditem =source.get(lista.getSelectedIndex());
					jTextFieldNotEditableColor1.setText(getStringObject!=null?(String)getStringObject.actionPerformed(selecteditem):selecteditem.toString());
				}
				else{
					// A confirmed dialog with nothing selected clears the choice.
					selecteditem = null;
					jTextFieldNotEditableColor1.setText("");
				}
				// Fires on every confirmed dialog, including when the choice was cleared to null.
				actionListSelectItem.fireActionListiner(selecteditem);
			}
		}
		else{
			// Plain list dialog, used when no map model is set; the renderer is ignored here.
			JedenWieleDlg lista = new JedenWieleDlg(getWindowOwner(),	rightTitle, source, actionViewer, leftTitle);
			lista.addDodajAction(dodajAction);
			lista.addEdytujAction(edytujAction);
			lista.setCanClearChoose(canClear);
			lista.setSelectedValue(selecteditem);
			lista.setVisible(true);
			
			if(lista.isOk()){
				if(!lista.isSelectionEmpty()){
					selecteditem =source.get(lista.getSelectedIndex());
					jTextFieldNotEditableColor1.setText(getStringObject!=null?(String)getStringObject.actionPerformed(selecteditem):selecteditem.toString());
				}
				else{
					selecteditem = null;
					jTextFieldNotEditableColor1.setText("");
				}
				actionListSelectItem.fireActionListiner(selecteditem);
			}
		}
	}

	/**
	 * Leaves imapModel, renderer and getStringObject untouched, so a map model set earlier still
	 * selects the table dialog.
	 */
	public void setProperty( ArrayList _res, IActionListinerExdRet _actionViewer, String _title,String _lefttitle,Window _onwer){
		setWindowOwner(_onwer);
		source=_res;
		actionViewer=_actionViewer;
		rightTitle=_title;
		leftTitle=_lefttitle;
	}

	public void setPropertyIMap( IMapModelPOJO _imap,ArrayList _res, IActionListinerExdRet _actionViewer, String _title,String _lefttitle,Window _onwer){
		setWindowOwner(_onwer);
		source=_res;
		imapModel=_imap;
		actionViewer=_actionViewer;
		rightTitle=_title;
		leftTitle=_lefttitle;
	}

	public void setPropertyIMap( IMapModelPOJO _imap,ArrayList _res, IActionListinerExdRet _actionViewer, String _title,String _lefttitle,TableCellRenderer _renderer ,Window _onwer){
		setWindowOwner(_onwer);
		renderer=_renderer;
		source=_res;
		imapModel=_imap;
		actionViewer=_actionViewer;
		rightTitle=_title;
		leftTitle=_lefttitle;
	}

	public void setPropertyIMap(
			 	IMapModelPOJO _imap
			, 	ArrayList _res
			, 	IActionListinerExdRet _actionViewer
			, 	String _title
			, 	String _lefttitle
			, 	TableCellRenderer _renderer
			, 	IActionListinerExdRet _getStringObject
			,	Window _onwer
			){

		setWindowOwner(_onwer);
		getStringObject=_getStringObject;
		renderer=_renderer;
		source=_res;
		imapModel=_imap;
		actionViewer=_actionViewer;
		rightTitle=_title;
		leftTitle=_lefttitle;
	}

	/**
	 * Does not touch renderer, so a renderer set before stays in use.
	 */
	public void setPropertyIMap(
			 	IMapModelPOJO _imap
			, ArrayList _res
			, IActionListinerExdRet _actionViewer
			, String _title
			, String _lefttitle
			, IActionListinerExdRet _getStringObject
			,Window _onwer
			){
		setWindowOwner(_onwer);
		getStringObject=_getStringObject;
		source=_res;
		imapModel=_imap;
		actionViewer=_actionViewer;
		rightTitle=_title;
		leftTitle=_lefttitle;
	}

	/**
	 * Replaces any earlier action; only one add action is held.
	 */
	public void addDodajAction(IActionListinerExdRet act){
		dodajAction=act;
	}
	public void addEdytujAction(IActionListinerExdRet act){
		edytujAction=act;
	}
	public void setCanClear( boolean act){
		canClear=act;
	}

	public Object getSelecteditem() {
		return selecteditem;
	}

	public ActionListExd getActionListSelectItem() {
		return actionListSelectItem;
	}

	public IActionListinerExdRet getDodajAction() {
		return dodajAction;
	}

	public IActionListinerExdRet getEdytujAction() {
		return edytujAction;
	}

	public IActionListinerExdRet getGetStringObject() {
		return getStringObject;
	}

	public TableCellRenderer getRenderer() {
		return renderer;
	}

	public ArrayList getSource() {
		return source;
	}

	public IMapModelPOJO getImapModel() {
		return imapModel;
	}

	public String getLeftTitle() {
		return leftTitle;
	}

	public String getRightTitle() {
		return rightTitle;
	}

	public boolean isCanClear() {
		return canClear;
	}

	public IActionListinerExdRet getActionViewer() {
		return actionViewer;
	}

	public JButtonMini getJButton(){
		return jButtonLista1;
	}
	
	public JTextFieldExd getJTextField(){
		return jTextFieldNotEditableColor1;
	}

	/**
	 * Sets the choice in code and refreshes the text the same way a dialog choice does, but fires
	 * no listeners.
	 */
	public void setSelecteditem(Object _selecteditem) {
		selecteditem = _selecteditem;
		if(selecteditem!=null)
			jTextFieldNotEditableColor1.setText(getStringObject!=null?(String)getStringObject.actionPerformed(selecteditem):selecteditem.toString());
		else jTextFieldNotEditableColor1.setText("");
	}

	public void setDodajAction(IActionListinerExdRet dodajAction) {
		this.dodajAction = dodajAction;
	}

	public void setEdytujAction(IActionListinerExdRet edytujAction) {
		this.edytujAction = edytujAction;
	}

	public void setGetStringObject(IActionListinerExdRet getStringObject) {
		this.getStringObject = getStringObject;
	}

	public void setRenderer(TableCellRenderer renderer) {
		this.renderer = renderer;
	}

	public void setSource(ArrayList source) {
		this.source = source;
	}

	public void setImapModel(IMapModelPOJO imapModel) {
		this.imapModel = imapModel;
	}

	public void setLeftTitle(String leftTitle) {
		this.leftTitle = leftTitle;
	}

	public void setRightTitle(String rightTitle) {
		this.rightTitle = rightTitle;
	}

	public void setActionViewer(IActionListinerExdRet actionViewer) {
		this.actionViewer = actionViewer;
	}

	/**
	 * Only the button and text field change state; the panel's own enabled flag is left as it was.
	 */
	@Override
	public void setEnabled(boolean st) {
		jButtonLista1.setEnabled(st);
		jTextFieldNotEditableColor1.setEnabled(st);
	}
	/**
	 * False makes the field read-only and disables the button; true makes the field editable even
	 * though jbInit made it read-only.
	 */
	public void setEditable(boolean st){
		jTextFieldNotEditableColor1.setEditable(st);
		jButtonLista1.setEnabled(st);
	}

}
