package com.iflytek.business.speech.aitalk.interfaces;

/**
 * One slot of an offline result: its name, confidence and the item ids and texts found for it,
 * best item first.
 */
public class Slot
{
    public String mSlotName;
    public int mConfidence;
    /**
     * The arrays are stored as given, without copying, so later changes by the caller show up
     * here.
     */
    public int[] mItemIds;
    public String[] mItemTexts;

    public Slot(String slotName, int[] itemIds, String[] itemTexts, int confidence)
    {
        mSlotName = slotName;
        mItemIds = itemIds;
        mItemTexts = itemTexts;
        mConfidence = confidence;
    }
}
