/*
 * Each override wraps JAMA's fresh result in this subclass by handing its own array to the
 * constructor that keeps it, so no copy is made and the covariant return type lets callers chain
 * the added members. The static helpers build new matrices and leave their input unchanged.
 */
package com.elveVan;

/**
 * Jama.Matrix with the members the com.quaviLin classes call that JAMA lacks. Products, inverse
 * and decompositions are JAMA's own; the members overridden here only hand back this type.
 */
public class Matrix extends Jama.Matrix {

	/**
	 * Keeps A itself, not a copy, so later writes to A are seen through this matrix.
	 */
	public Matrix(double[][] A) {
		super(A);
	}

	/**
	 * An m×n matrix of zeros.
	 */
	public Matrix(int m, int n) {
		super(m, n);
	}

	/**
	 * MATLAB's dimension numbering: "2" gives a 1×n row vector, "1" an n×1 column.
	 */
	public Matrix(double[] vals, String dim) {
		// JAMA reads vals as packed by columns with the given row count, so 1 row spreads the n
		// values along a row and n rows stack them in one column; any dim other than "2" gives the
		// column.
		super(vals, dim.equals("2") ? 1 : vals.length);
	}

	@Override
	public Matrix getMatrix(int i0, int i1, int j0, int j1) {
		return new Matrix(super.getMatrix(i0, i1, j0, j1).getArray());
	}

	@Override
	public Matrix transpose() {
		return new Matrix(super.transpose().getArray());
	}

	@Override
	public Matrix times(Jama.Matrix B) {
		return new Matrix(super.times(B).getArray());
	}

	@Override
	public Matrix arrayTimes(Jama.Matrix B) {
		return new Matrix(super.arrayTimes(B).getArray());
	}

	@Override
	public Matrix inverse() {
		return new Matrix(super.inverse().getArray());
	}

	/**
	 * A new matrix: a less its mean along dim, "2" each row's mean and "1" each column's.
	 */
	public static Matrix removeMean(Matrix a, String dim) {
		// All means are finished before any subtraction starts. For [[1,2],[3,5]] with "2" the row
		// means are 1.5 and 4, giving [[-0.5,0.5],[-1,1]].
		double[][] r = a.getArrayCopy();
		int m = a.getRowDimension(), n = a.getColumnDimension();
		boolean alongRows = dim.equals("2");
		double[] mean = new double[alongRows ? m : n];
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				mean[alongRows ? i : j] += r[i][j] / (alongRows ? n : m);
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				r[i][j] -= mean[alongRows ? i : j];
		return new Matrix(r);
	}

	/**
	 * A new matrix: a less the mean of all its elements, as MATLAB's mean2 serves corr2.
	 */
	public static Matrix mean2(Matrix a) {
		int m = a.getRowDimension(), n = a.getColumnDimension();
		return new Matrix(a.minus(new Jama.Matrix(m, n, a.sum() / (m * n))).getArray());
	}

	/**
	 * The sum of all elements.
	 */
	public double sum() {
		double s = 0;
		for (double[] row : getArray())
			for (double v : row)
				s += v;
		return s;
	}

	/**
	 * The first n entries of the column, as a new array.
	 */
	public double[] getOneColumnArrayCopy(int column, int n) {
		double[] r = new double[n];
		// n must not exceed the row count, or get fails on the missing row.
		for (int i = 0; i < n; i++)
			r[i] = get(i, column);
		return r;
	}
}
