/*
 * Runs JAMA's decomposition unchanged and wraps the arrays of the D and V it builds in
 * com.elveVan.Matrix, so callers reach this package's extra members.
 */
package com.elveVan;

/**
 * JAMA's eigenvalue decomposition, general or symmetric as the matrix is, with D and V handed
 * back as com.elveVan.Matrix.
 */
public class EigenvalueDecomposition extends Jama.EigenvalueDecomposition {

	public EigenvalueDecomposition(Jama.Matrix Arg) {
		super(Arg);
	}

	@Override
	public Matrix getD() {
		return new Matrix(super.getD().getArray());
	}

	@Override
	public Matrix getV() {
		return new Matrix(super.getV().getArray());
	}
}
