/*
 * Feeds four noisy channels of one known sine to CanonicalCorrelationAnalysis and checks where the
 * scores land, which template wave index 36 holds, the all-zero result for a counter past the
 * template length, and a file read.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;
import org.junit.jupiter.api.Test;

class CanonicalCorrelationAnalysisTest {

	/** noisy channels of one sine at 128 Hz, each with its own phase */
	static double[][] channels(double hz, int numOfChannel, int n) {
		// A fixed seed gives the same noise, and so the same scores, on every run.
		Random random = new Random(7);
		double[][] d = new double[numOfChannel][n];
		for (int c = 0; c < numOfChannel; c++)
			for (int i = 0; i < n; i++)
				d[c][i] = Math.sin(2 * Math.PI * hz * i / 128 + c) + 0.5 * random.nextGaussian();
		return d;
	}

	@Test
	void ccaScoresTwelveTemplatesFromTheDisplayRange() {
		CanonicalCorrelationAnalysis cca = new CanonicalCorrelationAnalysis();
		cca.setDisplayRangeFrom(9);
		double[][] d = channels(10, 4, 512);
		double[] result = cca.CCA(d[0], d[1], d[2], d[3], 512);

		assertEquals(128, result.length);
		int best = 0;
		for (int k = 0; k < result.length; k++) {
			// Starting at 9 Hz in 0.25 Hz steps, twelve templates fill indices 32 (1 + 0.25·32 =
			// 9) to 43; every other index must stay exactly 0.
			if (k < 32 || k > 43)
				assertEquals(0, result[k], 0, "index " + k);
			if (result[k] > result[best])
				best = k;
		}
		// index 36 is 1 + 0.25 * 36 = 10 Hz
		assertEquals(36, best);
		assertTrue(result[36] > 0.8);

		double[][] wave = cca.getSinCosWave(10);
		// The stored template for index 36 must equal the sine and cosine columns that
		// getSinCosWave builds for 10 Hz.
		assertArrayEquals((double[]) cca.getSin().get(36), column(wave, 0), 1e-9);
		assertArrayEquals((double[]) cca.getCos().get(36), column(wave, 1), 1e-9);
	}

	@Test
	void counterAboveTheTemplateLengthGivesAllZeros() {
		double[][] d = channels(10, 4, 1025);
		double[] result = new CanonicalCorrelationAnalysis().CCA(d[0], d[1], d[2], d[3], 1025);
		assertArrayEquals(new double[128], result, 0);
	}

	@Test
	void readLineFromFileReadsEveryRowOfASmallResource() {
		CanonicalCorrelationAnalysis cca = new CanonicalCorrelationAnalysis();
		double[][] d = channels(10, 4, 40);
		cca.CCA(d[0], d[1], d[2], d[3], 40);

		// This runs after a CCA call with a counter of 40, and each of the 40 rows must read i +
		// 0.5, -i, i/4, 4.
		double[][] rows = cca.readLineFromFile("/eeg60.txt");
		assertEquals(40, rows.length);
		for (int i = 0; i < 40; i++)
			assertArrayEquals(new double[] { i + 0.5, -i, i * 0.25, 4 }, rows[i], 0, "row " + i);
	}

	private static double[] column(double[][] a, int j) {
		double[] r = new double[a.length];
		for (int i = 0; i < a.length; i++)
			r[i] = a[i][j];
		return r;
	}
}
