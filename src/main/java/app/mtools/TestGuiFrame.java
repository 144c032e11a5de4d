package app.mtools;

import app.com.InstanceWebApp;
import app.com.Lang;
import app.com.gui.AppCloseDlg;
import app.com.gui.AppLoad;
import app.com.gui.CaptureFrame;
import app.com.gui.OProgramieDlg;
import app.com.icons.IkonyResGetter;

import com.al.gui.base.CWindowProp;
import com.al.gui.base.JMenuExd;
import com.al.gui.base.JMenuItemExd;
import com.al.utils.ExdLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

/**
 * Main window of TestGui: the AppLoad splash while it is built, a menu with the about dialog, and
 * on closing a still image of the window (CaptureFrame) with the closing dialog while the
 * application shuts down.
 */
public class TestGuiFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	JMenuBar jMenuBar1 = new JMenuBar();
	JMenuExd jMenu1 = new JMenuExd();
	JMenuItemExd jMenuItemOProgramie = new JMenuItemExd();

	public TestGuiFrame() {
		super(Lang.aplikacja);
		AppLoad.createAndDisplayDefaultIntance();
		AppLoad.getInstanceWithoutCreated().setNumberOfParts(1);
		try {
			jbInit();
		} catch (Exception exception) {
			ExdLogger.getInstanceRoot().error(exception);
		}
		AppLoad.getInstanceWithoutCreated().setToNextPart();
		AppLoad.setVisibleFalseDefaultIntance();
	}

	void jbInit() throws Exception {
		setIconImage(IkonyResGetter.getImageIcon("logom.png").getImage());
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				closeApp();
			}
		});
		jMenu1.setText(Lang.aplikacja);
		jMenuItemOProgramie.setText(Lang.o_programie);
		jMenuItemOProgramie.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				OProgramieDlg.actionShowDialog(TestGuiFrame.this);
			}
		});
		jMenu1.add(jMenuItemOProgramie);
		jMenuBar1.add(jMenu1);
		setJMenuBar(jMenuBar1);
		setSize(640, 480);
		CWindowProp.setCalsScreenPosCenter(this);
	}

	/**
	 * The window is replaced by its still image and the closing dialog; the application is closed
	 * off the event thread so the dialog can paint its progress, then the program exits.
	 */
	void closeApp() {
		CaptureFrame.createAndDisplayDefaultIntance(this);
		setVisible(false);
		AppCloseDlg.createAndDisplayDefaultIntance(CaptureFrame.getInstanceWithoutCreated());
		final AppCloseDlg dlg = AppCloseDlg.getInstanceWithoutCreated();
		dlg.setNumberOfParts(1);
		new Thread(new Runnable() {
			public void run() {
				InstanceWebApp.getInstance().close();
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							dlg.setToNextPart();
						}
					});
				} catch (Exception e) {
					ExdLogger.getInstanceRoot().error(e);
				}
				InstanceWebApp.getInstance().performCloseApp();
			}
		}, "TestGuiFrame-close").start();
	}
}
