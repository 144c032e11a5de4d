/*
 * JTextField that starts with StdColorTxtEdEn default colours, empty text and a 150x18 preferred
 * size. Its setEnabled and setEditable overrides recolour the field before passing the flag to
 * JTextField. Both overrides write the same two colours, so the latest call wins; for example,
 * setEditable(false) then setEnabled(true) shows the default colours on a read-only field.
 */
package com.al.gui.base;

import java.awt.Dimension;

import javax.swing.JTextField;

/**
 * Расширенное текстовое поле.
 */
public class JTextFieldExd extends JTextField {
  private static final long serialVersionUID = 1L;

  int sel = 0;

  public  JTextFieldExd () {
    super ();
    setBackground (StdColorTxtEdEn.backgroundDefault);
    setText ("");
    setForeground (StdColorTxtEdEn.textDefult);
    setPreferredSize (new Dimension (150, 18));
  }

  /**
    * Переопределяем стандартное поведение - устанавливаем цвета
    * из StdColorTxtEdEn.
    */
  @Override
  public void setEnabled (boolean st) {

    if (!st) {
      setBackground (StdColorTxtEdEn.backgroundNonEnable);
      setForeground (StdColorTxtEdEn.textNonEnable);
    }
    else {
      setBackground (StdColorTxtEdEn.backgroundDefault);
      setForeground (StdColorTxtEdEn.textDefult);
    }
    super.setEnabled (st);
  }

  /**
    * Переопределяем стандартное поведение - устанавливаем цвета
    * из StdColorTxtEdEn.
    */
  @Override
  public void setEditable (boolean st) {

    if (!st) {
      setBackground (StdColorTxtEdEn.backgroundNonEdit);
      setForeground (StdColorTxtEdEn.textNonEditable);
    }
    else {
      setBackground (StdColorTxtEdEn.backgroundDefault);
      setForeground (StdColorTxtEdEn.textDefult);
    }
    super.setEditable (st);
  }

  /**
    * Устанавливает ограничение на длину текста в данном компоненте.
    */
  public void setMaxLen (int len) {

    // Replaces the current document, and nothing here copies the existing text across, so set the
    // limit before setting any text.
    setDocument (new TextLimiter (len));
  }
}
