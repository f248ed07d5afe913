/*
 * Stand-in for the microphone: feeds Robolectric's AudioRecord shadow from a WAV file (16-bit PCM),
 * in real time, then with silence. The speech file src/test/resources/standin/speech_nihao.wav was
 * made here with: espeak-ng -v zh "你好" -w raw.wav && sox raw.wav -r 16000 -c 1 -b 16
 * speech_nihao.wav pad 0.5 0.8
 */
package standin;

import android.media.AudioRecord;

import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Map;
import java.util.WeakHashMap;

public final class WavMicrophone implements ShadowAudioRecord.AudioRecordSource {

    private final short[] samples;
    private final int sampleRate;
    private int position;
    private long startTime;

    private WavMicrophone(short[] samples, int sampleRate) {
        this.samples = samples;
        this.sampleRate = sampleRate;
    }

    /** Every AudioRecord made from now on hears this WAV file. */
    public static void install(File file) throws IOException {
        final Wav wav = Wav.load(file);
        // the provider is asked at each read: each recorder keeps its own place in the file
        final Map<AudioRecord, WavMicrophone> heard = new WeakHashMap<AudioRecord, WavMicrophone>();
        ShadowAudioRecord.setSourceProvider((AudioRecord record) -> {
            synchronized (heard) {
                WavMicrophone microphone = heard.get(record);
                if (microphone == null) {
                    // Each recorder gets the file resampled once, to its own rate.
                    microphone = new WavMicrophone(wav.at(record.getSampleRate()), record.getSampleRate());
                    heard.put(record, microphone);
                }
                return microphone;
            }
        });
    }

    public static void uninstall() {
        ShadowAudioRecord.clearSource();
    }

    @Override
    public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
        // An odd trailing byte is left untouched: only whole 16-bit samples are written, and the
        // count returned is always even.
        int count = sizeInBytes / 2;
        pace(count);
        for (int i = 0; i < count; i++) {
            // Past the end of the file the recorder hears silence, and position keeps advancing so
            // pacing stays in real time.
            short s = position < samples.length ? samples[position] : 0;
            // Little-endian 16-bit PCM, as AudioRecord delivers it: the low byte comes first.
            audioData[offsetInBytes + 2 * i] = (byte) s;
            audioData[offsetInBytes + 2 * i + 1] = (byte) (s >> 8);
            position++;
        }
        return count * 2;
    }

    // Waits until the samples asked for would have been heard.
    private void pace(int count) {
        // Zero means no read has happened yet, so the first read starts the clock.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        // At 16000 Hz, the first read of 1600 samples is due 100 ms after the start; the next 1600
        // are due at 200 ms.
        long due = startTime + (position + count) * 1000L / sampleRate;
        long wait = due - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // An interrupt cuts the wait short but keeps the flag set for the caller.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Mono 16-bit samples of a WAV file (the first channel of several). */
    private static final class Wav {
        final short[] samples;
        final int rate;

        Wav(short[] samples, int rate) {
            this.samples = samples;
            this.rate = rate;
        }

        static Wav load(File file) throws IOException {
            byte[] bytes = Files.readAllBytes(file.toPath());
            ByteBuffer wav = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
            int channels = 1;
            int rate = 16000;
            // Skips the 12-byte RIFF header ("RIFF", size, "WAVE"); chunks follow from here.
            int at = 12;
            while (at + 8 <= bytes.length) {
                String id = new String(bytes, at, 4, "US-ASCII");
                int size = wav.getInt(at + 4);
                if (id.equals("fmt ")) {
                    // These fields sit at offsets 2 and 4 of the fmt body. Without a fmt chunk
                    // before data, mono at 16000 Hz is assumed.
                    channels = wav.getShort(at + 10);
                    rate = wav.getInt(at + 12);
                } else if (id.equals("data")) {
                    // The size is clamped to the bytes actually present. Count is in frames, and
                    // only each frame's first channel is read.
                    int count = Math.min(size, bytes.length - at - 8) / 2 / channels;
                    short[] samples = new short[count];
                    for (int i = 0; i < count; i++) {
                        samples[i] = wav.getShort(at + 8 + i * 2 * channels);
                    }
                    return new Wav(samples, rate);
                }
                // Odd-sized chunks carry one pad byte.
                at += 8 + size + (size & 1);
            }
            // A file without a data chunk is rejected.
            throw new IOException("no audio in " + file);
        }

        // The samples at another rate, each taken from the nearest one.
        short[] at(int sampleRate) {
            // Rates of zero or below are kept as they are, so the division below never divides by
            // them.
            if (sampleRate == rate || sampleRate <= 0) {
                return samples;
            }
            // 16000 samples at 16000 Hz read at 8000 Hz give 8000 samples, out[i] = samples[2i].
            // The min keeps the index within the array.
            short[] out = new short[(int) ((long) samples.length * sampleRate / rate)];
            for (int i = 0; i < out.length; i++) {
                out[i] = samples[(int) Math.min(samples.length - 1, (long) i * rate / sampleRate)];
            }
            return out;
        }
    }
}
