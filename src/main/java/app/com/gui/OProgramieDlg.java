/*
 * Builds an about dialog with a logo banner on top, a product name and version label with a
 * hyperlink area in the middle, and an OK button at the bottom right. actionShowDialog creates it,
 * shows it, and disposes it once the OK handler hides it.
 */
package app.com.gui;

import app.com.Lang;
import app.com.icons.IkonyResGetter;

import com.al.gui.base.JDialogExd;
import com.al.gui.base.JEditorHtmlHiperlink;
import com.al.gui.base.JImagePanel;
import com.al.gui.base.JLabelExd;
import com.al.gui.predefined.JButtonOk;
import com.al.utils.ExdLogger;
import com.al.utils.VersionCheckHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class OProgramieDlg extends JDialogExd {
	private static final long serialVersionUID = 1L;
	JImagePanel Jpanel0a = new JImagePanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel1 = new JPanel();
	JButtonOk jButton1 = new JButtonOk();
	JPanel jPanel2 = new JPanel();
	JLabelExd jLabel2 = new JLabelExd();
	JLabelExd jLabel3 = new JLabelExd();
	JEditorHtmlHiperlink jEditorPane1 = new JEditorHtmlHiperlink();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel5 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();

	/**
	 * No owner, title or modal flag is passed, so these are left to the no-argument JDialogExd
	 * constructor.
	 */
	public OProgramieDlg() {
		try {
			jbInit();
			pack();
		}
		catch(Exception exception) {
			ExdLogger.getInstanceRoot().error(exception);
		}
	}

	public OProgramieDlg(Window owner) {
		super(owner,Lang.o_programie, true);
		try {
			jbInit();
			pack();
		}
		catch(Exception exception) {
			ExdLogger.getInstanceRoot().error(exception);
		}
	}

	void jbInit() throws Exception {
		JPanel panel1 = (JPanel)getContentPane();
		panel1.setLayout(borderLayout1);
		jPanel1.setLayout(borderLayout3);
		jButton1.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				jButton1_actionPerformed(e);
			}
		});
		Jpanel0a.setPreferredSize(new Dimension(302, 118));
		Jpanel0a.setImage(IkonyResGetter.getImageIcon("logo2.png").getImage());
		jPanel2.setLayout(gridBagLayout2);
		// Style 3 is Font.BOLD | Font.ITALIC, and a null family name gives the default font
		// family.
		jLabel2.setFont(new Font(null, 3, 16));
		jLabel2.setText("PRODUKT");
		// border1 is declared at the end of the class, but field initializers run before the
		// constructor body, so it already exists when jbInit uses it; its 5-pixel top inset shifts
		// the version text down.
		jLabel3.setBorder(border1);
		jLabel3.setText(VersionCheckHelper.getVBTFromVersion4("PRODUKT-BROWSERCLIENT-4.1.2-1"));
		jEditorPane1.setPreferredSize(new Dimension(150, 20));
		jEditorPane1.setText("http://www.produkt.example");
		jPanel3.setLayout(borderLayout2);
		jPanel4.setLayout(gridBagLayout3);
		jPanel5.setLayout(borderLayout4);
		jPanel3.add(jEditorPane1, BorderLayout.WEST);
		jPanel1.add(jPanel4, BorderLayout.EAST);
		jPanel4.add(jButton1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 10, 10, 10), 0, 0));
		panel1.add(Jpanel0a, BorderLayout.NORTH);
		panel1.add(jPanel1, BorderLayout.SOUTH);
		panel1.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(jPanel2, BorderLayout.WEST);
		jPanel2.add(jPanel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0, 0));
		// The internal padding of 100 widens the name label's cell, pushing the version label in
		// column 1 further right.
		jPanel2.add(jLabel2, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 100, 0));
		jPanel2.add(jLabel3, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));
	}

	/**
	 * Only hides the dialog; in actionShowDialog this ends the blocking setVisible call so dispose
	 * can run.
	 */
	public void jButton1_actionPerformed(ActionEvent e) {
		setVisible(false);
	}

	@Override
	public void f1Pressed() {
		return;
	}
	
	/**
	 * With the modal flag true, setVisible(true) blocks until the OK button hides the dialog, and
	 * dispose then releases its window resources; a new dialog is built on every call.
	 */
	public static void actionShowDialog(java.awt.Window owner) {
		OProgramieDlg fr = new OProgramieDlg(owner);
		fr.setVisible(true);
		fr.dispose();
	}
	Border border1 = BorderFactory.createEmptyBorder(5,0,0,0);

}
