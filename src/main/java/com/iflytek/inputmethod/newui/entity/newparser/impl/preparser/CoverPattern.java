package com.iflytek.inputmethod.newui.entity.newparser.impl.preparser;

/**
 * Which side wins when two property maps are merged: with DOWN_UP the values already present stay,
 * with UP_DOWN the merged-in values replace them.
 */
public enum CoverPattern {
    /**
     * The choice matters only for keys that are present in both maps.
     */
    UP_DOWN,
    DOWN_UP
}
