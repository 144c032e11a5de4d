/*
 * Shows a small borderless progress dialog while the application shuts down, kept as one static
 * instance that callers create, fetch, advance and hide through static methods. Callers set the
 * part count first, then step the bar once per finished part with setToNextPart, or jump straight
 * to full with setToEnd.
 */
package app.com.gui;

import app.com.Lang;

import com.al.gui.base.CWindowProp;
import com.al.gui.base.JDialogExd;
import com.al.gui.base.JLabelExd;
import com.al.gui.base.JProgressBarExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class AppCloseDlg extends JDialogExd {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds the one shown dialog; it is null before the first create call and after
	 * setVisibleFalseDefaultIntance, so callers of getInstanceWithoutCreated must check for null.
	 */
	static AppCloseDlg instance=null;

	public static AppCloseDlg getInstanceWithoutCreated() {
		return instance;
	}

	public static void setVisibleFalseDefaultIntance() {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
	}

	/**
	 * Any earlier dialog is hidden before being replaced, so at most one is referenced here.
	 */
	public static void createAndDisplayDefaultIntance(Window _owner) {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
		instance = new AppCloseDlg(_owner);
		instance.setVisible(true);
	}

	int numberParts = 1;
	JProgressBarExd jProgressBarPercent1 = new JProgressBarExd();
	Border border2 = new LineBorder(Color.gray, 1, true);
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabelExd jLabelColor1 = new JLabelExd();
	Border border1 = BorderFactory.createEmptyBorder(5, 5, 5, 5);
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Build or positioning errors are logged and swallowed, so the constructor still returns a
	 * dialog, possibly only partly laid out.
	 */
	public AppCloseDlg(Window _owner) {
		super(_owner,Lang.zamykanie_aplikacji,false);
		try {
			jbInit();
			pack();
			CWindowProp.setCalsScreenPosCenter(this);
		} catch (Exception exception) {
			ExdLogger.getInstanceRoot().error(exception);
		}
	}

	void jbInit() throws Exception {
		// With no title bar, the gray rounded border2 on jPanel2 is the only visible edge.
		setUndecorated(true);
		jPanel1.setLayout(gridBagLayout1);
		jPanel1.setBorder(border1);
		jLabelColor1.setText(Lang.zamykanie_aplikacji);
		jPanel2.setLayout(borderLayout1);
		jPanel1.add(jProgressBarPercent1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jLabelColor1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		getContentPane().add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jPanel1, BorderLayout.CENTER);
		jProgressBarPercent1.setStringPainted(false);
		jPanel2.setBorder(border2);
	}

	@Override
	public void f1Pressed() {
		return;
	}

	/**
	 * Parts must be nonzero because setToNextPart divides by numberParts; for parts = 4 the
	 * maximum becomes 4 and each step adds 4 / 4 = 1.
	 */
	public void setNumberOfParts(int parts) {
		this.numberParts = parts;
		jProgressBarPercent1.setMaximum(numberParts);
	}

	public void setToEnd() {
		jProgressBarPercent1.setValue(jProgressBarPercent1.getMaximum());
	}

	public void setToNextPart() {
		jProgressBarPercent1.setValue(jProgressBarPercent1.getValue() + (jProgressBarPercent1.getMaximum() / numberParts));
	}

}
