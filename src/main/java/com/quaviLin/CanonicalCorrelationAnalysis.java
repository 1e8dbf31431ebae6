/*
 * Scores four signal channels against sine/cosine reference pairs by canonical correlation, giving
 * one score per template frequency. The constructor fixes 128 samples per second and builds
 * 1024-sample sin and cos templates for 224 frequencies, 1 Hz to 56.75 Hz in 0.25 Hz steps. CCA
 * copies the channels into columns 0 to 3 of z and fills the channel block of c. Then, for each of
 * 12 templates starting at displayRangeFrom, it writes the pair into columns 4 and 5, fills the
 * matching covariance columns and reads the blocks back through Z and C. CCA and
 * setDisplayRangeFrom are synchronized because both touch displayRangeFrom and CCA rewrites the
 * scratch arrays.
 */
package com.quaviLin;

import com.elveVan.EigenvalueDecomposition;
import com.elveVan.Matrix;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class CanonicalCorrelationAnalysis {

	private final boolean DEBUG = false;
	private final String TAG="CanonicalCorrelationAnalysis";
	
	/**
	 * sampling rate 
	 */
	private int sRate;
	
	/**
	 * sin and cos templates from 1Hz upwards in 0.25Hz steps
	 */
	private Vector SIN,COS;
	
	/**
	 * index of the first template used; default 32 is 9Hz
	 */
	protected int displayRangeFrom;
	
	/**
	 * dataBasePoints is the template length,
	 * tagOfPoints is the number of points currently used
	 */
	private int dataBasePoints;
	/**
	 * Starts at 256 (two seconds) so readLineFromFile has a row count before any CCA call; CCA
	 * replaces it with counter.
	 */
	private int tagOfPoints;
	
	/**
	 * Scratch tables of 1024 rows by six columns (four channels, then sin and cos) and a 6x6
	 * covariance table, rewritten on each CCA call rather than reallocated.
	 */
	private double[][] z;
	private double[][] c;
	
	private double[] sin;
	private double[] cos;
	
	private Matrix Z;
	private Matrix C;
	private Matrix Cxx;
	private Matrix Cxy;
	private Matrix Cyx;
	private Matrix Cyy;
	private Matrix invCyy;
	
	private EigenvalueDecomposition eig;
	
	double[][] rr;
	double tempMax;
	
	public CanonicalCorrelationAnalysis(){

		sRate=128;
		dataBasePoints = sRate*8;
	
		SIN = new Vector();
		COS = new Vector();
		
		// Declare Vector Components
		// and Generate Template
		createSinCosDataBase();
		
		// display Range
		displayRangeFrom = 32;
		// get EEG
		tagOfPoints = 2*sRate;
		
		// Channel(4)+Hz(2)	= 6
		z = new double[dataBasePoints][6];
		c = new double[6][6];
		
		Z = new Matrix(z);
		C = new Matrix(c);

		
		rr = new double[6][6];
		tempMax=0;

	}
	
	/**
	 * Turns whole hertz into a template index: 9 gives (9-1)*4 = 32, the 9 Hz template, and values
	 * below 1 are ignored. CCA stores scores at the template index in a 128-slot array, so only
	 * newRange up to 30 (index 116, last slot 127) stores all 12 scores; anything larger makes CCA
	 * stop early.
	 */
	public synchronized void setDisplayRangeFrom(int newRange){
		if(newRange>=1){
			newRange = (newRange-1)*4;
			displayRangeFrom = newRange;
		}
	}
	
	/**
	 * Only the 12 slots from displayRangeFrom receive the first canonical correlation of their
	 * template, and the rest stay 0. counter is the number of samples used from each channel
	 * array. It must be at most 1024, otherwise an all-zero array is returned, and at least 2 for
	 * the covariance to be finite.
	 */
	public synchronized double[] CCA(double[] ch_1,double[] ch_2,double[] ch_3,double[] ch_4,int counter){
		
		// return value
		double[] result = new double[128];
		if(counter<=dataBasePoints){
			tagOfPoints = counter;
		}else{
			// do nothing
			return result;
		}

		try{
		
			// Rows past counter keep values from earlier calls, which does no harm because getCov
			// reads only the first tagOfPoints rows.
			for(int i=0;i<tagOfPoints;i++){
				z[i][0] = ch_1[i];
				z[i][1] = ch_2[i];
				z[i][2] = ch_3[i];
				z[i][3] = ch_4[i];
			}
			
			// The channel-by-channel block does not depend on the template, so it is computed once
			// per call, before the frequency loop.
			for(int i=0;i<4;i++){
				for(int j=0;j<4;j++){
					c[i][j] = getCov(Z,i, Z, j,tagOfPoints);
				}
			}
			
			
			for(int index = displayRangeFrom;index<displayRangeFrom+12;index++){
				sin = (double[]) this.SIN.elementAt(index);
				cos = (double[]) this.COS.elementAt(index);
				
				for(int i=0;i<tagOfPoints;i++){
					z[i][4] = sin[i];
					z[i][5] = cos[i];
				}			
				
				// Only columns 4 and 5 are refreshed for each template, and the rows below the
				// channel block are never filled, so Cyx is taken as the transpose of Cxy instead
				// of being read from C.
				for(int i=0;i<6;i++){
					for(int j=4;j<6;j++){
						c[i][j] = getCov(Z,i, Z, j,tagOfPoints);
					}
				}
				
				Cxx = C.getMatrix(0, 3, 0, 3);
				Cxy = C.getMatrix(0, 3, 4, 5);
				Cyx = Cxy.transpose();
				Cyy = C.getMatrix(4, 5, 4, 5);
				invCyy = Cyy.inverse();
		
				// The eigenvalues of Cxx^-1 Cxy Cyy^-1 Cyx are the squared canonical correlations;
				// with only two template columns, at most two of them are nonzero.
				eig = new EigenvalueDecomposition(Cxx.inverse().times(Cxy).times(invCyy).times(Cyx));
				
				Matrix r = eig.getD();
				rr = r.getArray();
				// Taking the maximum over all of D from a start of 0 ignores the off-diagonal
				// zeros and clips negative round-off before the square root.
				tempMax = 0;
				
				for(int i=0;i<rr.length;i++){
					for(int j=0;j<rr[0].length;j++){
						tempMax = Math.max(tempMax, rr[i][j]);
					}
				}
				
				result[index] = Math.sqrt(tempMax);
				
			}
			return result ;
			
		}catch(Exception e){
			// Any failure inside the loop returns the scores written so far.
			return result;
		}
	}
	
	//attribute index 0 is 1Hz.
	private void createSinCosDataBase(){
		// Template k is 1+0.25k Hz. Because 0.25 is exact in float, the loop yields exactly 224
		// templates. Sample i, counted from 1, has phase 2*pi*i*hz/128.
		for(float hz=1f;hz<57;hz+=0.25){
			double[] s = new double[dataBasePoints];
			double[] c = new double[dataBasePoints];
			for (int i = 1; i < dataBasePoints+1; i++) {
				s[i-1] = Math.sin(2 * i * Math.PI * hz / sRate);
				c[i-1] = Math.cos(2 * i * Math.PI * hz / sRate);
			}
			SIN.addElement(s);
			COS.addElement(c);
		}
	}

	/**
	 * Appends 16 templates, 9 Hz to 12.75 Hz, to the same vectors, so after the constructor they
	 * would sit at indices 224 to 239.
	 */
	private void createSinCosDatabase2(){
		for(float hz=9f;hz<13;hz+=0.25){
			double[] s = new double[dataBasePoints];
			double[] c = new double[dataBasePoints];
			for (int i = 1; i < dataBasePoints+1; i++) {
				s[i-1] = Math.sin(2 * i * Math.PI * hz / sRate);
				c[i-1] = Math.cos(2 * i * Math.PI * hz / sRate);
			}
			SIN.addElement(s);
			COS.addElement(c);
		}
	}
	
	
	/**
	 * Reads up to tagOfPoints rows of four values from a classpath resource, 30 characters at a
	 * time. Text is buffered until a CRLF appears, and each line is then split at single spaces. A
	 * value is parsed only when a space follows it, so "1 2 3 4 " fills four columns while "1 2 3
	 * 4" fills three. Errors are printed, and the rows read so far are returned.
	 */
	public double[][] readLineFromFile(String fileName) {
		double[][] r = new double[tagOfPoints][4];
		InputStream is = getClass().getResourceAsStream(fileName);
		InputStreamReader stream = new InputStreamReader(is);
		StringBuffer tmp = new StringBuffer();

		char[] buff = new char[30];
		int index = 0;
		try {
			while (stream.ready()) {

				int len = stream.read(buff, 0, buff.length);
				if (len < buff.length) {
					tmp.append(buff, 0, len);
				} else {
					tmp.append(new String(buff));
				}

				// split the buffered text into lines
				int idx = tmp.toString().indexOf("\r\n");
				while (idx >= 0) {
					String line = tmp.toString().substring(0, idx);
					// values are separated by single spaces
					int i = 0;
					while (line.indexOf(" ") > 0) {
						int s = line.indexOf(" ");
						r[index][i] = Double
								.parseDouble(line.substring(0, s));
						line = line.substring(s + 1);
						i++;
					}
					index++;
					tmp = new StringBuffer(
							tmp.toString().substring(idx + "\r\n".length()));
					idx = tmp.toString().indexOf("\r\n");
				}
				if (index > tagOfPoints-1) {
					break;
				}
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
		} finally {
			try {
				stream.close();
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		}
		return r;
	}
	
	/**
	 * Sample covariance of the first trial rows of two matrix columns.
	 */
	private double getCov(Matrix matrixA,int column_m, Matrix matrixB,int column_n, int trial){
		// Raw Result
		double[] raw_A = matrixA.getOneColumnArrayCopy(column_m,trial);
		double[] raw_B = matrixB.getOneColumnArrayCopy(column_n,trial);
		
		// output
		double cov=0;
		
		// some values
		double ave_A=0;
		double ave_B=0;
		double temp=0;
		
		// get mean value
		for(int i=0;i<trial;i++){
			ave_A+=raw_A[i];
			ave_B+=raw_B[i];
		}
		ave_A = ave_A/trial;
		ave_B = ave_B/trial;
		
		// calculate covariance;
		for(int i=0;i<trial;i++){
			temp += (raw_A[i]-ave_A)*(raw_B[i]-ave_B);
		}
		// Uses the sample divisor trial-1: columns [1,3] and [2,6] have means 2 and 4, and
		// (-1)(-2)+(1)(2) = 4, so the result is 4. A trial of 1 gives 0/0, which is NaN.
		cov = temp/(trial-1);
		
		return cov;
		
	}
	/**
	 * Computes the same sample covariance over whole arrays; if the lengths differ, it prints a
	 * message and returns 0.
	 */
	private double getCov(double[] a,double[] b){
		double cov = 0;
		int a_length = a.length;
		int b_length = b.length;
		double ave_a=0;
		double ave_b=0;
		double temp=0;
		
		if(a_length==b_length){
			for(int i=0;i<a_length;i++){
				ave_a+=a[i];
				ave_b+=b[i];
			}
			ave_a = ave_a/a_length;
			ave_b = ave_b/b_length;
			
			for(int i=0;i<a_length;i++){
				temp += (a[i]-ave_a)*(b[i]-ave_b);
			}
			cov = temp/(a_length-1);
		}else{
			System.out.println("Dimension is not match");
		}

		return cov;
	}

	/**
	 * Builds a 1024-row sin/cos table for any frequency, using the same phase convention as the
	 * stored templates.
	 */
	public double[][] getSinCosWave(float hz){
		double[][] result = new double[dataBasePoints][2];
		for (int i = 1; i < dataBasePoints+1; i++) {
			result[i-1][0] = Math.sin(2 * i * Math.PI * hz / sRate);
			result[i-1][1] = Math.cos(2 * i * Math.PI * hz / sRate);
		}	
		return result;
	}
	
	/**
	 * Test routine: it pairs the four columns of 1.txt with an 11 Hz pair, builds the full 6x6
	 * covariance from column copies and prints the square root of D(0,0), the first eigenvalue
	 * entry rather than the largest.
	 */
	private void ttRight(){
		double[][] EEG = readLineFromFile("1.txt");
		double[][] SinCos = getSinCosWave(11);
	
		double[][] _z = new double[dataBasePoints][6];
		
		for (int i = 0; i < dataBasePoints; i++) {
			for (int j = 0; j < 4; j++) {
				_z[i][j] = EEG[i][j];
			}
		}
		for (int i = 0; i < dataBasePoints; i++) {
			for (int j = 0; j < 2; j++) {
				_z[i][j + 4] = SinCos[i][j];
			}
		}
		

		
		Matrix Z = new Matrix(_z);
		double[][] c = new double[6][6];
		
		for(int i=0;i<6;i++){
			for(int j=0;j<6;j++){					
					c[i][j] =  getCov(Z.getMatrix(0, dataBasePoints-1, i, i).getColumnPackedCopy(),Z.getMatrix(0, dataBasePoints-1, j, j).getColumnPackedCopy());		
			}
		}
		
		Matrix C = new Matrix(c);
		
		Matrix Cxx = C.getMatrix(0, 3, 0, 3);
		Matrix Cxy = C.getMatrix(0, 3, 4, 5);
		Matrix Cyx = Cxy.transpose();
		Matrix Cyy = C.getMatrix(4, 5, 4, 5);
		Matrix invCyy = Cyy.inverse();
		
		EigenvalueDecomposition eig = new EigenvalueDecomposition(Cxx.inverse().times(Cxy).times(invCyy).times(Cyx));

		Matrix r = eig.getD();
		double a = Math.sqrt(r.get(0,0));
		System.out.println(a);
		
	}
	
	/**
	 * Does the same as ttRight, but with stored template 4, the 2 Hz pair.
	 */
	private void tt(){
		double[][] EEG = readLineFromFile("1.txt");
		
		double[][] _z = new double[dataBasePoints][6];
		
		for (int i = 0; i < dataBasePoints; i++) {
			for (int j = 0; j < 4; j++) {
				_z[i][j] = EEG[i][j];
			}
		}
		double[] _sin = (double[]) this.SIN.elementAt(4);
		double[] _cos = (double[]) this.COS.elementAt(4);
		
		for(int i=0;i<dataBasePoints;i++){
			_z[i][4] = _sin[i];
			_z[i][5] = _cos[i];
		}

		
		Matrix Z = new Matrix(_z);
		double[][] c = new double[6][6];
		
		for(int i=0;i<6;i++){
			for(int j=0;j<6;j++){					
					c[i][j] =  getCov(Z.getMatrix(0, dataBasePoints-1, i, i).getColumnPackedCopy(),Z.getMatrix(0, dataBasePoints-1, j, j).getColumnPackedCopy());		
			}
		}
		
		Matrix C = new Matrix(c);
		
		Matrix Cxx = C.getMatrix(0, 3, 0, 3);
		Matrix Cxy = C.getMatrix(0, 3, 4, 5);
		Matrix Cyx = Cxy.transpose();
		Matrix Cyy = C.getMatrix(4, 5, 4, 5);
		Matrix invCyy = Cyy.inverse();
		
		EigenvalueDecomposition eig = new EigenvalueDecomposition(Cxx.inverse().times(Cxy).times(invCyy).times(Cyx));

		Matrix r = eig.getD();
		double a = Math.sqrt(r.get(0,0));
		System.out.println(a);
		
	}
	
	/**
	 * Returns the live vector, not a copy, so any change the caller makes reaches later CCA calls.
	 */
	public Vector getSin(){
		return this.SIN;
	}
	
	public Vector getCos(){
		return this.COS;
	}
}
