package com.iflytek.inputmethod.speech.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recognition result sent to a client: the text and whether it is the last of the session.
 */
public class SpeechResult implements Parcelable
{
    public static final Parcelable.Creator CREATOR = new SpeechResultCreator();

    /**
     * Starts as an empty string rather than null, although setResultText and the parcel can still
     * set it to null.
     */
    private String resultText = "";
    private boolean isLast;

    public SpeechResult()
    {
    }

    SpeechResult(Parcel in)
    {
        // Read in the same order writeToParcel writes: first the text, then the flag as an int.
        resultText = in.readString();
        isLast = in.readInt() != 0;
    }

    public void setResultText(String text)
    {
        this.resultText = text;
    }

    public void setIsLast(boolean isLast)
    {
        this.isLast = isLast;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags)
    {
        out.writeString(resultText);
        out.writeInt(isLast ? 1 : 0);
    }
}
