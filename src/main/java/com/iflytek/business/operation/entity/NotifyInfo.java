/*
 * Carries a notification result as a list of NotifyItem entries, together with int codes grouped
 * as types (TYPE_), display modes (SHOW_) and actions (ACTION_). The class itself only stores the
 * list and never reads the constants. The list starts as null, and it is either replaced through
 * setSubItemList or created on the first addSubItem.
 */
package com.iflytek.business.operation.entity;

import java.util.ArrayList;

public class NotifyInfo extends BasicInfo {
    /**
     * 通知更新插件：1004
     */
    public static final int TYPE_NEW_PLUGIN = 1004;

    /**
     * 通知更新主程序
     */
    public static final int TYPE_NEW_VERSION = 1006;

    /**
     * 新版本升级
     */
    public static final int TYPE_NEW_VERSION_UP = 1007;

    // 运营
    /**
     * 新产品相关的操作：1001
     */
    public static final int TYPE_NEW_PRODUCT = 1001;

    /**
     * 新皮肤相关信息：1002
     */
    public static final int TYPE_NEW_SKIN = 1002;

    /**
     * 达人相关信息：1003
     */
    public static final int TYPE_NEW_PASS = 1003;


    /**
     * 达人反馈：1005
     */
    public static final int TYPE_FEEDBACK = 1005;


    /**
     * 内测相关信息：1008
     */
    public static final int TYPE_INNER_TEST = 1008;


    /**
     * 商务相关信息：1011
     */
    public static final int TYPE_BUSINESS = 1011;

    /**
     * 新主题相关信息：1009
     */
    public static final int TYPE_NEW_THEME = 1009;


    // 以下为显示类型
    /**
     * 显示通知栏信息：2001
     */
    public static final int SHOW_NOTIFICATION = 2001;

    /**
     * 显示菜单：2002
     */
    public static final int SHOW_MENU = 2002;

    /**
     * 弹窗框：2003
     */
    public static final int SHOW_DIALOG = 2003;

    /**
     * 显示右上角小红点：2004
     */
    public static final int SHOW_SUPERSCRIPTE = 2004;


    // 以下为打开模块：
    /**
     * 打开浏览器：3001
     */
    public static final int ACTION_OPEN_BROWSER = 3001;

    /**
     * 打开MMP：3004
     */
    public static final int ACTION_OPEN_MMP = 3004;

    /**
     * 打开ODS：3003
     */
    public static final int ACTION_OPEN_PASS = 3003;

    /**
     * 打开个性化换肤：3002
     */
    public static final int ACTION_OPEN_SKIN = 3002;


    /**
     * 打开下载：3005
     */
    public static final int ACTION_OPEN_DOWNLOAD = 3005;

    /**
     * 调用OSSP：3006
     */
    public static final int ACTION_CALL_OSSP = 3006;

    /**
     * 唤醒当前应用
     */
    public static final int ACTION_OPEN_CLIENT = 3009;

    /**
     * 打开系统系设置，主要是系统优化
     */
    public static final int ACTION_OPEN_SYSTEM = 3010;


    /**
     * 新增短信功能
     */
    public static final int TYPE_NEW_SMS = 1014;


    /**
     * 分享更新
     */
    public static final int TYPE_SHARE = 1016;


    /**
     * 新增自定义词库
     */
    public static final int TYPE_NEW_DICT = 1015;

    /**
     * After setSubItemList, later adds go into the caller's own list object, because no copy is
     * made.
     */
    protected ArrayList<NotifyItem> mSubItemList;

    public void setSubItemList(ArrayList<NotifyItem> items) {
        mSubItemList = items;
    }

    /**
     * Builds the list on the first call; null items are accepted and stored.
     */
    public void addSubItem(NotifyItem item) {
        if (mSubItemList == null) {
            mSubItemList = new ArrayList<NotifyItem>();
        }
        mSubItemList.add(item);
    }

    /**
     * Returns the live list, or null if nothing was ever set or added.
     */
    public ArrayList<NotifyItem> getSubItemList() {
        return mSubItemList;
    }


}
