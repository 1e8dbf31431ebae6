/*
 * Checks the Maths functions against java.lang.Math or exact values, with one assertion per branch
 * or special case: domain edges, zero, negative zero, NaN, inputs that would overflow, and the
 * random range.
 */
package com.elveVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MathsTest {

	@Test
	void seriesFunctionsMatchTheJdkOnEachBranch() {
		// atan: reduced only, inverted (x > 1), negative
		assertEquals(Math.atan(0.5), Maths.atan(0.5), 1e-7);
		assertEquals(Math.atan(3), Maths.atan(3), 1e-7);
		assertEquals(Math.atan(-2), Maths.atan(-2), 1e-7);
		assertEquals(Math.asin(0.5), Maths.asin(0.5), 1e-7);
		// At the domain edge the result must be exact, and outside [-1, 1] it must be NaN.
		assertEquals(-Math.PI / 2, Maths.asin(-1), 0);
		assertTrue(Double.isNaN(Maths.asin(1.5)));
		assertEquals(Math.acos(0.3), Maths.acos(0.3), 1e-7);
		assertEquals(Math.E, Maths.exp(1), 1e-12);
		assertEquals(Math.exp(-2), Maths.exp(-2), 1e-12);
		// past the 49th term: the series peaks near its 50th
		assertEquals(Math.exp(50), Maths.exp(50), 1e-12 * Math.exp(50));
		assertEquals(1, Maths.exp(0), 0);
		assertEquals(Math.log(0.25), Maths.log(0.25), 1e-12);
		assertEquals(Math.log(10), Maths.log(10), 1e-12);
		assertEquals(0, Maths.log(1), 0);
		// The value expected at 0 is NaN, not the negative infinity Math.log gives.
		assertTrue(Double.isNaN(Maths.log(0)));
		assertTrue(Double.isNaN(Maths.log(Double.NaN)));
		assertEquals(3, Maths.log10(1000), 1e-12);
	}

	@Test
	void powTakesIntegralFractionalAndShortcutPaths() {
		assertEquals(1024, Maths.pow(2, 10), 0);
		assertEquals(0.125, Maths.pow(2, -3), 0);
		assertEquals(-8, Maths.pow(-2, 3), 0);
		assertEquals(Math.sqrt(2), Maths.pow(2, 0.5), 1e-12);
		// A negative base with a fractional exponent has no real result, so NaN is expected even
		// though -8 has a real cube root.
		assertTrue(Double.isNaN(Maths.pow(-8, 1.0 / 3)));
		assertEquals(1, Maths.pow(5, 0), 0);
		assertEquals(0, Maths.pow(0, 2), 0);
	}

	@Test
	void atan2CoversEveryQuadrantAndAxis() {
		double[][] points = { { 1, 1 }, { 1, -1 }, { -1, -1 }, { -1, 1 }, { 1, 0 }, { -1, 0 }, { 0, -1 } };
		for (double[] p : points)
			assertEquals(Math.atan2(p[0], p[1]), Maths.atan2(p[0], p[1]), 1e-7, p[0] + "," + p[1]);
		assertEquals(0, Maths.atan2(0, 0), 0);
		// The squares of these inputs would overflow a double, so the expected 5e200 requires
		// hypot not to form them directly; 1e188 is a relative tolerance of 1e-12.
		assertEquals(5e200, Maths.hypot(3e200, 4e200), 1e188);
		assertEquals(5, Maths.hypot(-3, 4), 1e-12);
		assertEquals(0, Maths.hypot(0, 0), 0);
		assertEquals(Math.PI, Maths.toRadians(180), 1e-15);
		assertEquals(90, Maths.toDegrees(Math.PI / 2), 1e-12);
	}

	@Test
	void roundingAbsMinMaxFollowTheirSpecialCases() {
		assertEquals(3, Maths.round(2.5));
		// Halves round toward positive infinity: 2.5 gives 3 and -2.5 gives -2.
		assertEquals(-2, Maths.round(-2.5));
		assertEquals(2, Maths.round(2.4f));
		assertEquals(3, Maths.abs(-3));
		// Signed zeros compare equal, so the sign is checked through 1/x: +0 gives positive
		// infinity and -0 gives negative infinity.
		assertEquals(Double.POSITIVE_INFINITY, 1 / Maths.abs(-0.0));
		assertEquals(Float.POSITIVE_INFINITY, 1 / Maths.abs(-0.0f));
		assertEquals(Double.POSITIVE_INFINITY, 1 / Maths.max(-0.0, 0.0));
		assertEquals(Double.NEGATIVE_INFINITY, 1 / Maths.min(0.0, -0.0));
		assertEquals(Float.NEGATIVE_INFINITY, 1 / Maths.min(0.0f, -0.0f));
		assertTrue(Double.isNaN(Maths.max(Double.NaN, 1)));
		assertTrue(Double.isNaN(Maths.min(1, Double.NaN)));
		assertEquals(7L, Maths.max(7L, -7L));
		assertEquals(-7, Maths.min(7, -7));
		double r = Maths.random();
		assertTrue(r >= 0 && r < 1);
	}
}
