/*
 * Swing action that raises the chorus left max delay by one: it reads the panel's rate slider,
 * adds one, clamps the result to 10..210, stores it and refreshes the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class IncreaseValueAction extends AbstractAction {
	  private BassChorusPanel panel;

	  IncreaseValueAction(BassChorusPanel panel) {
	    super();
	    this.panel = panel;
	  }

	  @Override
	  public final void actionPerformed(ActionEvent actn) {
	    int value = panel.rateSlider.getValue();
	    value++;
	    int newValue = (int) Math.min(210, Math.max(value, 10));
	    panel.chorus.setLeftMaxDelay(newValue, false);
	    panel.updateData();
	  }

	}
