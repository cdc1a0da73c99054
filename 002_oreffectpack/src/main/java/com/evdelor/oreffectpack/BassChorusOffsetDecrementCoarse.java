/*
 * Action that lowers detuneSlider's value by twenty, clamps it to -200..200, divides it by ten for
 * setLeftGain and then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusOffsetDecrementCoarse extends AbstractAction{
	private BassChorusPanel panel;

	BassChorusOffsetDecrementCoarse(BassChorusPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int offset = this.panel.detuneSlider.getValue();
		offset = offset - 20;
		// Near the floor, -190 - 20 = -210 clamps to -200, which gives -20.0 after the division.
		offset = (int)Math.min(200.0f, Math.max(offset, -200.0f));
		this.panel.chorus.setLeftGain((float)RoundingUtil.round((float)offset/10.0f, 1),false);
		this.panel.updateData();
	}
}
