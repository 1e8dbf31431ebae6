/*
 * Filters blocks of samples with a 35-tap FIR filter. Its coefficients come from one of two
 * hard-coded symmetric tables, chosen in the constructor or later with changeFilter. The two
 * filter overloads share one delay line that persists between calls, so consecutive blocks are
 * filtered as one continuous stream. Each call overwrites and returns the same output array for
 * its type.
 */
package com.quaviLin;

public class FIRFilterSR300 {

	/**
	 * Same value as BP_1_50, so passing either one selects the iniCoe_1_50 table.
	 */
	public static final int DEFAULT_FILTER_BP_1_50 = 2;
	public static final int BP_7_13 = 1;
	public static final int BP_1_50 = 2;
	
	/**
	 * Static and not final, so it is shared by every instance. Both tables fill exactly indices 0
	 * to 34, and the arrays are sized from this value when an instance is constructed.
	 */
	static int taps = 35;
	/**
	 * coefficients[j] weights the sample j steps old. Each table is mirror-symmetric, with entry k
	 * equal to entry 34 - k.
	 */
	double coefficients[];
	/**
	 * history[0] is the newest sample and history[34] the oldest. Its contents survive across
	 * filter calls and across changeFilter.
	 */
	double history[];
	/**
	 * Both output buffers hold one block of sRate samples and are rewritten in place by each
	 * filter call, so a caller that keeps a result must copy it before the next call.
	 */
	double [] outputDouble;
	int[] outputInt;
	private int sRate;
	
	/**
	 * Every filter call processes exactly samplingRate samples, so the block length fixed here
	 * must match the arrays passed in later.
	 */
	public FIRFilterSR300(int samplingRate, int filterType){
		sRate = samplingRate;
		coefficients = new double[taps];
		history = new double[taps];
		outputDouble = new double[sRate];
		outputInt = new int[sRate];
		for(int i = 1; i < taps; i++)
			history[i] = 0;		
		changeFilter(filterType);
	}
	
	/**
	 * Swaps the coefficients in place without clearing history, so the first 34 outputs after a
	 * switch still include samples taken before it. Any value other than BP_7_13 falls back to the
	 * iniCoe_1_50 table.
	 */
	public void changeFilter(int bandPassType) {
		switch (bandPassType) {
		case BP_7_13:
			iniCoe_7_13();
			break;
		case BP_1_50:
			iniCoe_1_50();
			break;
		default:
			iniCoe_1_50();
		}
	}
	
	/**
	 * input must hold at least sRate samples. Extra samples are ignored, and a shorter array
	 * throws ArrayIndexOutOfBoundsException partway through, after history has already been partly
	 * updated.
	 */
	public int[] filter(int[] input) {
		for (int i = 0; i < sRate; i++) {
			// The new sample goes into slot 0 before the dot product, so output i already includes
			// input i.
			history[0] = input[i];
			float out = 0;
			for (int j = 0; j < taps; j++) {
				// The sum is held in a float, so each result has float precision even though
				// coefficients and history are double.
				out += coefficients[j] * history[j];
			}
			// The cast truncates toward zero: 3.9 becomes 3 and -3.9 becomes -3.
			outputInt[i] = (int) out;
			// shift the delay line by one sample
			for (int j = taps - 1; j > 0; j--) {
				// Copying from the old end downward moves each value before it is overwritten. The
				// next iteration then refills history[0].
				history[j] = history[j - 1];
			}	
		}
		return outputInt;
	}
	
	/**
	 * Does the same computation on the same history as the int overload, so mixing the two
	 * overloads on one instance runs both inputs through a single stream.
	 */
	public double[] filter(double[] input) {
		for (int i = 0; i < sRate; i++) {
			history[0] = input[i];
			float out = 0;
			for (int j = 0; j < taps; j++) {
				out += coefficients[j] * history[j];
			}
			outputDouble[i] = out;
			// shift the delay line by one sample
			for (int j = taps - 1; j > 0; j--) {
				history[j] = history[j - 1];
			}	
		}
		return outputDouble;
	}
		
		/**
		 * Symmetric about index 17, which holds the largest value. Selected only by BP_7_13.
		 */
		private void  iniCoe_7_13() {		
		coefficients[0] =  -0.017204754054546356;
		coefficients[1] =  -0.023327477276325226;
		coefficients[2] =  -0.028978077694773674;
		coefficients[3] =  -0.03341640159487724;
		coefficients[4] =  -0.03594145178794861;
		coefficients[5] =  -0.035965777933597565;
		coefficients[6] =  -0.03308255597949028;
		coefficients[7] =  -0.027118276804685593;
		coefficients[8] =  -0.018164917826652527;
		coefficients[9] =  -0.006587709300220013;
		coefficients[10] =  0.00699330260977149;
		coefficients[11] =  0.021746817976236343;
		coefficients[12] =  0.036695461720228195;
		coefficients[13] =  0.05079677700996399;
		coefficients[14] =  0.06303247809410095;
		coefficients[15] =  0.07249750941991806;
		coefficients[16] =  0.0784803256392479;
		coefficients[17] =  0.08052664250135422;
		coefficients[18] =   0.0784803256392479;
		coefficients[19] =  0.07249750941991806;
		coefficients[20] =  0.06303247809410095;
		coefficients[21] =  0.05079677700996399;
		coefficients[22] =  0.036695461720228195;
		coefficients[23] =  0.021746817976236343;
		coefficients[24] =  0.00699330260977149;
		coefficients[25] =  -0.006587709300220013;
		coefficients[26] =  -0.018164917826652527;
		coefficients[27] =  -0.027118276804685593;
		coefficients[28] =  -0.03308255597949028;
		coefficients[29] =  -0.035965777933597565;
		coefficients[30] =  -0.03594145178794861;
		coefficients[31] =  -0.03341640159487724;
		coefficients[32] =  -0.028978077694773674;
		coefficients[33] =  -0.023327477276325226;
		coefficients[34] =  -0.017204754054546356;
		}		

		/**
		 * Also symmetric about index 17, its largest entry. Used for BP_1_50 and for any
		 * unrecognised type.
		 */
		private void iniCoe_1_50() {			
			coefficients[0] =  0.014495552517473698;
			coefficients[1] =  0.0022331129293888807;
			coefficients[2] =  -0.0017652577953413129;
			coefficients[3] =  0.00882995780557394;
			coefficients[4] =  0.023446494713425636;
			coefficients[5] =  0.024947818368673325;
			coefficients[6] =  0.00942596048116684;
			coefficients[7] =  -0.006761128548532724;
			coefficients[8] =  -0.0031692846678197384;
			coefficients[9] =  0.020539285615086555;
			coefficients[10] =  0.03955081105232239;
			coefficients[11] =  0.02783380262553692;
			coefficients[12] =  -0.01036683190613985;
			coefficients[13] =  -0.03529529646039009;
			coefficients[14] =  -0.003950480371713638;
			coefficients[15] =  0.08674313873052597;
			coefficients[16] =  0.1875423938035965;
			coefficients[17] =  0.2314399778842926;
			coefficients[18] =  0.1875423938035965;
			coefficients[19] =  0.08674313873052597;
			coefficients[20] =  -0.003950480371713638;
			coefficients[21] =  -0.03529529646039009;
			coefficients[22] =  -0.01036683190613985;
			coefficients[23] =  0.02783380262553692;
			coefficients[24] =  0.03955081105232239;
			coefficients[25] =  0.020539285615086555;
			coefficients[26] =  -0.0031692846678197384;
			coefficients[27] =  -0.006761128548532724;
			coefficients[28] =  0.00942596048116684;
			coefficients[29] =  0.024947818368673325;
			coefficients[30] =  0.023446494713425636;
			coefficients[31] =  0.00882995780557394;
			coefficients[32] =  -0.0017652577953413129;
			coefficients[33] =  0.0022331129293888807;
			coefficients[34] =  0.014495552517473698;
	}


}
