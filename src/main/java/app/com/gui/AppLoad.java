/*
 * Shows a borderless splash frame with the logo image above a progress bar while the application
 * loads, held as one static instance that callers create, fetch, advance and hide. Progress works
 * as in AppCloseDlg: set the part count, then step once per part or jump to the end.
 */
package app.com.gui;

import app.com.Lang;
import app.com.icons.IkonyResGetter;

import com.al.gui.base.CWindowProp;
import com.al.gui.base.JLabelExd;
import com.al.gui.base.JProgressBarExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AppLoad extends JFrame {
	private static final long serialVersionUID = 1L;
	static AppLoad instance=null;

	public static AppLoad getInstanceWithoutCreated() {
		return instance;
	}

	public static void setVisibleFalseDefaultIntance() {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
	}

	/**
	 * Hides any earlier splash before replacing it, so repeated calls leave only the newest frame
	 * referenced.
	 */
	public static void createAndDisplayDefaultIntance() {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
		instance = new AppLoad();
		instance.setVisible(true);
	}

	int numberParts = 1;
	JProgressBarExd jProgressBarPercent1 = new JProgressBarExd();
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabelExd jLabelColor1 = new JLabelExd();

	public AppLoad() {
		super(Lang.ladowanie_aplikacji);
		try {
			jbInit();
			pack();
			CWindowProp.setCalsScreenPosCenter(this);
		} catch (Exception exception) {
			ExdLogger.getInstanceRoot().error(exception);
		}
	}

	void jbInit() throws Exception {
		setUndecorated(true);
		setResizable(false);
		// The small logom.png image becomes the frame icon, while logo.png below is the large
		// picture shown inside.
		setIconImage(IkonyResGetter.getImageIcon("logom.png").getImage());
		// DO_NOTHING_ON_CLOSE plus the empty windowClosing handler means a close request leaves
		// the splash open; only setVisibleFalseDefaultIntance hides it.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
			}
		});
		jPanel1.setLayout(gridBagLayout1);
		jLabelColor1.setIcon(IkonyResGetter.getImageIcon("logo.png"));
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jLabelColor1, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel1.add(jProgressBarPercent1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		jProgressBarPercent1.setStringPainted(false);
	}

	public void setNumberOfParts(int parts) {
		this.numberParts = parts;
		jProgressBarPercent1.setMaximum(numberParts);
	}

	public void setToEnd() {
		jProgressBarPercent1.setValue(jProgressBarPercent1.getMaximum());
	}

	/**
	 * Integer division of the maximum by numberParts; after setNumberOfParts(3) the maximum is 3,
	 * so each call adds 3 / 3 = 1 and three calls reach the end. A zero part count throws
	 * ArithmeticException here.
	 */
	public void setToNextPart() {
		jProgressBarPercent1.setValue(jProgressBarPercent1.getValue() + (jProgressBarPercent1.getMaximum() / numberParts));
	}

}
