package com.iflytek.business.operation.entity;

/**
 * 升级类型：无需升级、推荐升级、强制升级
 */
public enum UpdateType {
    /**
     * Declaration order sets ordinal() and compareTo, so reordering changes both.
     */
    NoNeed, Recommend, Force
}
