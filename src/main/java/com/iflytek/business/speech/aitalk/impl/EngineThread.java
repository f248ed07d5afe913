/*
 * Single worker that takes EngineMessage jobs from a blocking queue in FIFO order and runs them
 * against the owning recognizer's accessor, so queued jobs never overlap one another. Around each
 * accessor call, a job moves the shared status through changeStatus and then reports the result to
 * the recognizer's current listener. The loop blocks in take() until a job arrives and repeats
 * while the inherited running flag is set.
 */
package com.iflytek.business.speech.aitalk.impl;

import android.os.RemoteException;

import com.iflytek.aitalk.RecognizerLanguage;
import com.iflytek.thread.BaseThread;
import com.iflytek.util.log.Logging;

import java.util.NoSuchElementException;
import java.util.concurrent.LinkedBlockingQueue;

final class EngineThread extends BaseThread {
	private LinkedBlockingQueue<EngineMessage> queue = new LinkedBlockingQueue<EngineMessage>();
	final AitalkRecognizer engine;

	public final void enqueue(EngineMessage msg) {
		this.queue.add(msg);
	}

	EngineThread(AitalkRecognizer engine) {
		this.engine = engine;
	}

	@Override
	protected final void threadProc() {
		while (running) {
			try {
				EngineMessage msg = this.queue.take();
				String path;
				byte[] gd;
				int nameSpaceValue;
				switch (msg.type) {
				case 1:
					Logging.i("AitalkRecognizer", "onInitAitalk begin ");
					// Init proceeds whether or not this transition is accepted.
					engine.changeStatus(EngineStatus.Initiating);
					RecognizerLanguage iflyLanguage = (RecognizerLanguage) msg.payload1;
					path = (String) msg.payload2;
					nameSpaceValue = msg.arg1;

					// arg1 (the sample rate given to initEngine) is passed as the fourth argument.
					// A nonzero ret sends the status back to Uninit; zero makes it Idle and
					// records the language.
					int ret = engine.accessor.initEngine(engine.context, iflyLanguage,
							path, nameSpaceValue);
					if (ret != 0) {
						engine.changeStatus(EngineStatus.Uninit);
					} else {
						engine.changeStatus(EngineStatus.Idle);
						engine.language = iflyLanguage;
					}
					if (engine.listener != null) {
						try {
							engine.listener.onInitFinish(ret);
						} catch (RemoteException be) {
						}
					}
					Logging.i("AitalkRecognizer", "onInitAitalk end ");
					break;
				// Grammar build: ret stays -1 unless the status can move to Building, and the
				// status returns to Idle afterwards. arg1 is echoed back as the namespace in
				// onBuildFinish.
				case 2:
					Logging.i("AitalkRecognizer", "onBuildGrammar begin ");
					gd = (byte[]) msg.payload1;
					nameSpaceValue = msg.arg1;

					ret = -1;
					if (engine.changeStatus(EngineStatus.Building)) {
						ret = engine.accessor.buildGrammar(gd);
						engine.changeStatus(EngineStatus.Idle);
					}
					if (engine.listener != null) {
						try {
							engine.listener.onBuildFinish(nameSpaceValue, ret);
						} catch (RemoteException be) {
						}
					}
					Logging.i("AitalkRecognizer", "onBuildGrammar end ");
					break;
				// Destroy: after the accessor is torn down, pending jobs are drained and the
				// worker is stopped under lock. A concurrent initEngine therefore either has its
				// job drained or finds thread null and creates a new worker.
				case 5:
					engine.accessor.destroy();
					synchronized (engine.lock) {
			            if (engine.listener != null) {
		                    try {
		                        engine.listener.onDestroyFinish();
		                    } catch (RemoteException be) {
		                    }
			            }
						if (engine.thread != null) {
							try {
								EngineThread eng = engine.thread;
								// A NoSuchElementException from remove() is caught in case the
								// queue empties between the check and the removal.
								while (!eng.queue.isEmpty()) {
									eng.queue.remove();
								}
							} catch (NoSuchElementException e) {
							}
							engine.thread.stop(0);
							engine.thread = null;
						}
					}
					break;
				// Recognition: events from accessor.startTalk go to engine.callback. The status
				// returns to Idle once the call returns, which closes the window in which
				// appendData and endData are accepted.
				case 4:
				    String cmd = (String) msg.payload1;
				    // run the recognition at low priority, then restore normal priority
				    this.setPriority(Thread.NORM_PRIORITY - 3);
					engine.accessor.startTalk(cmd, engine.callback);
                    this.setPriority(Thread.NORM_PRIORITY);
					engine.changeStatus(EngineStatus.Idle);
					break;
				// Lexicon update from addLexicon: the Building transition guards the accessor
				// call, and ret stays -1 if that transition fails. A non-null listener gets
				// onAddLexiconFinish with namespace 2.
				case 6:
					Logging.i("AitalkRecognizer", "onAddLexicon begin ");
					String filePath = (String) msg.payload1;
					String[] word_list_text = (String[]) msg.payload2;
					ret = -1;
					
					if (engine.changeStatus(EngineStatus.Building)) {
						ret = engine.accessor.addLexicon(filePath, word_list_text);
						engine.changeStatus(EngineStatus.Idle);
					}
					
					if (engine.listener != null) {
		                try {
		                    engine.listener.onAddLexiconFinish(2, ret);
		                } catch (RemoteException be) {
		                }
		            }
		            Logging.i("AitalkRecognizer", "onAddLexicon end ");
					break;
				// Fuller lexicon update carrying contacts, apps and songs, a hotword flag in arg1,
				// and the namespace to report in arg2. Songs are passed after the hotword flag,
				// and the same Building and Idle guard as type 6 applies.
				case 3:
					Logging.i("AitalkRecognizer","onAddLexicon begin ");
					String lexiconFile = (String)msg.payload1;
					String[] contactsList = (String[])msg.payload2;
					String[] apps = (String[])msg.payload3;
					String[] songs_lst = (String[])msg.payload4;
					int addHotwords = msg.arg1;
					int namespace = msg.arg2;
					
					ret = -1;
					if (engine.changeStatus(EngineStatus.Building)) {
						ret = engine.accessor.addLexicon(lexiconFile, contactsList, apps,
								addHotwords, songs_lst);
						engine.changeStatus(EngineStatus.Idle);
					} else {
						ret = -1;
					}
					
					if (engine.listener != null) {
		                try {
		                    engine.listener.onAddLexiconFinish(namespace, ret);
		                } catch (RemoteException be) {
		                }
		            }
		            Logging.i("AitalkRecognizer","onAddLexicon end ");
					break;
				// Unknown types are logged and dropped.
				default:
					Logging.e("AitalkRecognizer", "processMessage error "
							+ msg.type);
				}
			} catch (InterruptedException e) {
				// The exception is only logged, and the loop checks running again instead of
				// exiting directly.
				Logging.i("AitalkRecognizer", "threadProc exit InterruptedException");
			}
		}
	}
}
