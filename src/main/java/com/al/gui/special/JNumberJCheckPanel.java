/*
 * A double spinner with a check box on its left, where the tick decides whether the number is in
 * use: the spinner is enabled only while the box is ticked. The constructor starts unticked and
 * syncs the spinner, and both user clicks and setEnableData go through jCheckBox1_actionPerformed
 * to keep the spinner in step with the box.
 */
package com.al.gui.special;

import com.al.gui.base.JCheckBoxExd;
import com.al.gui.base.JSpinnerDoubleExd;
import com.al.utils.ExdLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class JNumberJCheckPanel extends JPanel {


	private static final long serialVersionUID = 1L;
	BorderLayout borderLayout1 = new BorderLayout();
	JSpinnerDoubleExd jSpinnerDateTimeColor1 = new JSpinnerDoubleExd();
	JCheckBoxExd jCheckBox1 = new JCheckBoxExd();
	
	public JNumberJCheckPanel() {
		super();
		try {
			jbInit();
			jCheckBox1.setSelected(false);
			// Passing null is fine because the handler never reads the event.
			jCheckBox1_actionPerformed(null);
		}
		catch (Exception e) {
			ExdLogger.getInstanceRootComAL().error(e);
		}
	}

	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		jCheckBox1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				jCheckBox1_actionPerformed(e);
			}
		});
		this.add(jSpinnerDateTimeColor1, BorderLayout.CENTER);
		this.add(jCheckBox1, BorderLayout.WEST);
		jCheckBox1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
	}

	void jCheckBox1_actionPerformed(ActionEvent e) {
		// Keeps the spinner's enabled state equal to the tick.
		jSpinnerDateTimeColor1.setEnabled( jCheckBox1.isSelected());
	}
	
	/**
	 * Sets both controls alike without looking at the tick, so after setEnable(true) an unticked
	 * box can sit beside an enabled spinner until the next sync.
	 */
	public void setEnable(boolean eb){
		jCheckBox1.setEnabled(eb);
		jSpinnerDateTimeColor1.setEnabled(eb);
	}
	/**
	 * Returns the tick, not whether the components are enabled.
	 */
	public boolean isEnabledData(){
		return jCheckBox1.isSelected();
	}
	public void setEnableData(boolean eb){
		jCheckBox1.setSelected(eb);
		jCheckBox1_actionPerformed(null);
	}
	public void setValue(double value){
		jSpinnerDateTimeColor1.setVarDoubleValue(value);
	}
	public double getValue(){
		return jSpinnerDateTimeColor1.getVarDoubleValue();
	}
	public JSpinnerDoubleExd getJSpinnerDoubleExd(){
		return jSpinnerDateTimeColor1;
	}
	
	
}
