/*
 * In-place radix-2 complex FFT over interleaved data, where array holds fftSize complex values as
 * real and imaginary pairs. It therefore needs at least 2*fftSize floats, with fftSize a power of
 * two. It first permutes the pairs into bit-reversed order, then runs log2(fftSize) butterfly
 * passes. The sign of direction sets the sign of the twiddle sine, and no 1/N scaling is applied.
 */
package unnamed;

public final class FastFourierTransform {
    public static void transform(float[] array, long fftSize, long direction) {
        // Bit-reversal reordering of the interleaved complex samples
        for (int i = 2; i < 2L * fftSize - 2L; i += 2) {
            // bodd collects the bits of i from bit 1 upward in mirrored order, e.g. fftSize 4 and
            // i=2 (pair 1) give bodd=4 (pair 2).
            int bodd = 0;

            for (int tmp = 2; tmp < 2L * fftSize; tmp <<= 1) {
                if ((i & tmp) != 0) {
                    ++bodd;
                }
                bodd <<= 1;
            }
            // Swapping only when i < bodd exchanges each pair once.
            if (i < bodd) {
                final int pos1 = i;
                final int pos2 = bodd;
                float f = array[pos1];
                array[pos1] = array[pos2];
                array[pos2] = f;
                f = array[pos1 + 1];
                array[pos1 + 1] = array[pos2 + 1];
                array[pos2 + 1] = f;
            }
        }
        int tmp2 = 2;

        // Butterfly passes, one per power of two
        for (int i2 = 0; (long) i2 < (long) (Math.log(fftSize) / Math.log(2.0d)); ++i2) {
            // mmax doubles each pass (4, 8, ...) as the span in floats of one butterfly group, and
            // istep, half of it, is the distance between partners.
            final int mmax = tmp2 <<= 1;
            final int istep = mmax >> 1;
            float wr = 1.0f;
            float wi = 0.0f;
            float ang;
            // The twiddle angle is pi over the number of complex values in half a group; wr and wi
            // then advance by rotation at the end of each m step, with no per-butterfly cos and
            // sin.
            final float wpr = (float) Math.cos(ang = (float) (3.141592653589793d / (istep >> 1)));
            final float wpi = (float) (direction * Math.sin(ang));

            for (int m = 0; m < istep; m += 2) {
                int i3 = m;
                int j3 = i3 + 1;
                int i4 = i3 + istep;
                int j4 = i4 + 1;

                for (int i5 = m; i5 < 2L * fftSize; i5 += mmax) {
                    float tr = array[i4] * wr - array[j4] * wi;
                    float ti = array[i4] * wi + array[j4] * wr;
                    array[i4] = array[i3] - tr;
                    array[j4] = array[j3] - ti;
                    array[i3] += tr;
                    array[j3] += ti;
                    i3 += mmax;
                    j3 += mmax;
                    i4 += mmax;
                    j4 += mmax;
                }
                final float tr = wr;
                wr = wr * wpr - wi * wpi;
                wi = tr * wpi + wi * wpr;
            }
        }
    }
}
