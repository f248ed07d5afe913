package com.iflytek.business.operation.impl;

import android.os.Message;
import android.util.Xml;

import com.iflytek.business.operation.entity.AppConfig;
import com.iflytek.business.operation.entity.HttpRequestInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.business.operation.interfaces.OperationType;
import com.iflytek.business.operation.listener.OnOperationResultListener;
import com.iflytek.http.factory.HttpRequestFactory;
import com.iflytek.http.interfaces.HttpContext;
import com.iflytek.http.interfaces.HttpSimpleRequest;
import com.iflytek.http.listener.OnHttpRequestListener;
import com.iflytek.util.log.Logging;
import com.iflytek.util.security.Base64;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlSerializer;

/**
 * 业务请求：按 ProtocolCmdType 的命令名与 TagName 的参数名组成请求，以 HTTP POST 发往 AppConfig 中的
 * 服务器地址，应答交给 OperationResultFactory 解析，结果连同请求编号回调给监听者。
 * <p>
 * 普通请求的内容为 &lt;request&gt;&lt;cmd/&gt;&lt;base/&gt;&lt;param/&gt;&lt;/request&gt;；上传文件的请求以文件内容为请求体，
 * 参数放在地址中。命令名总在地址的 cmd 参数中。
 */
public class OperationManager {

    public static final String tag = "OperationManager";

    /**
     * Shared by every manager, so ids are unique in the process. incrementAndGet makes the first
     * id 1, so 0 never names a request.
     */
    private static final AtomicLong sRequestId = new AtomicLong(0);

    private final HttpContext httpContext;

    private final AppConfig appConfig;

    private final OnOperationResultListener listener;

    /**
     * 不为空时结果经由它回到创建者的线程
     */
    private final OperationHandler handler;

    /**
     * Guarded by its own monitor: results arrive on request threads while cancel may come from any
     * thread. Each entry is removed once, by cancel or by the first result, and that removal
     * decides whether the listener is called.
     */
    private final HashMap<Long, PendingRequest> pendingRequests = new HashMap<Long, PendingRequest>();

    /**
     * @param callbackOnCreatorThread true 时结果在创建本对象的线程（通常是主线程）回调，否则在请求线程回调
     */
    public OperationManager(HttpContext httpContext, AppConfig appConfig, OnOperationResultListener listener,
            boolean callbackOnCreatorThread) {
        this.httpContext = httpContext;
        this.appConfig = appConfig;
        this.listener = listener;
        // The handler binds to the thread running this constructor, which is what "creator thread"
        // means.
        this.handler = callbackOnCreatorThread ? new OperationHandler(this) : null;
    }

    /**
     * 用 keyName 指定的算法加密，keyName 为空时原样返回
     */
    static byte[] encryptPayload(String keyName, byte[] keyBytes, byte[] content) {
        // If any argument is null the content passes through unchanged. keyName is used both as
        // the Cipher transformation and as the key algorithm of the SecretKeySpec.
        if (keyName == null || keyBytes == null || content == null) {
            return content;
        }
        try {
            Cipher cipher = Cipher.getInstance(keyName);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, keyName));
            return cipher.doFinal(content);
        } catch (GeneralSecurityException e) {
            Logging.e(tag, "encrypt failed", e);
            return content;
        }
    }

    // ---------------------------------------------------------------- 各项业务

    /**
     * 心跳：取运行配置、终端编号与灰度控制
     * 
     * @param imeState 输入法的启用状态
     */
    public long getRunConfig(int imeState) {
        ProtocolParams params = new ProtocolParams();
        params.addIntParam(TagName.imestate, imeState);
        return request(OperationType.GET_CONFIG, ProtocolCmdType.config, params);
    }

    public long login(String userName, String password, String loginSid, int loginType) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.UserName, userName);
        params.addStringParam("password", password);
        params.addStringParam(TagName.sid, loginSid);
        params.addIntParam(TagName.type, loginType);
        return request(OperationType.LOGIN, ProtocolCmdType.login, params);
    }

    public long logout(String userName, String loginSid) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.UserName, userName);
        params.addStringParam(TagName.sid, loginSid);
        return request(OperationType.LOGOUT, ProtocolCmdType.logoff, params);
    }

    /**
     * 检查新版本
     * 
     * @param manual 是否由用户手动发起
     */
    public long checkVersion(boolean manual) {
        ProtocolParams params = new ProtocolParams();
        params.addBooleanParam("manual", manual);
        return request(OperationType.CHECK_VERSION, ProtocolCmdType.version, params);
    }

    public long feedBack(int type, String content, String contact) {
        ProtocolParams params = new ProtocolParams();
        params.addIntParam(TagName.type, type);
        params.addStringParam(TagName.content, content);
        params.addStringParam("contact", contact);
        return request(OperationType.FEED_BACK, ProtocolCmdType.feedback, params);
    }

    public long getUserDict(String userName, String password) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.UserName, userName);
        params.addStringParam("password", password);
        return request(OperationType.GET_USER_DICT, ProtocolCmdType.downdict, params);
    }

    public long uploadUserDict(String dictPath, String userName, String password) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.UserName, userName);
        params.addStringParam("password", password);
        return upload(OperationType.UPLOAD_USER_DICT, ProtocolCmdType.updict, params, dictPath);
    }

    public long uploadSettingFile(String settingPath) {
        ProtocolParams params = new ProtocolParams();
        // The same UserDataType value is sent by getSettingFile, so upload and download name the
        // same data.
        params.addIntParam(TagName.UserDataType, OperationType.UPLOAD_SETTING);
        return upload(OperationType.UPLOAD_SETTING, ProtocolCmdType.upuserdata, params, settingPath);
    }

    public long getSettingFile() {
        ProtocolParams params = new ProtocolParams();
        // Uses the upload type value on purpose, matching uploadSettingFile.
        params.addIntParam(TagName.UserDataType, OperationType.UPLOAD_SETTING);
        return request(OperationType.GET_SETTING, ProtocolCmdType.downuserdata, params);
    }

    public long applyForPersonalizedVoice(String userName) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.UserName, userName);
        return request(OperationType.APPLY_PERSONALIZED_VOICE, ProtocolCmdType.applyprofile, params);
    }

    /**
     * @param since 上次取得推荐的时间
     * @param classId 推荐分类
     * @param start 起始序号
     * @param startNo 从此排序号之后继续
     */
    public long getRecommendInfo(String since, String language, int classId, int start, String startNo) {
        return request(OperationType.GET_RECOMMEND_INFO, ProtocolCmdType.getrecommend,
                recommendParams(since, language, classId, start, startNo, false));
    }

    public long getBannerRecommendInfo(String since, String language, int classId, int start, String startNo) {
        // Banner and list share the getrecommend command. Only the position parameter differs, and
        // the OperationType chooses how the answer is parsed.
        return request(OperationType.GET_RECOMMEND_BANNER_INFO, ProtocolCmdType.getrecommend,
                recommendParams(since, language, classId, start, startNo, true));
    }

    private static ProtocolParams recommendParams(String since, String language, int classId, int start,
            String startNo, boolean banner) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.lasttime, since);
        params.addStringParam(TagName.language, language);
        params.addIntParam(TagName.categoryid, classId);
        params.addIntParam("start", start);
        params.addStringParam("startno", startNo);
        params.addStringParam(TagName.position, banner ? "banner" : "list");
        return params;
    }

    public long getRecommendClassInfo(String since) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.lasttime, since);
        return request(OperationType.GET_RECOMMEND_CLASS_INFO, ProtocolCmdType.getrcmdctg, params);
    }

    /**
     * 关于与用户体验计划的说明
     * 
     * @param time 本地已有说明的时间
     */
    public long getUserExperInfo(String time, String language) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.updatetime, time);
        params.addStringParam(TagName.language, language);
        return request(OperationType.GET_ABOUT_INFO, ProtocolCmdType.getabout, params);
    }

    public long getNotifyInfo(String since, String msgId, String userName) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.lasttime, since);
        params.addStringParam(TagName.msgid, msgId);
        params.addStringParam(TagName.UserName, userName);
        return request(OperationType.GET_NOTICE, ProtocolCmdType.notice, params);
    }

    public long getSmsCategory(String categoryKey) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.categoryid, categoryKey);
        return request(OperationType.GET_SMS_CATEGORY, ProtocolCmdType.getsmscategory, params);
    }

    /**
     * @param lastKey 从此编号之后继续，为空时取第一页
     */
    public long getSms(String categoryKey, String lastKey) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.categoryid, categoryKey);
        // A null lastKey leaves out the id element, because writeParams skips null values. The
        // server then gets no start key.
        params.addStringParam(TagName.id, lastKey);
        return request(OperationType.GET_SMS, ProtocolCmdType.getsms, params);
    }

    public long getLingxiMsg(String version) {
        ProtocolParams params = new ProtocolParams();
        params.addStringParam(TagName.Version, version);
        return request(OperationType.GET_LX_MSG, ProtocolCmdType.lxmsg, params);
    }

    public long getToast() {
        return request(OperationType.GET_TOAST, ProtocolCmdType.gettoast, new ProtocolParams());
    }

    /**
     * 网络表情
     */
    public long getExpression(int resType, String start, String ids, String typeId, int expressionType) {
        // typeId goes out as categoryid, and no update time is sent.
        ProtocolParams params = downResParams(resType, start, ids, typeId, null);
        params.addIntParam(TagName.attritype, expressionType);
        return request(OperationType.GET_EXPRESSION, ProtocolCmdType.downres, params);
    }

    /**
     * 取资源列表或资源信息
     * 
     * @param resType 资源类型：4 热词，5 分类词库，6 皮肤分类，7 皮肤，12 插件，13 离线语音，14 热词详情
     * @param start 起始位置
     * @param ids 资源编号，多个时以逗号分隔
     * @param classId 分类编号
     * @param updateTime 本地资源的时间
     * @param mode 小于 0 时不发送
     */
    public long getDownRes(int resType, String start, String ids, String classId, String updateTime, int mode) {
        ProtocolParams params = downResParams(resType, start, ids, classId, updateTime);
        // A negative mode leaves the parameter out rather than sending it.
        if (mode >= 0) {
            params.addIntParam("mode", mode);
        }
        // The request type follows resType, so the answer is parsed for that resource kind.
        return request(getDownResType(resType), ProtocolCmdType.downres, params);
    }

    public long getDownRes(int resType, String ids) {
        // Only type and id are sent; the null arguments produce no elements.
        return request(getDownResType(resType), ProtocolCmdType.downres, downResParams(resType, null, ids, null, null));
    }

    /**
     * @param level 本机的性能等级，服务器据此选择资源
     */
    public long getDownRes(int resType, int level) {
        ProtocolParams params = downResParams(resType, null, null, null, null);
        params.addIntParam("level", level);
        return request(getDownResType(resType), ProtocolCmdType.downres, params);
    }

    private static ProtocolParams downResParams(int resType, String start, String ids, String classId,
            String updateTime) {
        ProtocolParams params = new ProtocolParams();
        params.addIntParam(TagName.type, resType);
        params.addStringParam("start", start);
        params.addStringParam(TagName.id, ids);
        params.addStringParam(TagName.categoryid, classId);
        params.addStringParam(TagName.updatetime, updateTime);
        return params;
    }

    /**
     * 资源类型对应的请求类型，它决定应答的解析方式
     */
    private static int getDownResType(int resType) {
        // Matches the resource types listed on getDownRes. Any other value is parsed as the
        // generic GET_DOWN_RES answer.
        switch (resType) {
            case 4:
                return OperationType.GET_HOT_WORD;
            case 5:
                return OperationType.GET_MORE_CLASSDICT;
            case 6:
                return OperationType.GET_MORE_CLASS_THEME;
            case 7:
                return OperationType.GET_MORE_THEME;
            case 12:
                return OperationType.GET_PLUGIN;
            case 13:
                return OperationType.GET_AITALK_SO;
            case 14:
                return OperationType.GET_HOT_WORD_DETAILS;
            default:
                return OperationType.GET_DOWN_RES;
        }
    }

    /**
     * 上传日志：文本日志逐条放在 log 元素中，打包的日志文件以 Base64 放在 logfile 元素中
     */
    public long uploadLog(ArrayList<String> logs, String zipFilePath) {
        ProtocolParams params = new ProtocolParams();
        if (logs != null) {
            for (String log : logs) {
                // Every log is added under the same name, one entry per log.
                params.addStringParam(TagName.log, log);
            }
        }
        if (zipFilePath != null) {
            byte[] data = new EncryptedFileReader(this, zipFilePath, null, null, false).read();
            // If the file cannot be read, logfile is left out and only the text logs are sent.
            if (data != null) {
                params.addStringParam("logfile", Base64.encode(data));
            }
        }
        // Logs go to the upload-log address, not the business address used by request().
        return request(OperationType.UPLOAD_LOG, ProtocolCmdType.uplog, params, appConfig.getUpLogUrl());
    }

    // ---------------------------------------------------------------- 请求与结果

    /**
     * 取消请求，之后不再回调它的结果
     */
    public void cancel(long requestId) {
        PendingRequest pending;
        synchronized (pendingRequests) {
            // Removal comes before request.cancel(), so even an error reported during cancel finds
            // no entry and never reaches the listener. An unknown or finished id does nothing.
            pending = pendingRequests.remove(Long.valueOf(requestId));
        }
        if (pending != null && pending.request != null) {
            pending.request.cancel();
        }
    }

    private long request(int type, ProtocolCmdType cmd, ProtocolParams params) {
        return request(type, cmd, params, appConfig.getBlcUrl());
    }

    private long request(int type, ProtocolCmdType cmd, ProtocolParams params, String serverUrl) {
        byte[] body;
        try {
            body = buildRequestXml(cmd, params).getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            body = null;
        } catch (IOException e) {
            body = null;
        }
        PendingRequest pending = new PendingRequest(this);
        pending.body = body;
        // The command also goes in the cmd query parameter, for example "<server>?cmd=login", as
        // well as in the body.
        return send(type, pending, serverUrl + "?" + TagName.cmd + "=" + cmd.name(), null);
    }

    /**
     * 以文件内容（gzip 压缩）为请求体上传，参数放在地址中
     */
    private long upload(int type, ProtocolCmdType cmd, ProtocolParams params, String filePath) {
        // Parameter order in the address is cmd, then base parameters, then business parameters.
        ProtocolParams urlParams = new ProtocolParams();
        urlParams.addStringParam(TagName.cmd, cmd.name());
        addBaseParams(urlParams);
        // addAll appends, so a business parameter with a base name appears twice rather than
        // replacing the base one.
        urlParams.getParams().addAll(params.getParams());
        PendingRequest pending = new PendingRequest(this);
        return send(type, pending, urlParams.getURLGetParams(appConfig.getBlcUrl()),
                new EncryptedFileReader(this, filePath, null, null, true));
    }

    private long send(final int type, PendingRequest pending, String url, EncryptedFileReader reader) {
        // The id is taken and registered before the listener is set and before posting. A result
        // that comes back at once still finds its entry.
        final long requestId = sRequestId.incrementAndGet();
        HttpSimpleRequest request = HttpRequestFactory.newSimpleRequestInstance(type, 0, httpContext);
        // Stored before registration, so cancel can reach the HTTP request as soon as the id
        // exists.
        pending.request = request;
        synchronized (pendingRequests) {
            pendingRequests.put(Long.valueOf(requestId), pending);
        }
        request.setOnHttpRequestListener(new OnHttpRequestListener() {

            @Override
            public void onResult(byte[] resultData, HttpSimpleRequest httpRequest) {
                String text = null;
                try {
                    // If decoding fails, text stays null and is still handed to the factory. This
                    // matches the listener contract: code 0 with a possibly null result.
                    text = new String(resultData, "utf-8");
                } catch (UnsupportedEncodingException e) {
                }
                // Error code 0 marks a response that was received. Parsing happens on the request
                // thread before any thread hop.
                deliver(type, 0, requestId, OperationResultFactory.obtain(type, text));
            }

            @Override
            public void onError(int errorCode, String errorDesc, HttpSimpleRequest httpRequest) {
                if (Logging.isDebugLogging()) {
                    Logging.d(tag, "request " + requestId + " error " + errorCode + " " + errorDesc);
                }
                // Errors carry no result, only the code.
                deliver(type, errorCode, requestId, null);
            }
        });
        if (Logging.isDebugLogging()) {
            Logging.d(tag, "request " + requestId + ", type = " + type + ", url = " + url);
        }
        // File uploads stream from the reader; other requests post the body built in request().
        if (reader != null) {
            request.post(url, reader);
        } else {
            request.post(url, pending.body);
        }
        // Without a handler the listener runs on the request thread, so a result for this id may
        // arrive at any time after post.
        return requestId;
    }

    private void deliver(int type, int errorCode, long requestId, OperationInfo info) {
        if (handler != null) {
            // The result travels as one HttpRequestInfo message, and the listener then runs on the
            // creator thread.
            Message message = handler.obtainMessage(1, new HttpRequestInfo(type, errorCode, requestId, info));
            handler.sendMessage(message);
        } else {
            onHttpResult(type, errorCode, requestId, info);
        }
    }

    /**
     * 把结果交给监听者；已取消的请求不回调
     */
    void onHttpResult(int type, int errorCode, long requestId, OperationInfo info) {
        PendingRequest pending;
        synchronized (pendingRequests) {
            // This removal is the cancellation check and also limits each id to at most one
            // callback.
            pending = pendingRequests.remove(Long.valueOf(requestId));
        }
        // With no listener the result is dropped, but the entry is still removed so the map does
        // not grow.
        if (pending != null && listener != null) {
            listener.onResult(errorCode, info, requestId, type);
        }
    }

    private void addBaseParams(ProtocolParams params) {
        params.addStringParam(TagName.Aid, appConfig.getAid());
        params.addStringParam(TagName.IMSI, appConfig.getIMSI());
        params.addStringParam(TagName.IMEI, appConfig.getIMEI());
        params.addStringParam(TagName.Caller, appConfig.getCaller());
        params.addStringParam(TagName.osid, appConfig.getOSID());
        params.addStringParam(TagName.Ua, appConfig.getUserAgent());
        params.addStringParam(TagName.Version, appConfig.getVersion());
        params.addStringParam(TagName.sid, appConfig.getSid());
        // The APN type is sent as its decimal text.
        params.addStringParam(TagName.ap, String.valueOf(appConfig.getAllApnType()));
        params.addStringParam(TagName.Uid, appConfig.getUid());
        params.addStringParam(TagName.df, appConfig.getDownloadFromId());
        params.addStringParam(TagName.Userid, appConfig.getUserId());
    }

    /**
     * &lt;request&gt;&lt;cmd&gt;命令&lt;/cmd&gt;&lt;base&gt;基本参数&lt;/base&gt;&lt;param&gt;业务参数&lt;/param&gt;&lt;/request&gt;，空值的参数不写
     */
    private String buildRequestXml(ProtocolCmdType cmd, ProtocolParams params) throws IOException {
        // Built fresh for every request, so values that change in AppConfig (sid, uid, user id)
        // are current.
        ProtocolParams base = new ProtocolParams();
        addBaseParams(base);
        StringWriter writer = new StringWriter();
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(writer);
        // Declares utf-8, matching the getBytes("utf-8") encoding in request().
        serializer.startDocument("utf-8", null);
        serializer.startTag(null, TagName.request);
        serializer.startTag(null, TagName.cmd);
        serializer.text(cmd.name());
        serializer.endTag(null, TagName.cmd);
        writeParams(serializer, TagName.base, base);
        writeParams(serializer, TagName.param, params);
        serializer.endTag(null, TagName.request);
        serializer.endDocument();
        return writer.toString();
    }

    private static void writeParams(XmlSerializer serializer, String name, ProtocolParams params) throws IOException {
        serializer.startTag(null, name);
        for (ProtocolEntry entry : params.getParams()) {
            // Null values are skipped. An empty string is still written, as an empty element.
            if (entry.value == null) {
                continue;
            }
            serializer.startTag(null, entry.key);
            serializer.text(entry.value);
            serializer.endTag(null, entry.key);
        }
        serializer.endTag(null, name);
    }
}
