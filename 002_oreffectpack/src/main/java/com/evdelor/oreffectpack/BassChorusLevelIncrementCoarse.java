/*
 * Action that adds five to phaseSlider's value, clamps it to 0..100, passes it to setRightDepth
 * and then calls updateData on the panel.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusLevelIncrementCoarse extends AbstractAction{
	private BassChorusPanel panel;

	BassChorusLevelIncrementCoarse(BassChorusPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int level = this.panel.phaseSlider.getValue();
		level = level + 5;
		// For example 98 + 5 = 103 is held at 100.
		level = Math.min(100, Math.max(level,0));
		this.panel.chorus.setRightDepth(level,false);
		this.panel.updateData();
	}
}
