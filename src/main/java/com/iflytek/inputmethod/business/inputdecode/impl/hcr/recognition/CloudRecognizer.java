package com.iflytek.inputmethod.business.inputdecode.impl.hcr.recognition;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.speech.msc.impl.MscConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.HcrResult;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.entity.SourceType;
import com.iflytek.inputmethod.business.inputdecode.impl.hcr.interfaces.HcrCallback;
import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.util.log.Logging;
import com.iflytek.util.system.ConnectionManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CloudRecognizer {
    private AppConfig appConfig;
    private int candidateCount;
    private Context context;
    private boolean firstWrite;
    private boolean gestureEnabled;
    private boolean inited;
    private int languageType;
    private MscConfig mscConfig;
    private char[] sessionId;
    private int recogLanguage;
    private Rect writingArea;
    private int resultMode;
    private static final String TAG = CloudRecognizer.class.getSimpleName();

    public CloudRecognizer(Context context, HcrCallback hcrCallback) {
        this.context = context;
        this.languageType = 8195;
        this.writingArea = new Rect();
        this.candidateCount = 5;
        this.resultMode = 1;
        this.gestureEnabled = hcrCallback.isGestureEnable();
        this.appConfig = hcrCallback.getAppConfig();
        this.mscConfig = new MscConfig(context, this.appConfig);
        this.recogLanguage = -2147483381;
    }

    public final void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public final void setGestureEnable(boolean gestureEnablle) {
        this.gestureEnabled = gestureEnablle;
    }

    public final void setWritingArea(int left, int top, int right, int bottom) {
        this.writingArea.set(left, top, right, bottom);
    }

    public final void reset() {
        this.inited = false;
        this.firstWrite = false;
        this.sessionId = null;
    }

    public final synchronized boolean beginSession() {
        int errcode;
        boolean success;
        if (!this.inited) {
            if (!this.inited) {
                ConnectionManager connectionManager = new ConnectionManager(this.context);
                errcode = 801009;
                if (connectionManager.isNetworkConnected()) {
                    String param = this.mscConfig.getInitParam(this.appConfig.getAid(), 5000);
                    errcode = MSC.a(param.getBytes());
                }
                if (Logging.isDebugLogging()) {
                    Logging.i(TAG, "login result = " + errcode);
                }
                this.inited = errcode == 0;
            }
            success = this.inited;
        }
        if (this.inited) {
            MSCSessionInfo sessionInfo = new MSCSessionInfo();
            this.firstWrite = true;
            this.sessionId = MSC.QHCRSessionBegin(this.mscConfig.getHcrSessionParam().getBytes(), sessionInfo);
            errcode = sessionInfo.errorcode;
            if (Logging.isDebugLogging()) {
                Logging.i(TAG, "session begin errcode = " + errcode + ", mSessionId = " + this.sessionId.toString());
            }
            success = errcode == 0;
        } else {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "beginHcrRecognize mInited is false");
            }
            success = false;
        }
        return success;
    }

    public final synchronized boolean cancelStroke() {
        boolean success = false;
        if (this.inited && this.sessionId != null) {
            int result = MSC.QHCRSessionEnd(this.sessionId, "normal end\u0000".getBytes());
            this.sessionId = null;
            success = result == 0;
        }
        return success;
    }

    public final synchronized boolean addPoints(int[] pointsx, int[] pointsy) {
        boolean success = false;
        if (this.inited && this.sessionId != null) {
            byte[] points = null;
            if (!(pointsx.length != pointsy.length || pointsx.length == 0)) {
                int len = pointsx.length;
                // 5 bytes per point: x and y as little-endian shorts, then the pen flag
                points = new byte[(5 * len)];
                int i = 0;
                while (i < len) {
                    byte[] xBytes;
                    byte[] yBytes;
                    byte penup;
                    if (pointsx[i] == -1 && pointsy[i] == -1) {
                        xBytes = new byte[]{(byte) -1, (byte) -1};
                        yBytes = new byte[]{(byte) -1, (byte) -1};
                        penup = (byte) 0;
                    } else {
                        short xVal = (short) Math.max(pointsx[i], 0);
                        xBytes = new byte[]{(byte) ((xVal >> 8) & 255), (byte) (xVal & 255)};
                        short yVal = (short) Math.max(pointsy[i], 0);
                        yBytes = new byte[]{(byte) ((yVal >> 8) & 255), (byte) (yVal & 255)};
                        penup = (byte) 1;
                    }
                    int bufferIndex = i * 5;
                    points[bufferIndex] = xBytes[1];
                    points[bufferIndex + 1] = xBytes[0];
                    points[bufferIndex + 2] = yBytes[1];
                    points[bufferIndex + 3] = yBytes[0];
                    points[bufferIndex + 4] = penup;
                    i++;
                }
            }
            if (points != null) {
                String param;
                int number = pointsx.length;
                if (this.firstWrite) {
                    this.firstWrite = false;
                    param = String.format("opt=sta,rl=%d,rmn=%d,rmd=%d,cmcn=%d,hal=%d,hat=%d,har=%d,hab=%d,pc=%d\u0000", new Object[]{Integer.valueOf(this.recogLanguage), Integer.valueOf(this.languageType), Integer.valueOf(this.resultMode), Integer.valueOf(this.candidateCount), Integer.valueOf(this.writingArea.left), Integer.valueOf(this.writingArea.top), Integer.valueOf(this.writingArea.right), Integer.valueOf(this.writingArea.bottom), Integer.valueOf(number)});
                } else {
                    param = String.format("opt=apd,pc=%d\u0000", new Object[]{Integer.valueOf(number)});
                }
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "addPoints params = " + param);
                }
                int result = MSC.QHCRDataWrite(this.sessionId, param.getBytes(), points, points.length, 0);
                if (Logging.isDebugLogging()) {
                    Logging.i(TAG, "add points result : " + result);
                }
                success = result == 0;
            }
        }
        return success;
    }

    public final synchronized List<HcrResult> fetchResult() {
        byte[] data = null;
        List<HcrResult> results = null;
        if (this.inited && this.sessionId != null) {
            MSCSessionInfo sessionInfo = new MSCSessionInfo();
            long time = System.currentTimeMillis();
            // Poll for the result for at most 5 seconds
            while (sessionInfo.rsltstatus != 5 && sessionInfo.errorcode == 0) {
                if (System.currentTimeMillis() - time >= 5000) {
                    break;
                }
                data = MSC.QHCRGetResult(this.sessionId, null, sessionInfo);
                try {
                    Thread.sleep(40);
                } catch (InterruptedException e) {
                }
            }
            results = parseResult(data);
            if (!(results == null || results.size() == 0)) {
                if (Logging.isDebugLogging()) {
                    for (HcrResult res : results) {
                        Logging.i(TAG, "hcrResult[i] = " + res.getResult());
                    }
                }
            } else {
                return null;
            }
        }
        return results;
    }

    private static List<HcrResult> parseResult(byte[] result) {
        if (result != null) {
            List<HcrResult> results = new ArrayList();
            try {
                String sResult = new String(result, "utf-8");
                if (Logging.isDebugLogging()) {
                    Logging.d(TAG, "sResult = " + sResult);
                }
                String[] lines = sResult.split("\n");
                StringBuffer hcrResult = new StringBuffer();
                int i = 0;
                while (i < lines.length) {
                    if (lines[i].contains("\"ws\":")) {
                        if (hcrResult.length() > 0) {
                            HcrResult hcrSubResult = new HcrResult();
                            hcrSubResult.setResult(hcrResult.toString());
                            hcrSubResult.setSourceType(SourceType.CLOUD);
                            results.add(hcrSubResult);
                            hcrResult.delete(0, hcrResult.length());
                        }
                    } else if (lines[i].contains("\"w\":")) {
                        String word = lines[i].substring(lines[i].lastIndexOf("\"w\":") + "\"w\":".length()).replace("\t", "").replace(" ", "");
                        if (word.length() > 3) {
                            hcrResult.append(word.substring(1, word.length() - 2));
                        }
                    }
                    i++;
                }
                if (hcrResult.length() > 0) {
                    HcrResult hcrSubResult1 = new HcrResult();
                    hcrSubResult1.setResult(hcrResult.toString());
                    hcrSubResult1.setSourceType(SourceType.CLOUD);
                    results.add(hcrSubResult1);
                }
            } catch (UnsupportedEncodingException e) {
            }
            return results;
        }
        return null;
    }
}
