/*
 * Runs the two band-pass designs of FIRFilterSR300 on sines sampled at 300 Hz and on an int
 * impulse, checking gains before and after changeFilter and how int output is cut to whole
 * numbers.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FIRFilterSR300Test {

	static double[] sine(double hz, int from, int n) {
		double[] s = new double[n];
		for (int i = 0; i < n; i++)
			s[i] = Math.sin(2 * Math.PI * hz * (from + i) / 300);
		return s;
	}

	/** the peak of the second of two consecutive one-second blocks */
	static double steadyPeak(FIRFilterSR300 fir, double hz) {
		fir.filter(sine(hz, 0, 300));
		double peak = 0;
		for (double v : fir.filter(sine(hz, 300, 300)))
			peak = Math.max(peak, Math.abs(v));
		return peak;
	}

	@Test
	void changeFilterSwitchesBetweenTheTwoBands() {
		FIRFilterSR300 fir = new FIRFilterSR300(300, FIRFilterSR300.BP_7_13);
		assertEquals(1, steadyPeak(fir, 10), 0.05);
		assertTrue(steadyPeak(fir, 40) < 0.05);

		fir.changeFilter(FIRFilterSR300.BP_1_50);
		assertTrue(steadyPeak(fir, 40) > 0.5);
		assertTrue(steadyPeak(fir, 60) < 0.05);
	}

	@Test
	void intBlocksAreTruncatedTowardZero() {
		FIRFilterSR300 fir = new FIRFilterSR300(300, FIRFilterSR300.BP_7_13);
		int[] impulse = new int[300];
		impulse[0] = 10000;
		int[] out = fir.filter(impulse);
		// -172.0475... and 805.266... times the first and centre taps
		assertEquals(-172, out[0]);
		assertEquals(805, out[17]);
		assertEquals(-172, out[34]);
		assertEquals(0, out[35]);
	}
}
