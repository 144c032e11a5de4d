package com.al.gui.base;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * Check box with three states: checked, unchecked and partial.
 */
public class JTriStateCheckBox extends JCheckBoxExd {
	private static final long serialVersionUID = 1L;

	public enum State {
		CHECKED, UNCHECKED, PARTIAL
	};

	public JTriStateCheckBox() {
		this(null, State.UNCHECKED);
	}

	/**
	 * The tri-state model has to be installed before the icon, because the icon reads its state
	 * from the model on every paint.
	 */
	public JTriStateCheckBox(String text, State initial) {
		super.setText(text);
		setModel(new TriStateModel(initial));
		setIcon(new TriStateIcon(this));
		setRolloverEnabled(false);
	}

	/**
	 * Unlike the other setters, this notifies model listeners so the box repaints.
	 */
	public void setState(State state) {
		((TriStateModel) model).setState(state);
	}

	public State getState() {
		return ((TriStateModel) model).getState();
	}

	/**
	 * Writes the state without firing a change event; a null Boolean goes to the overload below
	 * and gives PARTIAL.
	 */
	@Override
	public void setSelected(boolean selected) {
		((TriStateModel) model).setSelected(selected);
	}

	public void setSelected(Boolean selected) {
		((TriStateModel) model).setSelected(selected);
	}

	@Override
	public boolean isSelected() {
		return ((TriStateModel) model).isSelected();
	}

	public Boolean isSelectedTriState() {
		return ((TriStateModel) model).isSelectedTriState();
	}

	/**
	 * Keeps its own state field instead of the inherited selected flag; of the state's setters
	 * only setState fires change events, and a press fires them too.
	 */
	public static class TriStateModel extends JToggleButton.ToggleButtonModel {
		private static final long serialVersionUID = 1L;
		protected State state;

		public TriStateModel(State s) {
			this.state = s;
		}

		@Override
		public void setSelected(boolean selected) {
			if (selected)
				state = State.CHECKED;
			else
				state = State.UNCHECKED;
		}

		public void setSelected(Boolean selected) {
			if (selected != null) {
				if (selected)
					state = State.CHECKED;
				else
					state = State.UNCHECKED;
			} else {
				state = State.PARTIAL;
			}
		}

		@Override
		public boolean isSelected() {
			// True only when the check box is checked
			if (state == State.CHECKED)
				return true;
			return false;
		}

		public Boolean isSelectedTriState() {
			// true when checked, false when unchecked, null when partial
			if (state == State.CHECKED)
				return true;
			else {
				if (state == State.UNCHECKED)
					return (false);
			}
			return null;
		}

		public State getState() {
			return state;
		}

		public void setState(State s) {
			this.state = s;
			fireStateChanged();
		}

		/**
		 * Each press moves the state one step round the cycle UNCHECKED, CHECKED, PARTIAL,
		 * UNCHECKED. The pressed flag, change event and action event follow DefaultButtonModel; the
		 * toggle's own flip on release is left out, since the press has moved the state.
		 */
		@Override
		public void setPressed(boolean pressed) {
			if (isPressed() == pressed || !isEnabled())
				return;
			if (pressed == true) {
				switch (state) {
				case CHECKED:
					state = State.PARTIAL;
					break;
				case UNCHECKED:
					state = State.CHECKED;
					break;
				case PARTIAL:
					state = State.UNCHECKED;
					break;
				default:
					break;
				}
			}
			if (pressed)
				stateMask |= PRESSED;
			else
				stateMask &= ~PRESSED;
			fireStateChanged();
			if (!pressed && isArmed())
				fireActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(),
						EventQueue.getMostRecentEventTime(), 0));
		}
	}

	public static class TriStateIcon implements Icon {
		Icon checkBoxIcon; // JCheckBox icon, its look depends on the look and feel
		JTriStateCheckBox triStateCheckBox;
		/**
		 * Fixed green gradient over a 10 by 10 span for the partial mark; it is not taken from the
		 * look and feel.
		 */
		GradientPaint gradient = new GradientPaint(0.0f, 0.0f, new Color(0, 120, 0),
		        10.0f, 10.0f, new Color(0, 180, 0),
		        false);

		public TriStateIcon(JTriStateCheckBox triStateCheckBox) {
			super();
			this.triStateCheckBox = triStateCheckBox;
			// Reads the check box icon from the look and feel active when the icon is made; a
			// later look and feel change is not picked up.
			checkBoxIcon = UIManager.getIcon("CheckBox.icon");
		}

		@Override
		public final int getIconHeight() {
			return checkBoxIcon.getIconHeight();
		}

		@Override
		public final int getIconWidth() {
			return checkBoxIcon.getIconWidth();
		}

		/**
		 * Paints the normal box first, then fills an inset square for PARTIAL; with a 13 pixel
		 * icon the fill is 7 by 7 starting at 3,3.
		 */
		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			checkBoxIcon.paintIcon(triStateCheckBox, g, x, y); // get color from
																// look
			if (triStateCheckBox.getState().equals(State.PARTIAL))
			{
				Graphics2D g2d = (Graphics2D) g;
				g2d.setPaint(gradient);
				int xNew = x + 3;
				int yNew = y + 3;
				int xDest = getIconWidth() - 6;
				int yDest = getIconHeight() - 6;
				g2d.fillRect(xNew, yNew, xDest, yDest);
			}
		}
	}

}
