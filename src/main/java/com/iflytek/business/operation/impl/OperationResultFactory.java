/*
 * Turns the server's XML replies into typed result objects, choosing the parser by a numeric
 * request id. obtain sends each id to one parser. Every parser first flattens the XML with
 * parseXmlToMap, which walks the element tree through flattenXmlElements and builds one map from
 * composed tag paths to text values. Most parsers then need a non-empty status key, set success
 * from it and copy named keys into setters. For lists they read prefixed keys such as skin0name,
 * skin1name in order until an index lacks its key fields. The class keeps no state of its own;
 * parseRunConfigInfo is the one path that also hands values to BlcConfig.
 */
package com.iflytek.business.operation.impl;

import android.text.TextUtils;

import com.iflytek.business.operation.entity.AboutInfo;
import com.iflytek.business.operation.entity.AdapterResultInfo;
import com.iflytek.business.operation.entity.AdapterResultInfoItem;
import com.iflytek.business.operation.entity.AitalkInfo;
import com.iflytek.business.operation.entity.BasicInfo;
import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.business.operation.entity.CommonMsgInfo;
import com.iflytek.business.operation.entity.CustomizeInfo;
import com.iflytek.business.operation.entity.DownResInfo;
import com.iflytek.business.operation.entity.FeeInfo;
import com.iflytek.business.operation.entity.HotWordDetailsInfo;
import com.iflytek.business.operation.entity.HotWordDetailsInfoItem;
import com.iflytek.business.operation.entity.HotWordInfo;
import com.iflytek.business.operation.entity.LoginInfo;
import com.iflytek.business.operation.entity.NetExpressionInfo;
import com.iflytek.business.operation.entity.NetExpressionInfoItem;
import com.iflytek.business.operation.entity.NetPluginRes;
import com.iflytek.business.operation.entity.NetPluginSummary;
import com.iflytek.business.operation.entity.NetTabLightData;
import com.iflytek.business.operation.entity.NetTabLightDataItem;
import com.iflytek.business.operation.entity.NetworkClassDictInfoItem;
import com.iflytek.business.operation.entity.NetworkClassDictsInfo;
import com.iflytek.business.operation.entity.NetworkClassSkin;
import com.iflytek.business.operation.entity.NetworkClassSkinItem;
import com.iflytek.business.operation.entity.NetworkSkin;
import com.iflytek.business.operation.entity.NetworkSkinInfo;
import com.iflytek.business.operation.entity.NetworkSkinInfoItem;
import com.iflytek.business.operation.entity.NetworkSkinItem;
import com.iflytek.business.operation.entity.NotifyInfo;
import com.iflytek.business.operation.entity.NotifyItem;
import com.iflytek.business.operation.entity.RecommendClassInfo;
import com.iflytek.business.operation.entity.RecommendClassItem;
import com.iflytek.business.operation.entity.RecommendInfo;
import com.iflytek.business.operation.entity.RecommendItem;
import com.iflytek.business.operation.entity.RunConfigInfo;
import com.iflytek.business.operation.entity.SmsCategoryInfo;
import com.iflytek.business.operation.entity.SmsCategoryItem;
import com.iflytek.business.operation.entity.SmsInfo;
import com.iflytek.business.operation.entity.SmsItem;
import com.iflytek.business.operation.entity.StrokeInfo;
import com.iflytek.business.operation.entity.UpLogInfo;
import com.iflytek.business.operation.entity.UpdateInfo;
import com.iflytek.business.operation.entity.UpdateType;
import com.iflytek.business.operation.entity.UploadPersonalizedVoiceUserDataInfo;
import com.iflytek.business.operation.entity.UserDictInfo;
import com.iflytek.business.operation.interfaces.OperationInfo;
import com.iflytek.logcollection.LogUtils;
import com.iflytek.util.log.Logging;
import com.iflytek.util.xml.XmlElement;
import com.iflytek.util.xml.XmlParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All members are static, so callers use the factory without creating an instance. Each call
 * builds a fresh map and a fresh result object.
 */
public final class OperationResultFactory {
    /**
     * Pattern for the time strings in replies. The parsers turn these into epoch milliseconds
     * using the device's default locale and time zone. Only minutes are given, so parsed times
     * always have zero seconds, and any text after the minutes is ignored by DateFormat.parse.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    
    /**
     * Returns null for a null or empty reply and for any request id without a case. Several ids
     * share a parser when their replies carry the same fields. The result is an OperationInfo
     * subtype that the caller casts according to the id it sent.
     */
    public static OperationInfo obtain(int requestId, String result) {
        // The whole reply body is written to the debug log, but only when debug logging is on.
        if(Logging.isDebugLogging()) {
            Logging.d("OperationResultFactory", "type = " + requestId + ", result = " + result);
        }
        // Null or empty text skips the switch and yields null. parseRunConfigInfo and
        // parseUpdateInfo do no such check of their own; they rely on this test and on
        // parseXmlToMap.
        if (result != null && result.length() > 0){
            switch (requestId) {
                case 1:
                    return parseRunConfigInfo(result);
                case 2:
                    return parseLoginInfo(result);
                case 3:
                case 5:
                case 7:
                case 10:
                case 11:
                case 12:
                case 23:
                case 24:
                    return parseBasicInfo(result);
                case 4:
                    return parseUpdateInfo(result);
                case 6:
                    return parseFeeInfo(result);
                case 8:
                case 9:
                    return parseUserDictInfo(result);
                case 13:
                case 41:
                    return parseRecommendInfo(result);
                case 14:
                    return parseCustomizeInfo(result);
                case 15:
                    return parseAboutInfo(result);
                case 16:
                    return parseStrokeInfo(result);
                case 18:
                    return parseNetworkSkinInfo(result);
                case 19:
                    return parseHotWordInfo(result);
                case 20:
                    return parseNotifyInfo(result);
                case 21:
                case 22:
                case 28:
                    return parseUploadPersonalizedVoiceUserDataInfo(result);
                case 25:
                    return parseNetworkClassDictsInfo(result);
                case 26:
                case 27:
                    return parseDownResInfo(result);
                case 29:
                    return parseNetworkClassSkin(result);
                case 30:
                case 32:
                    return parseNetworkSkin(result);
                case 33:
                    return parseUpLogInfo(result);
                case 35:
                    return getSms(result);
                case 36:
                    return parseAdapterResultInfo(result);
                case 37:
                    return parseAitalkInfo(result);
                case 38:
                    return parseNetPluginRes(result);
                case 39:
                    return getSmsCategory(result);
                case 40:
                    return parseRecommendClassInfo(result);
                case 42:
                    return getHotWordDetails(result);
                case 43:
                    return parseCommonMsgInfo(result);
                case 44:
                    return  parseNetExpressionInfo(result);
                case 45:
                    return parseNetTabLightData(result);
                // Ids with no case fall through to the shared null return below.
                default:
                    break;
            }
        }
        return null;
    }

    /**
     * On failure only the raw status text is kept, as the failure description; none of the other
     * keys are copied. So sid and the upload times are filled only on success.
     */
    private static LoginInfo parseLoginInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        // A null map means the text could not be parsed as XML, as explained at parseXmlToMap.
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        // A reply with no status element is treated as unreadable rather than as a failure, so the
        // caller gets null, not an object with successful set to false.
        if (status == null || status.length() == 0) {
            return null;
        }
        LoginInfo info = new LoginInfo();
        // The match ignores case, so "SUCCESS" and "Success" count as well.
        if (status.equalsIgnoreCase("success")) {
            info.setSuccessful(true);
            info.setDesc(map.get("descinfo"));
            info.setSid(map.get("sid"));
            info.setLastContactUpTime(map.get("contactuptime"));
            info.setLastUserWordUpTime(map.get("userworduptime"));
            info.setLastSettingUpTime(map.get("settinguptime"));
            // Only the exact text "1" sets the personal flag; "true", "01" or a missing key all
            // give false.
            info.setIsPersonal("1".equals(map.get("ispersonal")));
        } else {
            info.setSuccessful(false);
            info.setFailureDescription(status);
        }
        return info;
    }

    /**
     * Shared by the request ids that only report an outcome. Any non-empty status other than
     * success, in any letter case, yields an object with successful set to false, and descinfo is
     * copied either way.
     */
    private static BasicInfo parseBasicInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        BasicInfo info = new BasicInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        return info;
    }

    /**
     * The fee fields are copied whatever the status, so a failed reply can still carry feeurl,
     * feetype and feedesc. Missing keys leave nulls.
     */
    private static FeeInfo parseFeeInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        FeeInfo info = new FeeInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setFeeUrl(map.get("feeurl"));
        info.setFeeType(map.get("feetype"));
        info.setFeeDesc(map.get("feedesc"));
        return info;
    }

    /**
     * The dictionary time comes from the updatetime key and stays a raw string; no date parsing
     * happens here.
     */
    private static UserDictInfo parseUserDictInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        UserDictInfo info = new UserDictInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDictUrl(map.get("dicturl"));
        info.setDesc(map.get("descinfo"));
        info.setDictTime(map.get("updatetime"));
        return info;
    }

    /**
     * Several setters read keys with other names: name comes from downfromname, title from
     * toptitle, summary from downfromdesc, and link text from the mixed-case hrefText. That tag
     * must match exactly, because map lookups are case-sensitive.
     */
    private static CustomizeInfo parseCustomizeInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        CustomizeInfo info = new CustomizeInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setTime(map.get("time"));
        info.setName(map.get("downfromname"));
        info.setTitle(map.get("toptitle"));
        info.setSummary(map.get("downfromdesc"));
        info.setLogoUrl(map.get("logourl"));
        info.setLinkText(map.get("hrefText"));
        info.setLinkUrl(map.get("linkurl"));
        return info;
    }

    /**
     * Same outline as parseBasicInfo, plus time, abouttitle and linkurl, all kept as strings.
     */
    private static AboutInfo parseAboutInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        AboutInfo info = new AboutInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setTime(map.get("time"));
        info.setTitle(map.get("abouttitle"));
        info.setLinkUrl(map.get("linkurl"));
        return info;
    }

    /**
     * Reads only status, descinfo and linkurl.
     */
    private static StrokeInfo parseStrokeInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        StrokeInfo info = new StrokeInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setLinkUrl(map.get("linkurl"));
        return info;
    }

    /**
     * Three request ids share this parser in obtain. updatetime is stored without parsing.
     */
    private static UploadPersonalizedVoiceUserDataInfo parseUploadPersonalizedVoiceUserDataInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        UploadPersonalizedVoiceUserDataInfo info = new UploadPersonalizedVoiceUserDataInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setUpdateTime(map.get("updatetime"));
        return info;
    }

    /**
     * The download address comes from the linkurl key.
     */
    private static DownResInfo parseDownResInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        DownResInfo info = new DownResInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setDownloadUrl(map.get("linkurl"));
        return info;
    }

    /**
     * forbidtime is copied as text, without parsing it as a date or a number.
     */
    private static UpLogInfo parseUpLogInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        UpLogInfo info = new UpLogInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setForbidTime(map.get("forbidtime"));
        return info;
    }

    /**
     * Uses TextUtils.isEmpty for the same null-or-empty tests that the other parsers write out by
     * hand.
     */
    private static CommonMsgInfo parseCommonMsgInfo(String result) {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        CommonMsgInfo info = new CommonMsgInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setMsg(map.get("msg"));
        return info;
    }
    
    
    /**
     * Declared to return OperationInfo, but the object it builds is a NetTabLightData, or it
     * returns null. It is the only parser here that also counts the status "000000" as success. A
     * toast element with child elements becomes keys such as toast0coord through
     * flattenXmlElements, even when there is just one toast.
     */
    private static OperationInfo parseNetTabLightData(String result) {
        NetTabLightData data = null;
        if(TextUtils.isEmpty(result)){
            return data;
        }
        HashMap<String, String> map = parseXmlToMap(result); 
        if(map == null){
            return data;
        }
        String status = map.get("status");
        if(TextUtils.isEmpty(status)){
            return data;
        }
        data = new NetTabLightData();
        // Either "success" in any case or the exact text "000000" marks success; any other
        // non-empty status yields an object with successful set to false.
        data.setSuccessful(status.equalsIgnoreCase("success")||status.equalsIgnoreCase("000000"));
        data.setDesc(map.get("descinfo"));
        // The loop ends at the first index whose coord is missing or empty; the other three fields
        // of an added item may be null. If toast0 and toast2 are present but toast1 is not, only
        // toast0 is read.
        for (int i = 0; ; i++) {
            String _toast = "toast";
            String toast = _toast + i;
            String coord = map.get(toast + "coord");
            String expire = map.get(toast + "expire");
            String light = map.get(toast + "light");
            String text = map.get(toast + "text");
            if (coord == null || coord.length() == 0) {
                break;
            }
            NetTabLightDataItem item = new NetTabLightDataItem();
            item.setCoord(coord);
            item.setExpire(expire);
            item.setLight(light);
            item.setText(text);
            data.addNetTabLightItem(item);
        }
        return data;
    }
    
    
    /**
     * Reads expression packages from res0, res1 and so on. Each numeric field that is missing or
     * not a number keeps its default of 0.
     */
    private static NetExpressionInfo parseNetExpressionInfo(String result) {
        NetExpressionInfo expressionInfo = null;
        if (TextUtils.isEmpty(result)) {
            return expressionInfo;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return expressionInfo;
        }
        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return expressionInfo;
        }
        expressionInfo = new NetExpressionInfo();
        expressionInfo.setSuccessful(status.equalsIgnoreCase("success"));
        expressionInfo.setDesc(map.get("descinfo"));

        // count sets the stated total on its own; it may differ from the number of items the loop
        // finds, and a non-numeric count leaves the total unset.
        String strCount = map.get("count");
        if (strCount != null) {
            try {
                expressionInfo.setCount(Integer.parseInt(strCount));
            } catch (NumberFormatException e) {

            }
        }

        String _pkg = "res";
        // The index has no upper bound, so only the break below ends this loop.
        for (int i = 0;; i++) {
            // id is reset to 0 for each index, so a bad id never carries over from the previous
            // item.
            int id = 0;
            String pkg = _pkg + i;
            String strId = map.get(pkg + "id");
            if (strId != null) {
                try {
                    id = Integer.parseInt(strId);
                } catch (NumberFormatException e) {

                }
            }
            String resId = map.get(pkg + "resid");
            String name = map.get(pkg + "name");
            String preUrl = map.get(pkg + "preurl");
            String author = map.get(pkg + "author");
            String authorUrl = map.get(pkg + "authorurl");
            String desc = map.get(pkg + "desc");
            String detail = map.get(pkg + "detail");
            String linkUrl = map.get(pkg + "linkurl");
            // An item needs a link url or a name. When both are missing or empty the list ends,
            // even if later indexes exist.
            if ((linkUrl == null || linkUrl.length() == 0) && (name == null || name.length() == 0)) {
                break;
            }
            String strImgUrl = map.get(pkg + "imgurl");
            // The imgurl text is passed to LogUtils.splitString with ";" as the separator, and the
            // returned array becomes the item's image list.
            String[] imgUrls = LogUtils.splitString(strImgUrl, ";");
            // version is parsed as a float, so "1.5" is kept as 1.5, a value that an int parse
            // would reject.
            float version = 0;
            String strVersion = map.get(pkg + "version");
            if (strVersion != null) {
                try {
                    version = Float.parseFloat(strVersion);
                } catch (NumberFormatException e) {

                }
            }
            int downCount = 0;
            String strDC = map.get(pkg + "downcount");
            if (strDC != null) {
                try {
                    downCount = Integer.parseInt(strDC);
                } catch (NumberFormatException e) {

                }
            }

            String uptime = map.get(pkg + "uptime");
            int score = 0;
            String strScore = map.get(pkg + "score");
            if (strScore != null) {
                try {
                    score = Integer.parseInt(strScore);
                } catch (NumberFormatException e) {

                }
            }

            String size = map.get(pkg + "size");
            int attritype = 0;
            String strAttri = map.get(pkg + "attritype");
            if (strAttri != null) {
                try {
                    attritype = Integer.parseInt(strAttri);
                } catch (NumberFormatException e) {

                }
            }
            String shareText = map.get(pkg + "sharetext");
            String shareUrl = map.get(pkg + "shareurl");
            String shareImageUrl = map.get(pkg + "shareimgurl");
            NetExpressionInfoItem item = new NetExpressionInfoItem();
            item.setId(id);
            item.setResId(resId);
            item.setName(name);
            item.setPreUrl(preUrl);
            item.setAuthor(author);
            item.setAuthorUrl(authorUrl);
            item.setDesc(desc);
            item.setDetail(detail);
            item.setLinkUrl(linkUrl);
            item.setImgUrls(imgUrls);
            item.setVersion(version);
            item.setDownCount(downCount);
            item.setUptime(uptime);
            item.setScore(score);
            item.setSize(size);
            item.setAttritype(attritype);
            item.setShareText(shareText);
            item.setShareUrl(shareUrl);
            item.setShareImageUrl(shareImageUrl);
            expressionInfo.addNetExpressionInfoItem(item);
        }
        return expressionInfo;
    }

    
    /**
     * Reads plugin entries from plugin0, plugin1 and so on. The numeric id becomes the summary's
     * index, while the string resid becomes its id.
     */
    private static NetPluginRes parseNetPluginRes(String result) {
        NetPluginRes netPluginRes = null;
        if (TextUtils.isEmpty(result)) {
            return netPluginRes;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return netPluginRes;
        }

        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return netPluginRes;
        }

        netPluginRes = new NetPluginRes();
        netPluginRes.setSuccessful(status.equalsIgnoreCase("success"));
        netPluginRes.setDesc(map.get("descinfo"));

        // A missing or non-numeric count leaves the total unset, independent of how many entries
        // are read.
        String strCount = map.get("count");
        if (strCount != null) {
            try {
                netPluginRes.setTotal(Integer.parseInt(strCount));
            } catch (NumberFormatException e) {

            }
        }
        String _pkg = "plugin";
        for (int i = 0;; i++) {
            int id = 0;
            String pkg = _pkg + i;
            String strId = map.get(pkg + "id");
            if (strId != null) {
                try {
                    id = Integer.parseInt(strId);
                } catch (NumberFormatException e) {

                }
            }
            String resId = map.get(pkg + "resid");
            String name = map.get(pkg + "name");
            String author = map.get(pkg + "author");
            String desc = map.get(pkg + "desc");
            String linkUrl = map.get(pkg + "linkurl");
            String shareText = map.get(pkg + "sharetext");
            // The list ends when both linkurl and resid are missing or empty; a name alone does
            // not keep an entry.
            if (TextUtils.isEmpty(linkUrl) && TextUtils.isEmpty(resId)) {
                break;
            }
            String strVersion = map.get(pkg + "version");
            int version = 0;
            if (strVersion != null) {
                // A version that is present but not numeric becomes 1, not 0. For example, "abc"
                // leaves the 1 in place, "3" gives 3, and a missing key gives 0.
                version = 1;
                try {
                    version = Integer.parseInt(strVersion);
                } catch (NumberFormatException e) {

                }
            }
            
            String strType = map.get(pkg + "type");
            int type = 0;
            if (strType != null) {
                // type follows the same rule: missing gives 0, and present but unparseable gives
                // 1.
                type = 1;
                try {
                    type = Integer.parseInt(strType);
                } catch (NumberFormatException e) {

                }
            }
            // size is an int here, while some other parsers keep size as text. A value such as
            // "2.5M" fails the parse and leaves 0.
            int size = 0;
            String strSize = map.get(pkg + "size");
            if (strSize != null) {
                try {
                    size = Integer.parseInt(strSize);
                } catch (NumberFormatException e) {

                }
            }
            String strScore = map.get(pkg + "score");
            int score = 0;
            if (strScore != null) {
                try {
                    score = Integer.parseInt(strScore);
                } catch (NumberFormatException e) {

                }
            }
            String strDownCount = map.get(pkg + "downcount");
            int downCount = 0;
            if (strDownCount != null) {
                try {
                    downCount = Integer.parseInt(strDownCount);
                } catch (NumberFormatException e) {

                }
            }
            // The icon address comes from imgurl and the preview address from preurl; both are
            // kept as single strings, not split.
            String iconLinkurl = map.get(pkg + "imgurl");
            String previewUrl = map.get(pkg + "preurl");
            NetPluginSummary summary = new NetPluginSummary();
            summary.setIndex(id);
            summary.setAuthor(author);
            summary.setDesc(desc);
            summary.setId(resId);
            summary.setName(name);
            summary.setDownloadUrl(linkUrl);
            summary.setDownloadCount(downCount);
            summary.setIconLinkurl(iconLinkurl);
            summary.setPreviewLinkurl(previewUrl);
            summary.setScore(score);
            summary.setType(type);
            summary.setSize(size);
            summary.setVersion(version);
            summary.setShareText(shareText);
            netPluginRes.addPluginInfo(summary);
        }
        return netPluginRes;

    }
    /**
     * Reads dictionary entries from dict0, dict1 and so on. The type key is kept as the category
     * string, and wordcount becomes the dictionary size.
     */
    private static NetworkClassDictsInfo parseNetworkClassDictsInfo(String result) {
        NetworkClassDictsInfo info = null;
        if (TextUtils.isEmpty(result)) {
            return info;
        }
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return info;
        }

        String status = map.get("status");
        if (TextUtils.isEmpty(status)) {
            return info;
        }

        info = new NetworkClassDictsInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));

        String strCount = map.get("count");
        if (strCount != null) {
            try {
                info.setTotal(Integer.parseInt(strCount));
            } catch (NumberFormatException e) {
            }
        }

        String _pkg = "dict";
        // Counts upward with no bound; the break on an entry with no link and no dictid is the
        // only exit.
        for (int i = 0;; i++) {

            int id = 0;
            String pkg = _pkg + i;

            String strId = map.get(pkg + "id");
            if (strId != null) {
                try {
                    id = Integer.parseInt(strId);
                } catch (NumberFormatException e) {
                }
            }
            String dictId = map.get(pkg + "dictid");
            String name = map.get(pkg + "name");
            String author = map.get(pkg + "author");
            String desc = map.get(pkg + "desc");
            String linkUrl = map.get(pkg + "linkurl");
            // The list ends when both linkurl and dictid are missing or empty.
            if (TextUtils.isEmpty(linkUrl) && TextUtils.isEmpty(dictId)) {
                break;
            }
            String strVersion = map.get(pkg + "version");
            int version = 0;
            if (strVersion != null) {
                // As with plugins, a version that is present but not numeric becomes 1, and a
                // missing one becomes 0.
                version = 1;
                try {
                    version = Integer.parseInt(strVersion);
                } catch (NumberFormatException e) {
                }
            }
            String strWordcount = map.get(pkg + "wordcount");
            int size = 0;
            if (strWordcount != null) {
                try {
                    size = Integer.parseInt(strWordcount);
                } catch (NumberFormatException e) {
                }
            }
            String category = map.get(pkg + "type");
            String example = map.get(pkg + "example");
            // lasttime is stored as the update time, without date parsing.
            String update = map.get(pkg + "lasttime");

            NetworkClassDictInfoItem item = new NetworkClassDictInfoItem();
            item.setIndex(id);
            item.setDictAuthor(author);
            item.setDictDescription(desc);
            item.setDictId(dictId);
            item.setDictName(name);
            item.setDictExamples(example);
            item.setDictCategory(category);
            item.setDictSize(size);
            item.setDictUpdateTime(update);
            item.setDownloadUrl(linkUrl);
            item.setDictVersion(version);
            // A dictionary of the server's list is a network one, not yet downloaded.
            item.setState(32);

            info.addDictInfo(item);
        }
        return info;
    }

    
    /**
     * Reads a single record with no list: download link, upgrade text and a numeric version code.
     */
    private static AitalkInfo parseAitalkInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }

        AitalkInfo info = new AitalkInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setDownUrl(map.get("linkurl"));
        info.setUpdateDesc(map.get("upgradeinfo"));
        String strVersion = map.get("version");
        // A missing or non-numeric version skips the setter, so the version code keeps whatever
        // value AitalkInfo starts with.
        if (strVersion != null) {

            try {
                // Integer.valueOf rejects values such as "1.0" or " 3", so such versions are
                // ignored.
                info.setVersionCode(Integer.valueOf(strVersion).intValue());
            } catch (NumberFormatException e) {
                
            }
        }

        return info;
    }
    
    
    /**
     * Reads skins from skin0, skin1 and so on. version stays a string here, unlike the float
     * versions in parseNetworkSkin.
     */
    private static NetworkSkinInfo parseNetworkSkinInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        NetworkSkinInfo skinInfo = new NetworkSkinInfo();
        skinInfo.setSuccessful(status.equalsIgnoreCase("success"));
        skinInfo.setDesc(map.get("descinfo"));

        String strCount = map.get("count");
        if (strCount != null) {
            try {
                skinInfo.setTotal(Integer.parseInt(strCount));
            } catch (NumberFormatException e) {

            }
        }

        String _pkg = "skin";
        // The index grows without bound; only the all-empty check below stops it.
        for (int i = 0;; i++) {
            int id = 0;
            String pkg = _pkg + i;
            String strId = map.get(pkg + "id");
            if (strId != null) {
                try {
                    id = Integer.parseInt(strId);
                } catch (NumberFormatException e) {

                }
            }
            String fileName = map.get(pkg + "filename");
            String name = map.get(pkg + "name");
            String author = map.get(pkg + "author");
            String desc = map.get(pkg + "desc");
            String imgUrl = map.get(pkg + "imglinkurl");
            String linkUrl = map.get(pkg + "linkurl");
            String version = map.get(pkg + "version");
            // An entry ends the list only when filename, linkurl and name are all missing or
            // empty; any one of them keeps it.
            if ((fileName == null || fileName.length() == 0) && (linkUrl == null || linkUrl.length() == 0)
                    && (name == null || name.length() == 0)) {
                break;
            }

            NetworkSkinInfoItem item = new NetworkSkinInfoItem();
            item.setAuthor(author);
            item.setDesc(desc);
            item.setFileName(fileName);
            item.setId(id);
            item.setImageUrl(imgUrl);
            item.setName(name);
            item.setSkinUrl(linkUrl);
            item.setVersion(version);

            skinInfo.addSkinInfoList(item);
        }
        return skinInfo;
    }
    

    /**
     * Reads class entries under the res prefix, as parseNetworkSkin and parseNetExpressionInfo do.
     * id is parsed as a long, so values beyond the int range are kept.
     */
    private static NetworkClassSkin parseNetworkClassSkin(String result) {
        NetworkClassSkin skin = null;
        if (result == null || result.length() == 0) {
            return skin;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return skin;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return skin;
        }
        skin = new NetworkClassSkin();
        skin.setSuccessful(status.equalsIgnoreCase("success"));
        skin.setDesc(map.get("descinfo"));

        String strCount = map.get("count");
        if (strCount != null) {
            try {
                skin.setTotal(Integer.parseInt(strCount));
            } catch (NumberFormatException e) {

            }
        }

        String _pkg = "res";
        for (int i = 0;; i++) {
            long id = 0;
            String pkg = _pkg + i;
            String strId = map.get(pkg + "id");
            if (strId != null) {
                try {
                    id = Long.parseLong(strId);
                } catch (NumberFormatException e) {

                }
            }
            String resId = map.get(pkg + "resid");
            String name = map.get(pkg + "name");
            String preUrl = map.get(pkg + "preurl");
            String desc = map.get(pkg + "desc");

            // type defaults to 0 when it is missing or non-numeric.
            String strType = map.get(pkg + "type");
            int type = 0;
            if (null == strType) {
                type = 0;
            } else {
                try {
                    type = Integer.parseInt(strType);
                } catch (NumberFormatException e) {

                }
            }
            // The list ends when both preurl and name are missing or empty.
            if ((preUrl == null || preUrl.length() == 0) && (name == null || name.length() == 0)) {
                break;
            }
            String strUpTime = map.get(pkg + "uptime");
            long upTime = 0;
            if (strUpTime != null) {
                // A new SimpleDateFormat is made for each use. The formatter keeps mutable state,
                // so no instance is shared between calls or threads. A bad uptime leaves 0.
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT,Locale.getDefault());
                try {
                    upTime = format.parse(strUpTime).getTime();
                } catch (ParseException e) {

                }
            }
            NetworkClassSkinItem item = new NetworkClassSkinItem();
            item.setClassName(name);
            item.setNetId(id);
            item.setResId(resId);
            item.setPreUrl(preUrl);
            item.setSkinDesc(desc);
            item.setClassType(type);
            item.setUpTime(upTime);
            
            // showid is looked up at the top level, not under the item prefix, so every item gets
            // the same value. It is read again for each item, and a missing or non-numeric value
            // gives 2002.
            String strShowId = map.get("showid");
            int showId = 2002;
            if (strShowId != null) {
                try {
                    showId = Integer.valueOf(strShowId);
                } catch (NumberFormatException e) {

                }
            }
            item.setShowId(showId);

            skin.addClassThemeItem(item);
        }
        return skin;
    }

    /**
     * Builds the full skin list from res0, res1 and so on. Strings are copied as they are, and
     * numbers default to 0 when missing or bad.
     */
    private static NetworkSkin parseNetworkSkin(String result) {
        NetworkSkin skin = null;
        if (result == null || result.length() == 0) {
            return skin;
        }
        
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return skin;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return skin;
        }
        skin = new NetworkSkin();
        skin.setSuccessful(status.equalsIgnoreCase("success"));
        skin.setDesc(map.get("descinfo"));

        String strCount = map.get("count");
        if (strCount != null) {
            try {
                skin.setTotal(Integer.parseInt(strCount));
            } catch (NumberFormatException e) {

            }
        }

        String _pkg = "res";
        // The index has no upper bound; the break on a missing link and name is the only way out.
        for (int i = 0;; i++) {
            long id = 0;
            String pkg = _pkg + i;
            String strId = map.get(pkg + "id");
            if (strId != null) {
                try {
                    id = Long.parseLong(strId);
                } catch (NumberFormatException e) {

                }
            }
            String name = map.get(pkg + "name");
            String resId = map.get(pkg + "resid");
            String preUrl = map.get(pkg + "preurl");
            String imgUrl = map.get(pkg + "imgurl");
            String desc = map.get(pkg + "desc");
            String linkUrl = map.get(pkg + "linkurl");
            String shareText=map.get(pkg+"sharetext");
            String shareImgUrl=map.get(pkg+"shareimgurl");
            String shareUrl=map.get(pkg+"shareurl");
            // The list ends when both linkurl and name are missing or empty, whatever else that
            // index holds.
            if ((linkUrl == null || linkUrl.length() == 0) && (name == null || name.length() == 0)) {
                break;
            }
            
            // version is parsed as a float, so "2.1" is kept as 2.1.
            String strVersion = map.get(pkg + "version");
            float version = 0;
            if (strVersion != null) {
                try {
                    version = Float.parseFloat(strVersion);
                } catch (NumberFormatException e) {

                }
            }

            // Like the neighbouring fields, downcount, score and categoryid default to 0 when they
            // are missing or non-numeric.
            String strDownCount = map.get(pkg + "downcount");
            long downCount = 0;
            if (strDownCount == null) {
                downCount = 0;
            } else {
                try {
                    downCount = Long.parseLong(strDownCount);
                } catch (NumberFormatException e) {

                }
            }

            // lasttime is kept as text, not parsed with DATE_FORMAT.
            String lastTime = map.get(pkg + "lasttime");
            String author = map.get(pkg + "author");
            String strScore = map.get(pkg + "score");
            int score = 0;
            if (strScore == null) {
                score = 0;
            } else {
                try {
                    score = Integer.parseInt(strScore);
                } catch (NumberFormatException e) {

                }
            }
            // The value of categoryid becomes the item's class id; categoryname and categorytype
            // likewise become the class name and class type.
            String strCatagoryId = map.get(pkg + "categoryid");
            long categoryId = 0;
            if (strCatagoryId == null) {
                categoryId = 0;
            } else {
                try {
                    categoryId = Long.parseLong(strCatagoryId);
                } catch (NumberFormatException e) {

                }
            }
            String strCategoryType = map.get(pkg + "categorytype");
            int categoryType = 0;
            if (strCategoryType == null) {
                categoryType = 0;
            } else {
                try {
                    categoryType = Integer.parseInt(strCategoryType);
                } catch (NumberFormatException e) {

                }
            }
            String strType = map.get(pkg + "type");
            int type = 0;
            if (strType == null) {
                type = 0;
            } else {
                try {
                    type = Integer.parseInt(strType);
                } catch (NumberFormatException e) {

                }
            }
            String categoryName = map.get(pkg + "categoryname");
            // size stays a string here, so values that carry units survive.
            String size = map.get(pkg + "size");
            String authorUrl=map.get(pkg+"authorurl");
            // imgurl goes through LogUtils.splitString with ";" as the separator, as in
            // parseNetExpressionInfo.
            String[] imgUrls = LogUtils.splitString(imgUrl, ";");
            NetworkSkinItem item = new NetworkSkinItem();
            item.setSkinName(name);
            item.setNetId(id);
            item.setResId(resId);
            item.setPreUrl(preUrl);
            item.setImageUrls(imgUrls);
            item.setSkinDesc(desc);
            item.setDownUrl(linkUrl);
            item.setVersion(version);
            item.setDownCnt(downCount);
            item.setLastTime(lastTime);
            item.setAuthor(author);
            item.setScore(score);
            item.setClassId(categoryId);
            item.setClassType(categoryType);
            item.setType(type);
            item.setClassName(categoryName);
            item.setSize(size);
            item.setShareText(shareText);
            item.setShareImgUrl(shareImgUrl);
            item.setShareUrl(shareUrl);
            item.setAuthorUrl(authorUrl);
            
            // As in parseNetworkClassSkin, showid comes from the top level and is shared by every
            // item, defaulting to 2002.
            String strShowId = map.get("showid");
            int showId = 2002;
            if (strShowId != null) {
                try {
                    showId = Integer.valueOf(strShowId);
                } catch (NumberFormatException e) {

                }
            }
            item.setShowId(showId);
            
            skin.addThemeItem(item);
        }
        return skin;
    }

    
    /**
     * Public, so it can also be called with raw text outside obtain. A null, empty, unparseable or
     * status-less reply gives null.
     */
    public static HotWordDetailsInfo getHotWordDetails(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        HotWordDetailsInfo info = new HotWordDetailsInfo();
        info.setSuccessful(status.equalsIgnoreCase("success"));
        info.setDesc(map.get("descinfo"));
        info.setTime(map.get("time"));

        String _pkg = "hotword";
        // Reads hotword0, hotword1 and so on, with no upper bound.
        for (int i = 0;; i++) {
            String pkg = _pkg + i;
            String name = map.get(pkg + "name");
            String typeId = map.get(pkg + "typeid");
            String typeName = map.get(pkg + "typename");
            String desc = map.get(pkg + "desc");
            String updateTime = map.get(pkg + "updatetime");
            String linkUrl = map.get(pkg + "linkurl");
            String imageUrl = map.get(pkg + "imgurl");
            String urlAction = map.get(pkg + "urlaction");
            // The list ends when name, desc and linkurl are all missing or empty.
            if ((name == null || name.length() == 0) && (desc == null || desc.length() == 0)
                    && (linkUrl == null || linkUrl.length() == 0)) {
                break;
            }
            HotWordDetailsInfoItem item = new HotWordDetailsInfoItem();
            item.setName(name);
            // A non-numeric typeid leaves the type id unset instead of dropping the item.
            if (typeId != null) {
                try {
                    item.setTypeId(Integer.valueOf(typeId));
                } catch (NumberFormatException e) {
                }
            }
            item.setTypeName(typeName);
            item.setDesc(desc);
            item.setUpdateTime(updateTime);
            item.setLinkUrl(linkUrl);
            item.setImageUrl(imageUrl);
            if (urlAction != null) {
                try {
                    // urlaction "0" marks an app url; any other number, such as "1", gives false,
                    // and a non-numeric value leaves the flag unset.
                    item.setIsAppUrl(Integer.valueOf(urlAction).intValue() == 0);
                } catch (NumberFormatException e) {
                }
            }
            info.addHotWordDetailsInfoItem(item);
        }

        return info;
    }
    

    /**
     * Categories come from smscategory0, smscategory1 and so on; only the name decides whether an
     * entry exists.
     */
    public static SmsCategoryInfo getSmsCategory(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        SmsCategoryInfo smsCategoryInfo = new SmsCategoryInfo();
        smsCategoryInfo.setSuccessful(status.equalsIgnoreCase("success"));
        smsCategoryInfo.setDesc(map.get("descinfo"));

        String _pkg = "smscategory";
        for (int i = 0;; i++) {
            int categoryId = 0;
            String pkg = _pkg + i;
            String strCategoryId = map.get(pkg + "categoryid");
            if (strCategoryId != null) {
                try {
                    // Integer.valueOf gives a boxed value that unboxes into categoryId; bad text
                    // leaves 0.
                    categoryId = Integer.valueOf(strCategoryId);
                } catch (NumberFormatException e) {

                }
            }
            String title = map.get(pkg + "name");
            String content = map.get(pkg + "desc");
            // A category whose name is missing or empty ends the list, even if its desc is
            // present.
            if (title == null || title.length() == 0) {
                break;
            }
            SmsCategoryItem item = new SmsCategoryItem();
            item.setClassId(categoryId);
            item.setTitle(title);
            item.setContent(content);
            smsCategoryInfo.addSmsCategoryItem(item);
        }
        return smsCategoryInfo;
    }
    
    /**
     * Messages are read as sms0, sms1, ... until an index has no content. A missing or non-numeric
     * id stays 0.
     */
    public static SmsInfo getSms(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        SmsInfo smsInfo = new SmsInfo();
        smsInfo.setSuccessful(status.equalsIgnoreCase("success"));
        smsInfo.setDesc(map.get("descinfo"));

        // A missing or non-numeric count leaves the total unset.
        String strCount = map.get("count");
        if (strCount != null) {
            try {
                smsInfo.setTotal(Integer.parseInt(strCount));
            } catch (NumberFormatException e) {

            }
        }
        String _pkg = "sms";
        for (int i = 0;; i++) {
            long categoryId = 0;
            String pkg = _pkg + i;
            // The key is named id, but its value fills the item's category id, parsed as a long.
            String strCategoryId = map.get(pkg + "id");
            if (strCategoryId != null) {
                try {
                    categoryId = Long.parseLong(strCategoryId);
                } catch (NumberFormatException e) {

                }
            }
            String title = map.get(pkg + "title");
            String content = map.get(pkg + "content");
            String strTime = map.get(pkg + "endtime");
            if (content == null || content.length() == 0) {
                break;
            }
            SmsItem item = new SmsItem();
            item.setCatergoryId(categoryId);
            item.setTitle(title);
            item.setContent(content);
            // endtime becomes the validity period in epoch milliseconds. If it is missing or
            // unparseable the setter is skipped, and the item keeps SmsItem's own value.
            if (strTime != null) {
                SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT,Locale.getDefault());
                try {
                    item.setValidPeriod(format.parse(strTime).getTime());
                } catch (ParseException e) {

                }
            }
            smsInfo.addSmsItem(item);
        }
        return smsInfo;
    }
    
    
    /**
     * Unlike most parsers here, it returns null rather than a failed object for any status other
     * than success. It also has a side effect: a usable grayctrl value is handed to
     * BlcConfig.setBlcConfig.
     */
    private static RunConfigInfo parseRunConfigInfo(String result) {
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }

        boolean successful = status.equalsIgnoreCase("success");
        if (!successful) {
            return null;
        }

        RunConfigInfo info = new RunConfigInfo();
        info.setUserInfo(map.get("userinfo"));
        info.setAdsTitle(map.get("adstitle"));
        info.setAdsContent(map.get("adscontent"));
        info.setSysMessage(map.get("sysmsg"));
        info.setSid(map.get("sid"));
        // An empty sid is stored as null, so later null checks cover both cases.
        if(info.getSid() != null && info.getSid().length() == 0){
            info.setSid(null);
        }
        info.setUid(map.get("uid"));
        info.setUpdateType(parseUpdateType(map.get("needupdate")));
        // The update fields are copied only when needupdate is "1" or "2"; otherwise they stay at
        // RunConfigInfo's defaults.
        if (UpdateType.NoNeed != info.getUpdateType()) {
            info.setUpdateInfo(map.get("updateinfo"));
            info.setUpdateVesion(map.get("updateversion"));
            info.setDownloadUrl(map.get("downloadurl"));
        }
        // grayctrl is a list of name:number pairs separated by semicolons. For "a:1;b:x;c;d:2:3"
        // only a=1 is kept: b fails parseInt, c has no colon and d has three parts.
        String grayCtrl = map.get("grayctrl");
        HashMap<String, Integer> grayCtrlMap = null;
        if (grayCtrl != null) {
            // TextUtils.split treats its separator as a regular expression; ";" and ":" have no
            // special meaning there.
            String[] items = TextUtils.split(grayCtrl, ";");
            if (items != null) {
                int len = items.length;
                grayCtrlMap = new HashMap<String, Integer>();
                for (int i = 0; i < len; i++) {
                    if (items[i] == null) {
                        continue;
                    }

                    String[] pair = TextUtils.split(items[i], ":");
                    // A pair needs exactly two parts. A name that repeats later in the list
                    // overwrites the earlier value.
                    if (pair != null && pair.length == 2) {
                        try {
                            int result1 = Integer.parseInt(pair[1]);
                            grayCtrlMap.put(pair[0], result1);
                        } catch (NumberFormatException e) {

                        }
                    }
                }
            }
        }
        // An absent or empty result leaves BlcConfig untouched, rather than handing it an empty
        // map.
        if (grayCtrlMap != null && !grayCtrlMap.isEmpty()) {
            BlcConfig.setBlcConfig(grayCtrlMap);
        }
        return info;
    }
    
    
    /**
     * Categories come from category0, category1 and so on; typeid and parentid stay strings.
     */
    private static RecommendClassInfo parseRecommendClassInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        RecommendClassInfo recommendClassInfo = new RecommendClassInfo();
        recommendClassInfo.setSuccessful(status.equalsIgnoreCase("success"));
        recommendClassInfo.setDesc(map.get("descinfo"));
        recommendClassInfo.setTime(map.get("time"));

        String _pkg = "category";
        for (int i = 0;; i++) {
            String pkg = _pkg + i;
            String title = map.get(pkg + "rdctgtitle");
            String summary = map.get(pkg + "rdctgdesc");
            String logoUrl = map.get(pkg + "logourl");
            String classId = map.get(pkg + "typeid");
            String parentId = map.get(pkg + "parentid");
            String advertisement = map.get(pkg + "position");
            // The list ends when title, description and typeid are all missing or empty.
            if ((title == null || title.length() == 0) && (summary == null || summary.length() == 0)
                    && (classId == null || classId.length() == 0)) {
                break;
            }
            RecommendClassItem item = new RecommendClassItem();
            item.setClassId(classId);
            item.setLogoUrl(logoUrl);
            item.setParentId(parentId);
            item.setSummary(summary);
            item.setTitle(title);
            try {
                // position "1" marks an advertisement and any other number marks none. A missing
                // position throws NumberFormatException, since Integer.valueOf of null does so;
                // that exception, or one from a non-numeric position, leaves the flag unset.
                boolean isAdvertisement = Integer.valueOf(advertisement).intValue() == 1;
                item.setAdvertisement(isAdvertisement);
            } catch (NumberFormatException e) {

            }
            recommendClassInfo.addRecommendClassItem(item);
        }

        return recommendClassInfo;
    }
    

    /**
     * Recommendations come from recommend0, recommend1 and so on. Several numeric fields are read
     * without null checks and rely on the NumberFormatException catches.
     */
    private static RecommendInfo parseRecommendInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        RecommendInfo recommendInfo = new RecommendInfo();
        recommendInfo.setSuccessful(status.equalsIgnoreCase("success"));
        recommendInfo.setDesc(map.get("descinfo"));
        recommendInfo.setTime(map.get("time"));
        try {
            // A missing count is handled the same way: Integer.valueOf(null) throws
            // NumberFormatException, which is caught and leaves the count unset.
            recommendInfo.setCount(Integer.valueOf(map.get("count")));
        } catch (NumberFormatException e) {

        }

        String _pkg = "recommend";
        for (int i = 0;; i++) {
            String pkg = _pkg + i;
            String title = map.get(pkg + "rdtitle");
            String summary = map.get(pkg + "rddesc");
            String linkUrl = map.get(pkg + "rdlinkurl");
            String logoUrl = map.get(pkg + "logourl");
            String title_en = map.get(pkg + "pkgname");
            String version = map.get(pkg + "version");
            String posFixed = map.get(pkg + "isfixed");
            String pkgSize = map.get(pkg + "pkgsize");
            String downCount = map.get(pkg + "downcount");
            String stars = map.get(pkg + "stars");
            String subCtg = map.get(pkg + "subctg");
            String sortNo = map.get(pkg + "sortno");
            // The list ends when title, summary and link url are all missing or empty.
            if ((title == null || title.length() == 0) && (summary == null || summary.length() == 0)
                    && (linkUrl == null || linkUrl.length() == 0)) {
                break;
            }
            RecommendItem item = new RecommendItem();
            item.setTitle(title);
            item.setSummary(summary);
            item.setLinkUrl(linkUrl);
            item.setLogoUrl(logoUrl);
            item.setPkgName(title_en);
            item.setVersion(version);
            item.setPkgSize(pkgSize);
            item.setSortNo(sortNo);
            // The four numeric setters share one try, so the first bad value skips the rest. With
            // isfixed "1", downcount "n/a" and stars "4", position-fixed is set, but download
            // count, grade and app type are not.
            try {
                boolean isPosFixed = Integer.valueOf(posFixed).intValue() == 1;
                item.setPosFixed(isPosFixed);
                item.setDownloadCount(Integer.valueOf(downCount));
                item.setGrade(Integer.valueOf(stars));
                item.setAppRecommendType(Integer.valueOf(subCtg));
            } catch (NumberFormatException e) {

            }
            recommendInfo.addRecommendItem(item);
        }

        return recommendInfo;
    }
    

    /**
     * Unlike the other status parsers, it copies no descinfo. It reads time, linkurl, upgradeinfo
     * and a showid that defaults to 2002 when missing or non-numeric.
     */
    private static HotWordInfo parseHotWordInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        HotWordInfo hotWordInfo = new HotWordInfo();
        hotWordInfo.setSuccessful(status.equalsIgnoreCase("success"));
        hotWordInfo.setTime(map.get("time"));
        hotWordInfo.setLinkUrl(map.get("linkurl"));
        hotWordInfo.setUpgradeInfo(map.get("upgradeinfo"));
        String strShowId = map.get("showid");
        int showId = 2002;
        if (strShowId != null) {
            try {
                showId = Integer.valueOf(strShowId);
            } catch (NumberFormatException e) {

            }
        }
        hotWordInfo.setShowId(showId);

        return hotWordInfo;
    }
    

    /**
     * Messages come from msg0, msg1 and so on. Each message is parsed inside its own try, so a bad
     * date or number drops only that message.
     */
    private static NotifyInfo parseNotifyInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        NotifyInfo notifyInfo = new NotifyInfo();
        notifyInfo.setSuccessful(status.equalsIgnoreCase("success"));
        notifyInfo.setDesc(map.get("descinfo"));

        String _pkg = "msg";
        for (int i = 0;; i++) {
            // A ParseException or NumberFormatException anywhere in this block skips the rest of
            // the message, including the end check, and the loop moves to the next index. The loop
            // still ends, because the first index past the last message has no keys at all and so
            // reaches the break.
            try {
                String pkg = _pkg + i;
                long startTime = 0;
                String strStartTime = map.get(pkg + "dstarttime");
                if (strStartTime != null) {
                    // A fresh formatter reads the start time in the default time zone. A missing
                    // time leaves 0, and a malformed one drops the whole message.
                    SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT,Locale.getDefault());
                    Date date = formatter.parse(strStartTime);
                    startTime = date.getTime();
                }
                long endTime = 0;
                String strEndTime = map.get(pkg + "dendtime");
                if (strEndTime != null) {
                    SimpleDateFormat formatter = new SimpleDateFormat(DATE_FORMAT,Locale.getDefault());
                    Date date = formatter.parse(strEndTime);
                    endTime = date.getTime();
                }
    
                int typeId = 0;
                String strTypeId = map.get(pkg + "typeid");
                if (strTypeId != null) {
                    // Without a try of its own, a non-numeric typeid, actionid, msgid or showid
                    // throws to the catch below and drops the message.
                    typeId = Integer.valueOf(strTypeId);
                }
                int actionId = 0;
                String strTypeAction = map.get(pkg + "actionid");
                if (strTypeAction != null) {
                    actionId = Integer.valueOf(strTypeAction);
                }
                int msgId = 0;
                String strMsgId = map.get(pkg + "msgid");
                if (strMsgId != null) {
                    msgId = Integer.valueOf(strMsgId);
                }
                
                String strShowId = map.get(pkg + "showid");
                // showid here is read per message, unlike the top-level showid of the skin
                // parsers; it defaults to 2002.
                int showId = 2002;
                if (strShowId != null) {
                    showId = Integer.valueOf(strShowId);
                }
    
                String downUrl = map.get(pkg + "downurl");
                String picUrl = map.get(pkg + "picurl");
                String content = map.get(pkg + "prompt");
                String title = map.get(pkg + "title");
                String openUrl = map.get(pkg + "openurl");
                String focus = map.get(pkg + "focus");
                // A message exists if any of the type, action or message ids is non-zero, or if it
                // has a download url or a prompt. Title, picurl and openurl alone do not keep it.
                if (typeId == 0 && actionId == 0 && msgId == 0 && (downUrl == null || downUrl.length() == 0)
                        && (content == null || content.length() == 0)) {
                    break;
                }
                NotifyItem item = new NotifyItem();
                item.setTypeId(typeId);
                item.setActionId(actionId);
                item.setMsgId(msgId);
                item.setDownUrl(downUrl);
                item.setPrompt(content);
                item.setStartTime(startTime);
                item.setEndTime(endTime);
                item.setPicUrl(picUrl);
                item.setTitle(title);
                item.setShowId(showId);
                item.setOpenUrl(openUrl);
                item.setFocus(focus);
                notifyInfo.addSubItem(item);
            } catch (ParseException e) {

            } catch (NumberFormatException e) {

            }
        }
        return notifyInfo;
    }
    

    /**
     * Reads no status. Any well-formed XML gives an UpdateInfo, and a reply without needupdate
     * means NoNeed, with every other field left unset.
     */
    private static UpdateInfo parseUpdateInfo(String result) {
        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        UpdateInfo info = new UpdateInfo();
        info.setUpdateType(parseUpdateType(map.get("needupdate")));
        if (UpdateType.NoNeed != info.getUpdateType()) {
            info.setUpdateInfo(map.get("updateinfo"));
            info.setUpdateVersion(map.get("updateversion"));
            info.setDownloadUrl(map.get("downloadurl"));
            info.setUpdateDetail(map.get("updatedetail"));
            // thirdassistant is read only when an update is offered; a non-numeric value leaves it
            // unset.
            String strUseJs = map.get("thirdassistant");
            if (strUseJs != null) {
                try {
                    info.setThirdAssistant(Integer.valueOf(strUseJs));
                } catch (NumberFormatException e) {

                }
            }
            // showid is set only when an update is offered; with NoNeed the object keeps
            // UpdateInfo's own value.
            String strShowId = map.get("showid");
            int showId = 2002;
            if (strShowId != null) {
                try {
                    showId = Integer.valueOf(strShowId);
                } catch (NumberFormatException e) {

                }
            }
            info.setShowId(showId);
        }
        return info;
    }
    

    /**
     * Flattens the XML into one map whose keys are element paths without the root's own name. Any
     * exception while parsing or walking the tree, such as malformed text, discards the partial
     * map and returns null. Every caller treats that null as an unreadable reply.
     */
    private static HashMap<String, String> parseXmlToMap(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = new HashMap<String, String>();
        try {
            // 展开xml
            flattenXmlElements("", map, XmlParser.parse(result).getRoot().getSubElements());
        } catch (Exception e) {
            // Dropping the half-filled map keeps the keys written before the failure from being
            // read as a valid reply.
            map = null;
        }
        return map;
    }
    

    /**
     * Writes leaf text into the map under a key built from the tag names on the path. A leaf that
     * is the only child with its tag gets prefix plus tag, such as status. Repeated leaves get
     * prefix plus tag plus position, such as url0 and url1. An element with children always adds
     * its position, so a single skin holding id yields skin0id, and a second skin yields skin1id.
     * When two keys collide, the later value overwrites the earlier one.
     */
    private static void flattenXmlElements(String name, HashMap<String, String> map,
            LinkedHashMap<String, List<XmlElement>> subElements) {
        // The loop counts up to size while advancing the iterator, so it visits each entry once,
        // in the LinkedHashMap's insertion order.
        Iterator<Map.Entry<String, List<XmlElement>>> iterator = subElements.entrySet().iterator();
        for (int i = 0; i < subElements.size(); i++) {
            Map.Entry<String, List<XmlElement>> entry = iterator.next();
            for (int j = 0; j < entry.getValue().size(); j++) {
                LinkedHashMap<String, List<XmlElement>> xmlSubElement = entry.getValue().get(j).getSubElements();
                // An element whose child map is null or empty counts as a leaf and contributes its
                // text value.
                if (xmlSubElement != null && xmlSubElement.size() != 0) {
                    String subName = name + entry.getKey();
                    flattenXmlElements(subName + j, map, xmlSubElement);
                } else {
                    // The position is dropped only when the tag occurs once among its siblings,
                    // which lets parsers read single fields by their bare tag names.
                    if (1 == entry.getValue().size()) {
                        map.put(name + entry.getKey(), entry.getValue().get(j).getValue());
                    } else {
                        map.put(name + entry.getKey() + j, entry.getValue().get(j).getValue());
                    }
                }
            }
        }
    }
    

    /**
     * Exact string match: "1" is Recommend and "2" is Force; null, " 1", "01" or anything else is
     * NoNeed.
     */
    private static UpdateType parseUpdateType(String type) {
        if (type != null){
            if(type.equals("1")) {
                return UpdateType.Recommend;
            } else if(type.equals("2")) {
                return UpdateType.Force;
            }
        }
        return UpdateType.NoNeed;
    }

    

    /**
     * Entries come from adapt0, adapt1 and so on; type and version default to 0 when missing or
     * bad.
     */
    private static AdapterResultInfo parseAdapterResultInfo(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }

        HashMap<String, String> map = parseXmlToMap(result);
        if (map == null) {
            return null;
        }

        String status = map.get("status");
        if (status == null || status.length() == 0) {
            return null;
        }
        AdapterResultInfo adapterResultInfo = new AdapterResultInfo();
        adapterResultInfo.setSuccessful(status.equalsIgnoreCase("success"));
        adapterResultInfo.setDesc(map.get("descinfo"));

        String _pkg = "adapt";
        for (int i = 0;; i++) {
            String pkg = _pkg + i;
            int type = 0;
            String strType = map.get(pkg + "type");
            if (strType != null) {
                try {
                    type = Integer.parseInt(strType);
                } catch (NumberFormatException e) {

                }
            }
            float version = 0;
            String strVersion = map.get(pkg + "version");
            if (strVersion != null) {
                try {
                    version = Float.parseFloat(strVersion);
                } catch (NumberFormatException e) {

                }
            }
            String url = map.get(pkg + "url");
            String desc = map.get(pkg + "desc");
            // The end check uses the raw version text, so a version that is present but not
            // numeric keeps the entry, with version 0.
            if ((strVersion == null || strVersion.length() == 0) && (url == null || url.length() == 0)) {
                break;
            }
            AdapterResultInfoItem item = new AdapterResultInfoItem();
            item.setType(type);
            item.setVersion(version);
            item.setUrl(url);
            item.setDesc(desc);
            adapterResultInfo.addAdapterResultInfo(item);
        }
        return adapterResultInfo;
    }
}
