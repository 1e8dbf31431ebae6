/*
 * Designs a linear-phase FIR filter by the window method and applies it to blocks of one fixed
 * length. The constructor stores the band edges, window and filter type, then design fills coe
 * with order + 1 symmetric taps. filter runs one block through a delay line that starts from zeros
 * on every call. filterfilter runs a block forward and then time-reversed, so the two phase shifts
 * cancel. trBand supplies the design with the chosen window's transition width.
 */
package com.quaviLin;

public class FiniteImpulseResponse {
	public static final int BP = 1, LP = 2, HP = 3;
	public static final int RECTANGULAR = 4, HANNING = 5, HAMMING = 6, BLACKMAN = 7;
	/**
	 * Counts the taps minus one and is kept even, so there are order + 1 taps with a single centre
	 * tap at order / 2.
	 */
	int order;
	int windowType;
	int filterType;
	/**
	 * Band edges and fN, half the sampling rate, all in the same units as the sampling rate.
	 */
	float f1, f2, fN;
	float[] coe;
	int sRate;
	double[] history;
	int[] opInt;
	double[] opDouble;
	int dataLength;
	
	/**
	 * An odd Order is raised by one, so 33 becomes 34, giving 35 taps. dataLength fixes the only
	 * input length that filter and filterfilter accept.
	 */
	public FiniteImpulseResponse(int bp_lp_hp, int window, int SamplingRate, int Order, float f1, float f2, int dataLength)
	{
		this.windowType = window;
		this.filterType = bp_lp_hp;
		this.order = Order;
		// the design needs an even order
		if(this.order % 2 != 0)
			this.order +=1;
		this.fN = 0.5f * SamplingRate;
		this.f1 = f1;
		this.f2 = f2;
		this.sRate = SamplingRate;
		// The delay line holds order + 1 samples, one for each of coe[0] to coe[order].
		this.history = new double[order + 1];
		this.opDouble = new double[dataLength];
		this.opInt = new int[dataLength];
		this.dataLength = dataLength;
		design(); 
	}
	
	/**
	 * Defaults to a rectangular window and a band-pass from 8 to 12 at a sampling rate of 300,
	 * with order 34 (35 taps) and blocks of 300 samples.
	 */
	public FiniteImpulseResponse() {
		this.windowType = RECTANGULAR;
		this.filterType = BP;
		this.order = 34;
		this.sRate = 300;
		this.fN = 0.5f * this.sRate;
		this.f1 = 8;
		this.f2 = 12;
		this.history = new double[order + 1];
		this.opDouble = new double[this.sRate];
		this.opInt = new int[this.sRate];
		this.dataLength = this.sRate;
		design();
	}
	
	/**
	 * If input.length differs from dataLength, ArrayIndexOutOfBoundsException is thrown before any
	 * state changes. The delay line starts as zeros and is dropped at the end, so each block is
	 * filtered on its own and the first order outputs build up from an empty history.
	 */
	public int[] filter(int [] input) throws ArrayIndexOutOfBoundsException{
		if(input.length != this.dataLength)
			throw new ArrayIndexOutOfBoundsException();
		if(this.history == null)
			this.history = new double[order + 1];
		for(int i =0; i < input.length; i++)
		{
			this.history[0] = input[i];		
			float out = 0;			
			for(int j = 0; j <= order; j++)	
			{
				out += coe[j] * history[j];			
			}	
			// The cast truncates toward zero, so -2.7 becomes -2.
			this.opInt[i] = (int)out;	
			for(int j = order; j > 0; j--)
			{
				history[j] = this.history[j-1];
			}
		}		
		// Clearing the delay line here is what makes the next call start from zeros.
		this.history = null;
		return opInt;		
	}
	/**
	 * Works like the int overload. Every call reuses the returned opDouble, so a later call
	 * overwrites an earlier result.
	 */
	public double[] filter(double [] input) throws ArrayIndexOutOfBoundsException{
		if(input.length != this.dataLength)
			throw new ArrayIndexOutOfBoundsException();
		if(this.history == null)
			this.history = new double[order + 1];
		for(int i =0; i < input.length; i++)
		{
			this.history[0] = input[i];		
			float out = 0;			
			for(int j = 0; j <= order; j++)	
			{
				out += coe[j] * history[j];			
			}	
			this.opDouble[i] = out;	
			for(int j = order; j > 0; j--)
			{
				history[j] = this.history[j-1];
			}
		}		
		this.history = null;
		return opDouble;		
	}
	// forward-backward filtering
	public double[] filterfilter(double [] input) throws ArrayIndexOutOfBoundsException{
		if(input.length != this.dataLength)
			throw new ArrayIndexOutOfBoundsException();
		input = this.filter(input);		
		input = this.reverse(input);
		input = this.filter(input);		
		input = this.reverse(input);	
		return input;
	}
	
	/**
	 * Returns a new array with element i moved to position length - 1 - i. An empty input gives an
	 * empty array.
	 */
	public double[] reverse(double[] input) {
		double[] output = new double[input.length];
		
		for(int i =0, j = input.length - 1; i < input.length; i++, j--)
		{
			output[j] = input[i];
		}
		return output;
	}
	
	private void design(){
		// e.g. order 34 gives order2 = 17. windowWeight[0] is never set because the centre tap is
		// computed separately.
		int order2 = order / 2;
		float[] windowWeight = new float[order2 + 1];
		float temp;
		
		switch(windowType){		
		case RECTANGULAR:
			for(int i = 1; i <= order2; i++)
				windowWeight[i] = 1.0f;
			break;		
		case HANNING:
			// Hanning divides by order2 + 1, so the last weight stays above zero: with order 34, i
			// = 17 gives 0.5 + 0.5·cos(17π/18) ≈ 0.008.
			temp = (float) Math.PI / (order2 + 1);
			for(int i = 1; i <= order2; i++)
				windowWeight[i] = 0.5f + 0.5f * (float) Math.cos(i*temp);
			break;	   	
		case HAMMING:
			// Hamming and Blackman divide by order2, so at i = order2 the cosine is cos π = -1.
			// Hamming then ends at 0.08 and Blackman at 0.42 - 0.5 + 0.08 = 0.
			temp = (float) Math.PI / order2;
			for(int i = 1; i <= order2; i++)
				windowWeight[i] = 0.54f + 0.46f * (float) Math.cos(i*temp);
			break;
		case BLACKMAN:
			temp = (float) Math.PI / order2;
			for(int i = 1; i <= order2; i++)
				windowWeight[i] = 0.42f + 0.5f 
					* (float) Math.cos(i*temp) + 0.08f * (float) Math.cos(i*temp*2);
			break;	   			
		default:
			// The weights are those of the rectangular window, but trBand returns 999 for this
			// windowType, and that value then enters w2.
			for(int i = 1; i <= order2; i++)
				windowWeight[i] = 1.0f;
			break;	
		}
		float w1 = 0, w2 = 0, gain = 1;
		switch(filterType){		
		case BP:
			// w1 is the band centre in radians per sample, where π corresponds to fN. w2 is half
			// the band width plus the transition width. With the defaults, w1 = π/2·20/150 ≈
			// 0.209, and with trBand ≈ 8.12, w2 = π/2·12.12/150 ≈ 0.127.
			w1 = (float) Math.PI / 2 * (f1 + f2) / fN;
			w2 = (float) Math.PI / 2 * (f2-f1+trBand()) / fN;
			// cos(i·w1) splits the low-pass into two sidebands of half its height; doubling restores 1.
			gain = 2;
			break;
		case LP:
			// Setting w1 to 0 makes cos(i·w1) equal 1, and the cutoff sits half a transition band
			// above f2.
			w1 = 0.0f;
			w2 = (float) Math.PI * (f2 + 0.5f * trBand()) / fN;
			break;	   	
		case HP:
			// cos(i·π) flips the sign of every odd tap, which moves the low-pass response from 0
			// up to fN.
			w1 = (float) Math.PI;
			w2 = (float) Math.PI * (1 - (f1 - 0.5f * trBand()) / fN);			
			break;
		// An unknown filterType leaves w1 = w2 = 0, so every tap, including the centre, comes out
		// as 0.
		default:
			break;
		}		
		coe = new float[order+1];
		// This value does not last: the mirroring below overwrites coe[0].
		coe[0] = gain * w2 / (float) Math.PI;
		for(int i =1; i <= order2; i++)
		{
			// The sinc term sin(i·w2)/(iπ) for tap offset i, modulated by cos(i·w1) and tapered by
			// the window weight.
			coe[i]= gain * (float)Math.sin(i*w2)* (float)Math.cos(i*w1)
								*windowWeight[i] / (i * (float) Math.PI);			
		}		
		// mirror the half-response to make the coefficients symmetric
		for(int j = order2 + 1; j <= order; j++)
		{
			coe[j] = coe[j - order2];
		}		
		// The previous loop copied offsets 1 to order2 into coe[order2+1..order]. This loop copies
		// them back in reverse, so coe[k] = coe[order - k]. For order 34, coe[0] = coe[34] holds
		// offset 17 and coe[16] = coe[18] holds offset 1.
		for(int k=0; k <= order2 -1; k++)
		{
			coe[k] = coe[order - k];
		}		
		// The centre tap is set last because index order2 still held offset order2's value. For
		// the default band-pass it is 2·0.127/π ≈ 0.081.
		coe[order2] = gain * w2 / (float) Math.PI;

	}
	
	/**
	 * A fixed factor per window times fN / order. The default rectangular filter gives 1.84·150/34
	 * ≈ 8.12. An unknown window returns 999.
	 */
	public float trBand() {
		switch (windowType) {
		case RECTANGULAR:
			return 1.84f * fN / order;
		case HANNING:
			return 6.22f * fN / order;
		case HAMMING:
			return 6.64f * fN / order;
		case BLACKMAN:
			return 11.13f * fN / order;
		}
		return 999;
	}
	
	/**
	 * Returns a fixed figure per window and 999 for an unknown one. design does not use it.
	 */
	public float atten() {
		switch (windowType) {
		case RECTANGULAR:
			return 21;
		case HANNING:
			return 44;
		case HAMMING:
			return 53;
		case BLACKMAN:
			return 74;
		}
		return 999;
	}
	
	

}
