/*
 * Checks that FIRFilter's delay line carries an impulse from one block into the next.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FIRFilterTest {

	@Test
	void delayLineCarriesAnImpulseIntoTheNextBlock() {
		FIRFilter fir = new FIRFilter(300);
		double[] block = new double[300];
		block[299] = 1;
		// An impulse in the last sample meets only a[0] in this block; a[1] to a[34] come out at
		// the start of the next block.
		assertEquals((float) fir.a[0], fir.filter(block)[299], 0);

		double[] next = fir.filter(new double[300]);
		for (int k = 0; k < 34; k++)
			assertEquals((float) fir.a[k + 1], next[k], 0, "tap " + (k + 1));
		assertEquals(0, next[34], 0);
	}
}
