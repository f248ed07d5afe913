/*
 * Recognizer states whose allowed transitions AitalkRecognizer.changeStatus enforces.
 */
package com.iflytek.business.speech.aitalk.impl;

enum EngineStatus {
	Uninit, Initiating, Idle, Running, Building;
}
