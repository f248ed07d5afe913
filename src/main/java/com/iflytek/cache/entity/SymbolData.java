package com.iflytek.cache.entity;

/**
 * A symbol the user entered: how often, its score and the cursor offset it leaves.
 */
public class SymbolData extends CacheData
{

    /**
     * The setters store any int as given, with no range check; a fresh object reads 0 for count,
     * score and offset.
     */
    private int inputCount;

    private int score;

    private int offset;

    public int getInputCount()
    {
        return inputCount;
    }

    public void setInputCount(int inputCount)
    {
        this.inputCount = inputCount;
    }

    public int getScore()
    {
        return score;
    }

    public void setScore(int score)
    {
        this.score = score;
    }

    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }

}
