/*
 * Checks getCORR2 on 2×2 matrices against values worked by hand.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;

import com.elveVan.Matrix;
import org.junit.jupiter.api.Test;

class CORRTest {

	@Test
	void corr2OfTwoMatricesOfOneSize() {
		Matrix a = new Matrix(new double[][] { { 1, 2 }, { 3, 4 } });
		Matrix b = new Matrix(new double[][] { { 1, 3 }, { 2, 4 } });
		// About the mean 2.5 the deviations are -1.5, -0.5, 0.5, 1.5 for a and -1.5, 0.5, -0.5,
		// 1.5 for b; their products sum to 4, and 4 / sqrt(5·5) = 0.8.
		assertEquals(0.8, CORR.getCORR2(a, b), 1e-12);
		// mean2 removes the offset and the ratio removes the scale
		Matrix c = new Matrix(new double[][] { { -3, -7 }, { -5, -9 } });
		// c is -2b - 1, so the negative scale flips the sign.
		assertEquals(-1, CORR.getCORR2(b, c), 1e-12);
	}
}
