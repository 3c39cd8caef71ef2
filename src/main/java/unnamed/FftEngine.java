/*
 * Prepares a real forward FFT of a given length and supplies its butterfly passes. The constructor
 * splits n into factors, trying 4, 2, 3, 5 and then odd numbers, and fills the twiddle table with
 * one block per factor. Each pass takes l1 groups of ip inputs from one array, multiplies them by
 * conjugated twiddles read from wa at offset w, and writes ip outputs per group in half-complex
 * order to the other. x turns FFTPACK's 1-based three-dimensional indices into flat offsets,
 * twiddled serves the radix 3, 4 and 5 passes, and radixGeneric takes any odd factor.
 */
package unnamed;

/**
 * The FFT engine of the blow analysis: FFTPACK's real forward transform. The wavetable holds the
 * twiddles at [n, 2n), n at [2n], the factor count at [2n + 1] and the factors from [2n + 2]; the
 * caller runs the passes, last factor first, between its data and the work array. Output: [0] is
 * the sum, then bin k at [2k - 1] and [2k].
 */
public final class FftEngine {

    /**
     * Sized n like the data, since each pass reads ido * ip * l1 = n values from one array and
     * writes n to the other.
     */
    public final double[] work;
    public final double[] wavetable;

    public FftEngine(int n) {
        work = new double[n];
        // After n and the factor count at [2n] and [2n + 1], 13 slots remain for factors.
        wavetable = new double[2 * n + 15];
        // nl is what is left of n to factor, nf the factors found so far, ntry the divisor being
        // tried and j its place in the sequence.
        int nl = n, nf = 0, ntry = 0, j = 0;
        while (nl != 1) {
            // Divisors tried: 4, 2, 3, 5, then 7, 9, 11 and so on; an odd composite such as 9
            // never divides, as its prime factors are already gone, and trying 4 first leaves at
            // most one 2.
            ntry = ++j <= 4 ? new int[] {4, 2, 3, 5}[j - 1] : ntry + 2;
            // Each divisor is taken out as often as it divides: 48 gives 4, 4, 3.
            while (nl % ntry == 0) {
                nf++;
                nl /= ntry;
                // A factor 2 goes first.
                if (ntry == 2 && nf != 1) {
                    // Moves the nf - 1 factors already stored up one slot to free the first: for n
                    // = 8 the list goes from 4 to 2, 4.
                    System.arraycopy(wavetable, 2 * n + 2, wavetable, 2 * n + 3, nf - 1);
                    wavetable[2 * n + 2] = 2;
                } else {
                    // The nf-th factor lands at 2n + 1 + nf, so the first sits at 2n + 2.
                    wavetable[2 * n + 1 + nf] = ntry;
                }
            }
        }
        wavetable[2 * n] = n;
        wavetable[2 * n + 1] = nf;
        double argh = 2 * Math.PI / n;
        // is is the next free twiddle slot, starting at n; l1 is the product of the factors
        // already given twiddles.
        int is = n, l1 = 1;
        // The last factor gets no block: there l1 * ip equals n, so ido is 1 and its pass reads no
        // twiddles.
        for (int k1 = 0; k1 < nf - 1; k1++) {
            int ip = (int) wavetable[2 * n + 2 + k1];
            int ld = 0;
            // Length of each sub-sequence at this stage: n = 48 with first factor 4 gives 12.
            int ido = n / (l1 * ip);
            // Each input j from 2 to ip gets its own block of ido slots, so a pass finds input j's
            // twiddles (j - 2) * ido past its start.
            for (j = 1; j < ip; j++) {
                ld += l1;
                int i = is;
                // One cosine and sine pair per odd row 3, 5, ... up to ido, at fi * ld steps of
                // the base angle; for n = 8 (factors 2, 4) this writes cos and sin of pi / 4 at
                // [8] and [9].
                for (int ii = 3, fi = 1; ii <= ido; ii += 2, fi++, i += 2) {
                    wavetable[i] = Math.cos(fi * ld * argh);
                    wavetable[i + 1] = Math.sin(fi * ld * argh);
                }
                is += ido;
            }
            l1 *= ip;
        }
    }

    /** Index of FFTPACK's 1-based a(i, j, k) in an array of dimensions (ido, d2, *). */
    private static int x(int i, int j, int k, int ido, int d2) {
        // Column-major with i fastest: x(2, 1, 1) is 1 and x(1, 2, 1) is ido.
        return i - 1 + ido * (j - 1 + d2 * (k - 1));
    }

    /**
     * cc holds l1 groups of two ido-long inputs, laid out (ido, l1, 2); ch receives them as (ido,
     * 2, l1).
     */
    public static void radix2(int ido, int l1, double[] cc, double[] ch, double[] wa, int w) {
        for (int k = 1; k <= l1; k++) {
            // Row 1 holds real values: their sum goes to the first row of output 1, their
            // difference to the last row of output 2.
            ch[x(1, 1, k, ido, 2)] = cc[x(1, k, 1, ido, l1)] + cc[x(1, k, 2, ido, l1)];
            ch[x(ido, 2, k, ido, 2)] = cc[x(1, k, 1, ido, l1)] - cc[x(1, k, 2, ido, l1)];
        }
        // With ido 1 each input is a single real value, so nothing more is needed.
        if (ido < 2) return;
        if (ido > 2) {
            for (int k = 1; k <= l1; k++) {
                for (int i = 3; i <= ido; i += 2) {
                    // ic mirrors i from the end of the row: with ido 8, i = 3 pairs with ic = 7.
                    int ic = ido + 2 - i;
                    // Multiplies input 2's complex value (real at i - 1, imaginary at i) by the
                    // conjugate of its twiddle, cosine at wa[w + i - 3] and sine after it.
                    double tr2 = wa[w + i - 3] * cc[x(i - 1, k, 2, ido, l1)] + wa[w + i - 2] * cc[x(i, k, 2, ido, l1)];
                    double ti2 = wa[w + i - 3] * cc[x(i, k, 2, ido, l1)] - wa[w + i - 2] * cc[x(i - 1, k, 2, ido, l1)];
                    ch[x(i, 1, k, ido, 2)] = cc[x(i, k, 1, ido, l1)] + ti2;
                    // The difference is stored at the mirrored row ic with its imaginary part
                    // negated.
                    ch[x(ic, 2, k, ido, 2)] = ti2 - cc[x(i, k, 1, ido, l1)];
                    ch[x(i - 1, 1, k, ido, 2)] = cc[x(i - 1, k, 1, ido, l1)] + tr2;
                    ch[x(ic - 1, 2, k, ido, 2)] = cc[x(i - 1, k, 1, ido, l1)] - tr2;
                }
            }
            // Odd ido ends on a complex pair, so no single row is left over.
            if (ido % 2 == 1) return;
        }
        // Reached for even ido, including 2, which skips the pair loop: row ido of each input is
        // combined without table values.
        for (int k = 1; k <= l1; k++) {
            ch[x(1, 2, k, ido, 2)] = -cc[x(ido, k, 2, ido, l1)];
            ch[x(ido, 1, k, ido, 2)] = cc[x(ido, k, 1, ido, l1)];
        }
    }

    public static void radix3(int ido, int l1, double[] cc, double[] ch, double[] wa, int w) {
        // Cosine and sine of 120 degrees.
        final double taur = -0.5, taui = Math.sqrt(3) / 2;
        // No early return is needed here: with ido 1 the pair loop below never runs.
        for (int k = 1; k <= l1; k++) {
            double cr2 = cc[x(1, k, 2, ido, l1)] + cc[x(1, k, 3, ido, l1)];
            ch[x(1, 1, k, ido, 3)] = cc[x(1, k, 1, ido, l1)] + cr2;
            ch[x(1, 3, k, ido, 3)] = taui * (cc[x(1, k, 3, ido, l1)] - cc[x(1, k, 2, ido, l1)]);
            ch[x(ido, 2, k, ido, 3)] = cc[x(1, k, 1, ido, l1)] + taur * cr2;
        }
        for (int k = 1; k <= l1; k++) {
            for (int i = 3; i <= ido; i += 2) {
                int ic = ido + 2 - i;
                // d holds inputs 2 and 3 after their twiddles, at [2..3] and [4..5].
                double[] d = twiddled(cc, wa, w, ido, l1, i, k, 3);
                // Sums feed the cosine terms; tr3 and ti3 below are the difference scaled by sin
                // 120 degrees and turned a quarter.
                double cr2 = d[2] + d[4], ci2 = d[3] + d[5];
                ch[x(i - 1, 1, k, ido, 3)] = cc[x(i - 1, k, 1, ido, l1)] + cr2;
                ch[x(i, 1, k, ido, 3)] = cc[x(i, k, 1, ido, l1)] + ci2;
                double tr2 = cc[x(i - 1, k, 1, ido, l1)] + taur * cr2;
                double ti2 = cc[x(i, k, 1, ido, l1)] + taur * ci2;
                double tr3 = taui * (d[3] - d[5]);
                double ti3 = taui * (d[4] - d[2]);
                ch[x(i - 1, 3, k, ido, 3)] = tr2 + tr3;
                ch[x(ic - 1, 2, k, ido, 3)] = tr2 - tr3;
                ch[x(i, 3, k, ido, 3)] = ti2 + ti3;
                ch[x(ic, 2, k, ido, 3)] = ti3 - ti2;
            }
        }
    }

    public static void radix4(int ido, int l1, double[] cc, double[] ch, double[] wa, int w) {
        // Cosine and sine of 45 degrees, used only for row ido when ido is even.
        final double hsqt2 = Math.sqrt(0.5);
        for (int k = 1; k <= l1; k++) {
            // tr1 pairs inputs 2 and 4, tr2 pairs 1 and 3; their sum and difference fill output
            // 1's first row and output 4's last row.
            double tr1 = cc[x(1, k, 2, ido, l1)] + cc[x(1, k, 4, ido, l1)];
            double tr2 = cc[x(1, k, 1, ido, l1)] + cc[x(1, k, 3, ido, l1)];
            ch[x(1, 1, k, ido, 4)] = tr1 + tr2;
            ch[x(ido, 4, k, ido, 4)] = tr2 - tr1;
            ch[x(ido, 2, k, ido, 4)] = cc[x(1, k, 1, ido, l1)] - cc[x(1, k, 3, ido, l1)];
            ch[x(1, 3, k, ido, 4)] = cc[x(1, k, 4, ido, l1)] - cc[x(1, k, 2, ido, l1)];
        }
        if (ido < 2) return;
        if (ido > 2) {
            for (int k = 1; k <= l1; k++) {
                for (int i = 3; i <= ido; i += 2) {
                    int ic = ido + 2 - i;
                    double[] d = twiddled(cc, wa, w, ido, l1, i, k, 4);
                    // d[2..3], d[4..5] and d[6..7] are inputs 2, 3 and 4 turned by their twiddles;
                    // input 1 needs none.
                    double tr1 = d[2] + d[6], tr4 = d[6] - d[2];
                    double ti1 = d[3] + d[7], ti4 = d[3] - d[7];
                    double ti2 = cc[x(i, k, 1, ido, l1)] + d[5], ti3 = cc[x(i, k, 1, ido, l1)] - d[5];
                    double tr2 = cc[x(i - 1, k, 1, ido, l1)] + d[4], tr3 = cc[x(i - 1, k, 1, ido, l1)] - d[4];
                    ch[x(i - 1, 1, k, ido, 4)] = tr1 + tr2;
                    ch[x(ic - 1, 4, k, ido, 4)] = tr2 - tr1;
                    ch[x(i, 1, k, ido, 4)] = ti1 + ti2;
                    ch[x(ic, 4, k, ido, 4)] = ti1 - ti2;
                    ch[x(i - 1, 3, k, ido, 4)] = ti4 + tr3;
                    ch[x(ic - 1, 2, k, ido, 4)] = tr3 - ti4;
                    ch[x(i, 3, k, ido, 4)] = tr4 + ti3;
                    ch[x(ic, 2, k, ido, 4)] = tr4 - ti3;
                }
            }
            if (ido % 2 == 1) return;
        }
        // Inputs 2 and 4 meet at 45 degrees in row ido, so sqrt(0.5) replaces table lookups.
        for (int k = 1; k <= l1; k++) {
            double ti1 = -hsqt2 * (cc[x(ido, k, 2, ido, l1)] + cc[x(ido, k, 4, ido, l1)]);
            double tr1 = hsqt2 * (cc[x(ido, k, 2, ido, l1)] - cc[x(ido, k, 4, ido, l1)]);
            ch[x(ido, 1, k, ido, 4)] = tr1 + cc[x(ido, k, 1, ido, l1)];
            ch[x(ido, 3, k, ido, 4)] = cc[x(ido, k, 1, ido, l1)] - tr1;
            ch[x(1, 2, k, ido, 4)] = ti1 - cc[x(ido, k, 3, ido, l1)];
            ch[x(1, 4, k, ido, 4)] = ti1 + cc[x(ido, k, 3, ido, l1)];
        }
    }

    public static void radix5(int ido, int l1, double[] cc, double[] ch, double[] wa, int w) {
        // Cosine and sine of 72 and 144 degrees.
        final double tr11 = Math.cos(0.4 * Math.PI), ti11 = Math.sin(0.4 * Math.PI);
        final double tr12 = Math.cos(0.8 * Math.PI), ti12 = Math.sin(0.8 * Math.PI);
        for (int k = 1; k <= l1; k++) {
            double c1 = cc[x(1, k, 1, ido, l1)];
            // Each input is paired with its mirror, 2 with 5 and 3 with 4: sums feed the cosine
            // terms, differences the sine terms.
            double cr2 = cc[x(1, k, 5, ido, l1)] + cc[x(1, k, 2, ido, l1)];
            double ci5 = cc[x(1, k, 5, ido, l1)] - cc[x(1, k, 2, ido, l1)];
            double cr3 = cc[x(1, k, 4, ido, l1)] + cc[x(1, k, 3, ido, l1)];
            double ci4 = cc[x(1, k, 4, ido, l1)] - cc[x(1, k, 3, ido, l1)];
            ch[x(1, 1, k, ido, 5)] = c1 + cr2 + cr3;
            ch[x(ido, 2, k, ido, 5)] = c1 + tr11 * cr2 + tr12 * cr3;
            ch[x(1, 3, k, ido, 5)] = ti11 * ci5 + ti12 * ci4;
            ch[x(ido, 4, k, ido, 5)] = c1 + tr12 * cr2 + tr11 * cr3;
            ch[x(1, 5, k, ido, 5)] = ti12 * ci5 - ti11 * ci4;
        }
        for (int k = 1; k <= l1; k++) {
            for (int i = 3; i <= ido; i += 2) {
                int ic = ido + 2 - i;
                double[] d = twiddled(cc, wa, w, ido, l1, i, k, 5);
                // d[2j - 2] and d[2j - 1] are input j after its twiddle, so d[2..3] pairs with
                // d[8..9] and d[4..5] with d[6..7].
                double cr2 = d[2] + d[8], ci5 = d[8] - d[2], cr5 = d[3] - d[9], ci2 = d[3] + d[9];
                double cr3 = d[4] + d[6], ci4 = d[6] - d[4], cr4 = d[5] - d[7], ci3 = d[5] + d[7];
                double r1 = cc[x(i - 1, k, 1, ido, l1)], i1 = cc[x(i, k, 1, ido, l1)];
                ch[x(i - 1, 1, k, ido, 5)] = r1 + cr2 + cr3;
                ch[x(i, 1, k, ido, 5)] = i1 + ci2 + ci3;
                double tr2 = r1 + tr11 * cr2 + tr12 * cr3, ti2 = i1 + tr11 * ci2 + tr12 * ci3;
                double tr3 = r1 + tr12 * cr2 + tr11 * cr3, ti3 = i1 + tr12 * ci2 + tr11 * ci3;
                double tr5 = ti11 * cr5 + ti12 * cr4, ti5 = ti11 * ci5 + ti12 * ci4;
                double tr4 = ti12 * cr5 - ti11 * cr4, ti4 = ti12 * ci5 - ti11 * ci4;
                ch[x(i - 1, 3, k, ido, 5)] = tr2 + tr5;
                ch[x(ic - 1, 2, k, ido, 5)] = tr2 - tr5;
                ch[x(i, 3, k, ido, 5)] = ti2 + ti5;
                ch[x(ic, 2, k, ido, 5)] = ti5 - ti2;
                ch[x(i - 1, 5, k, ido, 5)] = tr3 + tr4;
                ch[x(ic - 1, 4, k, ido, 5)] = tr3 - tr4;
                ch[x(i, 5, k, ido, 5)] = ti3 + ti4;
                ch[x(ic, 4, k, ido, 5)] = ti4 - ti3;
            }
        }
    }

    /** The inputs 2..ip of column (i, k) turned by their twiddles: real at [2j - 2], imaginary at [2j - 1]. */
    private static double[] twiddled(double[] cc, double[] wa, int w, int ido, int l1, int i, int k, int ip) {
        // Slots 0 and 1 stay zero, as input 1 takes no twiddle.
        double[] d = new double[2 * ip];
        for (int j = 2; j <= ip; j++) {
            // Input j's twiddles start (j - 2) * ido past w, and row i's pair sits i - 3 further:
            // j = 2, i = 3 reads wa[w] and wa[w + 1].
            int t = w + (j - 2) * ido + i - 3;
            double re = cc[x(i - 1, k, j, ido, l1)], im = cc[x(i, k, j, ido, l1)];
            // Multiplies by the conjugate twiddle: (re + i im)(cos - i sin).
            d[2 * j - 2] = wa[t] * re + wa[t + 1] * im;
            d[2 * j - 1] = wa[t] * im - wa[t + 1] * re;
        }
        return d;
    }

    /**
     * Pass for any odd factor ip. Input in cc (ido > 1) or ch (ido == 1), output in cc; c1 and c2
     * are cc and ch2 is ch seen with other dimensions.
     */
    public static void radixGeneric(int ido, int ip, int l1, int idl1, double[] cc, double[] c1, double[] c2,
            double[] ch, double[] ch2, double[] wa, int w) {
        // Cosine and sine of one ip-th of a turn.
        double arg = 2 * Math.PI / ip, dcp = Math.cos(arg), dsp = Math.sin(arg);
        // ipph counts input 1 plus one of each mirror pair j, ip + 2 - j: for ip = 7 it is 4,
        // pairing 2 with 7, 3 with 6 and 4 with 5.
        int ipph = (ip + 1) / 2;
        if (ido == 1) {
            // At ido 1 no twiddles apply: input 1 is copied from ch2 into c2, and inputs 2 to ip
            // are read straight from ch below.
            System.arraycopy(ch2, 0, c2, 0, idl1);
        } else {
            // Input 1 takes no twiddle and is copied whole; inputs 2 to ip keep row 1 as is and
            // have their complex rows rotated by the conjugate twiddle.
            System.arraycopy(c2, 0, ch2, 0, idl1);
            for (int j = 2; j <= ip; j++) {
                for (int k = 1; k <= l1; k++) {
                    ch[x(1, k, j, ido, l1)] = c1[x(1, k, j, ido, l1)];
                    for (int i = 3, t = w + (j - 2) * ido; i <= ido; i += 2) {
                        double re = c1[x(i - 1, k, j, ido, l1)], im = c1[x(i, k, j, ido, l1)];
                        ch[x(i - 1, k, j, ido, l1)] = wa[t + i - 3] * re + wa[t + i - 2] * im;
                        ch[x(i, k, j, ido, l1)] = wa[t + i - 3] * im - wa[t + i - 2] * re;
                    }
                }
            }
            // Replaces each mirror pair j, jc by sums in j and, in jc, the imaginary difference
            // and the negated real difference.
            for (int j = 2; j <= ipph; j++) {
                int jc = ip + 2 - j;
                for (int k = 1; k <= l1; k++) {
                    for (int i = 3; i <= ido; i += 2) {
                        c1[x(i - 1, k, j, ido, l1)] = ch[x(i - 1, k, j, ido, l1)] + ch[x(i - 1, k, jc, ido, l1)];
                        c1[x(i - 1, k, jc, ido, l1)] = ch[x(i, k, j, ido, l1)] - ch[x(i, k, jc, ido, l1)];
                        c1[x(i, k, j, ido, l1)] = ch[x(i, k, j, ido, l1)] + ch[x(i, k, jc, ido, l1)];
                        c1[x(i, k, jc, ido, l1)] = ch[x(i - 1, k, jc, ido, l1)] - ch[x(i - 1, k, j, ido, l1)];
                    }
                }
            }
        }
        // Row 1 gets the same pairing in both branches: the sum in j, jc minus j in jc.
        for (int j = 2; j <= ipph; j++) {
            int jc = ip + 2 - j;
            for (int k = 1; k <= l1; k++) {
                c1[x(1, k, j, ido, l1)] = ch[x(1, k, j, ido, l1)] + ch[x(1, k, jc, ido, l1)];
                c1[x(1, k, jc, ido, l1)] = ch[x(1, k, jc, ido, l1)] - ch[x(1, k, j, ido, l1)];
            }
        }
        // At loop l, ar1 and ai1 become the cosine and sine of l - 1 ip-ths of a turn, found by
        // repeated rotation.
        double ar1 = 1, ai1 = 0;
        for (int l = 2; l <= ipph; l++) {
            int lc = ip + 2 - l;
            double ar1h = dcp * ar1 - dsp * ai1;
            ai1 = dcp * ai1 + dsp * ar1;
            ar1 = ar1h;
            for (int ik = 0; ik < idl1; ik++) {
                // Starts outputs l and lc from input 1 plus the first pair's sum (column 2) and
                // difference (column ip), weighted by these values.
                ch2[ik + idl1 * (l - 1)] = c2[ik] + ar1 * c2[ik + idl1];
                ch2[ik + idl1 * (lc - 1)] = ai1 * c2[ik + idl1 * (ip - 1)];
            }
            // ar2 and ai2 run through (l - 1)(j - 1) steps of the angle: for ip = 7, l = 3, j = 3
            // that is 4 sevenths of a turn.
            double ar2 = ar1, ai2 = ai1;
            for (int j = 3; j <= ipph; j++) {
                int jc = ip + 2 - j;
                double ar2h = ar1 * ar2 - ai1 * ai2;
                ai2 = ar1 * ai2 + ai1 * ar2;
                ar2 = ar2h;
                for (int ik = 0; ik < idl1; ik++) {
                    ch2[ik + idl1 * (l - 1)] += ar2 * c2[ik + idl1 * (j - 1)];
                    ch2[ik + idl1 * (lc - 1)] += ai2 * c2[ik + idl1 * (jc - 1)];
                }
            }
        }
        // Column 1 of ch2 still holds input 1 in both branches, so adding every pair sum gives the
        // butterfly's first output.
        for (int j = 2; j <= ipph; j++) {
            for (int ik = 0; ik < idl1; ik++) {
                ch2[ik] += c2[ik + idl1 * (j - 1)];
            }
        }
        for (int k = 1; k <= l1; k++) {
            for (int i = 1; i <= ido; i++) {
                cc[x(i, 1, k, ido, ip)] = ch[x(i, k, 1, ido, l1)];
            }
        }
        // Output j's row 1 values go to the last row of slot 2j - 2 and the first row of slot 2j -
        // 1; for j = 2 these are slots 2 and 3.
        for (int j = 2; j <= ipph; j++) {
            int jc = ip + 2 - j, j2 = j + j;
            for (int k = 1; k <= l1; k++) {
                cc[x(ido, j2 - 2, k, ido, ip)] = ch[x(1, k, j, ido, l1)];
                cc[x(1, j2 - 1, k, ido, ip)] = ch[x(1, k, jc, ido, l1)];
                for (int i = 3; i <= ido; i += 2) {
                    // Complex rows are split between i in slot 2j - 1 and the mirrored ic in slot
                    // 2j - 2.
                    int ic = ido + 2 - i;
                    cc[x(i - 1, j2 - 1, k, ido, ip)] = ch[x(i - 1, k, j, ido, l1)] + ch[x(i - 1, k, jc, ido, l1)];
                    cc[x(ic - 1, j2 - 2, k, ido, ip)] = ch[x(i - 1, k, j, ido, l1)] - ch[x(i - 1, k, jc, ido, l1)];
                    cc[x(i, j2 - 1, k, ido, ip)] = ch[x(i, k, j, ido, l1)] + ch[x(i, k, jc, ido, l1)];
                    cc[x(ic, j2 - 2, k, ido, ip)] = ch[x(i, k, jc, ido, l1)] - ch[x(i, k, j, ido, l1)];
                }
            }
        }
    }
}
