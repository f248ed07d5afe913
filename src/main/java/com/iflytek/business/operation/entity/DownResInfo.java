package com.iflytek.business.operation.entity;

/**
 * 资源下载地址查询结果
 */
public class DownResInfo extends BasicInfo {
    /**
     * Null until set; nothing here ties it to isSuccessful.
     */
    private String downloadUrl;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
