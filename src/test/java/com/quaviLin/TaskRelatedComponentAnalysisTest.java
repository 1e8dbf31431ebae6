/*
 * Drives TaskRelatedComponentAnalysis through MAT files in a shared fixed folder. Training must
 * store eigenvectors of Q⁻¹S, which the test rebuilds by hand. The file constructor must load the
 * weights and the weighted training data. onLine must pick the target with the highest correlation
 * and queue the correlations. Each test writes or clears the files it needs before it builds the
 * object.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;

import com.elveVan.Matrix;
import com.jmatio.io.MatFileReader;
import com.jmatio.io.MatFileWriter;
import com.jmatio.types.MLArray;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Random;
import org.junit.jupiter.api.Test;

class TaskRelatedComponentAnalysisTest {

	static final String FOLDER = "/Users/analyst/Dropbox/ssvep/TRCA_code/";

	static void write(String path, MLArray... arrays) throws Exception {
		new File(path).getParentFile().mkdirs();
		new MatFileWriter(path, Arrays.asList(arrays));
	}

	/** testdata[channel][sample]: one noisy sine per channel */
	static double[][] testdata(int numOfChannel, int n) {
		Random random = new Random(5);
		double[][] d = new double[numOfChannel][n];
		for (int c = 0; c < numOfChannel; c++)
			for (int i = 0; i < n; i++)
				d[c][i] = Math.sin(2 * Math.PI * (8 + c) * i / 250) + random.nextGaussian();
		return d;
	}

	/** testdata'·w[target]', the samples×1 weighted data of one target */
	static double[][] weighted(double[][] testdata, double[][] w, int target) {
		// A samples×channels matrix times one weight row, turned into a column, gives samples×1.
		return new Matrix(testdata).transpose().times(new Matrix(w).getMatrix(target, target, 0, w[0].length - 1).transpose()).getArray();
	}

	@Test
	void trainingWritesTheEigenvectorsOfQInverseS() throws Exception {
		int nChans = 4, n = 250, nTrials = 4;
		Random random = new Random(3);
		double[][][] data = new double[nChans][n][nTrials];
		for (int c = 0; c < nChans; c++)
			for (int i = 0; i < n; i++)
				for (int t = 0; t < nTrials; t++)
					data[c][i][t] = (c + 1) * Math.sin(2 * Math.PI * 10 * i / 250) + random.nextGaussian();
		new File(FOLDER).mkdirs();
		// The old file is deleted first, so the read below can only see the file this run writes.
		new File(FOLDER + "result.mat").delete();

		// a comma as the decimal separator must not break the rounding of S and Q
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			new TaskRelatedComponentAnalysis(data);
		} finally {
			// Restored in finally so a failure cannot leave the German locale set for other tests.
			Locale.setDefault(locale);
		}

		Map<String, MLArray> result = new MatFileReader().read(new File(FOLDER + "result.mat"));
		assertEquals("eigenvector", ((MLChar) result.get("Name")).getString(0));
		Matrix V = new Matrix(((MLDouble) result.get("data")).getArray());
		assertEquals(nChans, V.getColumnDimension());

		// S: channel covariances summed over every ordered pair of distinct trials
		// Q: covariance of the trials laid end to end
		double[][] s = new double[nChans][nChans], q = new double[nChans][nChans];
		double[][] mean = new double[nChans][nTrials + 1];
		for (int c = 0; c < nChans; c++)
			for (int t = 0; t < nTrials; t++)
				for (int i = 0; i < n; i++) {
					mean[c][t] += data[c][i][t] / n;
					// Column nTrials holds the grand mean over all trials, which Q uses; S uses
					// each trial's own mean.
					mean[c][nTrials] += data[c][i][t] / (n * nTrials);
				}
		for (int a = 0; a < nChans; a++)
			for (int b = 0; b < nChans; b++)
				for (int ti = 0; ti < nTrials; ti++)
					for (int i = 0; i < n; i++) {
						q[a][b] += (data[a][i][ti] - mean[a][nTrials]) * (data[b][i][ti] - mean[b][nTrials]);
						for (int tj = 0; tj < nTrials; tj++)
							if (ti != tj)
								s[a][b] += (data[a][i][ti] - mean[a][ti]) * (data[b][i][tj] - mean[b][tj]);
					}
		Matrix M = new Matrix(q).inverse().times(new Matrix(s));
		for (int k = 0; k < nChans; k++) {
			Matrix v = V.getMatrix(0, nChans - 1, k, k);
			Matrix Mv = M.times(v);
			// The Rayleigh quotient gives v's eigenvalue; the residual Mv - λv must be small
			// relative to max(1, |λ|), as S and Q are rounded.
			double lambda = v.transpose().times(Mv).get(0, 0) / v.transpose().times(v).get(0, 0);
			assertTrue(Mv.minus(v.times(lambda)).normF() < 1e-3 * Math.max(1, Math.abs(lambda)), "column " + k);
		}

		// fewer than three channels
		new TaskRelatedComponentAnalysis(Arrays.copyOf(data, 2));
		result = new MatFileReader().read(new File(FOLDER + "result.mat"));
		assertEquals(2, ((MLDouble) result.get("data")).getN());
	}

	@Test
	void loadsWeightAndWeightedTrainingDataFromMatFiles() throws Exception {
		double[][] test = testdata(3, 100);
		double[][] w = { { 1, 0, 0.5 }, { 0, 1, -1 } };
		write(FOLDER + "weight.mat", new MLDouble("w", w));
		// file 1 holds another filter's output, file 2 target 1's own
		write(FOLDER + "weightedTrainingData1.mat", new MLDouble("wtd", weighted(test, new double[][] { { 0, 0, 1 } }, 0)));
		write(FOLDER + "weightedTrainingData2.mat", new MLDouble("wtd", weighted(test, w, 1)));

		TaskRelatedComponentAnalysis trca = new TaskRelatedComponentAnalysis(2);

		assertArrayEquals(w, trca.getWeight().getArray());
		assertEquals(1, trca.onLine(test));
		double[] corr2 = trca.getCorr2();
		assertEquals(1, corr2[1], 1e-12);
		assertTrue(corr2[0] < 0.9);
	}

	@Test
	void onLinePicksTheBestTargetAndQueuesItsCorrelations() {
		double[][] test = testdata(3, 100);
		double[][] w = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		// Targets 0 and 1 get each other's data, so only target 2's stored data equals its own
		// weighted test data.
		double[][][] wtd = { weighted(test, w, 1), weighted(test, w, 0), weighted(test, w, 2) };
		TaskRelatedComponentAnalysis trca = new TaskRelatedComponentAnalysis(3, w, wtd);

		assertEquals(2, trca.onLine(test));
		double[] corr2 = trca.getCorr2();
		assertEquals(3, corr2.length);
		assertEquals(1, corr2[2], 1e-12);
		assertTrue(corr2[0] < 0.5 && corr2[1] < 0.5);
		// getCorr2 takes the array off the queue, so a second read finds the queue empty.
		assertThrows(NoSuchElementException.class, trca::getCorr2);

		// more than 10 waiting are dropped before the next is added
		for (int i = 0; i < 12; i++)
			trca.onLine(test);
		assertEquals(1, trca.doubleQueue.size());
	}
}
