/*
 * Divides the summed elementwise product of the two mean2 results by the square root of the
 * product of their summed squares.
 */
package com.quaviLin;

import com.elveVan.Matrix;

public class CORR {

	public static double getCORR2(Matrix a,Matrix b) {
		double r;
		Matrix aAfterMean = a.mean2(a);
		Matrix bAfterMean = b.mean2(b);
		
		r = aAfterMean.arrayTimes(bAfterMean).sum()
				/Math.sqrt(aAfterMean.arrayTimes(aAfterMean).sum()
				*bAfterMean.arrayTimes(bAfterMean).sum());
		
		return r;
	}
}
