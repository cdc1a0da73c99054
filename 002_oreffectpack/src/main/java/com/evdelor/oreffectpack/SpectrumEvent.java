/*
 * An event holding a monitor and an active flag. Its source is the separate second argument; a
 * null monitor throws NullPointerException.
 */
package com.evdelor.oreffectpack;

import java.util.EventObject;

public final class SpectrumEvent extends EventObject
{
	private boolean active;
	private SpectrumMonitor monitor;
	
	public SpectrumEvent(SpectrumMonitor monitor, SpectrumMonitor myGetSource, boolean active)
	{
		super(myGetSource);
		if (monitor != null)
		{
			this.monitor = monitor;
		} else
		{
			throw new NullPointerException();
		}
		this.active = active;
	}
}
