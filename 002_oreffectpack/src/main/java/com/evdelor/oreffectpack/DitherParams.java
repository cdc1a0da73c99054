/*
 * Holds a start value, an end value and a buffer that starts as null; the constructor rejects a
 * null Dither.
 */
package com.evdelor.oreffectpack;

import java.util.Objects;

public final class DitherParams {
	public float startValue;
	public float endValue;
	float[] buffer;
	
	public DitherParams(Dither dither, float startValue, float endValue) {
		Objects.requireNonNull(dither);
		this.startValue = startValue;
		this.endValue = endValue;
		this.buffer = null;
	}
}
