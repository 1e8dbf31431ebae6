/*
 * Builds and applies a spatial filter that classifies multichannel test data among a fixed number
 * of targets. One constructor trains from a channel × sample × trial array: it sums inter-trial
 * products into S, forms Q from all trials concatenated, and writes the eigenvectors of Q⁻¹S to a
 * MAT file. The other two constructors take the weights and one template per target from MAT files
 * or from arrays. onLine projects test data onto each target's weights, scores it against that
 * target's template with CORR.getCORR2, and returns the best index. Each score vector is queued on
 * doubleQueue for getCorr2.
 */
package com.quaviLin;

import com.jmatio.io.MatFileReader;
import com.jmatio.io.MatFileWriter;
import com.jmatio.types.MLArray;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;
import com.elveVan.EigenvalueDecomposition;
import com.elveVan.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TaskRelatedComponentAnalysis {
	/**
	 * Set only by TRCA, from the shape of data[ch][sample][trial].
	 */
	private int nChans;
	private int durations;
	private int nTrials;
	/**
	 * Set only by the file and array constructors. The training constructor leaves it null, so
	 * onLine and getWeight need one of the other two.
	 */
	private Matrix weight;
	private Matrix weightTranspose;
	/**
	 * Holds one template per target, and onLine compares target i's projection with entry i.
	 */
	private double[][][] weightedTrainingData;
	private int NUM_OF_TARGET;
	/**
	 * Receives a copy of the score vector from each onLine call, and getCorr2 takes them out in
	 * order.
	 */
	public Queue<double[]> doubleQueue = new ConcurrentLinkedQueue<double[]>(); 
	
	/**
	 * Trains at once, but the result goes only to the MAT file; neither weight nor the templates
	 * are set.
	 */
	public TaskRelatedComponentAnalysis(double [][][] TrainingData) {
		TRCA(TrainingData);
	}
	
	public TaskRelatedComponentAnalysis(int numOfTarget) {
		NUM_OF_TARGET = numOfTarget;
		load_weight_and_weightedTraining();
	}

	public TaskRelatedComponentAnalysis(int numOfTarget, double[][] w, double [][][] wTrainingData) {	
		this.NUM_OF_TARGET = numOfTarget;
		this.weightedTrainingData = new double[this.NUM_OF_TARGET][][];		
		this.weight = new Matrix(w);	
		this.weightTranspose = weight.transpose();
		// Copies the references of the first numOfTarget templates, so wTrainingData must have at
		// least that many.
		for(int i=0; i < this.NUM_OF_TARGET; i++)
			this.weightedTrainingData[i] = wTrainingData[i];		
	}
	
	private void load_weight_and_weightedTraining() {
		this.weightedTrainingData = new double [NUM_OF_TARGET][][];
		this.weight =  new Matrix(readFromMatFile("weight.mat","w"));	
		this.weightTranspose = weight.transpose();
		for(int i = 0; i < this.NUM_OF_TARGET; i++) {	
			// File numbers start at 1 while array indices start at 0, so target 0 reads
			// weightedTrainingData1.mat.
			this.weightedTrainingData[i] = readFromMatFile("weightedTrainingData" + (i+1) + ".mat", "wtd");
		}
	}
	
	// returns the index of the target with the highest correlation
	public int onLine(double[][] testdata) {
		// Because maxValue starts at -1, a target is chosen only if its score is above -1. If none
		// is, for example when all scores are NaN, the result is -1.
		int maxIndex = -1;
		double maxValue = -1;		

		double corr2Index = Math.pow(1,-1.25)+0.25;	
		double[] corr2Temp = new double[NUM_OF_TARGET];
		double[] corr2 = new double[NUM_OF_TARGET];		
			
		Matrix tempX = new Matrix(testdata);	
		tempX = tempX.transpose();
			
		for(int i = 0; i < this.NUM_OF_TARGET; i++) {	
			
			// Takes column i of weightTranspose over all its rows, projects the transposed test
			// data onto it, and scores the result against template i.
			corr2[i] = CORR.getCORR2(tempX.times(weightTranspose.getMatrix(0,weightTranspose.getRowDimension()-1,i,i)), new Matrix(weightedTrainingData[i]));
			
			corr2Temp[i] = corr2Index*corr2[i];				
			if(corr2[i] > maxValue)
			{
				maxValue = corr2[i];
				maxIndex = i;
			}	
		}
		// The whole score vector is queued, not just the winning index.
		this.setCorr2(corr2);
		return maxIndex;
	}
	
	private void setCorr2(double[] dd) {
		// Once more than 10 vectors are waiting, the backlog is dropped, so the queue holds at
		// most 11 and a slow reader loses older scores. The clone keeps the queued copy separate
		// from the caller's array.
		if(this.doubleQueue.size() > 10)
			this.doubleQueue.clear();
		this.doubleQueue.add(dd.clone());
	}
	
	public double[] getCorr2() {
		// Queue.remove returns the oldest vector and throws NoSuchElementException when none is
		// waiting.
		return this.doubleQueue.remove();
	}
	
	private static double [][] readFromMatFile(String name, String variableName)
	{
		// Only the file name varies; every file is read from one fixed directory.
		String filematlab = "/Users/analyst/Dropbox/ssvep/TRCA_code/" + name;
		MatFileReader mfr = new MatFileReader();
		Map<String,MLArray> data = null;
		
		double [][] temp = null;
		// An IOException is rethrown unchecked rather than handing null to the caller. A missing
		// variable or one that is not double throws too.
		try{
			data = mfr.read(new File(filematlab));
			MLDouble mlArray_tem = (MLDouble)data.get(variableName);
			temp = mlArray_tem.getArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return temp;
	}
	
	private void TRCA(double[][][] data) {
		// A point as the decimal separator whatever the default locale, so parseDouble reads it back.
		DecimalFormat df = new DecimalFormat("#0000.0", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
		DecimalFormat df2 = new DecimalFormat("#000.0000", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
		// Expects data[ch][sample][trial], with every channel and sample the same length as the
		// first.
		nChans = data.length;
		durations = data[0].length;
		nTrials = data[0][0].length;
				
		double[] x_i;
		double[] x_j;
		// inter-trial covariance summed over all pairs of distinct trials
		Matrix S = new Matrix(nChans, nChans);
		for(int ch_i =0; ch_i < nChans; ch_i++) {
			for(int ch_j = 0; ch_j < nChans; ch_j++) {
				for(int tr_i = 0; tr_i < nTrials; tr_i++) {
					for(int tr_j = 0; tr_j < nTrials; tr_j++) {
						// Pairs are ordered, so each distinct pair counts twice: 5 trials give 20
						// terms per channel pair.
						if(tr_i != tr_j) {
							// In mode 2, extractVector ignores the sample argument 0 and returns
							// every sample of one channel in one trial.
							x_i = extractVector(data, ch_i, 0, tr_i, 2);
							x_j = extractVector(data, ch_j, 0, tr_j, 2);
							Matrix xi = new Matrix(x_i, "2");
							Matrix xj = new Matrix(x_j, "2");
							xi = xi.removeMean(xi, "2");
							xj = xj.removeMean(xj, "2");
							// The running sum is rounded to one decimal through df after each
							// addition, so 12.34 becomes 12.3, and the rounding error grows with
							// the number of pairs.
							S.set(ch_i, ch_j, Double.parseDouble(df.format((S.get(ch_i, ch_j) + (xi.times(xj.transpose())).get(0, 0)))));
						}
					}				
				}
			}
		}
	
		double[][] X1_2d_array = new double[nChans][durations*nTrials];
		double[][] X1_2d_array_temp = new double[durations][nTrials];
		for(int ch = 0; ch < nChans; ch++) {
			// Copies the row references of data[ch], one per sample, into the temp array, which
			// has exactly durations rows.
			System.arraycopy(data[ch], 0, X1_2d_array_temp, 0, data[ch].length);
			Matrix X1_temp_sample_trial_matrix = new Matrix(X1_2d_array_temp);
			Matrix X1_temp_trial_sample_matrix = X1_temp_sample_trial_matrix.transpose();
			// Transposing to trials × samples and packing by row makes X1's row ch hold trial 0's
			// samples followed by trial 1's. With 3 samples and 2 trials the order is s0t0, s1t0,
			// s2t0, s0t1, s1t1, s2t1.
			double[] X1_temp_trial_sample_vector = X1_temp_trial_sample_matrix.getRowPackedCopy();
			System.arraycopy(X1_temp_trial_sample_vector, 0, X1_2d_array[ch], 0, X1_temp_trial_sample_vector.length);
		}	
		
		Matrix X1 = new Matrix(X1_2d_array);
		X1 = X1.removeMean(X1, "2");
		// Q multiplies the concatenated data by itself across all trials at once, whereas S pairs
		// only different trials.
		Matrix Q = X1.times(X1.transpose());
	
		// Q is rounded to four decimals.
		for(int i=0; i<nChans; i++)
		{
			for(int j=0; j<nChans; j++)
			{
				Q.set(i, j, Double.parseDouble(df2.format(Q.get(i, j))));
				
		    }
		}
		
		Q.arrayLeftDivide(S);
		Q.arrayRightDivide(S);
		Matrix invQ = Q.inverse();
		EigenvalueDecomposition EIG = new EigenvalueDecomposition(invQ.times(S));		
		// V is written to result.mat; weight is not set from it.
		Matrix V = EIG.getV();
		
		writeToMatFile(V, "eigenvector");
	}
	
	private void removeMean() {

	}
	
	private void writeToMatFile(Matrix dataToWrite, String name) {
		// The matrix is stored under the variable name data, and name is saved next to it as a
		// char array called Name.
		MLDouble mlDouble = new MLDouble("data", dataToWrite.getArray());
		MLChar mlChar = new MLChar("Name", name);
		ArrayList list = new ArrayList();
		list.add(mlDouble);
		list.add(mlChar);
		try {
			// Constructing the writer writes result.mat, replacing any earlier file. A failure is
			// rethrown unchecked, so training does not end as if the file were saved.
			new MatFileWriter("/Users/analyst/Dropbox/ssvep/TRCA_code/result.mat", list);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}	
	}

	public Matrix getWeight() {
		return weight;
	}
	
	// dimensionToExtract: 1 = channels, 2 = samples, 3 = trials
	private double[] extractVector(double[][][] input, int ch, int samples, int trials, int dimensionToExtract) {
		double[] out;
		if(dimensionToExtract == 1) {
			out = new double[nChans];
			for(int i = 0; i < nChans; i++) {
				out[i] = input[i][samples][trials];
			}			
		} else if(dimensionToExtract == 2) {
			out = new double[durations];
			for(int i = 0; i < durations; i++) {
				out[i] = input[ch][i][trials];
			}	
		}else if(dimensionToExtract == 3) {
			out = new double[nTrials];
			for(int i = 0; i < nTrials; i++) {
				out[i] = input[ch][samples][i];
			}	
		}else {
			out = new double[0];
		}
		return out;
	}
}
