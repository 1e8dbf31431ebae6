package com.elveVan;

/**
 * The Maths class contains mathematical functions and constants,
 * several of them computed with series approximations.
 */
public final class Maths {

  /**
  Base of natural logarithms
  */
  public static final double E = 2.7182818284590452354;
  /**
  Square root of 3
  */
  public static final double SQRT3 = 1.73205080756887729352745;
  /**
  -Ln(2)
  */
  public static final double LOGdiv2 = -0.69314718055994530941723;
  /**
  Ln 10
  */
  public static final double LOG10 = 2.302585092994046;
  /**
  Standard float description of PI, the ratio of the circumference of a
  circle to its diameter.
  
  */
  public static final double PI = 3.14159265358979323846;
  /**
   * Don't let anyone instantiate this class.
   */
  private Maths() {}

  /**
   * Returns the sine of the argument.
   */
  public static strictfp double sin(double a)
  {
     return Math.sin(a);
  }

  
  /**
   * returns sqrt(x2 + y2) without under/overflow.
   */
  public static strictfp double hypot(double a, double b) {
    double r;
    // Dividing the smaller value by the larger keeps |r| ≤ 1, so r·r cannot overflow. For a =
    // 3e200 and b = 4e200 the result is 4e200·√1.5625 = 5e200, whereas squaring first would
    // overflow.
    if (Math.abs(a) > Math.abs(b)){
      r = b / a;
      r = Math.abs(a) * Math.sqrt(1 + r * r);
    } else if (b != 0) {
      r = a / b;
      r = Math.abs(b) * Math.sqrt(1 + r * r);
    } else {
      r = 0.0D;
    }
    return r;
  }
  
  /**
   * Returns the cosine of the argument.
   */
  public static strictfp double cos(double a) {
    return Math.cos(a);
  }
  
  /**
   * Returns the tangent of the argument.
   */
  public static strictfp double tan(double a) {
    return Math.tan(a);
  }
  
  
  /**
   * Returns the arc cosine of the argument.
   */
  public static strictfp double acos (double x) {
    double f;
    f = asin (x);
    if (f == Double.NaN) return f;
    return (PI / 2.0D) - f;
  }
  
  
  /**
   * Returns the arcsine of the argument.
   */
  public static strictfp double asin (double x) {
    if (x < -1.0D || x > 1.0D) return Double.NaN;
    // ±1 are answered directly because x/√(1−x²) would divide by zero.
    if (x == -1.0D) return -PI / 2;
    if (x == 1.0D) return PI / 2;
    return atan (x / (Math.sqrt (1 - x * x)));
  }
  
    /**
   * Returns the arctangent of the argument as a double between
   * -pi/2 and pi/2, inclusive.
   */
  public static strictfp double atan(double x) {
    boolean signChange = false;
    boolean Invert = false;
    int sp = 0;
    double x2, a;

    // check up the sign change
    if(x < 0){
      x = -x;
      signChange = true;
    }

    // check the invert
    if(x > 1.0D) {
      // For x > 1, atan(x) = π/2 − atan(1/x). The flag applies that after the π/6 steps are added
      // back.
      x = 1.0D / x;
      Invert = true;
    }

    // Reduce arg down to <= pi/12

    while (x > 0.2617993877991494D){
      sp++;
      a = x + SQRT3;
      a = 1.0D / a;
      x = x * SQRT3;
      x = x - 1.0D;
      x = x * a;
    }

    // This rational fit is used only after reduction, on |x| ≤ π/12.
    x2 = x * x;
    a = x2 + 1.4087812D;
    a = 0.55913709D / a;
    a = a + 0.60310579D;
    a = a - (x2 * 0.05160454D);
    a = a * x;

    // add back pi/6 for each reduction step
    while (sp > 0){
      a = a + 0.5235987755982988D;
      sp--;
    }

   if(Invert)
     a = PI / 2 - a;
   if(signChange)
     a = -a;
   return a;
  }

  /**
   * Converts an angle measured in degrees to the equivalent angle
   * measured in radians.
   */
  public static strictfp double toRadians(double angdeg) {
    return angdeg / 180.0D * PI;
  }



  /**
   * Converts an angle measured in radians to the equivalent angle
   * measured in degrees.
   */
  public static strictfp double toDegrees(double angrad) {
    return angrad * 180.0D / PI;
  }

  /**
   * Returns e raised to x, summed from the Taylor series
   * 1 + x + x^2/2! + ... through at least x^48/48!, and on until a term no longer changes the sum.
   * Negative arguments are computed as 1 / exp(-x).
   */
  public static strictfp double exp(double x) {

    // special cases
    if (x == 0.0D) {
      return 1.0D;
    }

    double f = 1.0D;    /* result */
    long d = 1L;     /* denominator of the quotient */
    boolean isless = (x < 0.0F);
    if (isless) x = -x;
    double k = x / d;
    // f starts at the x⁰ term, and the loop adds x¹ through x⁴⁸/48! and then every further term
    // that still changes f, so a large |x| gets past the series' peak near its x-th term.
    for (long i = 2; i < 50 || f + k > f; i++)    {
      f += k;
      k = k * x / i;
    }
    // Summing for |x| and taking the reciprocal avoids alternating-sign cancellation. For example,
    // exp(−1) = 1/2.71828 ≈ 0.3679.
    if (isless) {
      return (1.0D / f);
    }
    return f;
  }



  /**
   * Returns natural log of x for 0 < x <= 1.
   */
  private static strictfp double _log(double x) {
      // !(x > 0) also sends NaN to NaN, which x <= 0 would not.
      if (!(x > 0.0D)) return Double.NaN;

      double f = 0.0D;
      int appendix = 0;
      // The loop doubles until x exceeds 1, then backs off one step. This leaves x in (0.5, 1] and
      // appendix as the number of halvings removed. For 0.25, x becomes 1.0 with appendix 2, so f
      // = 0 − 2·ln 2 = −1.386.
      while(x > 0.0D && x <= 1.0D){
        x *= 2.0D;
        appendix++;
      }
      x /= 2.0D;
      appendix--;

      // ln(x) = 2·(y + y³/3 + y⁵/5 + …) with y = (x−1)/(x+1). For x in (0.5, 1], |y| ≤ 1/3, so the
      // 25 terms through y⁴⁹ converge fast.
      double y1 = x - 1.0D;
      double y2 = x + 1.0D;
      double y = y1 / y2;

      double k= y;      /* numerator of the quotient*/
      y2 = k * y;

      for (long i = 1; i < 50; i += 2) {
        f += (k / i);
        k *= y2;
      }
      f *= 2;
      for(int i=0 ;i<appendix;i++){
          f += LOGdiv2;
      }
      return f;
  }
  
  
  
  /**
   * Returns natural log of x.
   */
  public static strictfp double log(double x) {
    if (!(x > 0.0D)) return Double.NaN;

    /* special cases */
    if (x == 1.0D) return 0.0D;
    // ln(x) = −ln(1/x), so _log only ever sees (0, 1].
    if (x > 1.0D) {
      x=1/x;
      return -_log(x);
    }
    return _log(x);
  }


  /**
   * Returns log base 10 of x.
   */
  public static strictfp double log10(double x) {
    return log (x) / LOG10;
  }

  

  /**
   * Returns the correctly rounded positive square root of a
   * float value.
   * Special cases:
   * <ul>
   * <li>If the argument is NaN or less than zero, then the result
   * is NaN.
   * <li>If the argument is positive infinity, then the result is positive
   * infinity.
   * <li>If the argument is positive zero or negative zero, then the
   * result is the same as the argument.</ul>
   * Otherwise, the result is the float value closest to the
   * true mathematical square root of the argument value.
   */
  public static strictfp double sqrt(double a) {
    return Math.sqrt(a);
    
  }

  /**
   * Returns the smallest (closest to negative infinity) float value
   * that is not less than the argument and is equal to a
   * mathematical integer.  Special cases:
   * <ul><li>If the argument value is already equal to a
   * mathematical integer, then the result is the same as the
   * argument.  <li>If the argument is NaN or an infinity or positive
   * zero or negative zero, then the result is the same as the
   * argument.  <li>If the argument value is less than zero but
   * greater than -1.0, then the result is negative zero.</ul> Note
   * that the value of <code>Math.ceil(x)</code> is exactly the
   * value of <code>-Math.floor(-x)</code>.
   */
  public static strictfp double ceil(double a) {
    return Math.ceil(a);
  }

  /**
   * Returns the largest (closest to positive infinity) float value
   * that less than or equal to the argument and is equal to a
   * mathematical integer.  Special cases:
   * <ul><li>If the argument value is already equal to a
   * mathematical integer, then the result is the same as the
   * argument.  <li>If the argument is NaN or an infinity or positive
   * zero or negative zero, then the result is the same as the
   * argument.</ul>
   */
  public static strictfp double floor(double a) {
    return Math.floor(a);
  }

  
  
  /**
   * Converts rectangular coordinates (<code>x</code>,&nbsp;<code>y</code>)
   * to the polar angle <i>theta</i> in the range of -<i>pi</i> to <i>pi</i>,
   * computed from the arc tangent of <code>y/x</code>.
   * Returns 0 when both arguments are zero.
   */
  public static strictfp double atan2(double y, double x) {

    if (y == 0.0D && x == 0.0D)
      return 0.0D;

    if(x > 0.0D) return atan(y / x);

    if (x < 0.0D) { 
      // In the third quadrant, x = −1 and y = −1 give −(π − π/4) = −3π/4. In the second, x = −1
      // and y = 1 give π − π/4 = 3π/4.
      if(y < 0.0D) return -(Maths.PI - atan(y / x)); 
      else return Maths.PI - atan(-y / x); 
    }
    // On the y axis the angle is ±π/2.
    if (y < 0.0D) return -Maths.PI/2.0D;
    return Maths.PI/2.0D;
  }


  /**
   * Returns x raised to the power y.
   * The algorithm is:<br>
   * - If the exponent is zero, simply return 1.0<br>
   * - If the exponent is one, return x<br>
   * - If the base is zero, return 0.0; if it is one, return 1.0<br>
   * - If the exponent is an integral value, multiply x repeatedly and
   * return the reciprocal for negative exponents<br>
   * - Otherwise, return exp(y * log(x)) for positive x, and NaN otherwise.
   */
  public static strictfp double pow(double x, double y) {
        
      if (y == 0.0D) {
          return 1.0D;
      }
      // shortcuts
      if (y == 1.0D) {
          return x;
      }
      if (x == 0.0D) {
          return 0.0D;
      }
      if (x == 1.0D) {
          return 1.0D;
      }

      long l = (long) Math.floor(y);
      // y equals floor(y) only when y is integral.
      boolean integerValue = (y == l);
      if (integerValue) {
        boolean neg = false;
        if (y < 0) {
          neg = true;
        }
        double result = x;
        // Starting from x, the loop multiplies |l|−1 more times. For example, pow(2, −3) builds 8
        // and returns 0.125.
        for (long i = 1; i < (neg ? -l : l); i++) {
          result *= x;
        }
        if (neg) {
          return (1.0D / result);
        }
        return result;
      }
      // A fractional exponent needs log(x), so a negative base yields NaN.
      if (x > 0.0D) {
        return exp(y * log(x));
      }
      return Double.NaN;
  }



  /**
   * Returns the float value that is closest in value to
   * the argument and is equal to a mathematical integer.
   */
  public static strictfp int round(float a) {
    return (int)floor(a + 0.5F);
  }

  /**
   * Returns the float value that is closest in value to
   * the argument and is equal to a mathematical integer.
   */
  public static strictfp long round(double a) {
    // floor(a + 0.5) rounds ties toward positive infinity: 2.5 gives 3 and −2.5 gives −2.
    return (long)floor(a + 0.5D);
  }


  
  /**
   * Generator used by <code>random()</code>
   */
  private static java.util.Random randomNumberGenerator;

  /**
   * initialize the random number generator used by random().
   * We use a sync'ed method as it is possible for multiple
   * threads to call the random() method when the randomNumberGenerator
   * has not yet been instantiated.
   */
  private static synchronized strictfp void initRNG() {
    // The null check is repeated under the lock, so concurrent first callers create only one
    // Random.
    if(randomNumberGenerator == null) randomNumberGenerator = new java.util.Random();
  }

  /**
   * Returns a float value with a positive sign, greater than
   * or equal to <code>0.0</code> and less than <code>1.0</code>.
   * In order to obtain random integers in a certain range, one should
   * multiply the value returned by random() and cast it to an
   * <code>int</code>.  For example:
   * <pre>
   * int DART_BOARD_SIZE = 20 
   * int x = (int)( Maths.random() * DART_BOARD_SIZE ); </pre>
   */
  public static strictfp double random() {
    if (randomNumberGenerator == null) initRNG();
    return randomNumberGenerator.nextDouble();
  }



  /**
   * Returns the absolute value of the argument.
   */
  public static strictfp int abs(int a) {
    return (a < 0) ? -a : a;
  }

  /**
   * Returns the absolute value of the argument.
   */
  public static strictfp long abs(long a) {
    return (a < 0) ? -a : a;
  }


  /**
   * Returns the absolute value of a float value.
   * Special cases:
   * <ul><li>If the argument is positive zero or negative zero, the
   * result is positive zero.
   * <li>If the argument is infinite, the result is positive infinity.
   * <li>If the argument is NaN, the result is NaN.</ul>
   * In other words, the result is the same as the value of the expression:
   * <div align="center">
   * <code>Float.intBitsToFloat(0x7fffffff & Float.floatToIntBits(a))</code>
   */
  public static strictfp float abs(float a) {
    return (a <= 0.0F) ? 0.0F - a : a;
  }

  /**
   * Returns the absolute value of a double value.
   * Special cases:
   * <ul><li>If the argument is positive zero or negative zero, the result
   * is positive zero.
   * <li>If the argument is infinite, the result is positive infinity.
   * <li>If the argument is NaN, the result is NaN.</ul>
   * In other words, the result is the same as the value of the expression:
   * <div align="center">
   * <code>Double.longBitsToDouble(0x7fffffffffffffffL & Double.doubleToLongBits(a))</code>
   */
  public static strictfp double abs(double a) {
    // Using <= rather than < sends −0.0 through 0.0 − a, which yields +0.0.
    return (a <= 0.0D) ? 0.0D - a : a;
  }



  /**
   * Returns the greater of two int values.
   */
  public static strictfp int max(int a, int b) {
    return (a >= b) ? a : b;
  }

  /**
   * Returns the greater of two long values.
   */
  public static strictfp long max(long a, long b) {
    return (a >= b) ? a : b;
  }


  /** Holds a float representation of -0.0f so we don't recreate one each time
     * max(float,float) and min(float,float) are called.
     */
    private static long negativeZeroFloatBits  = Float.floatToIntBits(-0.0f);


     /**
     * Returns the greater of two float
     * values.  That is, the result is the argument closer to
     * positive infinity. If the arguments have the same value,
     * the result is that same value. Note that unlike a naive
     * comparison using the operators &lt;= and &gt;=, this method
     * treats NaN as definitively larger than
     * <code>Float.POSITIVE_INFINITY</code>.
     * Also, this method treats negative zero as definitively
     * smaller than positive zero.
     */
  public static strictfp float max(float a, float b) {
    // a != a is true only for NaN.
    if (a != a) return (a);
    // −0.0 == 0.0 is true, so the bit pattern decides. When a is −0.0, b is returned.
    if ((a == 0.0F) &&
        (b == 0.0F) &&
        (Float.floatToIntBits(a) == negativeZeroFloatBits)) {
      return b;
    }
    return (a >= b) ? a : b;
  }

   /** Holds a double representation of -0.0d so we don't recreate one each time
         * max(double,double) and min(double,double) are called.
     */
        private static long negativeZeroDoubleBits = Double.doubleToLongBits(-0.0d);


    /**
     * Returns the greater of two double
     * values.  That is, the result is the argument closer to
     * positive infinity. If the arguments have the same value,
     * the result is that same value. Note that unlike a naive
     * comparison using the operators &lt;= and &gt;=, this method
     * treats NaN as definitively larger than
     * <code>Double.POSITIVE_INFINITY</code>.
     * Also, this method treats negative zero as definitively
     * smaller than positive zero.
     */
  public static strictfp double max(double a, double b) {
    if (a != a) return (a);
    if ((a == 0.0D) &&
        (b == 0.0D) &&
        (Double.doubleToLongBits(a) == negativeZeroDoubleBits)) {
      return b;
    }
    return (a >= b) ? a : b;
  }



  /**
   * Returns the smaller of two int values.
   */
  public static strictfp int min(int a, int b) {
    return (a <= b) ? a : b;
  }

  /**
   * Returns the smaller of two long values.
   */
  public static strictfp long min(long a, long b) {
    return (a <= b) ? a : b;
  }


  /**
   * Returns the smaller of two float
   * values.  That is, the result is the argument closer to
   * negative infinity. If the arguments have the same value,
   * the result is that same value. If either argument is NaN,
   * the result is NaN.
   * Also, this method treats negative zero as definitively
   * smaller than positive zero.
   */
  public static strictfp float min(float a, float b) {
    if (a != a) return (a);
    // When b is −0.0, it is returned as the smaller zero.
    if ((a == 0.0F) &&
        (b == 0.0F) &&
        (Float.floatToIntBits(b) == negativeZeroFloatBits)) {
      return b;
    }
    return (a <= b) ? a : b;
  }


    /**
     * Returns the smaller of two double
     * values.  That is, the result is the argument closer to
     * negative infinity. If the arguments have the same value,
     * the result is that same value. If either argument is NaN,
     * the result is NaN.
     * Also, this method treats negative zero as definitively
     * smaller than positive zero.
     */
  public static strictfp double min(double a, double b) {
    if (a != a) return (a);
    if ((a == 0.0D) &&
        (b == 0.0D) &&
        (Double.doubleToLongBits(b) == negativeZeroDoubleBits)) {
      return b;
    }
    return (a <= b) ? a : b;
  }


}
