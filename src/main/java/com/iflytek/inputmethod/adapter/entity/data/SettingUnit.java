/*
 * Holds one setting value plus how strongly it applies, and offers a helper that turns a setting's
 * text into a Boolean, Integer, Float or String by a numeric type code. The parse helpers do not
 * throw on malformed numbers; they fall back to false or zero.
 */
package com.iflytek.inputmethod.adapter.entity.data;

public final class SettingUnit
{
    public Object value;
    public SettingUnit.EffectiveType effectiveType;
    
    public int priority;
    public String key;
    
    public SettingUnit(Object value, SettingUnit.EffectiveType type)
    {
        // Chaining to the no-arg constructor means every new unit starts at priority -1, including
        // those built with a value and type.
        this();
        this.value = value;
        effectiveType = type;
    }
    
    public SettingUnit()
    {
        priority = -1;
    }
    
    // type: 1 布尔, 2 整数, 3 字符串, 4 浮点, 其他按整数处理
    public static Object convertValue(String originalString, int type)
    {
        Object result = null;
        switch (type)
        {
            case 1:
                result = parseBoolean(originalString);
                break;
            
            case 2:
                result = parseInt(originalString);
                break;
            
            case 4:
                result = parseFloat(originalString);
                break;
            
            case 3:
                result = originalString;
                break;
            
            // Unknown codes are parsed as int, so convertValue("7", 9) gives Integer 7; code 3 is
            // the only case that keeps the raw String.
            default:
                result = parseInt(originalString);
                break;
        }
        
        return result;
    }
    
    private static boolean parseBoolean(final String strVal)
    {
        boolean retVal;

        try
        {
            // Any nonzero integer counts as true: "2" gives true and "0" gives false, while text
            // such as "true" fails to parse and also gives false.
            retVal = Integer.valueOf(strVal) != 0;
        }
        catch (NumberFormatException e)
        {
            retVal = false;
        }
        
        return retVal;
    }
    
    private static int parseInt(final String strVal)
    {
        int retVal;

        try
        {
            retVal = Integer.valueOf(strVal);
        }
        catch (NumberFormatException e)
        {
            retVal = 0;
        }
        
        return retVal;
    }
    
    private static float parseFloat(final String strVal)
    {
        float retVal;

        try
        {
            retVal = Float.valueOf(strVal);
        }
        catch (NumberFormatException e)
        {
            retVal = 0;
        }
        
        return retVal;
    }
    

    /**
     * WEAK values give way to a value the user has set; FORCE values replace it.
     */
    public static enum EffectiveType
    {
        WEAK, FORCE
    }
    
}
