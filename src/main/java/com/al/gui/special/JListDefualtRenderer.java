/*
 * Renders every list cell with one shared, opaque label: a DataFormater turns the value into text,
 * and the background switches between a selection color and a default color, while the font, text
 * color and padding are fixed once in the constructor. The colors and the formatter can be
 * replaced through the setters and take effect on the next repaint.
 */
package com.al.gui.special;

import com.al.gui.base.JLabelExd;
import com.al.gui.base.StdColorTxtEdEn;
import com.al.utils.DataFormater;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class JListDefualtRenderer extends DefaultListCellRenderer{

  private static final long serialVersionUID = 1L;
  protected DataFormater formater=new DataFormater();
  protected JLabelExd label=new JLabelExd();
  protected Color backsel=new Color(173,194,228);
  protected Color backnotsel=StdColorTxtEdEn.backgroundDefault;

  public JListDefualtRenderer(){
    label.setOpaque(true);
    label.setForeground(new Color(40,40,40));
    label.setFont(new Font(null,Font.PLAIN,11));
    label.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));    
  }
  
  /**
   * The same label instance is returned for every row, so its background and text are reset on
   * each call; index and focus are not used. A null value shows as empty text instead of reaching
   * the formatter.
   */
  @Override
  public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus){
    if (isSelected) {
      label.setBackground(backsel);
    }else{
      label.setBackground(backnotsel);
    }
    label.setText( value!=null? formater.formatValueToString(value) : "");
    return label;
  }

  public Color getBacknotsel(){
    return backnotsel;
  }

  public Color getBacksel(){
    return backsel;
  }

  public DataFormater getFormater(){
    return formater;
  }

  public JLabelExd getLabel(){
    return label;
  }

  public void setBacknotsel(final Color backnotsel){
    this.backnotsel=backnotsel;
  }

  public void setBacksel(final Color backsel){
    this.backsel=backsel;
  }

  public void setFormater(final DataFormater formater){
    this.formater=formater;
  }
}
