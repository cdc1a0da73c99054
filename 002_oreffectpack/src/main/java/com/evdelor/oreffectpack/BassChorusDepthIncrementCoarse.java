/*
 * Action that adds five to spreadSlider's value, clamps it to 5..105 and sends it to
 * setRightMinDelay, then refreshes through the panel's updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusDepthIncrementCoarse extends AbstractAction{
	private BassChorusPanel panel;

	BassChorusDepthIncrementCoarse(BassChorusPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int depth = this.panel.spreadSlider.getValue();
		depth = depth + 5;
		// For example 103 + 5 = 108 is cut to 105.
		depth = (int)Math.min(21.0f*5.0f, Math.max(depth, 1.0f*5.0f));
		this.panel.chorus.setRightMinDelay(depth,false);
		this.panel.updateData();
	}
}
