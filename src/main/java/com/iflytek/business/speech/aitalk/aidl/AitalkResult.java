package com.iflytek.business.speech.aitalk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.iflytek.business.speech.aitalk.interfaces.Slot;

import java.util.ArrayList;
import java.util.List;

/**
 * One sentence recognized by the offline engine; it crosses the recognizer binder to the
 * listener, so it is a Parcelable.
 */
public class AitalkResult implements Parcelable
{
    public int mSentenceId;
    public int mConfidence;
    public List<Slot> mSlotList;

    public static final Parcelable.Creator<AitalkResult> CREATOR = new Parcelable.Creator<AitalkResult>()
    {
        @Override
        public AitalkResult createFromParcel(Parcel in)
        {
            return new AitalkResult(in);
        }

        @Override
        public AitalkResult[] newArray(int size)
        {
            return new AitalkResult[size];
        }
    };

    /**
     * slotCount only sizes the list; slots are added afterwards with AddSlot.
     */
    public AitalkResult(int sentenceId, int confidence, int slotCount)
    {
        mSentenceId = sentenceId;
        mConfidence = confidence;
        mSlotList = new ArrayList<Slot>(slotCount);
    }

    private AitalkResult(Parcel in)
    {
        mSentenceId = in.readInt();
        mConfidence = in.readInt();
        // Fields are read in exactly the order writeToParcel writes them; changing one side breaks
        // the other.
        int slotCount = in.readInt();
        mSlotList = new ArrayList<Slot>(slotCount);
        for (int i = 0; i < slotCount; i++)
        {
            String slotName = in.readString();
            int confidence = in.readInt();
            // Wire order is name, confidence, ids, texts. The Slot constructor takes confidence
            // last, so the confidence is read into a local first.
            mSlotList.add(new Slot(slotName, in.createIntArray(), in.createStringArray(), confidence));
        }
    }

    /**
     * Keeps the first itemCount ids and texts of the slot.
     */
    public void AddSlot(String slotName, int itemCount, int[] itemIds, String[] itemTexts, int confidence)
    {
        // itemCount must not exceed either array's length, or arraycopy throws. The copies keep
        // the slot independent of the caller's arrays.
        int[] ids = new int[itemCount];
        String[] texts = new String[itemCount];
        System.arraycopy(itemIds, 0, ids, 0, itemCount);
        System.arraycopy(itemTexts, 0, texts, 0, itemCount);
        mSlotList.add(new Slot(slotName, ids, texts, confidence));
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeInt(mSentenceId);
        out.writeInt(mConfidence);
        // The count comes first so the reader knows how many slot records follow.
        out.writeInt(mSlotList.size());
        for (Slot slot : mSlotList)
        {
            out.writeString(slot.mSlotName);
            out.writeInt(slot.mConfidence);
            out.writeIntArray(slot.mItemIds);
            out.writeStringArray(slot.mItemTexts);
        }
    }
}
