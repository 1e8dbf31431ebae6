/*
 * Runs a 35-tap FIR filter with fixed coefficients over blocks of sRate samples. The delay line x
 * is kept between calls, so consecutive blocks are filtered as one continuous stream. filter
 * returns the same op array every time, and the next call overwrites it.
 */
package com.quaviLin;

public class FIRFilter {
	public static final int BP=2;
	int filterType;  
	
	static int taps = 35;
	
	double[] a, x,op;
	
	private int sRate;
	
	public FIRFilter(int samplingRate){
		sRate = samplingRate;
		filterType=BP;
		a=new double[taps];
		x=new double[taps];
		op=new double[sRate];
		for(int k=1;k<taps;k++)
		{
			x[k]=0.0;
		}
		this.iniCoe();
	}
	
	
	 /**
	  * 
	  * @param input : at least sRate samples
	  * @return the filtered samples
	  */
	
	public double[] filter(double[] input){
		// input must hold at least sRate samples. Each sample enters x[0], its dot product with a
		// is summed in float, and then x shifts one place so that x[k] holds the sample from k
		// steps back.
		for(int i=0;i<sRate;i++){
			x[0]=input[i];
			float y=0.0f;
			for(int k=0;k<FIRFilter.taps;k++)
			{
				y +=(a[k]*x[k]);
			}
			op[i]=y;
			for(int k=FIRFilter.taps-1;k>0;k--)
			{
				x[k]=x[k-1];
			}
		}
		return op;
	}
	 /**
	  * The coefficients are symmetric around a[17], so every frequency passes with the same
	  * 17-sample delay.
	  */
	 private void iniCoe() {
	    a[0]=0.002526698401197791;
	    a[1]=-0.003632795298472047;
	    a[2]=-0.01091551873832941;
	    a[3]=-0.01831694319844246;
	    a[4]=-0.024679133668541908;
	    a[5]=-0.028828751295804977;
	    a[6]=-0.029726790264248848;
	    a[7]=-0.026611100882291794;
	    a[8]=-0.019112953916192055;
	    a[9]=-0.00733156269416213;
	    a[10]=0.00814477726817131;
	    a[11]=0.02627570554614067;
	    a[12]=0.045661505311727524;
	    a[13]=0.0646820217370987;
	    a[14]=0.0816660150885582;
	    a[15]=0.09507131576538086;
	    a[16]=0.10365437716245651;
	    a[17]=0.10660851746797562;
	    a[18]=0.10365437716245651;
	    a[19]=0.09507131576538086;
	    a[20]=0.0816660150885582;
	    a[21]=0.0646820217370987;
	    a[22]=0.045661505311727524;
	    a[23]=0.02627570554614067;
	    a[24]=0.00814477726817131;
	    a[25]=-0.00733156269416213;
	    a[26]=-0.019112953916192055;
	    a[27]=-0.026611100882291794;
	    a[28]=-0.029726790264248848;
	    a[29]=-0.028828751295804977;
	    a[30]=-0.024679133668541908;
	    a[31]=-0.01831694319844246;
	    a[32]=-0.01091551873832941;
	    a[33]=-0.003632795298472047;
	    a[34]=0.002526698401197791;
	   }
	  public void setFilterType(int type) {
	    filterType = type;
	   }
}
