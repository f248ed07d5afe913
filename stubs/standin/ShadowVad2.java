/*
 * Stand-in for the native voice activity detector libvadLib-v5 behind com.iflytek.vad.Vad2, which
 * cannot be had here. A Robolectric shadow supplying the bodies of Vad2's native methods and
 * replacing its static initializer (which loads the library).
 *
 * An energy detector over the 16-bit PCM it is given: in 10 ms frames, a frame is voiced when its
 * energy stands well above the quietest frames heard so far; speech begins after three voiced
 * frames and ends after the speech tail (parameter 1) of unvoiced ones. Fetch status: 11 nothing to
 * hand out yet, 0 speech audio handed out, 8 speech over (or audio ended), 10 no speech within the
 * response timeout (parameter 0). Positions are in milliseconds from the start of the audio.
 */
package standin;

import com.iflytek.vad.Vad2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

@Implements(value = Vad2.class, isInAndroidSdk = false)
public class ShadowVad2 {

    private static final int STATUS_OK = 0;
    private static final int STATUS_FINISH = 8;
    private static final int STATUS_NO_SPEECH = 10;
    private static final int STATUS_NO_DATA = 11;
    private static final int LEAD_IN_MS = 200;
    private static final double MIN_ENERGY = 300;

    private static int handles;
    private static int sampleRate = 16000;
    private static final Map<Integer, Long> params = new HashMap<Integer, Long>();

    private static final ByteArrayOutputStream audio = new ByteArrayOutputStream();
    private static int fetched;
    private static int frames;
    private static double noise;
    private static int voicedRun;
    private static int silentRun;
    private static int speechStartFrame = -1;
    private static int speechEndFrame = -1;
    private static boolean ended;
    private static double lastRms;
    private static double speechEnergy;
    private static int speechFrames;
    private static double noiseEnergy;
    private static int noiseFrames;
    private static byte[] wav;
    private static byte[] features;

    @Resetter
    public static void reset() {
        handles = 0;
        params.clear();
        restart();
    }

    /** Vad2's static initializer only loads the library; its fields keep their defaults. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static int JniInitialize(int freq) {
        sampleRate = freq;
        restart();
        return ++handles;
    }

    @Implementation
    protected static void JniUninitialize(int engine) {
        restart();
    }

    @Implementation
    protected static int JniSetParam(int engine, int param, int value) {
        params.put(param, (long) value);
        return 0;
    }

    @Implementation
    protected static long JniGetParam(int param) {
        Long value = params.get(param);
        return value == null ? 0 : value;
    }

    @Implementation
    protected static void JniReset(int engine) {
        restart();
    }

    private static void restart() {
        audio.reset();
        fetched = 0;
        frames = 0;
        noise = 0;
        voicedRun = 0;
        silentRun = 0;
        speechStartFrame = -1;
        speechEndFrame = -1;
        ended = false;
        lastRms = 0;
        speechEnergy = 0;
        speechFrames = 0;
        noiseEnergy = 0;
        noiseFrames = 0;
        wav = null;
        features = null;
    }

    @Implementation
    protected static int JniAppendData(int engine, byte[] data, int dataLen) {
        if (data == null || dataLen <= 0) {
            return 0;
        }
        int start = audio.size();
        audio.write(data, 0, Math.min(dataLen, data.length));
        byte[] all = audio.toByteArray();
        int frameBytes = frameBytes();
        double sum = 0;
        int count = 0;
        for (int i = start / 2; i < all.length / 2; i++) {
            double s = sample(all, i);
            sum += s * s;
            count++;
        }
        lastRms = count == 0 ? 0 : Math.sqrt(sum / count);
        // whole frames not yet looked at
        while ((frames + 1) * frameBytes <= all.length) {
            frame(rms(all, frames * frameBytes, frameBytes));
            frames++;
        }
        return 0;
    }

    // One 10 ms frame of energy rms.
    private static void frame(double rms) {
        if (noise == 0 || rms < noise) {
            noise = Math.max(rms, 1);
        }
        boolean voiced = rms > Math.max(MIN_ENERGY, noise * 4);
        if (!voiced) {
            // the floor follows the background slowly
            noise = noise * 0.95 + Math.max(rms, 1) * 0.05;
        }
        if (speechEndFrame >= 0) {
            return;
        }
        if (voiced) {
            voicedRun++;
            silentRun = 0;
            if (speechStartFrame < 0 && voicedRun >= 3) {
                speechStartFrame = frames - 2;
            }
        } else {
            voicedRun = 0;
            silentRun++;
            if (speechStartFrame >= 0 && silentRun * 10 >= param(1, 1500)) {
                speechEndFrame = frames - silentRun + 1;
            }
        }
        if (speechStartFrame >= 0 && speechEndFrame < 0) {
            speechEnergy += rms;
            speechFrames++;
            if ((frames - speechStartFrame) * 10 >= param(3, 30000)) {
                speechEndFrame = frames;
            }
        } else if (speechStartFrame < 0) {
            noiseEnergy += rms;
            noiseFrames++;
        }
    }

    @Implementation
    protected static int JniEndAudioData(int engine) {
        ended = true;
        return 0;
    }

    /** Hands out the speech audio not yet fetched, from a short lead-in before its start. */
    @Implementation
    protected static int JniFixFetchData(int engine) {
        wav = null;
        features = null;
        if (speechStartFrame < 0) {
            if (ended || frames * 10 >= param(0, 3000)) {
                return ended && frames == 0 ? STATUS_NO_DATA : STATUS_NO_SPEECH;
            }
            return STATUS_NO_DATA;
        }
        int frameBytes = frameBytes();
        int from = Math.max(fetched, Math.max(0, speechStartFrame - LEAD_IN_MS / 10) * frameBytes);
        int to = speechEndFrame >= 0 ? speechEndFrame * frameBytes : audio.size();
        to = Math.min(to, audio.size()) & ~1;
        boolean over = speechEndFrame >= 0 || ended;
        if (to <= from) {
            return over ? STATUS_FINISH : STATUS_NO_DATA;
        }
        byte[] all = audio.toByteArray();
        wav = new byte[to - from];
        System.arraycopy(all, from, wav, 0, wav.length);
        fetched = to;
        if (param(5, 0) != 0) {
            // one byte of log energy for each frame handed out
            features = new byte[wav.length / frameBytes];
            for (int i = 0; i < features.length; i++) {
                features[i] = (byte) Math.min(127, 20 * Math.log10(Math.max(1, rms(wav, i * frameBytes, frameBytes))));
            }
        }
        return over ? STATUS_FINISH : STATUS_OK;
    }

    @Implementation
    protected static byte[] JniGetWavData() {
        return wav;
    }

    @Implementation
    protected static byte[] JniGetFeatureData() {
        return features;
    }

    @Implementation
    protected static byte[] JniGetCmpFeatureData() {
        return features;
    }

    /** Volume of the last audio appended, 0 to 30 (a step each 3 dB). */
    @Implementation
    protected static int JniCalcVolum() {
        double db = 20 * Math.log10(Math.max(1, lastRms));
        return (int) Math.max(0, Math.min(30, db / 3));
    }

    @Implementation
    protected static int JniGetLastSpeechPosStart(int engine) {
        return speechStartFrame < 0 ? 0 : speechStartFrame * 10;
    }

    @Implementation
    protected static int JniGetLastSpeechPosEnd(int engine) {
        if (speechStartFrame < 0) {
            return 0;
        }
        return (speechEndFrame >= 0 ? speechEndFrame : frames) * 10;
    }

    /** Speech energy over noise energy, in dB. */
    @Implementation
    protected static int JniGetLastSpeechQuality(int engine) {
        if (speechFrames == 0) {
            return 0;
        }
        double speech = speechEnergy / speechFrames;
        double background = noiseFrames == 0 ? noise : noiseEnergy / noiseFrames;
        return (int) (20 * Math.log10(Math.max(1, speech) / Math.max(1, background)));
    }

    @Implementation
    protected static int JniGetLastSpeechFirstOut(int engine) {
        return speechStartFrame < 0 ? 0 : Math.min(LEAD_IN_MS, speechStartFrame * 10);
    }

    /** The device is the ARMv7 with NEON that the offline engine is made for: 0. */
    @Implementation
    protected static int JniCheckNeonCpu() {
        return 0;
    }

    private static long param(int param, long defaultValue) {
        Long value = params.get(param);
        return value == null ? defaultValue : value;
    }

    private static int frameBytes() {
        return Math.max(2, sampleRate / 100 * 2);
    }

    private static double sample(byte[] pcm, int index) {
        return (short) ((pcm[2 * index] & 0xff) | (pcm[2 * index + 1] << 8));
    }

    private static double rms(byte[] pcm, int offset, int length) {
        double sum = 0;
        int n = 0;
        for (int i = offset / 2; i < (offset + length) / 2 && 2 * i + 1 < pcm.length; i++) {
            double s = sample(pcm, i);
            sum += s * s;
            n++;
        }
        return n == 0 ? 0 : Math.sqrt(sum / n);
    }
}
