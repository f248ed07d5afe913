/*
 * Builds the comma-separated key=value parameter strings that are handed to the speech engine for
 * init, login, session start, grammar and upload. Most of these strings end with a NUL character.
 * Device, network and user values come from the AppConfig given at construction or later through
 * setAppconfig. Per-instance settings set through the setters (VAD end time, language,
 * multi-candidate) shape the session strings. The SMS-type session parameters can be replaced by a
 * line from a config file on external storage, which is cached in smsParams once it has been
 * found.
 */
package com.iflytek.business.speech.msc.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.util.log.Logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;

public class MscConfig
{
  /**
   * Each key carries its own "=", so a value is appended straight after it. "," separates pairs,
   * and "|" joins two values inside the dvc pair.
   */
  public static final String KEY_SEP = ",";
  public static final String KEY_AUTH = "auth=";
  public static final String KEY_UID = "sid=";
  public static final String KEY_APPID = "appid=";
  public static final String KEY_SSM = "ssm=";
  public static final String KEY_DEVICE_ID = "dvc=";
  public static final String KEY_DIV = "|";
  public static final String KEY_SUB = "sub=";
  public static final String KEY_RST = "rst=";
  public static final String KEY_RSE = "rse=";
  public static final String KEY_MTYPE = "m_type=";
  public static final String KEY_VER = "ver=";
  public static final String KEY_TIMEOUT = "timeout=";
  public static final int DEF_TIMEOUT = 5000;
  public static final String KEY_EXTID = "extid=";
  /**
   * NUL character used to terminate most of the parameter strings built below.
   */
  public static final String KEY_OVER = "\000";
  public static final String KEY_PPT = "ppt=";
  public static final String KEY_EOS = "eos=";
  public static final String KEY_IMEI = "imei=";
  public static final String KEY_IMSI = "imsi=";
  public static final String KEY_DVC = "dvc=";
  public static final String KEY_NET_TYPE = "net_type=";
  public static final String KEY_NET_SUBTYPE = "net_subtype";
  public static final String KEY_DF = "downfrom=";
  public static final String KEY_PRS = "prs=";
  public static final String VALUE_TRUE = "1";
  public static final String VALUE_FALSE = "0";
  public static final String RST_JSON = "json";
  public static final String SUB_UUP = "uup";
  public static final String SUB_IAT = "iat";
  public static final String GRAMMAR_NONE = "\000";
  /**
   * String.format templates whose %d placeholders the caller fills. Each ends with the NUL
   * terminator.
   */
  public static final String INIT_PARAMS_FORMAT = "timeout=%d\000";
  public static final String ContactParams16K = "aue=speex-wb,ssm=1,auf=audio/L16;rate=16000\000";
  public static final String APPEND_DATA_PARAMS_FORMAT = "opt=apd,pc=%d\000";
  public static final String START_DATA_PARAMS_FORMAT = "opt=sta,rl=%d,rmn=%d,rmd=%d,cmcn=%d,hal=%d,hat=%d,har=%d,hab=%d,pc=%d\000";
  public static final String BEGIN_RECOG_PARAMS = "ssm=0,cmd=ssb,sub=hcr\000";
  public static final String END_RECOG_PARAMS = "normal end\000";
  /**
   * Codes accepted by setLanguage. In getSessionParam, any other value falls through to the
   * Chinese engine choice.
   */
  public static final int LANGUAGE_CHINESE = 0;
  public static final int LANGUAGE_CANTONESE = 1;
  public static final int LANGUAGE_ENGLISH = 2;
  public static final int LANGUAGE_CN_EN = 3;
  /**
   * Appended to session params only when speechMultiCand is set.
   */
  public static final String WBEST = "wbest=4";
  /**
   * Sent as the eos= value of every getSessionParam string. It changes only through setVadEos.
   */
  private int vadEos = 3000;
  private int language = LANGUAGE_CHINESE;
  /**
   * Filled from the SmsGrammar line of the config file by getSmsParams.
   */
  private String smsGrammar = null;
  /**
   * Once a SmsParams line has been read, this value is returned by every later getSmsParams call,
   * and the file is not read again.
   */
  private String smsParams = null;
  private AppConfig appConfig;
  /**
   * Only stored and reported back by this class.
   */
  private boolean featureAue = false;
  private boolean speechMultiCand = false;

  public void setAppconfig(AppConfig appConfig)
  {
    this.appConfig = appConfig;
  }

  /**
   * The context is not kept. Only appConfig is stored.
   */
  public MscConfig(Context context,AppConfig appConfig)
  {
    this.appConfig=appConfig;
  }

  /**
   * Reads a public field of android.os.Build by name through reflection. Any exception yields
   * null, and getLoginParam then leaves that key out.
   */
  private static String getBuildValue(String field)
  {
    String value = null;
    try
    {
      Class c = Build.class;
      Field f = c.getField(field);
      Build build = new Build();
      // The Build fields read here are static, so the instance passed is ignored. A null field
      // value throws on toString and also ends up as null.
      value = f != null ? f.get(build).toString() : null;
    }
    catch (Exception e)
    {
    }
    return value;
  }

  /**
   * Result has the form "ver=…,downfrom=…,net_type=…,…,appid=A,timeout=T" plus NUL. For example,
   * appId "x" and timeout 5000 end it with ",appid=x,timeout=5000\0".
   */
  public String getInitParam(String appId, int timeout)
  {
    StringBuilder paramSb = new StringBuilder();

    paramSb.append("ver=").append(this.appConfig.getVersion());

    paramSb.append(",").append("downfrom=").append(this.appConfig.getDownloadFromId());

    paramSb.append(",").append("net_type=").append(this.appConfig.getApnType().toString());

    paramSb.append(",").append("net_subtype").append(this.appConfig.getNetSubName());

    paramSb.append(",").append("vad_enable=false,auth=1");
    paramSb.append(",").append("vad_enable=false,auth=1");

    // IMEI and uid share one dvc value, joined by "|". Unlike the session strings, empty values
    // are appended as they are here.
    paramSb.append(",").append("dvc=").append(this.appConfig.getIMEI()).append("|").append(this.appConfig.getUid());

    paramSb.append(",").append("appid=").append(appId);
    paramSb.append(",").append("timeout=").append(timeout);
    paramSb.append("\000");

    if (Logging.isDebugLogging()) {
      Logging.d("MscConfig", "init param = " + paramSb.toString());
    }
    return paramSb.toString();
  }

  /**
   * Uses a fixed 5000 timeout, the same as DEF_TIMEOUT, and has the same tail as
   * BEGIN_RECOG_PARAMS.
   */
  public String getHcrSessionParam()
  {
    String param = "timeout=5000,net_type=" + this.appConfig.getApnType().toString() + "," + "ssm=" + "0" + "," + "cmd=ssb" + "," + "sub=" + "hcr" + "\000" ;
    if (Logging.isDebugLogging()) {
      Logging.d("MscConfig", "getHcrSessionParam = " + param);
    }
    return param;
  }

  /**
   * Shared prefix (network, timeout, eos, imei, imsi, sid, prs, optional wbest) followed by a
   * grammar part chosen by mscType, language and samplingRate. For example, keyword with English
   * at 16000 gives "…,ent=sms-en16k\0".
   */
  public String getSessionParam(String mscType, int samplingRate, int timeout)
  {
    StringBuilder paramSb = new StringBuilder();

    paramSb.append("net_type=").append(this.appConfig.getApnType().toString());

    paramSb.append(",").append("net_subtype").append(this.appConfig.getNetSubName());

    paramSb.append(",").append("timeout=").append(timeout);
    paramSb.append(",").append("eos=").append(this.vadEos);

    // An empty IMEI becomes null, and StringBuilder appends a null String as the text "null",
    // giving "imei=null". The same holds for imsi and sid below.
    String imei = this.appConfig.getIMEI();
    if (TextUtils.isEmpty(imei)) {
      imei = null;
    }
    paramSb.append(",").append("imei=").append(imei);

    String imsi = this.appConfig.getIMSI();
    if (TextUtils.isEmpty(imsi)) {
      imsi = null;
    }
    paramSb.append(",").append("imsi=").append(imsi);

    String sid = this.appConfig.getUid();
    if (TextUtils.isEmpty(sid)) {
      sid = null;
    }
    paramSb.append(",").append("sid=").append(sid);

    // isPersonal maps to prs=1, otherwise prs=0.
    paramSb.append(",").append("prs=").append(this.appConfig.isPersonal() ? 1 : 0);
    // Trailing comma, so that wbest or the grammar part follows directly.
    paramSb.append(",");
    if (this.speechMultiCand){
      paramSb.append(WBEST);
      paramSb.append(",");
    }
    // Types are matched by the enum constant's name string.
    if (MscType.keyword.toString().equals(mscType)) {
      String grammar = "ssm=" + "1" + "," + "sub=" + "iat" + "," + "auf=" + "audio/L16;rate=16000" + "," + "ent=" + "vsearch16k" + "\000";

      // No default case: LANGUAGE_CHINESE and any unknown value keep vsearch16k.
      switch (this.language)
      {
        case LANGUAGE_CANTONESE:
          grammar = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=cantonese16k\000";
          break;
        case LANGUAGE_ENGLISH:
           grammar = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms-en16k\000";
          break;
        case LANGUAGE_CN_EN:
          // Mixed Chinese-English names no ent here. getSessionGrammar supplies both engine names
          // for this language.
          grammar = "ssm=1,sub=iat,auf=audio/L16;rate=16000\000";
          break;
      }

      // Any rate other than 16000 selects the 8k form and overrides the language choice. For
      // example, 8000 with English still yields vsearch8k.
      if (samplingRate != 16000)
      {
        grammar = "ssm=" + "1" + "," + "sub=" + "iat" + "," + "auf=" + "audio/L16;rate=8000" + "," + "ent=" + "vsearch8k" + "\000";
      }
      paramSb.append(grammar);
    }
    else if ((MscType.contact.toString().equals(mscType)) || (MscType.other.toString().equals(mscType)) || (MscType.sms.toString().equals(mscType)))
    {
      String grammar = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms16k\000";
      switch (this.language)
      {
        case LANGUAGE_CANTONESE:
          grammar = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=cantonese16k\000";
          break;
        case LANGUAGE_ENGLISH:
          grammar = "ssm=1,sub=iat,auf=audio/L16;rate=16000,ent=sms-en16k\000";
          break;
        case LANGUAGE_CN_EN:
          grammar = "ssm=1,sub=iat,auf=audio/L16;rate=16000\000";
          break;
      }

      if (samplingRate != 16000)
      {
        grammar = "ssm=1,sub=iat,auf=audio/L16;rate=8000,ent=sms8k\000";
      }
      // The config file's SmsParams value, when present, replaces the whole grammar chosen above,
      // whatever the language and rate.
      grammar = getSmsParams(grammar);
      paramSb.append(grammar);
    }
    else if (MscType.url.toString().equals(mscType)) {
      // URL sessions use the asr sub with plain results and ignore the language setting.
      String grammar = "ssm=" + "1" + "," + "sub=" + "asr" + "," + "rst=" + "plain" + "," + "auf=" + "audio/L16;rate=16000" + "\000";

      if (samplingRate != 16000) {
        grammar = "ssm=" + "1" + "," + "sub=" + "asr" + "," + "rst=" + "plain" + "," + "auf=" + "audio/L16;rate=8000" + "\000";
      }
      paramSb.append(grammar);
    } else {
      // An unknown type is returned unchanged, without the shared prefix and without logging.
      return mscType;
    }
    if (Logging.isDebugLogging()) {
      Logging.d("MscConfig", "sessBegin param = " + paramSb.toString());
    }
    return paramSb.toString();
  }

  /**
   * Returns the grammar text matching getSessionParam's type groups. Any type outside those groups
   * comes back as the type string itself.
   */
  public String getSessionGrammar(String mscType) {
    String grammar = mscType;
    if (MscType.keyword.toString().equals(mscType)) {
      // Only LANGUAGE_CN_EN names two engines. All other languages get the bare NUL grammar.
      if (this.language == LANGUAGE_CN_EN){
        grammar = "<english>sms-en16k</english>" + "<chinese>sms16k</chinese>";
      }else {
        grammar = "\000";
      }
    } else if ((MscType.contact.toString().equals(mscType)) || (MscType.other.toString().equals(mscType)) || (MscType.sms.toString().equals(mscType)))
    {
      if (this.language == LANGUAGE_CN_EN){
        grammar = "<english>sms-en16k</english>" + "<chinese>sms16k</chinese>";
      }else {
        grammar = "\000";
      }
    } else if (MscType.url.toString().equals(mscType)) {
      // URL sessions point at a grammar file path instead.
      grammar = "file:///c:/url.abnf\000";
    }
    if (Logging.isDebugLogging()) {
      Logging.d("MscConfig", "sessBegin grammar = " + grammar);
    }
    return grammar;
  }

  /**
   * Built for sub=uup with JSON results in UTF-8.
   */
  public String getUploadSessionParam(String extId)
  {
    StringBuilder paramSb = new StringBuilder();

    // extId goes first exactly as given, with no key, so the caller supplies the whole leading
    // pair.
    paramSb.append(extId).append(",");

    paramSb.append("sub=").append("uup");

    paramSb.append(",").append("net_type=").append(this.appConfig.getApnType().toString());

    paramSb.append(",").append("net_subtype").append(this.appConfig.getNetSubName());

    String imsi = this.appConfig.getIMSI();
    if (TextUtils.isEmpty(imsi)) {
      imsi = null;
    }
    paramSb.append(",").append("imsi=").append(imsi);

    String sid = this.appConfig.getUid();
    if (TextUtils.isEmpty(sid)) {
      sid = null;
    }
    paramSb.append(",").append("sid=").append(sid);

    paramSb.append(",").append("ssm=").append("0");
    paramSb.append(",").append("rst=").append("json");
    paramSb.append(",").append("rse=").append("utf-8");

    if (Logging.isDebugLogging()) {
      Logging.d("MscConfig", "upload param = " + paramSb.toString());
    }
    return paramSb.toString();
  }

  /**
   * Unlike getInitParam, this takes the appid from AppConfig and adds device fields read from
   * android.os.Build.
   */
  public String getLoginParam(int timeout)
  {
    StringBuilder paramSb = new StringBuilder();

    paramSb.append("ver=").append(this.appConfig.getVersion());

    paramSb.append(",").append("downfrom=").append(this.appConfig.getDownloadFromId());

    paramSb.append(",").append("net_type=").append(this.appConfig.getApnType().toString());

    paramSb.append(",").append("net_subtype").append(this.appConfig.getNetSubName());

    paramSb.append(",").append("auth=").append("1");

    // appid comes from AppConfig.getAid, not from a parameter.
    paramSb.append(",").append("appid=").append(this.appConfig.getAid());

    String imsi = this.appConfig.getIMSI();
    if (TextUtils.isEmpty(imsi)) {
      imsi = null;
    }
    paramSb.append(",").append("imsi=").append(imsi);

    String sid = this.appConfig.getUid();
    if (TextUtils.isEmpty(sid)) {
      sid = null;
    }
    paramSb.append(",").append("sid=").append(sid);

    paramSb.append(",").append("timeout=").append(timeout);

    // Manufacturer, model and product are each added only when reflection returns a value.
    // osversion and ossystem are always added.
    StringBuilder osSb = new StringBuilder();
    String tmp = getBuildValue("MANUFACTURER");
    if (tmp != null) {
      osSb.append(",").append("osmanufact=").append(tmp);
    }
    tmp = getBuildValue("MODEL");
    if (tmp != null) {
      osSb.append(",").append("osmodel=").append(tmp);
    }
    tmp = getBuildValue("PRODUCT");
    if (tmp != null) {
      osSb.append(",").append("osproduct=").append(tmp);
    }
    osSb.append(",").append("osversion=").append(Build.VERSION.RELEASE);
    osSb.append(",").append("ossystem=").append("Android");
    paramSb.append(osSb.toString());
    paramSb.append(",");

    paramSb.append("rse=").append("utf-8");

    if (Logging.isDebugLogging()) {
      Logging.d("MscConfig", "login param = " + paramSb.toString());
    }
    return paramSb.toString();
  }

  public String getUserName()
  {
    return this.appConfig.getUserName();
  }

  /**
   * Returns the cached SmsParams value if one exists. Otherwise it looks for the config file and
   * returns defaultParams when the file is missing or has no SmsParams line. In that case the file
   * is read again on the next call. For example, a line "SmsParams = ssm=1,sub=iat" gives
   * "ssm=1,sub=iat\0".
   */
  public String getSmsParams(String defaultParams)
  {
    String params = defaultParams;
    if (this.smsParams != null) {
      params = this.smsParams;
    } else {
      File file = new File("/sdcard/iFlytekIME.cfg");
      if (file.exists())
      {
        // A single read of at most 1024 bytes: anything later in the file is never seen.
        byte[] buf = new byte[1024];
        try {
                FileInputStream fis = new FileInputStream(file);
                fis.read(buf);
                fis.close();
        } catch (FileNotFoundException e) {
         e.printStackTrace();
        } catch (IOException e) {
         e.printStackTrace();
        }
        // Bytes the read did not fill stay zero. trim() drops them from the last line's value
        // because it removes all characters up to U+0020. The text is decoded with the platform's
        // default charset.
        String content = new String(buf);
        String[] lines = content.split("\r\n");
        for (int i = 0; i < lines.length; ++i) {
          int index;
          // The SmsGrammar test comes first, so a line mentioning both names is stored as grammar
          // only. The value is the text after the first "=", trimmed, with NUL appended.
          if (-1 == lines[i].indexOf("SmsGrammar")) {
             if (-1 == lines[i].indexOf("SmsParams"))
            continue;
            index = lines[i].indexOf("=");
            if (-1 != index) {
              this.smsParams = lines[i].substring(index + 1);
              this.smsParams = (this.smsParams.trim() + "\000");
            }
          }
          else
          {
            index = lines[i].indexOf("=");
            if (-1 != index) {
              this.smsGrammar = lines[i].substring(index + 1);
              this.smsGrammar = (this.smsGrammar.trim() + "\000");
            }

          }

        }

     }

     // smsParams is still null if no SmsParams line was found, so defaultParams is kept.
     if (this.smsParams != null)
       params = this.smsParams;
      }
    return params;
  }

  public void setVadEos(int eos) {
    this.vadEos = eos;
  }

  /**
   * Used by the next getSessionParam and getSessionGrammar calls. getSessionGrammar distinguishes
   * only LANGUAGE_CN_EN.
   */
  public void setLanguage(int language) {
    this.language = language;
  }

  public int getLanguage() {
    return this.language;
  }

  public void setFeatureAue(boolean featureAue) {
    this.featureAue = featureAue;
  }

  public boolean isFeatureAue() {
    return this.featureAue;
  }

  public boolean isSpeechMultiCand() {
    return speechMultiCand;
  }

  /**
   * When true, getSessionParam adds "wbest=4," before the grammar part.
   */
  public void setSpeechMultiCand(boolean speechMultiCand) {
    this.speechMultiCand = speechMultiCand;
  }
}
