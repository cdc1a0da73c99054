/*
 * Action that lowers wetSlider's percent by five, clamps it to 0..100 and sends it to setWetMix as
 * a fraction, then calls updateData.
 */
package com.evdelor.oreffectpack;

import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.AbstractAction;

final class BassChorusWetMixDecrementCoarse extends AbstractAction{
	private BassChorusPanel panel;

	BassChorusWetMixDecrementCoarse(BassChorusPanel panel){
		super();
		this.panel = Objects.requireNonNull(panel);
	}

	@Override
	public final void actionPerformed(ActionEvent e){
		int mix = this.panel.wetSlider.getValue();
		mix = mix - 5;
		mix = (int)Math.min(100.0f, Math.max(mix,0.0f));
		// Dividing by 100 maps percent to 0.0..1.0: 45 becomes 0.45f, which is passed to
		// RoundingUtil.round with argument 2.
		this.panel.chorus.setWetMix((float)RoundingUtil.round((float)mix/100.0f, 2),false);
		this.panel.updateData();
	}
}
