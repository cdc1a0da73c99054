/*
 * Swing action that lowers the chorus left depth by one: it reads the panel's level slider,
 * subtracts one, clamps the result to 0..100, stores it and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DecreaseValueAction extends AbstractAction {
	  private BassChorusPanel panel;

	  DecreaseValueAction(BassChorusPanel panel) {
	    super();
	    this.panel = panel;
	  }

	  @Override
	  public final void actionPerformed(ActionEvent actn) {
	    int value = panel.levelSlider.getValue();
	    value--;
	    int newValue = Math.min(100, Math.max(value, 0));
	    panel.chorus.setLeftDepth(newValue, false);
	    panel.updateData();
	  }

	}
