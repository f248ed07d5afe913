package com.iflytek.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.iflytek.business.speech.msc.impl.MscLog;
import com.iflytek.thread.WorkTask;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.log.Logging;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;

public final class PcmRecorder {
	AudioRecord audioRecord;
	private byte[] readBuffer;
	private byte[] mergedBuffer;
	private ArrayBlockingQueue<byte[]> chunkQueue;
	PcmCallback callback;
	private int totalBytesRead = 0;
	private long lastReadTime;
	byte[] lock = new byte[0];
	private boolean hasVoice;
	volatile boolean taskRunning;
	private int queueCapacity;
	private int silentMillis;
	private AudioRecord.OnRecordPositionUpdateListener positionListener = new RecorderPositionListener(
			this);
	WorkTask readTask = new ReadWorkTask(this);
	private Timer readTimer;
	private TimerTask readTimerTask;
	private int logReadCount;

	public PcmRecorder() {
		this(MediaRecorder.AudioSource.MIC, 16000, 5);
	}

	public PcmRecorder(int audioSource, int sampleRate, int queueCapacity) {
		int bufferSize;
		this.queueCapacity = queueCapacity;
		// Samples in one 40 ms frame, e.g. 16000 Hz gives 640 samples.
		int samplesPerFrame = sampleRate * 40 / 1000;
		// Bytes per frame: the channel test is always false, so 640 samples * 1 channel * 2 bytes
		// = 1280 bytes at 16 kHz.
		bufferSize = samplesPerFrame
				* (AudioFormat.CHANNEL_CONFIGURATION_MONO == AudioFormat.CHANNEL_CONFIGURATION_STEREO ? 2
						: 1) * 16 / 8;
		// Asks for ten frames of system buffer, 12800 bytes at 16 kHz, raised below to the
		// platform minimum if smaller.
		int recordBufSize = bufferSize * 10;
		int realMinBufferSize = AudioRecord.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (Logging.isDebugLogging()) {
			Logging.w("PcmRecorder", "MinBufferSize = " + realMinBufferSize
					+ ", recordBufferSize = " + recordBufSize + ", bufferSize = "+bufferSize);
		}
		if (recordBufSize < realMinBufferSize) {
			recordBufSize = realMinBufferSize;
		}
		this.audioRecord = new AudioRecord(audioSource, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT, recordBufSize);
		this.audioRecord.setRecordPositionUpdateListener(this.positionListener);
		// One notification per frame, so each onPeriodicNotification reads about one readBuffer
		// worth.
		this.audioRecord.setPositionNotificationPeriod(samplesPerFrame);
		this.readBuffer = new byte[bufferSize];
		// With a capacity of 0 or 1 no queue exists and every read is delivered directly;
		// chunkQueue stays null.
		if (queueCapacity > 1) {
			this.mergedBuffer = new byte[bufferSize * queueCapacity];
			this.chunkQueue = new ArrayBlockingQueue(queueCapacity);
		}
		this.silentMillis = 0;
	}

	final void readRecordData() {
		Logging.d("PcmRecorder", "readRecordData");
		if (this.audioRecord != null) {
			int readCount = this.audioRecord.read(this.readBuffer, 0,
					this.readBuffer.length);
			if (logReadCount < 2) {
				logReadCount++;
				MscLog.appendLog("mRecorder.readCount=" + readCount);
			}
			if (readCount > 0) {
				// The first successful read leaves the fallback timer running; any later read
				// cancels it.
				if (totalBytesRead > 0) {
					cancelTimer();
				}
				this.totalBytesRead += readCount;
				// Until a nonzero byte is seen, data is only scanned, never delivered to
				// onAudioData.
				if (!this.hasVoice) {
					for (int iI = 0; iI < readCount; iI++) {
						if (this.readBuffer[iI] != 0) {
							this.hasVoice = true;
							MscLog.appendLog("mRecorder.HasRealData" + System.currentTimeMillis());
							break;
						}
					}
					if (this.hasVoice && this.callback != null) {
						this.callback.onVoiceDetected();
					}
					// Each empty or all-zero read counts as 40 ms; 125 such reads reach 5000 ms
					// and fire onSilenceTimeout on every read after that. callback must be
					// non-null here.
					this.silentMillis += 40;
					if (this.silentMillis >= 5000) {
						this.callback.onSilenceTimeout();
					}
				} else {
					long iCurrTime = System.currentTimeMillis();
					// A gap over 80 ms between reads means notifications have stalled, so reading
					// moves to the pool loop; taskRunning keeps a second loop from starting.
					if ((!this.taskRunning) && (this.lastReadTime > 0L)
							&& (iCurrTime - this.lastReadTime > 80L)) {
						this.taskRunning = true;
						WorkThreadManager.executeTaskInPool(this.readTask);
					}
					this.lastReadTime = iCurrTime;
					if (this.queueCapacity > 1) {
						byte[] chunk = new byte[readCount];
						System.arraycopy(this.readBuffer, 0, chunk, 0,
								readCount);
						// add throws if the queue is full, but it is drained as soon as it reaches
						// capacity, so it never exceeds queueCapacity.
						this.chunkQueue.add(chunk);
						if (this.chunkQueue.size() >= this.queueCapacity) {
							int offset = 0;
							while (!this.chunkQueue.isEmpty()) {
								chunk = this.chunkQueue.poll();
								if (chunk != null) {
									System.arraycopy(chunk, 0,
											this.mergedBuffer, offset,
											chunk.length);
									offset += chunk.length;
								}
							}
							if (this.callback != null) {
								// mergedBuffer is reused on the next merge, so the callback must
								// copy data it keeps.
								this.callback.onAudioData(this.mergedBuffer,
										offset);
							}
						}
					} else if (this.callback != null) {
						this.callback.onAudioData(this.readBuffer, readCount);
					}
				}
			} else if (!this.hasVoice) {
				this.silentMillis += 40;
				if (this.silentMillis >= 5000)
					this.callback.onSilenceTimeout();
			}
		}
	}

	// Empties the chunk queue; the drained data is discarded and null is always returned.
	public final byte[] drainBuffers() {
		// Holds lock so it cannot interleave with readRecordData, which the listener and work task
		// also call under lock.
		synchronized (this.lock) {
			if (this.chunkQueue != null) {
				int numChunks = this.chunkQueue.size();
				byte[] mergedBuffer;
				if (numChunks > 0) {
					int totalSize = 0;
					for (int i = 0; i < numChunks; i++) {
						byte[] chunk = this.chunkQueue.peek();
						if (chunk != null) {
							totalSize += chunk.length;
						}
					}
					mergedBuffer = new byte[totalSize];
					while (!this.chunkQueue.isEmpty()) {
						byte[] chunk = this.chunkQueue.poll();
						if (chunk != null) {
							System.arraycopy(chunk, 0, mergedBuffer, 0,
									chunk.length);
						}
					}
				}
			}
		}
		return null;
	}

	public final void setListener(PcmCallback listener) {
		this.callback = listener;
	}

	public final boolean start() {
		Logging.d("PcmRecorder", "startRecording");
		// 3 is AudioRecord.RECORDSTATE_RECORDING; a second start while recording is refused.
		if (this.audioRecord.getRecordingState() == 3) {
			MscLog.appendLog("startRecordingStateError");
			return false;
		}
		// Resets per-session state before the first read; silentMillis is not reset here and
		// carries over from an earlier session.
		this.totalBytesRead = 0;
		this.lastReadTime = 0L;
		this.logReadCount = 0;
		this.hasVoice = false;
		try {
			this.audioRecord.startRecording();
		} catch (IllegalStateException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}
			// After a failed start the AudioRecord is released but the field still refers to it,
			// so this instance cannot start again.
			this.audioRecord.release();
			return false;
		}
		// The first read runs on the caller's thread; a positive result cancels the timer just
		// started only on later reads.
		readRecordData();
		startReadTimer();
		return true;
	}

	private synchronized void startReadTimer() {
		readTimer = new Timer();
		taskRunning = false;
		readTimerTask = new ReadTimerTask(this);
		// If no periodic notification arrives within 80 ms, ReadTimerTask switches reading to the
		// pool.
		readTimer.schedule(readTimerTask, 80L);
	}

	private synchronized void cancelTimer() {
		if (readTimer != null) {
			MscLog.appendLog("cancelTimer");
			readTimer.cancel();
			readTimer.purge();
			readTimer = null;
		}
		if (readTimerTask != null) {
			readTimerTask.cancel();
			readTimerTask = null;
		}
	}

	public final void release() {
		if (Logging.isDebugLogging()) {
			Logging.d("PcmRecorder", "release");
		}
		if (audioRecord != null) {
			cancelTimer();
			// Releases under lock so no read is in progress on the AudioRecord; the second null
			// check covers a concurrent release.
			synchronized (lock) {
				if (audioRecord != null) {
					audioRecord.release();
					audioRecord = null;
				}
			}
		}
	}
}
