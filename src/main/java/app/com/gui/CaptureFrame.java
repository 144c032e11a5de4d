/*
 * Builds a frozen picture of another frame: it captures that frame's content pane as an image and
 * shows it in a fixed-size frame with the same title at the same screen position. One such frame
 * is kept in a static instance, as in the other window classes here.
 */
package app.com.gui;

import app.com.Lang;
import app.com.icons.IkonyResGetter;

import com.al.gui.base.CWindowProp;
import com.al.gui.base.JImagePanel;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class CaptureFrame extends JFrame {
	private static final long serialVersionUID = 1L;
	static CaptureFrame instance=null;

	public static CaptureFrame getInstanceWithoutCreated() {
		return instance;
	}

	public static void setVisibleFalseDefaultIntance() {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
	}

	public static void createAndDisplayDefaultIntance(JFrame frame) {
		if (instance != null) {
			instance.setVisible(false);
			instance = null;
		}
		instance = new CaptureFrame(frame);
		instance.setVisible(true);
	}

	JFrame frame = null;
	JPanel jPanel1 = new JPanel();
	JImagePanel jLabelColor1 = new JImagePanel();
	BorderLayout borderLayout1 = new BorderLayout();

	public CaptureFrame(JFrame _frame) {
		super(Lang.aplikacja);
		// Must be set before jbInit, which reads its title, contents and location; a null frame
		// makes jbInit throw, and the error is only logged.
		frame = _frame;
		try {
			jbInit();
			pack();
		} catch (Exception exception) {
			ExdLogger.getInstanceRoot().error(exception);
		}
	}

	void jbInit() throws Exception {
		setTitle(frame.getTitle());
		setResizable(false);
		setIconImage(IkonyResGetter.getImageIcon("logom.png").getImage());
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
			}
		});
		jPanel1.setLayout(borderLayout1);
		getContentPane().add(jPanel1, BorderLayout.CENTER);

		jPanel1.add(jLabelColor1, BorderLayout.CENTER);

		Image image = CWindowProp.captureWholeContentPaneFrameByRootPane(frame);
		jLabelColor1.setImage(image);
		// The preferred size equals the image size, so pack fits the frame exactly around the
		// picture.
		jLabelColor1.setPreferredSize(new Dimension(image.getWidth(null), image.getHeight(null)));
		// getLocationOnScreen requires the source frame to be showing on screen.
		setLocation(frame.getLocationOnScreen());
	}

}
