/*
 * Lets the user pick a single file path, either by typing it into a text field or by choosing it
 * in a Swing file chooser opened from the button beside the field. The text field holds the
 * current path: getFile rebuilds the File from its text, and an approved choice writes the chosen
 * absolute path back into it. setTrybSave decides whether the chooser opens as a save or an open
 * dialog, and setFilter supplies an optional file filter for the next time it opens.
 */
package com.al.gui.special;

import com.al.gui.base.ExdFileFilterFileChooser;
import com.al.gui.base.JButtonExd;
import com.al.gui.base.JPanelExd;
import com.al.gui.base.JTextFieldExd;
import com.al.gui.icons.ComIkonyResGetter;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class JFileChJPanel extends JPanelExd {

  private static final long serialVersionUID = 1L;
  /**
   * Cached last path; getFile and the button handler both overwrite it from the text field, so
   * text typed into the field wins over this value.
   */
  File file = new File("");
  boolean czyTrybSave = false;
  ExdFileFilterFileChooser filter = null;
  BorderLayout borderLayout1 = new BorderLayout();
  JTextFieldExd jTextFieldColor1 = new JTextFieldExd();
  JButtonExd jButtonColor1 = new JButtonExd();

  public JFileChJPanel() {
    try {
      jbInit();
    }
    catch (Exception exception) {
      ExdLogger.getInstanceRootComAL().error(exception);
    }
  }
  
  public JFileChJPanel(Window owner) {
    super(owner);
    try {
      jbInit();
    }
    catch (Exception exception) {
      ExdLogger.getInstanceRootComAL().error(exception);
    }
  }
  
  public JFileChJPanel(JComponent owner) {
    super(owner);
    try {
      jbInit();
    }
    catch (Exception exception) {
      ExdLogger.getInstanceRootComAL().error(exception);
    }
  }
  void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jButtonColor1.setIcon(ComIkonyResGetter.getImageIcon("dir.png"));
    this.setPreferredSize(new Dimension(150, 22));
    jButtonColor1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        jButtonColor1_actionPerformed(e);
      }
    });
    this.add(jTextFieldColor1, BorderLayout.CENTER);
    this.add(jButtonColor1, BorderLayout.EAST);
  }

  public void setEnabledButton(boolean s){
    jButtonColor1.setEnabled(s);
  }
  
  /**
   * Toggles only the two child components, so the field and its button are switched on or off
   * together.
   */
  public void setEnabled(boolean st){
    jTextFieldColor1.setEnabled(st);
    jButtonColor1.setEnabled(st);
  }
  
  /**
   * A read-only field also disables the button, since the chooser would otherwise still be able to
   * rewrite the text.
   */
  public void setEditable(boolean st){
    jTextFieldColor1.setEditable(st);
    jButtonColor1.setEnabled(st);
  }
  
  public void setTrybSave(boolean _czyTrybSave){
    this.czyTrybSave=_czyTrybSave;
  }
  
  public ExdFileFilterFileChooser getFilter() {
    return filter;
  }

  public void setFilter(ExdFileFilterFileChooser filter) {
    this.filter = filter;
  }

  /**
   * The field shows the absolute path, so a relative File given here is displayed resolved against
   * the working directory.
   */
  public void setFile(File _f){
    file=_f;
    jTextFieldColor1.setText(file.getAbsolutePath());
  }
  
  public File getFile(){
    file=new File(jTextFieldColor1.getText());
    return file;
  }
  
  public boolean isFileFieldEmpty(){
    if(jTextFieldColor1.getText().trim().length()>0)
      return true;
    return false;
  }
  
  /**
   * Seeds the chooser with the path currently typed, so it opens positioned at that path.
   */
  void jButtonColor1_actionPerformed(ActionEvent e) {
    file=new File(jTextFieldColor1.getText());
    JFileChooser fc=new JFileChooser();
    // A filter is both added to the choice list and made active; without one the chooser keeps its
    // default accept-all filter.
    if(filter!=null){
      fc.setFileFilter(filter);
      fc.addChoosableFileFilter(filter);
    }
    fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fc.setSelectedFile(file);
    int retFromFc=-1;
    if(czyTrybSave)
      retFromFc=fc.showSaveDialog(this.getWindowOwner());
    else
      retFromFc=fc.showOpenDialog(this.getWindowOwner());
    
    // Cancel or an error leaves the text field untouched.
    if(retFromFc==JFileChooser.APPROVE_OPTION){
      file=fc.getSelectedFile();
      jTextFieldColor1.setText(file.getAbsolutePath());
    }
  }
}
