package com.evdelor.oreffectpack;

import java.util.EventListener;

/**
 * Callback interface to implement to receive updates from an LUFSMeter object.
 */
public interface LUFSMeterListener extends EventListener {
	/**
	 * Called after the meter has changed; it carries no details of the change.
	 */
	public void onChanged();
}
