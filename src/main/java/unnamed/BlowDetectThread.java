/*
 * Polls the sampler's AudioRecord while it is recording, reading 256 bytes at a time into the
 * sampler's shared buffer on a thread raised to urgent-audio priority. Each full chunk becomes 128
 * samples in the sampler's first BlowChannel; chunks whose mean absolute amplitude reaches 30 are
 * counted, and from the 50th such chunk on they pass through a mixed-radix FFT driven by the
 * channel's plan and the engine's wavetable. Log-scaled bin magnitudes update a per-bin running
 * average. The lowest and highest averaged bins, with the chunk's signal power, yield a 0..1 level
 * scored by how close the averaged spectrum lies to a straight falling line and, optionally, how
 * flat its middle stays. The level goes to the sampler itself, cast to BlowListener, after each
 * full chunk while the sampler is enabled and has a first channel; the enabled flag is read under
 * the sampler's lock.
 */
package unnamed;

import android.media.AudioRecord;
import android.os.Process;
import android.util.Log;

/**
 * Reads 16-bit PCM from the sampler in 256-byte chunks, which is 128 samples. Each loud chunk goes
 * through a 128-point FFT and gets a 0..1 score for how much its averaged spectrum looks like a
 * blow. That score is passed to the sampler's BlowListener.
 */
public final class BlowDetectThread extends Thread {
    /**
     * The sampler that owns the AudioRecord, the read buffer, the channel array and the enabled
     * flag; it also receives the computed levels.
     */
    public final AudioSampler recorder;

    /**
     * Only stores the sampler; nothing is read until start() runs run() on the new thread.
     */
    public BlowDetectThread(AudioSampler recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        // Keeps the reads ahead of the recorder so its buffer does not overrun.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
        if (recorder.audioRecord == null) return;

        // The loop ends as soon as recording stops.
        while (recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            AudioSampler sampler = recorder;
            // Each pass asks for exactly 256 bytes; a negative return is an error code logged
            // below, and a short positive read still goes through the enabled check but is neither
            // scored nor reported, since the work below needs exactly 128 samples.
            int bytesRead = sampler.audioRecord.read(sampler.buffer, 0, 256);

            // Errors are only logged; the loop keeps reading as long as the recorder reports that
            // it is recording.
            if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                Log.e(AudioSampler.TAG, "read() returned AudioRecord.ERROR_INVALID_OPERATION");
            } else if (bytesRead == AudioRecord.ERROR_BAD_VALUE) {
                Log.e(AudioSampler.TAG, "read() returned AudioRecord.ERROR_BAD_VALUE");
            } else if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                Log.e(AudioSampler.TAG, "read() returned AudioRecord.ERROR_INVALID_OPERATION");
            }

            if (bytesRead > 0) {
                // Reading enabled under the sampler's monitor makes changes from other threads
                // that also lock the sampler visible here; a disabled sampler drops the chunk and
                // the loop reads the next one.
                synchronized (sampler) {
                    if (!sampler.enabled) {
                        continue;
                    }
                }

                BlowChannel[] channels = sampler.channels;
                byte[] recBuffer = sampler.buffer;
                // Stays 0 unless a frame clears the loudness gate, the warm-up count and the power
                // floor and then scores, so quiet and early frames report 0.
                float level = 0;
                if (bytesRead == 256) {
                    BlowChannel channel = channels[0];
                    if (channel != null) {
                        if (bytesRead == 256) {
                            int i = 0;
                            int sampleIndex = 0;
                            float time = 0;

                            // Little-endian 16-bit PCM bytes to samples, summing the amplitudes
                            while (i < 256) {
                                byte x0 = recBuffer[i];
                                i++;
                                byte x1 = recBuffer[i];
                                // The low byte is masked to 0..255 so its sign does not spill into
                                // the high byte; bytes 0x34 then 0x12 give 0x1234, and bytes 0x00
                                // then 0x80 give -32768.
                                short data = (short) ((x1 << 8) | x0 & 0xff);
                                time += Math.abs(data);
                                // The same pair is decoded again into the channel's sample array;
                                // i already points at the high byte here, so recBuffer[i - 1] is
                                // the low one.
                                channel.samples[sampleIndex] = i < recBuffer.length ? (short) (recBuffer[i] << 8 | recBuffer[i - 1] & 0xff) : 0;
                                sampleIndex++;
                                i++;
                            }

                            detect:
                            {
                                // Silence gate: the mean absolute amplitude must reach 30; a
                                // summed 3500 gives about 27.3, so the frame is skipped without
                                // advancing frameCount. A channel whose sample array is not 128
                                // long is skipped too.
                                if (time / 128 < 30 || channel.samples.length != 128) break detect;

                                // Only loud frames advance frameCount, which this method never
                                // resets, so the first 49 loud frames are discarded and analysis
                                // starts with the 50th.
                                channel.frameCount++;
                                if (channel.frameCount < 50) break detect;

                                short[] samples = channel.samples;
                                FftPlan plan = channel.plan;
                                int plN = plan.size;
                                if (samples.length != plN) {
                                    throw new IllegalArgumentException("bad input count in FFT: constructed for " + plN + "; given " + samples.length);
                                }

                                for (int l = 0; l < plN; l++) {
                                    // Scales into [-1, 1): -32768 maps to -1.0 and 32767 to just
                                    // under 1.
                                    plan.buffer[l] = samples[l] / 32768.0;
                                }

                                FftEngine engine = plan.engine;
                                double[] buffer = plan.buffer;
                                int N2 = buffer.length;

                                // The plan's buffer must be 128 long to match the wavetable layout
                                // read below.
                                if (N2 != 128) {
                                    throw new IllegalArgumentException("The length of data can not match that of the wavetable");
                                }

                                double[] wa = engine.work;
                                double[] wt = engine.wavetable;
                                // The first 128 wavetable entries seed the work array, which then
                                // takes turns with buffer as the source or target of each pass.
                                System.arraycopy(wt, 0, wa, 0, N2);
                                // wt[257] gives the number of factors and wt[258] onward the
                                // factors, which the loop reads from the last entry back to the
                                // first.
                                int maxFactors = (int) wt[257];
                                int us = 0;
                                // Each pass moves twiddleOffset back by ido * (factor - 1), so
                                // passes take their twiddles from successively earlier parts of
                                // the wavetable; a first factor-4 pass with ido 1 moves it from
                                // 255 to 252.
                                int twiddleOffset = 255;
                                int l2 = N2;

                                // Mixed-radix passes, alternating between the data and the work array
                                for (int pass = 1; pass <= maxFactors; pass++, us = 1 - us) {
                                    int factor = (int) wt[(maxFactors - pass) + 258];
                                    // Example: with l2 128 and factor 4, l = 32 and ido = 1.
                                    int l = l2 / factor;
                                    // ido grows as l2 shrinks: a second factor-4 pass starts with
                                    // l2 32, giving l = 8, ido = 4 and idl1 = 32.
                                    int ido = N2 / l2;
                                    int idl1 = ido * l;
                                    twiddleOffset -= ido * (factor - 1);

                                    if (factor == 4) {
                                        if (us == 0) {
                                            FftEngine.radix4(ido, l, buffer, wa, wt, twiddleOffset);
                                        } else {
                                            FftEngine.radix4(ido, l, wa, buffer, wt, twiddleOffset);
                                        }
                                    } else if (factor == 2) {
                                        if (us == 0) {
                                            FftEngine.radix2(ido, l, buffer, wa, wt, twiddleOffset);
                                        } else {
                                            FftEngine.radix2(ido, l, wa, buffer, wt, twiddleOffset);
                                        }
                                    } else if (factor == 3) {
                                        if (us == 0) {
                                            FftEngine.radix3(ido, l, buffer, wa, wt, twiddleOffset);
                                        } else {
                                            FftEngine.radix3(ido, l, wa, buffer, wt, twiddleOffset);
                                        }
                                    } else if (factor == 5) {
                                        if (us == 0) {
                                            FftEngine.radix5(ido, l, buffer, wa, wt, twiddleOffset);
                                        } else {
                                            FftEngine.radix5(ido, l, wa, buffer, wt, twiddleOffset);
                                        }
                                    } else {
                                        // Any factor other than 2, 3, 4 and 5 goes to the generic
                                        // routine; when ido is 1, us is flipped first, which picks
                                        // the other argument order, and the value set after the
                                        // call is flipped once more by the loop header.
                                        if (ido == 1) {
                                            us = 1 - us;
                                        }

                                        if (us == 0) {
                                            FftEngine.radixGeneric(ido, factor, l, idl1, buffer, buffer, buffer, wa, wa, wt, twiddleOffset);
                                            us = 1;
                                        } else {
                                            FftEngine.radixGeneric(ido, factor, l, idl1, wa, wa, wa, buffer, buffer, wt, twiddleOffset);
                                            us = 0;
                                        }
                                    }

                                    // The next pass works on the length left after dividing out
                                    // this factor.
                                    l2 = l;
                                }

                                // The spectrum must end up in the data array, because everything
                                // below reads buffer.
                                if (us == 1) {
                                    for (int l = 0; l < N2; l++) {
                                        buffer[l] = wa[l];
                                    }
                                }

                                // averagePosition is the ring slot written by the previous
                                // analysed frame; this frame overwrites the following slot.
                                int currentPos = channel.averagePosition;
                                float[] history = channel.history;
                                // A 128-point transform yields 64 bins, and both the history and
                                // the averages array need one entry per bin.
                                int spectrumSize = plN / 2;
                                if (history.length != spectrumSize) {
                                    throw new IllegalArgumentException("bad history buffer size in FFT: must be " + spectrumSize  + "; given " + history.length);
                                }

                                float[][] onAverage = channel.averages;
                                if (onAverage.length != spectrumSize) {
                                    throw new IllegalArgumentException("bad average buffer size in FFT: must be " + spectrumSize + "; given " + onAverage.length);
                                }

                                int avsz = onAverage[0].length;
                                int nextPos = currentPos + 1;

                                // The ring wraps: with avsz 10 and currentPos 9, nextPos becomes
                                // 0.
                                if (nextPos >= avsz) {
                                    nextPos = 0;
                                }

                                float mx = Float.MIN_VALUE;
                                float mn = Float.MAX_VALUE;
                                int iMn = Integer.MAX_VALUE;
                                int iMx = Integer.MIN_VALUE;
                                // 128 * 0.6361 is about 81.4; every bin magnitude is divided by it
                                // before the log scale.
                                float norm = plN * 0.6361F;

                                for (int o = 0; o < spectrumSize; o++) {
                                    double real, imag, magnitude;
                                    // Bin o takes its real part from buffer[2 * o] and its
                                    // imaginary part from buffer[2 * o - 1]; bin 0 has no
                                    // imaginary part.
                                    int index = o * 2;
                                    real = buffer[index];
                                    imag = o == 0 ? 0 : buffer[index - 1];
                                    magnitude = Math.sqrt(real * real + imag * imag);
                                    float fdata = (float) magnitude / norm;
                                    float mag = 0;

                                    if (fdata > 0) {
                                        // Log scale: a scaled magnitude of 1.0 gives 100, 1e-6
                                        // gives 0 and smaller values go negative, while a
                                        // magnitude of 0 stays at 0.
                                        mag = (float) ((Math.log10(fdata) / 6.0 + 1.0) * 100.0);
                                    }

                                    // When interpolationCenter is positive, bins h1..h2 are
                                    // replaced by a straight line between history[h0] and
                                    // history[h3], the averaged values just outside that range.
                                    // With center 20 and an extremes array of length 2, h1 = 15,
                                    // h2 = 25 and bin 20 gets the midpoint of history[14] and
                                    // history[26].
                                    int center = channel.interpolationCenter;
                                    int h1 = center - 5;
                                    int h2 = Math.max(center + 5, channel.extremes.length - 1);
                                    int dh = h2 - h1;
                                    int h0 = h1 - 1;
                                    int h3 = h2 + 1;

                                    float v0, v1;
                                    if (center > 0) {
                                        v0 = history[h0];
                                        v1 = history[h3];

                                        if (o >= h1 && o <= h2) {
                                            mag = (float) (o - h1) / (float) dh * (v1 - v0) + v0;
                                        }
                                    }

                                    // Running average over the last avsz frames
                                    v0 = onAverage[o][nextPos];
                                    // The value from avsz frames ago leaves its ring slot and this
                                    // frame's mag takes it.
                                    onAverage[o][nextPos] = mag;
                                    v1 = history[o];
                                    // The average is updated incrementally rather than re-summed:
                                    // with avsz 10, history 50, outgoing 40 and incoming 60, the
                                    // new value is 50 - 4 + 6 = 52.
                                    float hNew = v1 - v0 / avsz;
                                    hNew += mag / avsz;
                                    history[o] = hNew;

                                    // Strict comparisons keep the lowest index on ties, for both
                                    // the minimum and the maximum.
                                    if (hNew < mn) {
                                        mn = hNew;
                                        iMn = o;
                                    }

                                    if (hNew > mx) {
                                        mx = hNew;
                                        iMx = o;
                                    }
                                }

                                // Stored on the channel, where the scoring below reads them back.
                                channel.extremes[0] = mn;
                                channel.extremes[1] = mx;
                                channel.extremeIndices[0] = iMn;
                                channel.extremeIndices[1] = iMx;
                                channel.averagePosition = nextPos;

                                double sum = 0;
                                double sumSquares = 0;

                                for (int value : channel.samples) {
                                    sum += value;
                                    sumSquares += value * value;
                                }

                                int n = channel.samples.length;
                                // Population variance of the raw samples: the mean of the squares
                                // minus the squared mean.
                                double variance = (sumSquares - sum * sum / n) / n;
                                // 1073741824 is 2^30, which is 32768 squared, so power is in
                                // decibels relative to full scale; a variance of 2^20 gives about
                                // -30.1 + 0.6 = -29.5.
                                channel.signalPower = (float) (10.0 * Math.log10(variance / 1073741824.0) + 0.6f);
                                // minSignalPower only ever falls: it becomes 0.4 times the power
                                // when that is lower, so with a floor of -20 a power of -40
                                // (giving -16) leaves it, while -60 (giving -24) lowers it to -24.
                                float floor = Math.min(channel.signalPower * 0.4f, channel.minSignalPower);

                                if (floor < channel.minSignalPower) {
                                    channel.minSignalPower = floor;
                                }

                                float signalLevel = 0;
                                if (history.length > 0) {
                                    // Scoring only happens when this chunk's power is above that
                                    // floor; otherwise the level stays 0.
                                    if (channel.signalPower > channel.minSignalPower) {
                                        int cl = channel.extremeIndices[0];
                                        int ch = channel.extremeIndices[1];

                                        // Shape test: the averaged peak must lie in bins 0..7 and
                                        // the trough in bins 53..63, otherwise the shape score is
                                        // 0.
                                        if (ch < 8 && cl > 52) {
                                            float base = channel.extremes[1];
                                            // Any bin farther than maxDev, the peak level times
                                            // tolerance, from the line ends the walk.
                                            float maxDev = base * channel.tolerance;
                                            // The line ends 6 bins before the trough; a trough at
                                            // bin 58 puts the end at bin 52.
                                            int end = cl - 6;
                                            float endLevel = history[end];
                                            float accDist = 0;
                                            int bin;

                                            // Walks from the peak bin to the end bin, measuring
                                            // each averaged value's distance to the segment from
                                            // (ch, peak) to (end, endLevel) and summing the
                                            // distances.
                                            for (bin = ch; bin < end; bin++) {
                                                if (bin < history.length) {
                                                    double startX = ch;
                                                    double startY = base;
                                                    double endX = end;
                                                    double endY = endLevel;
                                                    double px = bin;
                                                    double py = history[bin];
                                                    double distance;

                                                    // Distance from the point to the segment (startX, startY)-(endX, endY)
                                                    if (startX == endX && startY == endY) {
                                                        double dx = startX - px;
                                                        double dy = startY - py;
                                                        distance = Math.sqrt(dy * dy + dx * dx);
                                                    } else {
                                                        double segX = endX - startX;
                                                        double segY = endY - startY;
                                                        double relX = px - startX;
                                                        double relY = py - startY;
                                                        double dot = segY * relY + segX * relX;
                                                        // Projections before the start or past the end use
                                                        // the distance to that endpoint; otherwise the
                                                        // perpendicular distance follows from Pythagoras,
                                                        // the squared length of rel minus dot squared over
                                                        // the squared segment length.
                                                        if (dot < 0.0) {
                                                            double dx = startX - px;
                                                            double dy = startY - py;
                                                            distance = Math.sqrt(dy * dy + dx * dx);
                                                        } else {
                                                            double lengthSq = segY * segY + segX * segX;
                                                            if (dot > lengthSq) {
                                                                double dx = endX - px;
                                                                double dy = endY - py;
                                                                distance = Math.sqrt(dy * dy + dx * dx);
                                                            } else {
                                                                distance = Math.sqrt(relY * relY + relX * relX - dot * dot / lengthSq);
                                                            }
                                                        }
                                                    }

                                                    if (distance > maxDev) {
                                                        break;
                                                    }

                                                    accDist += distance;
                                                }
                                            }

                                            // Only a walk that reaches end is scored, as 1 minus
                                            // the mean distance over maxDev; ch 2, end 52, summed
                                            // distance 250 and maxDev 10 give 1 - 250 / 50 / 10 =
                                            // 0.5. A break leaves the shape score at 0.
                                            if (bin == end) {
                                                signalLevel = 1f - accDist / (end - ch) / maxDev;
                                            }

                                        } else {
                                            signalLevel = 0f;
                                        }

                                        // The optional sustain check compares bins 9..51 with bin
                                        // 8 and averages its score with the shape score.
                                        if (channel.checkSustain) {
                                            float sustain = 0f;
                                            float data = history[8];
                                            float maxDev = channel.extremes[1] * channel.tolerance;

                                            int bin = 9;
                                            float accDist = 0;

                                            do {
                                                if (bin < 52) {
                                                    float distance = Math.abs(history[bin] - data);
                                                    if (distance > maxDev) {
                                                        sustain = 0f;
                                                        break;
                                                    }

                                                    accDist += distance;
                                                    bin++;
                                                } else {
                                                    // Reaching bin 52 divides by the 44 bins from 8 on;
                                                    // a summed distance of 220 with maxDev 10 gives 1 -
                                                    // 220 / 44 / 10 = 0.5.
                                                    sustain = 1f - accDist / (bin - 8) / maxDev;
                                                    break;
                                                }
                                            } while (true);
                                            // A shape score of 0.5 and a sustain of 1 give 0.75; a
                                            // bin too far from bin 8 gives sustain 0 and halves
                                            // the shape score.
                                            signalLevel = (signalLevel + sustain) / 2;
                                        }
                                    }
                                }

                                level = signalLevel;
                            }
                        }

                        // The level goes to the listener for every full chunk, including the 0 of a
                        // gated frame.
                        ((BlowListener) sampler).onBlowLevel(level);
                    }
                }
            }
        }
    }
}
