/*
 * Checks that online returns the best template's index, that getCorr hands back queued arrays
 * oldest first and only while a newer one waits, and that a mismatched channel or sample count
 * throws.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;
import static com.quaviLin.CanonicalCorrelationAnalysisTest.channels;

import org.junit.jupiter.api.Test;

class CanonicalCorrelationAnalysis2Test {

	@Test
	void onlineFindsTheTemplateAndKeepsCorrelationsOldestFirst() throws Exception {
		CanonicalCorrelationAnalysis2 cca = new CanonicalCorrelationAnalysis2(3, 512, 128);
		// index k is 9 + 0.25k Hz
		assertEquals(6, cca.online(channels(10.5, 3, 512)));
		assertNull(cca.getCorr(), "the newest array is not handed back alone");
		assertEquals(1, cca.online(channels(9.25, 3, 512)));

		double[] first = cca.getCorr();
		assertEquals(12, first.length);
		// High at 6 and low at 1, so this is the first call's array.
		assertTrue(first[6] > 0.8 && first[1] < 0.3);
		assertNull(cca.getCorr());
	}

	@Test
	void dimensionMismatchThrows() {
		CanonicalCorrelationAnalysis2 cca = new CanonicalCorrelationAnalysis2(3, 512, 128);
		Exception e = assertThrows(Exception.class, () -> cca.online(channels(10, 2, 512)));
		assertEquals("TestData dimension is not match with template", e.getMessage());
		assertThrows(Exception.class, () -> cca.online(channels(10, 3, 256)));
	}
}
