/*
 * Fits one mean row per group and one shared covariance from the training rows, then scores a
 * point with a linear function per group and predicts the label of the highest score. The
 * constructor fills labels, mean, prior and invCov in one group order, and
 * getDiscriminantFunctionValues and predict index all of them by that position.
 */
package com.quaviLin;

import com.elveVan.Matrix;

import java.util.Arrays;

/**
 * Linear discriminant analysis with one pooled within-group covariance. Groups are kept in
 * ascending label order.
 */
public class LinearDiscriminantAnalysis {

	private int[] labels;
	/**
	 * one 1×d mean row per group
	 */
	private Matrix[] mean;
	private Matrix invCov;
	private double[] prior;

	/**
	 * @param data  one observation per row
	 * @param group one group label per row of data
	 * @param p     true: each group's prior is its share of the rows; false: equal priors
	 */
	public LinearDiscriminantAnalysis(double[][] data, int[] group, boolean p) {
		// Sorting fixes the group order: labels {9, 4} put 4 at index 0 and 9 at index 1.
		labels = Arrays.stream(group).distinct().sorted().toArray();
		int numOfGroup = labels.length;
		int dim = data[0].length;
		mean = new Matrix[numOfGroup];
		prior = new double[numOfGroup];
		Matrix cov = new Matrix(dim, dim);

		for (int g = 0; g < numOfGroup; g++) {
			double[] mu = new double[dim];
			int count = 0;
			for (int i = 0; i < data.length; i++) {
				if (group[i] == labels[g]) {
					for (int j = 0; j < dim; j++)
						mu[j] += data[i][j];
					count++;
				}
			}
			for (int j = 0; j < dim; j++)
				mu[j] /= count;
			mean[g] = new Matrix(mu, "2");

			// within-group scatter: the sum of (x - mu)'(x - mu)
			for (int i = 0; i < data.length; i++) {
				if (group[i] == labels[g]) {
					double[] diff = new double[dim];
					for (int j = 0; j < dim; j++)
						diff[j] = data[i][j] - mu[j];
					Matrix x = new Matrix(diff, "2");
					cov.plusEquals(x.transpose().times(x));
				}
			}
			prior[g] = p ? (double) count / data.length : 1.0 / numOfGroup;
		}
		// Pooling divides the summed scatter by rows minus groups, 7 - 2 = 5 for seven rows in two
		// groups, so there must be more rows than groups; a singular pooled matrix makes JAMA's
		// inverse throw.
		cov.timesEquals(1.0 / (data.length - numOfGroup));
		invCov = cov.inverse();
	}

	/**
	 * f_g(x) = mu_g C^-1 x' - 0.5 mu_g C^-1 mu_g' + ln(prior_g), one value per group.
	 */
	public double[] getDiscriminantFunctionValues(double[] x) {
		double[] values = new double[mean.length];
		Matrix xt = new Matrix(x, "1");
		for (int g = 0; g < mean.length; g++) {
			Matrix muInvCov = mean[g].times(invCov);
			values[g] = muInvCov.times(xt).get(0, 0)
					- 0.5 * muInvCov.times(mean[g].transpose()).get(0, 0)
					+ Math.log(prior[g]);
		}
		return values;
	}

	/**
	 * @return the label of the group with the largest discriminant value
	 */
	public int predict(double[] x) {
		double[] values = getDiscriminantFunctionValues(x);
		int best = 0;
		for (int g = 1; g < values.length; g++) {
			// The strict comparison keeps the earlier index on a tie, so the smaller label wins.
			if (values[g] > values[best])
				best = g;
		}
		return labels[best];
	}
}
