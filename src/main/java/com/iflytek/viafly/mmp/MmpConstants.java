package com.iflytek.viafly.mmp;

/**
 * a constants class about the keys of the mmp user info.
 */
public class MmpConstants
{
    /**
     * These keys are public and non-final, so any code can reassign them.
     */
    public static String DATA_FILE_NAME = "usrInfo";

    public static String STATUS = "status";

    // user name
    public static String USR_NAME = "name";

    // user id
    public static String USR_ID = "userid";

    public static String USR_PASSWORD_MD5 = "passwordmd5";

    public static String SESSION_ID = "sid";

    public static String IS_PERSONAL = "IsPersonal";

    // word lib upload time
    public static String USER_WORD_UP_TIME = "UserWordUpTime";

    public static String CONTACT_UP_TIME = "ContactUpTime";

    public static String NICK_NAME = "nickname";

    public static String SETTINGUP_TIME = "usersetuptime";

    /**
     * Evaluates to "worddbuptime", so the stored key is all lower case.
     */
    public static String NET_DICT_UPDATE_TIME = "WordDBUpTime".toLowerCase();

    public static String NEED_RESUME_FORPAD_11 = "resumeucf";

}
