/*
 * One entry of a list menu: a NotifyItem that also carries display text, a serializable payload, a
 * sort order and the kind of entry.
 */
package com.iflytek.inputmethod.newui.entity.data;

import com.iflytek.business.operation.entity.NotifyItem;

import java.io.Serializable;

public class ListMenuData$SubItem extends NotifyItem {

    private String text;
    private Serializable payload;
    private int sortOrder;
    private ListMenuData.ListMenuDataType itemType;

    public final String getText() {
        return text;
    }

    public final void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final void setItemType(ListMenuData.ListMenuDataType itemType) {
        this.itemType = itemType;
    }

    public final void setPayload(Serializable payload) {
        this.payload = payload;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final ListMenuData.ListMenuDataType getItemType() {
        return itemType;
    }

    /**
     * IMAGE_NOTIFY entries always count as images, and NOTIFY entries count only when the
     * inherited mPicUrl is non-null. Every other kind, including a null type, gives false.
     */
    public final boolean isImageItem() {
        return ((itemType == ListMenuData.ListMenuDataType.NOTIFY) && mPicUrl != null) || (itemType == ListMenuData.ListMenuDataType.IMAGE_NOTIFY);
    }

    public final Serializable getPayload() {
        return payload;
    }
}
