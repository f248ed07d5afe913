/*
 * Finds, versions and checks the speech recognition library and its resource file, which live in a
 * speech folder on external storage. There are three generations, chosen by type codes 4, 5 and 6.
 * detectAitalkType picks the newest generation whose resource and library both exist.
 * verifyAitalkResource stores that choice in the shared static currentAitalkType, which
 * getCurrentLibName, getCurrentResPath, getResourceErrorCode and reportError then read, so
 * verification must run before those give the detected generation. Verification copies the library
 * into app storage and asks the given AsrInput to check the resource; on any failure both external
 * files are deleted.
 */
package unnamed;

import android.content.Context;

import com.iflytek.aitalk.AitalkResource;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.log.ErrorLog;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.logcollection.IFlyLogger;
import com.iflytek.util.CPUUtils;
import com.iflytek.util.FileUtils;
import com.iflytek.util.system.SDCardHelper;

import java.io.File;

public final class AitalkResourceHelper {

	/**
	 * First-generation paths (type 4). All six paths are built once when the class loads, from the
	 * external storage directory returned at that moment.
	 */
	private static final String libV1Path = SDCardHelper
			.getExternalStorageDirectory() + "/iFlyIME/speech/libAitalk5.so";
	private static final String resV1Path = SDCardHelper
			.getExternalStorageDirectory()
			+ "/iFlyIME/speech/libAitalk5_res_cnsms.so";

	private static final String libV2Path = SDCardHelper
			.getExternalStorageDirectory()
			+ "/iFlyIME/speech/libAitalk5_v2.so";
	private static final String resV2Path = SDCardHelper
			.getExternalStorageDirectory()
			+ "/iFlyIME/speech/libAitalk5_res_cnsms_v2.so";

	private static final String libV3Path = SDCardHelper
			.getExternalStorageDirectory()
			+ "/iFlyIME/speech/libAitalk5_v3.so";
	private static final String resV3Path = SDCardHelper
			.getExternalStorageDirectory()
			+ "/iFlyIME/speech/libAitalk5_res_cnsms_v3.so";

    /**
     * Type code stored by the last verifyAitalkResource call. It is 0 until then, and every switch
     * below treats 0 like type 4.
     */
    private static int currentAitalkType;

	public static final String resourceDir = SDCardHelper
			.getExternalStorageDirectory() + "/iFlyIME/speech/";
    
    public static int getAitalkType(){
        return currentAitalkType;
    }
    
	/**
	 * 获取机器性能级别 0：高端手机 1：中端手机 2：低端手机
	 * 
	 * @return 手机性能等级
	 */
	public static int getPerformanceLevel(Context context) {
		// Starts at the middle level. Only a device passing every high-end test moves to 0, and
		// only one failing any low-end test moves to 2.
		int level = 1;
		int freq = CPUUtils.getCurCpuFreq();
		int coreNum = CPUUtils.getCoresNum();
		long leftRam = CPUUtils.getLeftRam(context);
		long totalRam = CPUUtils.getTotalRam();
		// Example: 4 cores at 400000 give 1600000, which passes the first test if total RAM is at
		// least 1500 and free RAM is above 50. 2 cores at 400000 give 800000, which is below
		// 1000000, so the level is 2.
		if (freq * coreNum >= 1500000 && coreNum > 2 && totalRam >= 1500
				&& leftRam > 50) {
			level = 0;
		} else if (freq * coreNum < 1000000 || coreNum <= 1 || totalRam < 700
				|| leftRam <= 50) {
			level = 2;
		}
		return level;
	}

    /**
     * Any code other than 5 or 6, including 0, falls back to the first-generation library path.
     */
    public static String getLibPath(int aitalkType) {
        switch (aitalkType) {
        case 4:
            return libV1Path;
        case 5:
            return libV2Path;
        case 6:
            return libV3Path;
        default:
            return libV1Path;
        }
    }

	// 上报日志
	public static void reportError(int code, String errorStr) {
		// Builds an error record tagged with action sms.irf and hands it to the log collector.
		// Network, channel and version fields are filled only when an app config is available.
		ErrorLog errorLog = new ErrorLog();
		errorLog.setAction("sms.irf");
		errorLog.setErrorCode(code);
		// The type appended here is whatever the last verification stored, so the record shows
		// which generation was active.
		errorLog.setErrorDetails(errorStr + " AitalkType=" + currentAitalkType);
        
		AppConfig appConfig = ImeEnvironment.clearProxySettings()
				.getAppConfig();
		if (appConfig != null) {
			errorLog.setApn(appConfig.getAllApnType().toString());
			errorLog.setDf(appConfig.getDownloadFromId());
			errorLog.setVersion(appConfig.getVersion());
		}
		IFlyLogger.collect(2, errorLog);
	}

    /**
     * Returns true only when all of these hold: asrInput is non-null, the detected pair exists,
     * the library copy succeeds and leaves a file, and the check does not return 800016. On
     * failure both external files are deleted, so the next detection no longer sees this
     * generation.
     */
    public static boolean verifyAitalkResource(Context context,
			AsrInput asrInput) {
        //判断当前AITALK类型
		currentAitalkType = detectAitalkType();

		// 外置sdcard目录下的资源文件
		File targetAitalkResFile = new File(getResPath(currentAitalkType));
		// 外置sdcard目录下的库文件
		File targetAitalkLibFile = new File(getLibPath(currentAitalkType));
		// A null asrInput also deletes the external files, even when both exist.
		if (null == asrInput || !targetAitalkResFile.exists()
				|| !targetAitalkLibFile.exists()) {
			// 异常情况删除外部文件。
			targetAitalkResFile.delete();
			targetAitalkLibFile.delete();
			return false;
		}

		// 在内部存储目录拷贝库文件
		File libAitalk = new File(context.getFilesDir() + getCurrentLibName());
		// The copy target is the app files directory plus getCurrentLibName, which reads the type
		// just stored above. The internal file name therefore matches the detected generation.
		boolean success = FileUtils.copyFile(getLibPath(currentAitalkType),
				context.getFilesDir() + getCurrentLibName(), true);
		// 校验资源
		int errCode = asrInput.checkAitalkResource(getResPath(currentAitalkType),
                getResourceErrorCode(), currentAitalkType);

		// The resource check runs even when the copy failed. A failed copy or the code 800016
		// removes the internal copy. A reported success with no file present also counts as
		// failure.
		if (!success || errCode == 800016) {
			// 删除拷贝的库文件
			libAitalk.delete();
			success = false;
		} else if (!libAitalk.exists()) {
			success = false;
		}

		if (!success) { // 出错
			// 删除资源文件
			targetAitalkResFile.delete();
			// 删除库文件
			targetAitalkLibFile.delete();
			return false;
		}
		return true;
	}
    
    /**
     * Compares the offered version code with getResourceVersion. For example, offered 3 against -1
     * (nothing valid installed) gives true, and 3 against 3 gives false. With the card unavailable
     * the result is false.
     */
    public static boolean needsUpdate(AitalkInfo aitalkInfo) {
        boolean needsUpdate = false;
        if (SDCardHelper.checkSDCardStatus()) {
            int newVersion = aitalkInfo.getVersionCode();
            int oldVersion = getResourceVersion();
            if (newVersion > oldVersion) {
                needsUpdate = true;
            }
        }
        return needsUpdate;
    }

    /**
     * Picks the code passed to the resource check for the stored type. Type 0 or any unknown code
     * gets the same value as type 4.
     */
    public static int getResourceErrorCode() {
        int errorCode = 1003;
        switch (currentAitalkType) {
        case 4:
            errorCode = 1003;
            break;
        case 5:
            errorCode = 1015;
            break;
        case 6:
            errorCode = 1022;
            break;
        default:
            break;
        }
        return errorCode;
    }
    
    /**
     * 获取资源路径
     */
    public static String getResPath(int resVersion) {
        // Unknown versions keep the first-generation resource path, matching getLibPath's
        // fallback.
        String resPath = resV1Path;
        switch (resVersion) {
        case 4:
            resPath = resV1Path;
            break;
        case 5:
            resPath = resV2Path;
            break;
        case 6:
            resPath = resV3Path;
            break;
        default:
            break;
        }
        return resPath;
    }

	/**
	 * True only when the card is usable, the third-generation pair is incomplete, and a complete
	 * second- or first-generation pair exists.
	 */
	public static boolean needsResourceRepair() {
		boolean result = false;
		if (SDCardHelper.checkSDCardStatus()) {
            File v3ResFile = new File(resV3Path);
            File v3LibFile = new File(libV3Path);
            if(v3ResFile.exists() && v3LibFile.exists()){
                return false;
            }
			File v2ResFile = new File(resV2Path);
			File v2LibFile = new File(libV2Path);
			// Reaching this point means the v3 pair is incomplete, so a complete v2 pair alone
			// decides the result.
			if (v2ResFile.exists() && v2LibFile.exists()
					&& (!v3ResFile.exists() || !v3LibFile.exists())) {
                result = true;
			} else {
				File v1ResFile = new File(resV1Path);
				File v1LibFile = new File(libV1Path);
                if(v1ResFile.exists() && v1LibFile.exists()){
                    if(!v3ResFile.exists() || !v3LibFile.exists()){
                        result = true;
                    }
                }
			}
		}
		return result;
	}

	/**
	 * Returns -1 unless the card is usable, the detected pair exists and the check does not return
	 * 800016. Otherwise it returns the sub-version. The type is detected locally and
	 * currentAitalkType is left unchanged.
	 */
	public static int getResourceVersion() {
		int version = -1;
		if (SDCardHelper.checkSDCardStatus()) {
            int aitalkType = detectAitalkType();
            File resFile = new File(getResPath(aitalkType));
            File libFile = new File(getLibPath(aitalkType));
			if (resFile.exists() && libFile.exists()) {
                AitalkResource resource = new AitalkResource();
                // Same type-to-code mapping as getResourceErrorCode, but applied to the freshly
                // detected type rather than the stored one.
                int errorCode = 1003;
                switch (aitalkType) {
                case 4:
                    errorCode = 1003;
                    break;
                case 5:
                    errorCode = 1015;
                    break;
                case 6:
                    errorCode = 1022;
                    break;
                default:
                    break;
                }
                int checkErrorCode = resource.checkResourceFile(getResPath(aitalkType), errorCode);
                if(checkErrorCode != 800016){
                    version = resource.getSubVersion();
                }
            }
		}
        return version;
	}
    
    public static String getCurrentResPath() {
        return getResPath(currentAitalkType);
    }
    
    /**
     * This relative name is appended to the app files directory. Types 0, 4 and any code other
     * than 5 or 6 use the first-generation name.
     */
    public static String getCurrentLibName() {
        String  libName = "/libs/libAitalk5.so";
        switch(currentAitalkType){
        case 5:
            libName = "/libs/libAitalk5_v2.so";
            break;
        case 6:
            libName = "/libs/libAitalk5_v3.so";
            break;
        }
        return libName;
    }
    
    /**
     * Accepts a generation only when both its resource and library exist. For example, a v3
     * library without its resource falls through to v2. With no complete pair, callers get paths
     * to absent files, which verifyAitalkResource then rejects.
     */
    public static int detectAitalkType() {
        // 均不存在时默认为V2
        int type = 5;
        File v3ResFile = new File(resV3Path);
        File v3LibFile = new File(libV3Path);
        //优先判断V3
        if(v3ResFile.exists() && v3LibFile.exists()){
            return 6;
        }else {          
            File v2ResFile = new File(resV2Path);
            File v2LibFile = new File(libV2Path);
            if (v2ResFile.exists() && v2LibFile.exists()) {
                type = 5;
            } else {
                File v1ResFile = new File(resV1Path);
                File v1LibFile = new File(libV1Path);
                if(v1ResFile.exists() && v1LibFile.exists()){
                    type = 4;
                }
            }
        }
        return type;
    }

}
