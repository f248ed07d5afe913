/*
 * Constants shared by the log collection code. They cover the message codes that IFlyLogger puts
 * in a LogTask's what field, upload group ids, record field keys and separators, crash and log
 * file names and paths, and numeric string codes for counted user actions. Nearly all are
 * compile-time constants, which Java copies into every class that reads them, so changing a value
 * means recompiling those classes too. The two paths built from SDCardHelper are the exception;
 * they are computed when this class is first initialized.
 */
package com.iflytek.logcollection;

import com.iflytek.util.system.SDCardHelper;

import java.io.File;

public class LogConstants {

	/**
	 * The masks split a code into its high and low four bits. For MSG_COLLECT_LOG, 0x25 &
	 * MSG_MASK_HIGH gives 0x20 and 0x25 & MSG_MASK_LOW gives 5. MSG_SAVE_LOGDATABASE yields 0x30
	 * and MSG_UPLOAD_LOG yields 0x40.
	 */
	public final static int MSG_MASK_HIGH = 0xF0;// 消息高4位遮罩
    public final static int MSG_MASK_LOW = 0xF;// 消息低4位遮罩

    /**
     * The six collect codes all share high nibble 0x2, with low nibbles 1 to 6, so they stay
     * distinct from the save code (0x3_) and the upload code (0x4_).
     */
    public final static int MSG_COLLECT_MAP = 0x21;//map收集日志
    public final static int MSG_COLLECT_LONG = 0x22;//long收集日志
    public final static int MSG_COLLECT_INT = 0x23;//int收集日志
    public final static int MSG_COLLECT_STRING = 0x24;//string收集日志
    public final static int MSG_COLLECT_LOG = 0x25;//日志bean对象收集日志
    public final static int MSG_COLLECT_CRASH_LOG = 0x26;//收集崩溃日志
    /**
     * Posted by both uploadLogByGroup overloads, with the group id in arg1.
     */
    public final static int MSG_UPLOAD_LOG = 0x41;//上传日志消息
    /**
     * Posted by saveOneLog, and by saveAllLog for each pooled type except 4.
     */
    public final static int MSG_SAVE_LOGDATABASE = 0x31;//保存日志到数据库
    public final static int DEFAULT_UPLOAD_LOG_NUMBER = 2; //默认上传的日志数量
    public final static int MIN_UPLOAD_VOICE_LOG_COUNT = 5; //组1日志上传的最小限制

    /**
     * Group ids sent as arg1 of an upload task; uploadLogByAsr uploads GROUP_ASR_STAT and also
     * uses it as the key of the time it stores through LogSettings.setLogSettingValue.
     */
    public final static int  GROUP_ASR_STAT = 0;//语音统计
    public final static int  GROUP_CRASH_BLCERROR = 1;//崩溃和错误日志
	
	/**
	 * Standard XML CDATA delimiters: text wrapped as CDATA_START + text + CDATA_END is not parsed
	 * as markup, but a value that itself contains ]]> ends the section early.
	 */
	public final static String CDATA_START = "<![CDATA[";
	public final static String CDATA_END = "]]>";
	
	public static final String LOG_VERSION = "V1";
	
	public final static String LOG_IME_VERSION = "log_ime_version";	// 输入法版本号
	public final static String LOG_OSID = "log_osid";	// OS-id
	public final static String LOG_APN = "log_apn";						// APN
	public final static String LOG_TOP_ACTIVITY = "log_top_activity";	// top_activity
	public final static String LOG_START = "log_start";					// log_start
	public final static String LOG_END = "log_end";						// log_end
	public final static String LOG_USER_AGENT = "log_user_agent";						// USER_AGENT
	public final static String LOG_CREATE_TIME = "log_create_time";		// 创建时间
	public final static String LOG_MAP_KEY = "log_map_key";				// map 的key
    public final static String LOG_APPCONFIG = "log_appconfig";		    // appconfig
	public final static String LOG_ACTION = "log_action";		//用户行为相关内容
	public final static String LOG_DOWNLOAD_ID = "log_downloadFromID";   //用于统计插件下载来源信息
	
	
	/**
	 * SEMICOLON and LOG_SPLIT_SYMBOL_VERTICAL both hold ';', and COLON and LOG_SPLIT_SYMBOL_COLON
	 * both hold ':', so either name of a pair gives the same string.
	 */
	public final static String SEMICOLON = ";";							// 分号
	public final static String COLON = ":";								// 冒号
	public final static String LOG_SPLIT_SYMBOL_VERTICAL = ";";		//分隔符 ";"	
	public final static String LOG_SPLIT_SYMBOL_COLON = ":";			//分隔符 ":"
    /**
     * Holds the pipe character; when passed to String.split it must be escaped or quoted, because
     * split takes a regular expression in which a lone '|' means alternation.
     */
    public final static String LOG_SPLIT_BAR_VERTICAL = "|";
	
	public final static int LOG_SPLIT_LEN = 2;
	
	public final static String CRASHLOG = "crashlog";
	public final static String KEY_CRASHLOG_MSG = "msg";
	public final static String KEY_TYPE = "type";
	public final static String EXCEPTION = "ime_exception.log";
	public final static String BLC = "blc_error.log";
	public final static String UNDEFINE_LOG = "undefine.log";
	public final static String VOICE_USE = "voice_use.log";
	public final static String VOICE_ERROR = "voice_error.log";
	public final static String USER_STATICTICS = "user_statictics.log";
	/**
	 * Absolute path ending in a separator, so a bare file name can be appended directly:
	 * DEFAULT_LOG_DIR_PATH + EXCEPTION gives
	 * /data/data/com.iflytek.inputmethod/files/ime_exception.log. The package directory is written
	 * into the string, not read from a Context.
	 */
	public final static String DEFAULT_LOG_DIR_PATH = "/data/data/com.iflytek.inputmethod/files/"; // 默认日志路径
	
	public final static String KEY_EXCEPTION = "key_exception";
	public static final String EXCEPTION_THROWABLE = "exception_throwable";
	/**
	 * Built at class initialization from SDCardHelper's storage directory, File.separator and the
	 * file name. It is not a compile-time constant, so it stays fixed for the life of the process,
	 * and reading it can be what first runs this class's static initializer.
	 */
	public static final String CRASH_LOG_FILE_PATH = SDCardHelper.getExternalStorageDirectory() + File.separator + "FlyIMEUncaughtException.log";
	/**
	 * Size in bytes: 1024 * 1024 = 1,048,576, computed in int arithmetic and widened to long, well
	 * inside int range.
	 */
	public final static long MAX_CRASH_FILE = 1024 * 1024;// 1 * 1024 * 1024是1M
	/**
	 * Computed the same way as CRASH_LOG_FILE_PATH and during the same initialization, since
	 * static fields are initialized in declaration order.
	 */
	public final static String SMART_LOG_TMP_PATH = SDCardHelper.getExternalStorageDirectory() + File.separator + "SmartException.zip";
	
	/**
	 * Each of these five values is its constant name in lower case, unlike the key constants
	 * below, whose text differs from their names.
	 */
	public final static String OPLOG = "oplog";// 语音操作错误日志
	public final static String USELOG = "uselog";// 语音操作日志
	public final static String ERRORLOG = "errorlog";// 服务器返回异常日志
	public final static String DOWNLOADAPPLOG = "downloadapplog";// 点击应用市场对应应用下载日志
	public final static String STATLOG = "statlog";
	
	public final static String OPLOG_KEY_APPEND = "key_oplog_append"; // 识别中间取消之类操作
	public final static String OPLOG_KEY_ACTION = "key_oplog_action"; // 识别中间取消之类操作
	
	/**
	 * The constant names and their text differ in places; for example, ASRUSELOG_RECORD_ENDTIME
	 * holds asruselog_record_end_time, so anything matching these keys must use the value, not the
	 * name.
	 */
	public final static String ASRERRORLOG_ERROR_CODE = "asrerrorlog_error_code";// 语音出错
	public final static String ASRERRORLOG_ERROR_TIME = "asrerrlolog_error_time";// 语音识别出错时间
	public final static String ASRERRORLOG_ERROR_DETAILS = "asrerrorlog_error_details";// 语音识别出错详情
	public final static String ASRUSELOG_START_TIME = "asruselog_start_time";// 语音识别开始时间
	public final static String ASRUSELOG_END_TIME = "asruselog_end_time";// 语音识别结束时间
	public final static String ASRUSELOG_RECORD_TIME = "asruselog_record_time";// 语音识别录音时间
	public final static String ASRUSELOG_RECORD_ENDTIME = "asruselog_record_end_time";// 语音识别录音结束时间
	
	public final static String USER_OPERATOR_ACTION = "user_operator_action";   //操作日志中的action
	

	/**
	 * Statistic codes are four-digit decimal strings, not ints, so they compare with equals, and
	 * their text order matches numeric order. From here to the end the codes cover every value
	 * from 1001 to 1106 exactly once, though not in declaration order, so the next free code is
	 * 1107.
	 */
	public final static String KEY_ASR_USE_COUNT = "1001"; //语音使用次数（按钮、热键、唤醒），次
	public final static String KEY_ASR_USE_TIME = "1002"; //语音使用总时长，毫秒
	public final static String KEY_ASR_USE_WORDS_COUNT = "1003"; //语音输出字数，字
	public final static String KEY_HAND9_USE_COUNT = "1004"; //九宫格手写使用次数，次
	public final static String KEY_HAND9_USE_WORDS_COUNT = "1005"; //九宫格手写使用字数，字
	public final static String KEY_PY9_USE_COUNT = "1006"; //九宫格拼音使用次数，次
	public final static String KEY_PY9_USE_WORDS_COUNT = "1007"; //九宫格拼音使用字数，字
	public final static String KEY_HAND26_USE_COUNT = "1008"; //26键手写使用次数，次
	public final static String KEY_HAND26_USE_WORDS_COUNT = "1009"; //26键手写使用字数，字
	public final static String KEY_PY26_USE_COUNT = "1010"; //26键拼音使用次数，次
	public final static String KEY_PY26_USE_WORDS_COUNT = "1011"; //26键拼音使用字数，字

	public final static String KEY_SHORTCUT_MENU_ICON_COUNT = "1012"; //快捷菜单三角点击次数，次
	public final static String KEY_KEYBOARD_SWITCH_ICON_COUNT = "1013"; //输入方式切换点击次数，次
	public final static String KEY_VOICE_BUTTON_ICON_COUNT = "1014"; //快捷菜单语音按钮点击次数，次
	public final static String KEY_EDIT_PAGE_ICON_COUNT = "1015"; //编辑页面点击次数，次
	public final static String KEY_SHORTCUT_SETTING_COUNT = "1016"; //快捷菜单设置点击次数，次
	public final static String KEY_SHORTCUT_KEYBOARD_HANDWRITE_COUNT = "1017"; //快捷菜单切换键盘手写，次
	public final static String KEY_SHORTCUT_HANDWRITE_SENSITIVIY_COUNT = "1018"; //快捷菜单调整键盘手写灵敏度，次
	public final static String KEY_SHORTCUT_SKIN_COUNT = "1019"; //快捷菜单更改键盘皮肤，次
	public final static String KEY_SHORTCUT_HEIGHT_SETTING_COUNT = "1020"; //快捷菜单键盘高度设置，次
	public final static String KEY_SHORTCUT_SHARE_COUNT = "1021"; //快捷菜单花样分享，次
	public final static String KEY_SHORTCUT_VERSION_UPDATE_COUNT = "1022"; //快捷菜单版本更新点击，次
	public final static String KEY_SHORTCUT_APP_RECOMMENDED_COUNT = "1023"; //快捷菜单应用推荐点击，次
	public final static String KEY_SHORTCUT_FESTIVL_GREETINGS_COUNT = "1024"; //快捷菜单节日祝福点击，次
	public final static String KEY_SHORTCUT_HOT_WORDS_COUNT = "1025"; //快捷菜单热词推荐点击，次
	public final static String KEY_SHORTCUT_FEEDBACK_COUNT = "1026"; //快捷菜单意见反馈点击，次
	public final static String KEY_SHORTCUT_DOWNLOAD_MANAGER_COUNT = "1027"; //快捷菜单下载管理点击，次
	
	public final static String KEY_SETTINGS_APP_RECOMMENDED_COUNT = "1028"; //设置项—点击应用推荐，次
	public final static String KEY_SETTINGS_SKIN_COUNT = "1029"; //点击更多-皮肤
	public final static String KEY_MESSAGE_VIAFLY_COUNT = "1030"; //消息中心tips-viafly点击，次
	public final static String KEY_MESSAGE_NEW_THEME_COUNT = "1031"; //消息中心tips-新主题点击，次
	public final static String KEY_MESSAGE_NEW_VERSION_COUNT = "1032"; //消息中心tips-新版本点击，次
	public final static String KEY_MESSAGE_NEW_HOTWORDS_COUNT = "1033"; //消息中心tips-新热词点击，次
	public final static String KEY_MESSAGE_FEEDBACK_COUNT = "1034"; //消息中心tips-意见反馈点击，次
	public final static String KEY_USER_DEFINED_THEME_COUNT = "1035"; //自定义主题点击，次
	public final static String KEY_SIMPLE_COMPLEX_CONVERT_COUNT = "1036"; //消息中心tips—繁简转换点击，次
	public final static String KEY_SETTING_LAYOUT_SET_COUNT = "1037"; //全键盘布局设置点击次数，次
	public final static String KEY_BOUTIQUE_RECOMMEND_COUNT = "1038"; //精品推荐点击次数，次
	public final static String KEY_USER_CENTER_COUNT = "1039"; //使用过程中-语音个人中心点击，次
	public final static String KEY_MORE_COUNT = "1040"; //个人中心点击“更多”点击，次
	
	public final static String KEY_SETTING_ICON_COUNT = "1041"; //个人中心点击“设置”，次
	public final static String KEY_THEME_RECOMMEND_COUNT = "1042"; //个人中心点击“主题”-“推荐”，次
	public final static String KEY_THEME_RANKING_COUNT = "1043"; //个人中心点击“主题”-“排行”，次
	public final static String KEY_THEME_CLASSIFY_COUNT = "1044"; //个人中心点击“主题”-“分类”，次
	public final static String KEY_THEME_USEDEFINE_COUNT = "1045"; //个人中心点击“主题”-“自定义”，次
	public final static String KEY_TAG_LEXICON_CLASSIFY_COUNT = "1046"; //个人中心点击“我的词库”-“分类词库”，次
	public final static String KEY_TAG_LEXICON_USER_COUNT = "1047"; //个人中心点击“我的词库”-“我的词库”，次
	public final static String KEY_VIFY_SURE_COUNT = "1048"; //确认viafly，次
	public final static String KEY_VIFY_CANCLE_COUNT = "1049"; //取消viafly，次
	public final static String KEY_RECOMMEND_APP_SURE_COUNT = "1050"; //确认应用推荐，次
	public final static String KEY_RECOMMEND_APP_CANCLE_COUNT = "1051"; //取消应用推荐，次
	public final static String KEY_RECOMMEND_APP_INTERUPT_COUNT = "1052"; //终止应用推荐，次
	public final static String KEY_VIFY_INTERUPT_COUNT = "1053"; //终止viafly，次
	public final static String KEY_AD_SHOW_COUNT = "1054"; //显示语音AD，次
	/**
	 * The four AD click codes run from 1055 to 1058, one per AD index, directly after the shared
	 * show code 1054.
	 */
	public final static String KEY_AD1_CLICK_COUNT = "1055"; // 语音AD1点击，次
	public final static String KEY_AD2_CLICK_COUNT = "1056"; // 语音AD2点击，次
	public final static String KEY_AD3_CLICK_COUNT = "1057"; // 语音AD3点击，次
	public final static String KEY_AD4_CLICK_COUNT = "1058"; // 语音AD4点击，次
	public final static String KEY_MENU_ENTRY_SHOW_COUNT = "1059"; // 语音结果菜单项显示次数，次
	public final static String KEY_MENU_SWITCH_SHOW_COUNT = "1060"; // 语音结果-切换键盘显示，次
	public final static String KEY_MENU_NOTICE_SHOW_COUNT = "1061"; // 语音结果-通知显示，次
	public final static String KEY_MENU_DICT_CLICK_COUNT = "1062"; // 语音结果-词典点击，次
	public final static String KEY_MENU_ACCOUNT_CLICK_COUNT = "1063"; // 语音结果-账户点击，次
	public final static String KEY_MENU_VOICE_CLICK_COUNT = "1064"; // 语音结果-语音按钮点击，次
	public final static String KEY_MENU_VIBRANT_CLICK_COUNT = "1065"; // 语音结果-切换键盘点击，次
	public final static String KEY_MENU_CAND_FONTSIZE_CLICK_COUNT = "1066"; // 语音结果-候选词字号设置点击，次
	public final static String KEY_MENU_MORE_SETTING_CLICK_COUNT = "1067"; // 语音结果-里面设置点击，次
	
	/**
	 * Declared out of sequence: 1087 and 1092 sit here beside the voice menu codes, while 1088 to
	 * 1091 and 1093 to 1094 appear further down.
	 */
	public final static String KEY_MENU_MORE_CLICK_COUNT = "1087"; // 语音动画页面点击更多，次
	public final static String KEY_MENU_CLOUD_HCR_COUNT = "1092"; // 云端识别，次

	/**
	 * The NOTICE_ codes pair up by position: the five appear codes 1068 to 1072 match the five
	 * close codes 1073 to 1077 in the same order. For example, NOTICE_UPDATE_GET_COUNT 1070 pairs
	 * with NOTICE_UPDATE_CLOSE_COUNT 1075, five apart.
	 */
	public final static String NOTICE_NEW_PRODUCT_GET_COUNT = "1068"; // 产品介绍支框出现次数，次
	public final static String NOTICE_NEW_THEME_COUNT = "1069"; // 新主题支框出现，次
	public final static String NOTICE_UPDATE_GET_COUNT = "1070"; // 升级支框出现，次
	public final static String NOTICE_HOTWORD_GET_COUNT = "1071"; // 热词支框出现，次
	public final static String NOTICE_FEED_BACK_COUNT = "1072"; // 意见反馈支框出现，次
	public final static String NOTICE_NEW_PRODUCT_CLOSE_COUNT = "1073"; //关闭产品介绍支框，次
	public final static String NOTICE_NEW_THEME_CLOSE_COUNT = "1074"; //关闭新主题支框，次
	public final static String NOTICE_UPDATE_CLOSE_COUNT = "1075"; //关闭升级支框，次
	public final static String NOTICE_HOTWORD_CLOSE_COUNT = "1076"; //关闭热词支框，次
	public final static String NOTICE_FEED_BACK_CLOSE_COUNT = "1077"; //关闭意见反馈支框，次
	public final static String KEY_PREVIEW_ACTIVITY_CLICK_COUNT = "1078"; // viafly语义分类-点击语义，次
	public final static String KEY_PREVIEW_SHARE_CLICK_COUNT = "1079"; // viafly语义分类-分享，次
	public final static String KEY_PREVIEW_DOWNLOAD_CLICK_COUNT = "1080";// viafly语义分类-点击下载，次
	
	public final static String KEY_MESSAGE_ACTION_ARRIVE_COUNT = "1081";// 消息中心action到达，次
	public final static String KEY_MESSAGE_ACTION_CLICK_COUNT = "1082";// 消息中心action点击，次
	public final static String KEY_MESSAGE_ACTION_CLOSE_COUNT = "1083";// 消息中心action关闭，次
	
	public final static String KEY_NEW_SKIN_INFO_CLICK_COUNT = "1084";// 滑动开始底部弹框点击换肤取消，次
	public final static String KEY_NEW_SKIN_INFO_CLOSE_COUNT = "1085";// 滑动开始底部弹框点击更多取消，次
	public final static String NOTICE_HAS_NEW_SKIN_INFO_COUNT = "1086";// 皮肤更新数量通知弹框显示，次
	
	public final static String KEY_MORE_PLUGIN_CLICK_COUNT = "1088"; // 类似产品点击设置，次
	public final static String KEY_SHORTCUT_ALPHA_SETTING_COUNT = "1089"; // 悬浮菜单中设置透明度的按钮点击次数，次
	public final static String KEY_THEME_LOCAL_COUNT = "1090"; // 皮肤列表中本地皮肤点击
	public final static String KEY_RECOMMEND_APP_FLOAT_WINDOW_COUNT = "1091"; // 应用推荐悬浮窗口点击，次
	
	
	public final static String KEY_MORE_HANDWRITE_COUNT = "1095"; // 在更多界面点击手写的次数，次
	public final static String KEY_MORE_OFFLINE_SPEECH_COUNT = "1096"; // 在更多界面点击本地语音的次数，次
	public final static String KEY_APP_ICON_COUNT = "1097"; // 在更多界面点击应用中心的次数，次
	public final static String KEY_MENU_OFFLINE_SPEECH_COUNT = "1098"; // 在个人中心点击本地语音的次数，次
	public final static String KEY_MENU_TOOL_SHOW_COUNT = "1099"; // 在个人中心点击虚拟遥控器的次数，次
	public final static String KEY_APP_RECOMMEND_FIRST_TAB_SHOW_COUNT = "1100"; // 应用推荐第一个tab页被显示的次数，次
	public final static String KEY_APP_RECOMMEND_SECOND_TAB_SHOW_COUNT = "1101"; // 应用推荐第二个tab页被显示的次数，次
	public final static String KEY_APP_RECOMMEND_THIRD_TAB_SHOW_COUNT = "1102"; // 应用推荐第三个tab页被显示的次数，次
	public final static String KEY_MASHANGSONGFU_COUNT = "1103"; // 在装机必备界面点语音马上送福的次数，次
	public final static String KEY_SETTING_APP_RECOMMEND = "1104"; // 在设置里面点应用推荐的次数，次
	
	public final static String KEY_YUANXIAO_COUNT = "1105"; // 在输入元宵出现元宵馅料的次数，次
	public final static String KEY_NEW_FEATURE_BEGIN_BUTTON_COUNT = "1106"; // 新特征引导页面点击立即体验的次数，次
	/**
	 * These two fill the gap between 1092 and 1095, even though they are declared after 1106.
	 */
	public final static String KEY_TAG_LEXICON_HOT_WORD_COUNT = "1093"; // 个人类别词库中点击热词
	public final static String KEY_TAG_LEXICON_HOT_WORD_FROM_DIALOG_COUNT = "1094"; // 热词弹框进入推荐热词的次数
}
