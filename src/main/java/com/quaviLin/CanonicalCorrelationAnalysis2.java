/*
 * Runs canonical correlation between NUM_CHANNEL channels of DATA_LENGTH samples and 12
 * sine/cosine template pairs, 9 Hz to 11.75 Hz in 0.25 Hz steps, and reports the best-matching
 * template. The constructor builds the templates to the given length, so online accepts only data
 * of exactly that shape. Each online call fills the shared scratch arrays and stores one
 * correlation per template in correlationAcrossHz. It then queues a copy for getCorr and returns
 * the index of the highest.
 */
package com.quaviLin;

import com.elveVan.EigenvalueDecomposition;
import com.elveVan.Matrix;

import java.util.Vector;

/**
 * <br>
 * 當需要用到CCA並且是即時運算所要用的。<br>
 * 本class只是單純CCA演算法。
 */
public class CanonicalCorrelationAnalysis2{

	private int NUM_CHANNEL;
	private int DATA_LENGTH;
	
	private final boolean DEBUG = false;
	private final String TAG="CanonicalCorrelationAnalysis2";
	
	/**
	 * sampling rate 
	 */
	private int sRate;
	
	
	private Vector<double[]> SIN,COS,corr_vector;

	/**
	 * Index k of SIN and COS is 9+0.25k Hz, so 11.75 Hz is index 11.
	 */
	private final float 
		TEMPLATE_HZ_FROM 		= 9,
		TEMPLATE_HZ_TO 		= 11.75f,
		TEMPLATE_HZ_RESOLUTION 	= 0.25f;

	private double[] correlationAcrossHz;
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
	
	
	/**
	 * 
	 * @param numofchannel 輸入n個channel進行計算
	 * @param datalength   輸入資料長度 即 data點數量
	 * @param srate        sampling rate 型式為int
	 */
	public CanonicalCorrelationAnalysis2(int numofchannel,int datalength,int srate){
		
		this.NUM_CHANNEL=numofchannel;
		this.DATA_LENGTH=datalength;
		this.sRate      =srate;

		SIN = new Vector<double[]>();
		COS = new Vector<double[]>();
		corr_vector=new Vector<double[]>(1);

		// from and to is 9 ~ 11.75 , 0.25 resolution
		createSinCosDataBase(TEMPLATE_HZ_FROM,TEMPLATE_HZ_TO,TEMPLATE_HZ_RESOLUTION);
		
		// parseHzToIndex(11.75f) falls to the default branch and yields 11, so the array has 12
		// slots.
		correlationAcrossHz = new double[parseHzToIndex(TEMPLATE_HZ_TO)+1];// 12 templates
		
		// channels + sin/cos = NUM_CHANNEL+2
		z = new double[DATA_LENGTH][NUM_CHANNEL+2];
		c = new double[NUM_CHANNEL+2][NUM_CHANNEL+2];
		
		Z = new Matrix(z);
		C = new Matrix(c);
		
		rr = new double[NUM_CHANNEL+2][NUM_CHANNEL+2];
		tempMax=0;

	}
	
	/** 
	 * @param testData dimension [NUM_CHANNEL*DATA_LENGTH] 必須與載入的template長度相符
	 * @return index of the template frequency with the highest correlation
	 * @throws Exception when the dimensions do not match or the computation fails
	 */
	public int online(double[][] testData) throws Exception{

		// testData is indexed [channel][sample]; an empty outer array throws here, before the
		// shape check.
		int ch = testData.length;
		int dataLength = testData[0].length;
		
		if(dataLength==this.DATA_LENGTH&&ch==this.NUM_CHANNEL){
	
			try{
				// 載入EEG
				for(int numCH=0;numCH<this.NUM_CHANNEL;numCH++){
					for(int i=0;i<this.DATA_LENGTH;i++){
						z[i][numCH]  = testData[numCH][i];
					}
				}
			
				// EEG與EEG之間的計算
				for(int i=0;i<NUM_CHANNEL;i++){
					for(int j=0;j<NUM_CHANNEL;j++){
						c[i][j] = getCov(Z,i, Z, j,DATA_LENGTH);
					}
				}
				
				for(int index = parseHzToIndex(TEMPLATE_HZ_FROM);index<=parseHzToIndex(TEMPLATE_HZ_TO);index++){
					/** EEG與Template之間的計算 */
					sin = this.SIN.elementAt(index);
					cos = this.COS.elementAt(index);
					
					for(int i=0;i<DATA_LENGTH;i++){
						z[i][NUM_CHANNEL]   = sin[i];
						z[i][NUM_CHANNEL+1] = cos[i];
					}			
					
					// 創造covariance矩陣
					for(int i=0;i<NUM_CHANNEL+2;i++){
						// Only the template columns are refreshed; the rows below the channel
						// block stay unset, so Cyx comes from transposing Cxy.
						for(int j=NUM_CHANNEL;j<=NUM_CHANNEL+1;j++){
							c[i][j] = getCov(Z,i, Z, j,DATA_LENGTH);
						}
					}
				
					/** 
					 * CCA演算法
					 *  原式 p: Cxx^(-1)*Cxy*Cyy^-(1)*Cyx
					 *  求出 final matrix 之 eigenvalue eigenvector
					 *  最大之eigen value 平方根即為本次資料之correlation
					 */
					
					Cxx = C.getMatrix(0, NUM_CHANNEL-1, 0, NUM_CHANNEL-1);
					Cxy = C.getMatrix(0, NUM_CHANNEL-1, NUM_CHANNEL, NUM_CHANNEL+1);
					Cyx = Cxy.transpose();
					Cyy = C.getMatrix(NUM_CHANNEL, NUM_CHANNEL+1, NUM_CHANNEL, NUM_CHANNEL+1);
					invCyy = Cyy.inverse();
					eig = new EigenvalueDecomposition(Cxx.inverse().times(Cxy).times(invCyy).times(Cyx));
					
					Matrix r = eig.getD();
					rr = r.getArray();
					// Taking the maximum over all of D from a start of 0 clips negative round-off
					// eigenvalues before the square root.
					tempMax = 0;
					
					for(int i=0;i<rr.length;i++){
						for(int j=0;j<rr[0].length;j++){
							tempMax = Math.max(tempMax, rr[i][j]);
						}
					}
					
					correlationAcrossHz[index] = Math.sqrt(tempMax);
				}


			}catch(Exception e){
				// Any failure in the loop is rethrown as a plain Exception that carries only the
				// original message.
				throw new Exception(e.getMessage());
			}
				
				
			// Once the queue holds 11 arrays, it is emptied before the next add, so its size
			// cycles from 1 to 11.
			if( corr_vector.size() > 10 ){
				corr_vector.clear();
			}
			
			// Cloned because correlationAcrossHz is overwritten by the next call.
			corr_vector.add(correlationAcrossHz.clone());
			tempMax=0;
			int tempIndex=0;
			// The strict comparison keeps the first of equal maxima, so [0.2, 0.5, 0.5] gives 1,
			// and if no score is above 0 the result is 0. The index maps to 9+0.25*index Hz.
			for(int i=0;i<correlationAcrossHz.length;i++){
				if(tempMax<correlationAcrossHz[i]){
					tempIndex = i;
					tempMax = correlationAcrossHz[i];
					
				}
				
			}
			return tempIndex;
		}else{
			throw new Exception("TestData dimension is not match with template");
		}
		
	}

	/**
	 * Hands out the oldest array only while more than one is queued, so the newest always remains;
	 * otherwise it returns null.
	 */
	public double[] getCorr(){
		if(corr_vector.size()>1){			
			return corr_vector.remove(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 建立template
	 * @param fromHz     從何處開始
	 * @param toHz       到何處結束
	 * @param resolution 解析度
	 * 
	 * attribute index 0 is fromHz.
	 */
	private void createSinCosDataBase(float fromHz,float toHz,float resolution){
		// The bound is inclusive, and 0.25 steps are exact in float, so 9 to 11.75 gives exactly
		// 12 templates. Sample i, counted from 1, has phase 2*pi*i*hz/sRate.
		for(float hz=fromHz;hz<=toHz;hz+=resolution){
			double[] s = new double[DATA_LENGTH];
			double[] c = new double[DATA_LENGTH];
			for (int i = 1; i < DATA_LENGTH+1; i++) {
				s[i-1] = Math.sin(2 * i * Math.PI * hz / sRate);
				c[i-1] = Math.cos(2 * i * Math.PI * hz / sRate);
			}
			SIN.addElement(s);
			COS.addElement(c);
		}
	}
	
	/**
	 * Any wave name other than SIN, in any letter case, returns the cosine template.
	 */
	private double[] getTemplateByHz(float hz,String wave){
		if(wave.equalsIgnoreCase("SIN")){
			return SIN.get(parseHzToIndex(hz));
		}else{
			return COS.get(parseHzToIndex(hz));
		}
	}
	
	/**
	 * Maps a template frequency to its index; anything else maps to 11.
	 */
	private int parseHzToIndex(float hz){
		// Exact float equality works because each 0.25 step is exactly representable; an off-grid
		// value such as 9.1 returns 11.
		if(hz ==9f){return 0;}
		else if(hz ==9.25f){return 1;}
		else if(hz ==9.5f){return 2;}
		else if(hz ==9.75f){return 3;}
		else if(hz ==10f){return 4;}
		else if(hz ==10.25f){return 5;}
		else if(hz ==10.5f){return 6;}
		else if(hz ==10.75f){return 7;}
		else if(hz ==11f){return 8;}
		else if(hz ==11.25f){return 9;}
		else if(hz ==11.5f){return 10;}
		else{return 11;}
	}
	
	/**
	 * Sample covariance of the first data_length rows of two matrix columns.
	 */
	private double getCov(Matrix matrixA,int column_m,Matrix matrixB,int column_n,int data_length){
		// Raw Result
		double[] raw_A = matrixA.getOneColumnArrayCopy(column_m,data_length);
		double[] raw_B = matrixB.getOneColumnArrayCopy(column_n,data_length);
		
		// output
		double cov=0;
		
		// some values
		double ave_A=0;
		double ave_B=0;
		double temp=0;
		
		// get mean value
		for(int i=0;i<data_length;i++){
			ave_A+=raw_A[i];
			ave_B+=raw_B[i];
		}
		ave_A = ave_A/data_length;
		ave_B = ave_B/data_length;
		
		// calculate covariance;
		for(int i=0;i<data_length;i++){
			temp += (raw_A[i]-ave_A)*(raw_B[i]-ave_B);
		}
		// A data_length of 1 makes this 0/0, which is NaN.
		cov = temp/(data_length-1);
		
		return cov;
		
	}
	
	/**
	 * Returns the largest covariance over sRate circular shifts of column A against column B; each
	 * column's mean is subtracted once, before any shifting.
	 */
	private double getCovRotation(Matrix matrixA,int column_m, Matrix matrixB,int column_n, int trial){
		// Raw Result
		double[] rotationCov = new double[sRate];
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
	
		// covariance for each circular shift of column A
		for(int r=0;r<sRate;r++){
			temp=0;
			for(int i=0;i<trial;i++){
				// Shift r pairs A[(i+r) mod trial] with B[i]; with trial 4 and r 1, A1, A2, A3, A0
				// meet B0 to B3. If sRate exceeds trial, the shifts repeat.
				temp += (raw_A[(i+r)%trial]-ave_A)*(raw_B[i]-ave_B);
			}
			rotationCov[r]=temp/(trial-1);

		}
		// Because the maximum starts at -1000, any result below -1000 is reported as -1000.
		double temp2 = -1000;
		for(int i=0;i<rotationCov.length;i++){
			if(temp2<rotationCov[i]){
				temp2 = rotationCov[i];
			}
		}
		return temp2;
		
	}

}
