/*
 * Builds low-, high- and band-pass FiniteImpulseResponse designs for 600-sample sines sampled at
 * 300 Hz and checks pass and stop gains, each window's figures, the impulse response, that no
 * state is kept between calls, the zero-delay filterfilter and the input length check.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;
import static com.quaviLin.FiniteImpulseResponse.*;

import org.junit.jupiter.api.Test;

class FiniteImpulseResponseTest {

	static double[] sine(double hz) {
		return FIRFilterSR300Test.sine(hz, 0, 600);
	}

	/** the peak once the delay line is full */
	static double peak(double[] out) {
		// Starting at sample 100 skips the first outputs of an order-64 filter, while its delay
		// line is still filling.
		double peak = 0;
		for (int i = 100; i < out.length; i++)
			peak = Math.max(peak, Math.abs(out[i]));
		return peak;
	}

	@Test
	void designsPassTheirBandAndStopTheRest() {
		FiniteImpulseResponse lp = new FiniteImpulseResponse(LP, HAMMING, 300, 64, 8f, 20f, 600);
		assertTrue(peak(lp.filter(sine(10))) > 0.9);
		assertTrue(peak(lp.filter(sine(50))) < 0.01);

		FiniteImpulseResponse hp = new FiniteImpulseResponse(HP, HANNING, 300, 64, 30f, 40f, 600);
		assertTrue(peak(hp.filter(sine(50))) > 0.8);
		assertTrue(peak(hp.filter(sine(10))) < 0.01);

		FiniteImpulseResponse bp = new FiniteImpulseResponse(BP, BLACKMAN, 300, 64, 20f, 40f, 600);
		assertEquals(1, peak(bp.filter(sine(30))), 0.1);
		assertTrue(peak(bp.filter(sine(80))) < 0.01);

		// an odd order is raised to the next even one
		assertEquals(66, new FiniteImpulseResponse(LP, RECTANGULAR, 300, 65, 8f, 20f, 600).order);
	}

	@Test
	void eachWindowHasItsTransitionBandAndAttenuation() {
		int[] windows = { RECTANGULAR, HANNING, HAMMING, BLACKMAN };
		float[] trBand = { 5.52f, 18.66f, 19.92f, 33.39f };
		float[] atten = { 21, 44, 53, 74 };
		for (int w = 0; w < windows.length; w++) {
			FiniteImpulseResponse fir = new FiniteImpulseResponse(LP, windows[w], 300, 50, 8f, 20f, 600);
			assertEquals(trBand[w], fir.trBand(), 1e-3);
			assertEquals(atten[w], fir.atten(), 0);
		}
		FiniteImpulseResponse unknown = new FiniteImpulseResponse(LP, 99, 300, 50, 8f, 20f, 600);
		// An unknown window constant gives 999 for both figures.
		assertEquals(999, unknown.trBand(), 0);
		assertEquals(999, unknown.atten(), 0);
	}

	@Test
	void anImpulseComesBackAsEveryCoefficient() {
		FiniteImpulseResponse fir = new FiniteImpulseResponse(LP, RECTANGULAR, 300, 34, 8f, 20f, 600);
		double[] impulse = new double[600];
		impulse[0] = 1;
		double[] out = fir.filter(impulse);
		// Order 34 gives 35 coefficients, so an impulse at sample 0 comes back as coe[0] to
		// coe[34], and output 35 is 0.
		for (int i = 0; i <= 34; i++)
			assertEquals(fir.coe[i], out[i], 0, "tap " + i);
		assertEquals(0, out[35], 0);
	}

	@Test
	void filterStartsAfreshEachCallAndFilterfilterKeepsThePhase() {
		FiniteImpulseResponse lp = new FiniteImpulseResponse(LP, HAMMING, 300, 64, 8f, 20f, 600);
		double[] x = sine(10);
		// The copy is cloned so the second call cannot change it; equal outputs show that filter
		// keeps no state between calls.
		double[] once = lp.filter(x).clone();
		assertArrayEquals(once, lp.filter(x), 0);

		int[] xi = new int[600];
		for (int i = 0; i < 600; i++)
			xi[i] = (int) (10000 * x[i]);
		int[] yi = lp.filter(xi);
		double gain = peak(once);
		// The int path, scaled by 10000, must match the double gain within 10 units, which leaves
		// room for each sample being cut to a whole number.
		assertEquals(gain * 10000, peak(java.util.Arrays.stream(yi).asDoubleStream().toArray()), 10);

		// forward and backward: no delay, the gain squared
		double[] both = lp.filterfilter(x);
		// Samples 100 to 499 leave out both ends, where the forward and backward passes are still
		// filling.
		for (int i = 100; i < 500; i++)
			assertEquals(gain * gain * x[i], both[i], 0.02, "sample " + i);

		assertArrayEquals(new double[] { 3, 2, 1 }, lp.reverse(new double[] { 1, 2, 3 }), 0);
	}

	@Test
	void inputOfTheWrongLengthThrows() {
		FiniteImpulseResponse fir = new FiniteImpulseResponse();
		// The default filter accepts neither 299 nor 301 samples, and filterfilter rejects 600.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> fir.filter(new double[299]));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> fir.filter(new int[301]));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> fir.filterfilter(new double[600]));
	}
}
