package com.al.gui.special;

import com.al.gui.base.JPanelExd;

import java.awt.event.ActionEvent;

/**
 * Klasa abstrakcyjna wykorzystywana do komunikacji miedzy
 * JPanel a JDialogExdDefBut w przypadku gdy obiektem
 * wewnetrznym jest Panel. Maja dostep do JDialogExdDefBut
 * na ktorym dzialaja, natomiast rozszerzone Komponenty musza 
 * realizowac zdarzenia oeAnuluj, oeOk, F1
 */
public abstract class JDialogExdDefButClient extends JPanelExd {
  
    private static final long serialVersionUID = 1L;
    JDialogExdDefBut dialogexdbutton = null;
  
    public JDialogExdDefButClient() {}
    /**
     * Passes the dialog to the panel base and registers this panel as the dialog's content, so the
     * dialog must not be null. The no-arg constructor leaves the link null, and the forwarding
     * methods below then cannot be used.
     */
    public JDialogExdDefButClient(JDialogExdDefBut _dialogexdbutton){
      super(_dialogexdbutton);
      dialogexdbutton=_dialogexdbutton;
      dialogexdbutton.setContent(this);
    }
    
    /**
     * Called by the owning dialog when its OK button fires. Subclasses decide what accepting
     * means.
     */
    public abstract void okActionPerformed(ActionEvent e);
    public abstract void anulujActionPerformed(ActionEvent e);
    public abstract void f1Pressed();
    
    /**
     * Forwards to the owning dialog, so this panel must have been built with the dialog-taking
     * constructor.
     */
    public void setEnableButtonOk(boolean f){
      dialogexdbutton.setEnableButtonOk(f);
    }
    
    public void setVisibleFalse(){
      dialogexdbutton.setVisible(false);
    }
    
    public void setVisibleTrue(){
      dialogexdbutton.setVisible(true);
    }
    
    /**
     * Returns null when the no-arg constructor was used.
     */
    public JDialogExdDefBut getJDialogExdDefBut(){
      return dialogexdbutton;
    }
    
  /** w przypadku gdy chcemy zapobiec zmykaniu JDialog
  generowany w przypadku zmkniecia okna wyjatek musi byc obowiazkowo zlapany
  mozna go poprostu przekazac 
  @throws SygnalizeNotHideException*/
  public void jDialogExdButtonHandleClose() throws SygnalizeNotHideException{
  }
  

}
