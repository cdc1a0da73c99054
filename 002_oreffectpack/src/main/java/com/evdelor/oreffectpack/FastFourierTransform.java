package com.evdelor.oreffectpack;

public final class FastFourierTransform {
	/**
	 * This computes an in-place complex-to-complex FFT.
	 * The data holds complex samples as interleaved real and imaginary parts.
	 * @param data the data, 2 * size values
	 * @param size the number of complex samples, a power of two
	 * @param sign the sign applied to the sine of the twiddle factors, 1 or -1
	 */
	public static void transform(float[] data, long size, long sign) {
		// n counts floats, two per complex sample, so a size of 8 gives n of 16.
		long n = size << 1, length, i, j, istep;
		int m, mMax, i1, j1;
		float wTemp, wr, wpi, wpr, wi, theta;
		float tempi, tempr;
		length = n;
		// bit reversal
		for (i = 2; i < length - 2; i += 2) {
			j = 0;
			for (long k = 2; k < n; k <<= 1) {
				if ((i & k) != 0) {
					j++;
				}
				j <<= 1;
			}
			if (i < j) {
				i1 = (int) i;
				j1 = (int) j;
				tempr = data[i1];
				data[i1++] = data[j1];
				data[j1++] = tempr;
				tempi = data[i1];
				data[i1] = data[j1];
				data[j1] = tempi;
			}
		}
		// Danielson-Lanczos
		mMax = 2;
		m = 0;
		// There is one pass for each power of two up to the size, so a size of 8 gives three
		// passes.
		while (m < (long) (Math.log(size) / Math.log(2))) {
			m++;
			mMax = mMax << 1; // = 2^(m+1)
			istep = mMax >> 1; // = 2^m
			wr = 1;
			wi = 0;
			// The twiddle angle is pi divided by the number of complex points in half a block.
			theta = (float) (Math.PI / (istep >> 1));
			wpr = (float) Math.cos(theta);
			wpi = (float) (sign * Math.sin(theta));
			for (long k = 0; k < istep; k += 2) {
				for (i = k; i < n; i += mMax) {
					i1 = (int) i;
					j1 = (int) (i + 1L);
					long ri = i1 + istep;
					long ii = j1 + istep;
					tempr = wr * data[(int) ri] - wi * data[(int) ii];
					tempi = wr * data[(int) ii] + wi * data[(int) ri];
					data[(int) ri] = data[i1] - tempr;
					data[(int) ii] = data[j1] - tempi;
					data[i1] += tempr;
					data[j1] += tempi;
				}
				// The next twiddle factor is built by complex multiplication, which avoids calling
				// sin and cos in the inner loop.
				wTemp = wr;
				wr = wr * wpr - wi * wpi;
				wi = wi * wpr + wTemp * wpi;
			}
		}
	}
}
