/*
 * Answers the speech recognizer's queries by reading preference stores, server config values and
 * debug test overrides, and writes usage time and traffic figures back to the settings store. Its
 * owner, a DecoderCallbacks, supplies the environment helper used for app config. The getters keep
 * no state, so each call reads its source again, and a changed setting takes effect on the next
 * query.
 */
package unnamed;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrCallback;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.DebugLog;
import com.iflytek.util.TestHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AsrCallbackAdapter implements AsrCallback {
    final DecoderCallbacks owner;

    AsrCallbackAdapter(DecoderCallbacks owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final String getAitalkScene() {
        // The stored time is read as a Long. Any positive value adds the hotword grammar to the
        // scene list; zero or a negative value gives the sms grammar alone.
        long lastSynAitalkContactTime = ((Long) PreferenceHelper.settingsStore
                .getSetting("last_syn_aitalk_contact_time")).longValue();

        if (lastSynAitalkContactTime > 0L) {
            return "sms.irf,hotword.irf";

        } else {
            return "sms.irf";
        }
    }

    /**
     * @return The application configuration.
     */
    @Override
    public final AppConfig getAppConfig() {
        return owner.networkHelper.getAppConfig();
    }

    @Override
    public final int getAudioSource() {
        // Defaults to source 1. Only when debug logging is on does the test helper's recorder
        // source replace it.
        int audioSrc = 1;
        if (DebugLog.isDebugLogging()) {
            audioSrc = TestHelper.getInstance().getSpeechRecorderAudioSrc();
        }
        return audioSrc;
    }

    /**
     * @return Always null; no contact grammar ID is kept.
     */
    @Override
    public final String getContactGrammarID() {
        return null;
    }

    /**
     * @return The time to sleep.
     */
    @Override
    public final int getGetResultSleepTime() {
        return ImeDecoderService.getDecodeTimeout();
    }

    /**
     * @return The language setting.
     */
    @Override
    public final int getLanguage() {
        return ((Integer) PreferenceHelper.themeStore
                .getSetting("speech_language_key")).intValue();
    }

    @Override
    public final int getRecordCacheCnt() {
        // The CPU level reported by the service is used unchanged as the record cache count.
        return ImeDecoderService.getCpuLevel();
    }

    @Override
    public final int getSpeechUploadType() {
        // The value of server config key 110003 is returned as it is, with no range check.
        return BlcConfig.getConfigValue("110003");
    }

    @Override
    public final int getVadSpeechTailParam() {
        // The stored Float is scaled by 1000 and truncated toward zero, so 0.8F gives 800 and
        // 1.25F gives 1250.
        return (int) (1000F * ((Float) PreferenceHelper.themeStore
                .getSetting("vad_check_setting")).floatValue());
    }

    /**
     * @return If debug mode saveing vad logs.
     */
    @Override
    public final boolean isNeedVadLog() {
        if (DebugLog.isDebugLogging()) {
            return TestHelper.getInstance().getVadLogFlag();

        } else {
            return false;
        }
    }

    /**
     * @return If can upload more cands.
     */
    @Override
    public final boolean isSpeechMultiCand() {
        int speechMultiCandFlag = BlcConfig.getConfigValue("110010");
        // Because && binds tighter than ||, flag 2 allows multiple candidates on any network, flag
        // 1 allows them only on Wi-Fi, and any other flag gives false.
        return speechMultiCandFlag == 2
                || speechMultiCandFlag == 1
                && ImeEnvironment.clearProxySettings().isWifiNetworkType(
                PreferenceHelper.appContext);
    }

    /**
     * @param contactGrammarID Ignored.
     */
    @Override
    public final void saveContactGrammarID(String contactGrammarID) {
    }

    /**
     * Set flux of last time for cloud speech.
     * 
     * @param upflow
     * @param downflow
     */
    @Override
    public final void setLastTrafficFlow(int upflow, int downflow) {
        if (DebugLog.isDebugLogging()) {
            DebugLog.d("ImDecoderService", (new StringBuilder("upflow = ")).append(upflow).append(
                    ", downflow = ").append(downflow).toString());
        }

        // The values are logged only when debug logging is on, but they are saved to the store
        // either way.
        PreferenceHelper.settingsStore.saveTrafficStatistics(upflow, downflow);
    }

    @Override
    public final void setLastUsedBeginTime() {
        // A new formatter is built on every call. The begin time is stored as text to the second,
        // in the default time zone.
        SimpleDateFormat dateFormat =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String beginTime = dateFormat.format(new Date());
        PreferenceHelper.settingsStore.saveSetting("last_use_begin_time", beginTime, true);
    }

    @Override
    public final void setLastUsedTime(int usedTime) {
        // The used time is boxed to Integer because saveSetting takes an object value.
        PreferenceHelper.settingsStore.saveSetting("last_use_time",
                Integer.valueOf(usedTime), true);
    }
}
