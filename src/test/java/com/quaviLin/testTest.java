/*
 * Runs the entry points of com.quaviLin.test with standard output captured and checks what they
 * print: the last corr2 from main, the LDA prediction, and the FIR design report with its
 * coefficient lines.
 */
package com.quaviLin;

import static org.junit.jupiter.api.Assertions.*;

import com.elveVan.Matrix;
import com.jmatio.types.MLDouble;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

/** The harness com.quaviLin.test, run as its users call it. */
class testTest {

	static String[] output(Runnable run) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush and the restore in finally capture all the output and put System.out back even
		// if run throws.
		System.setOut(new PrintStream(bytes, true));
		try {
			run.run();
		} finally {
			System.setOut(out);
		}
		// \R matches any line break, so the checks hold whatever separator the platform uses.
		return bytes.toString().split("\\R");
	}

	@Test
	void mainPrintsTheCorr2OfTheWeightedTestdataWithWtd() throws Exception {
		String exp = "/Users/sampleuser/Dropbox/project/ssvep/TRCA_code/exp/";
		double[][] testdata = TaskRelatedComponentAnalysisTest.testdata(3, 100);
		double[][] w = { { 1, 0.5, 0 }, { 0, -1, 2 } };
		// an offset and a scale leave corr2 at 1
		Matrix wtd = new Matrix(testdata).transpose().times(new Matrix(w).transpose());
		// timesEquals returns the same matrix, so the scale and the offset both change wtd in
		// place.
		wtd.timesEquals(2).plusEquals(new Jama.Matrix(100, 2, 1));
		TaskRelatedComponentAnalysisTest.write(exp + "sbj1_PhoneDial0_Testdata1.mat", new MLDouble("testdata", testdata));
		TaskRelatedComponentAnalysisTest.write(exp + "sbj1_PhoneDial0_Weight.mat", new MLDouble("w", w));
		TaskRelatedComponentAnalysisTest.write(exp + "sbj1_PhoneDial0_TrainingData3.mat", new MLDouble("wtd", wtd.getArray()));

		String[] lines = output(() -> test.main(new String[0]));

		assertEquals(1, Double.parseDouble(lines[lines.length - 1]), 1e-12);
	}

	@Test
	void ldaTestingPredictsGroupOne() {
		String[] lines = output(() -> test.main_LDA_testing(new String[0]));
		assertEquals(3, lines.length);
		assertTrue(lines[0].startsWith("Discriminant function 1: "));
		assertTrue(lines[1].startsWith("Discriminant function 2: "));
		assertEquals("Predicted group: 1", lines[2]);
	}

	@Test
	void firTestingPrintsTheDesign() {
		String[] lines = output(() -> test.main_firTesting(new String[0]));
		assertEquals("Filter type: 2", lines[1]);
		assertEquals("Passband: 8.0 - 20.0 Hz", lines[2]);
		assertEquals("Order: 34", lines[3]);
		assertEquals("Transition band: 8 Hz", lines[4]);
		assertEquals("Stopband attenuation: 21.0 dB", lines[5]);
		// Seven header lines plus one line per coefficient; order 34 gives 35 coefficients.
		assertEquals(7 + 35, lines.length);
		// The first and last coefficient lines must match once the index is swapped, so the design
		// is symmetric at its ends.
		assertEquals(lines[7].replace("a[0]", "a[34]"), lines[41]);
	}
}
