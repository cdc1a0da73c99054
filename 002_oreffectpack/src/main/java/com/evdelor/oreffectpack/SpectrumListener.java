/*
 * A listener interface with one no-argument callback for spectrum changes.
 */
package com.evdelor.oreffectpack;

import java.util.EventListener;

public interface SpectrumListener extends EventListener
{
	void spectrumChanged();
}
