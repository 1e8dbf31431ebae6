/*
 * Checks that priors tip the prediction for a point near the boundary and that labels come back as
 * given.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LinearDiscriminantAnalysisTest {

	static final double[][] DATA = { { 2.95, 6.63 }, { 2.53, 7.79 }, { 3.57, 5.65 }, { 3.16, 5.47 }, { 2.58, 4.46 }, { 2.16, 6.22 }, { 3.27, 3.52 } };

	@Test
	void priorsDecideAPointNearTheBoundary() {
		int[] group = { 1, 1, 1, 1, 2, 2, 2 };
		double[] nearBoundary = { 3.0, 5.21 };
		assertEquals(1, new LinearDiscriminantAnalysis(DATA, group, true).predict(nearBoundary));
		// Priors by group share add ln(4/7) - ln(3/7) = ln(4/3), about 0.29, to group 1's margin;
		// equal priors remove it, and group 2 wins.
		assertEquals(2, new LinearDiscriminantAnalysis(DATA, group, false).predict(nearBoundary));
		assertEquals(2, new LinearDiscriminantAnalysis(DATA, group, true).predict(new double[] { 2.2, 4.0 }));

		// labels come back as given, groups in ascending label order
		LinearDiscriminantAnalysis relabelled = new LinearDiscriminantAnalysis(DATA, new int[] { 9, 9, 9, 9, 4, 4, 4 }, true);
		assertEquals(9, relabelled.predict(new double[] { 3.81, 3.46 }));
		double[] values = relabelled.getDiscriminantFunctionValues(new double[] { 3.81, 3.46 });
		// Label 4 sorts first, so label 9's value is at index 1.
		assertTrue(values[1] > values[0]);
	}
}
