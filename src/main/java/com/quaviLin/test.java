/*
 * Runs several manual checks of the project's signal-processing and matrix code. main reverses a
 * small array with a FIR object and prints it. It then reads three double matrices from MAT files
 * and multiplies the transposed test data by the transposed weights. It prints the correlation of
 * that product with the third matrix. The helpers write and read MAT variables under fixed
 * directories, print arrays, and build synthetic sine data. The other entry points exercise LDA
 * classification and FIR filter design with hard-coded inputs.
 */
package com.quaviLin;

import com.jmatio.io.MatFileReader;
import com.jmatio.io.MatFileWriter;
import com.jmatio.types.MLArray;
import com.jmatio.types.MLChar;
import com.jmatio.types.MLDouble;
import com.elveVan.Matrix;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class test {
	public static void main(String[] args) {

			double[] aa = {1,2,3,4,5};
		
			FiniteImpulseResponse fir = new FiniteImpulseResponse();
			// The loop below prints aa after this call, so any in-place change that reverse makes
			// to the array shows in the output.
			fir.reverse(aa);
            for (int i=0;i<aa.length;i++)
                System.out.println(aa[i]);
            
            // Each read throws UncheckedIOException if its file can't be read, so the matrix steps
            // below run only when all three files loaded.
            double[][] testdata = readFromMatFile("sbj1_PhoneDial0_Testdata1.mat", "testdata");
            double[][] weight = readFromMatFile("sbj1_PhoneDial0_Weight.mat", "w");
            double[][] wtd = readFromMatFile("sbj1_PhoneDial0_TrainingData3.mat", "wtd");
            
            Matrix A = new Matrix(testdata);
            Matrix B = new Matrix(weight);
            
            Matrix WTD = new Matrix(wtd);
            // A^T times B^T needs testdata's row count to equal weight's column count. For
            // example, a 9x500 testdata and a 1x9 weight give a 500x1 C.
            Matrix C = A.transpose().times(B.transpose());
            System.out.println(""+(CORR.getCORR2(C, WTD)));
            
	}

	
	  /**
	   * Saves dataToWrite under nameInMatlab, plus a fixed char variable, as MatName.mat in a
	   * hard-coded directory. Constructing the writer overwrites any file of that name.
	   */
	  private static void writeToMatFile(double[][] dataToWrite, String nameInMatlab, String MatName){
		  	
	        // create MLArray elements
	        MLDouble mlDouble = new MLDouble(nameInMatlab, dataToWrite);

	        // This second variable holds a fixed string, so the saved file always contains two
	        // variables.
	        MLChar mlChar = new MLChar("JavaWord", "I am dummy");

	        // create a list
	        ArrayList<MLArray> list = new ArrayList<MLArray>();
	        list.add( mlDouble );
	        list.add( mlChar );
	        
	        // set the path to the Dropbox
	        String path = "/Users/sampleuser/Dropbox/project/ssvep/TRCA_code/";
	        // create the Mat File
	        try {
				// Constructing the writer writes the file, so the object is not kept. A write
				// failure is rethrown unchecked, so the caller knows the file is missing.
				new MatFileWriter( path+MatName+".mat", list);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
	
	  }
	  
	  
	  /**
	   * Prints every value separated by spaces on one line, with no line break between rows or at
	   * the end.
	   */
	  private static void print3DArray(double[][][] d){
		  for(int i=0;i<d.length;i++){
			  for(int j=0;j<d[i].length;j++){
				  for(int k=0;k<d[i][j].length;k++){
					  System.out.print(d[i][j][k]+" ");
				  }
				  
			  }
		  }
	  }
	  
	/**
	 * name must carry its own extension, because it is appended to the directory as given. The
	 * variable must be a double array, or the cast throws ClassCastException. If it is absent,
	 * Map.get gives null and getArray throws NullPointerException.
	 */
	private static double[][] readFromMatFile(String name, String variableName){
	
        String filematlab = "/Users/sampleuser/Dropbox/project/ssvep/TRCA_code/exp/"+name;
 
        MatFileReader reader = new MatFileReader();
 
        double[][] data = null;
        try {
            Map<String, MLArray> map = reader.read(new File(filematlab));
 
            MLDouble matrix = (MLDouble) map.get(variableName);
            
            data = matrix.getArray();
		} catch (IOException e1) {
			throw new UncheckedIOException(e1);
		}
        // A file that can't be read throws above, so callers never get null for it.
        return data;
	}
	/**
	 * Reads variable V from a fixed file and prints it row by row. Unlike the two-argument
	 * overload, it prints a read failure's stack trace and returns normally.
	 */
	private static void readFromMatFile(){
		String filematlab = "/Users/sampleuser/Dropbox/project/ssvep/TRCA_code/eigenvector.mat";
 
        MatFileReader reader = new MatFileReader();
 
        try {
            Map<String, MLArray> map = reader.read(new File(filematlab));
 
            MLDouble matrix = (MLDouble) map.get("V");
            // getM and getN give the row and column counts used as the print bounds.
            int row = matrix.getM();
            int column = matrix.getN();
            
            double[][] data = matrix.getArray();
            for(int i=0;i<row;i++){
            	for(int j=0;j<column;j++){
            		System.out.print(data[i][j]);
            		System.out.print(" ");
            	}
            	System.out.println();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	
	// generate synthetic wave with values rounded to 4 decimal places
	private static double[][][] generateWave_float(int numChannel, int sRate, int duration, int freq, int trials){
		
			// The array is indexed [channel][sample][trial] and holds sRate*duration samples per
			// channel. The writes go to channels 0 to 2 directly, so numChannel below 3 throws
			// ArrayIndexOutOfBoundsException. Only trials 0 to 2 are filled.
			double [][][]data = new double[numChannel][sRate*duration][trials];
			// Locale.ROOT fixes '.' as the decimal separator, so Double.parseDouble accepts the
			// formatted text. For example, 0.123456 becomes "0.1235" and then 0.1235.
			DecimalFormat df = new DecimalFormat("#0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT));		
			for(int i=0;i<numChannel;i++){
				for(int j=0;j<sRate*duration;j++){
					for(int k=0;k<trials;k++){
						if(k==0){
							// Each sample is a 0.7-amplitude sine at the channel's frequency plus
							// a 0.3-amplitude 60 Hz sine. Channel 0 uses freq, while channels 1
							// and 2 move away from 10 Hz by 0.1 per trial. For example, sRate 250
							// and freq 10 give a 25-sample period.
							data[0][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*freq/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
							data[1][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*10.1/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
							data[2][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*9.9/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
						}else if(k==1){
							data[0][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*freq/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
							data[1][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*10.2/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
							data[2][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*9.8/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
						}else if(k==2){
							data[0][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*freq/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
							data[1][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*10.3/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
							data[2][j][k] = Double.parseDouble(df.format(0.7*Math.sin(j*2*Math.PI*9.7/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate)));
						}					
					}
				}
			}
			return data;
	}
	
	// generate synthetic wave at full precision
	private static double[][][] generateWave(int numChannel, int sRate, int duration, int freq, int trials){
		
		// Same layout and frequencies as generateWave_float, but the sums are kept without
		// rounding.
		double [][][]data = new double[numChannel][sRate*duration][trials];
		
		for(int i=0;i<numChannel;i++){
			for(int j=0;j<sRate*duration;j++){
				for(int k=0;k<trials;k++){
					if(k==0){
						data[0][j][k] = 0.7*Math.sin(j*2*Math.PI*freq/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
						data[1][j][k] = 0.7*Math.sin(j*2*Math.PI*10.1/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
						data[2][j][k] = 0.7*Math.sin(j*2*Math.PI*9.9/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
					}else if(k==1){
						data[0][j][k] = 0.7*Math.sin(j*2*Math.PI*freq/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
						data[1][j][k] = 0.7*Math.sin(j*2*Math.PI*10.2/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
						data[2][j][k] = 0.7*Math.sin(j*2*Math.PI*9.8/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
					}else if(k==2){
						data[0][j][k] = 0.7*Math.sin(j*2*Math.PI*freq/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
						data[1][j][k] = 0.7*Math.sin(j*2*Math.PI*10.3/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
						data[2][j][k] = 0.7*Math.sin(j*2*Math.PI*9.7/sRate)+0.3*Math.sin(j*2*Math.PI*60/sRate);
					}					
				}
			}
		}
		return data;
}
	
	public static void main_LDA_testing(String[] args) {
		// group[i] labels row i of data, giving four samples in group 1 and three in group 2.
		int[] group = new int[] { 1, 1, 1, 1, 2, 2, 2 };  
		double[][] data = new double[][] { { 2.95, 6.63 }, { 2.53, 7.79 }, { 3.57, 5.65 }, { 3.16, 5.47 }, {2.58,4.46}, {2.16,6.22},{3.27,3.52}};
		
		LinearDiscriminantAnalysis test = new LinearDiscriminantAnalysis(data, group, true); 
		
		// Apply the predictor to classify new instances:
		double[] testData = new double[]{3.81,3.46};
		// One value is printed per discriminant function, and predict classifies the same point.
		double[] values = test.getDiscriminantFunctionValues(testData);
		for(int i=0;i<values.length;i++)
            System.out.println("Discriminant function " + (i+1) + ": " + values[i]);
        System.out.println("Predicted group: "+test.predict(testData)); // Returns the predicted group
        
       
	}
	
	
	public static void main_firTesting(String[] args) {
        // 600 samples at rate 300 give two seconds of the 18 Hz test sine.
        int []inputData = generateSin(600,300);
        
        // Test FIR Filter
		FiniteImpulseResponse fir = new FiniteImpulseResponse(FiniteImpulseResponse.LP, FiniteImpulseResponse.RECTANGULAR, 300, 34, 8.0f, 20.0f, 600);
            
        System.out.println(fir.windowType+" window FIR filter");
        System.out.println("Filter type: " + fir.filterType);
        System.out.println("Passband: " + fir.f1 + " - "
                                    + fir.f2 + " Hz");
                         
        System.out.println("Order: " + fir.order);
        // Math.round turns the transition band into a whole number of Hz for printing.
        System.out.println("Transition band: " + String.valueOf(Math.round(fir.trBand()))+
                                        " Hz");
        System.out.println("Stopband attenuation: " + fir.atten() + " dB");
                         
        System.out.println("Coefficients:");
        for (int i=0;i<fir.coe.length;i++){
        	System.out.println("a[" + i + "]= " + fir.coe[i]);
        } 
        fir.filter(inputData);
        
	}
	

	
	/**
	 * Gives an 18 Hz sine scaled to plus or minus 10000, truncated toward zero by the int cast.
	 * For example, with sRate 300 and i = 4 the phase is 0.48 pi, sin is about 0.99803, and the
	 * result is 9980.
	 */
	public static int[] generateSin(int length, int sRate){
		int []data = new int[length]; 
		for(int i=0;i<length;i++){
			data[i] = (int) (Math.sin(i*2*Math.PI*18/sRate)*10000);
		}
		return data;
	}

}
