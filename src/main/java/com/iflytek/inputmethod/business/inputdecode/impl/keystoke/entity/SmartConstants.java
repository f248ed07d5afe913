/*
 * Integer codes for configuring the smart input engine: setter return codes, keyboard layouts,
 * option switches, fuzzy pinyin flags, input methods, user-word tags, language IDs and Chinese
 * conversion modes. Some groups are single-bit flags that can be ORed together. Others are plain
 * enumerations packed into a field that a matching Bits or Bit mask picks out, so reading them
 * means masking first and then comparing for equality.
 */
package com.iflytek.inputmethod.business.inputdecode.impl.keystoke.entity;

public class SmartConstants {

    //return codes of setting smart parameters
    public static final int Smart_SetIM_Ret_OK = 1;
    /**
     * Success is the only positive code, and each failure is a distinct negative power of two, so
     * no two failures share a value with each other or with Ret_OK.
     */
    public static final int Smart_SetIM_MDb_Failed = -2;
    public static final int Smart_SetIM_Sym_Failed = -4;
    public static final int Smart_SetIM_Map_Failed = -8;
    public static final int Smart_SetIM_UAD_Failed = -16;
    public static final int Smart_SetIM_Aux_Failed = -32;

    /**
     ** The smart keyboard layout, including 26Keyboard, 9Keyboard and so on
     **/
    public static final int Smart_Layout_26Key = 0x00000000;
    /**
     * Layouts are enumerated under Smart_Layout_Bits, so test them with (flags &
     * Smart_Layout_Bits) == value rather than with a bit test: 26Key is zero, and 26Key_Fuzzy
     * (0x30) holds the bits of both 9Key (0x10) and 13Key (0x20). For flags 0x31, masking gives
     * 0x30, which matches only 26Key_Fuzzy.
     */
    public static final int Smart_Layout_26Key_Fuzzy = 0x00000030;
    public static final int Smart_Layout_9Key = 0x00000010;
    public static final int Smart_Layout_Stroke = 0x00000040;
    public static final int Smart_Layout_13Key = 0x00000020;
    public static final int Smart_Layout_Bits = 0x000000f0;

    /**
     ** The smart delimiter place (anywhere, wordOnly)
     **/
    public static final int Smart_Delim_Unused = 0x00000000;
    /**
     * Zero means the option is off, and the two placements are the separate values 1 and 2.
     */
    public static final int Smart_Delim_Anywhere = 0x00000001;
    public static final int Smart_Delim_Wordonly = 0x00000002;

    /**
     ** The smart emition direction (history, current, expansion)
     **/
    public static final int Smart_Emit_Unused = 0x00000000;
    /**
     * Expansion's value 3 equals History | Current, so compare the whole value instead of testing
     * single bits; otherwise an Expansion setting would also read as History and as Current.
     */
    public static final int Smart_Emit_History = 0x00000002;
    public static final int Smart_Emit_Current = 0x00000001;
    public static final int Smart_Emit_Expansion = 0x00000003;

    /**
     ** The smart core function association on off (off, char, word)
     **/
    public static final int Smart_Association_Unused = 0x00000000;
    /**
     * Association, like the key press mode below, uses zero for off and 1 or 2 for its two modes.
     */
    public static final int Smart_Association_Char = 0x00000001;
    public static final int Smart_Association_Word = 0x00000002;

    /**
     ** The core smart key press mode (combination, history)
     **/
    public static final int Smart_Keys_Unused = 0x00000000;
    public static final int Smart_Keys_History = 0x00000001;
    public static final int Smart_Keys_Combination = 0x00000002;

    /**
     ** Fuzzy values, fuzzy tones (zh-z, ch-c, sh-s, n-l, f-h, r-l,
     **  in-ing, an-ang, k-g)
     **/
    public static final int Smart_Fuzzy_None = 0x00000000;
    /**
     * Each fuzzy flag is one distinct bit, and the pairs cover both directions, so a setting is
     * built by ORing: ZH_Z | Z_ZH gives 0x3 and makes zh and z interchangeable both ways, while
     * None (0) turns all of them off. The L_R and R_L bits (0x100000, 0x200000) lie below K_G and
     * G_K (0x400000, 0x800000) although they are declared after them, and bits 0x20000 to 0x80000
     * are not assigned here.
     */
    public static final int Smart_Fuzzy_ZH_Z = 0x00000001;
    public static final int Smart_Fuzzy_Z_ZH = 0x00000002;
    public static final int Smart_Fuzzy_CH_C = 0x00000004;
    public static final int Smart_Fuzzy_C_CH = 0x00000008;
    public static final int Smart_Fuzzy_SH_S = 0x00000010;
    public static final int Smart_Fuzzy_S_SH = 0x00000020;
    public static final int Smart_Fuzzy_F_H = 0x00000040;
    public static final int Smart_Fuzzy_H_F = 0x00000080;
    public static final int Smart_Fuzzy_L_N = 0x00000100;
    public static final int Smart_Fuzzy_N_L = 0x00000200;
    public static final int Smart_Fuzzy_ANG_AN = 0x00000400;
    public static final int Smart_Fuzzy_AN_ANG = 0x00000800;
    public static final int Smart_Fuzzy_ENG_EN = 0x00001000;
    public static final int Smart_Fuzzy_EN_ENG = 0x00002000;
    public static final int Smart_Fuzzy_ING_IN = 0x00004000;
    public static final int Smart_Fuzzy_IN_ING = 0x00008000;
    public static final int Smart_Fuzzy_AZ2az = 0x00010000;
    public static final int Smart_Fuzzy_K_G = 0x00400000;
    public static final int Smart_Fuzzy_G_K = 0x00800000;
    public static final int Smart_Fuzzy_L_R = 0x00100000;
    public static final int Smart_Fuzzy_R_L = 0x00200000;

    /**
     ** Valued input method, Pinyin, Stroke, Wubi
     **/
    public static final int Smart_Input_Method_Unused = 0x00000000;
    /**
     * Input methods are enumerated within Smart_Input_Method_Bits (0x0f) and are not single bits,
     * since Wubi's 3 equals Pinyin | Stroke. Mask, then compare: 0x13 & 0x0f = 3 reads as Wubi,
     * and English (4) is a fourth value rather than a flag to combine.
     */
    public static final int Smart_Input_Method_Pinyin = 0x00000001;
    public static final int Smart_Input_Method_Stroke = 0x00000002;
    public static final int Smart_Input_Method_Wubi = 0x00000003;
    /**
     ** English sole input
     */ 
    public static final int Smart_Input_Method_English = 0x00000004;
    public static final int Smart_Input_Method_Bits = 0x0000000f;

    /**
     ** user-defined words classified (other, contact, key, handwriting, hot)
     **/
    public static final int Smart_UserWord_Context_Other = 0x00000000;
    /**
     * The context is an enumerated value held in the low byte, while the location constants below
     * are bits in the next byte, so one int can carry both: Contact | Main is 0x101, whose low
     * byte gives 1 and whose 0xff00 part gives 0x100.
     */
    public static final int Smart_UserWord_Context_Contact = 0x00000001;
    public static final int Smart_UserWord_Context_Key = 0x00000002;
    public static final int Smart_UserWord_Context_Hwr = 0x00000003;
    public static final int Smart_UserWord_Context_Hot = 0x00000004;
    public static final int Smart_UserWord_Context_Bit = 0x000000ff;

    /**
     ** User-defined words position (unhit, main, adaptive, hot, auxiliary,
     ** class, sentence)
     **/
    public static final int Smart_UserWord_Location_Unhit = 0x00000000;
    /**
     * Each location is one bit within Smart_UserWord_Location_Bit, and 0x2000 is skipped between
     * Class and Sent. Unhit is zero, so it shows up as a masked location equal to zero.
     */
    public static final int Smart_UserWord_Location_Main = 0x00000100;
    public static final int Smart_UserWord_Location_Adpt = 0x00000200;
    public static final int Smart_UserWord_Location_Hot = 0x00000400;
    public static final int Smart_UserWord_Location_Auxi = 0x00000800;
    public static final int Smart_UserWord_Location_Class = 0x00001000;
    public static final int Smart_UserWord_Location_Sent = 0x00004000;
    public static final int Smart_UserWord_Location_Bit = 0x0000ff00;

    /**
     ** Language type
     **/
    public static final int Smart_Lang_Unknown = 0;
    /**
     * Language IDs are not contiguous: 0 to 49 run in order, then Korean 126 and Thai 127 sit just
     * below Simplified Chinese 128, Traditional Chinese 129 and Japanese 130, so a range check
     * over these values has to allow for the gap.
     */
    public static final int Smart_Lang_English_US = 1;
    public static final int Smart_Lang_English_UK = 2;
    public static final int Smart_Lang_French = 3;
    public static final int Smart_Lang_French_Canadian = 4;
    public static final int Smart_Lang_German = 5;
    public static final int Smart_Lang_Italian = 6;
    public static final int Smart_Lang_Spanish_European = 7;
    public static final int Smart_Lang_Spanish_LatinAmerican = 8;
    public static final int Smart_Lang_Portuguese_European = 9;
    public static final int Smart_Lang_Portuguese_LatinAmerican = 10;
    public static final int Smart_Lang_Swedish = 11;
    public static final int Smart_Lang_Finnish = 12;
    public static final int Smart_Lang_Norwegian = 13;
    public static final int Smart_Lang_Danish = 14;
    public static final int Smart_Lang_Dutch = 15;
    public static final int Smart_Lang_Dutch_Flemish = 16;
    public static final int Smart_Lang_Hungarian = 17;
    public static final int Smart_Lang_Polish = 18;
    public static final int Smart_Lang_Russian = 19;
    public static final int Smart_Lang_Ukrainian = 20;
    public static final int Smart_Lang_Hebrew = 21;
    public static final int Smart_Lang_Arabic = 22;
    public static final int Smart_Lang_Czech = 23;
    public static final int Smart_Lang_Turkish = 24;
    public static final int Smart_Lang_Icelandic = 25;
    public static final int Smart_Lang_Bulgarian = 26;
    public static final int Smart_Lang_Estonian = 27;
    public static final int Smart_Lang_Lithuanian = 28;
    public static final int Smart_Lang_Latvian = 29;
    public static final int Smart_Lang_Croatian = 30;
    public static final int Smart_Lang_Macedonian = 31;
    public static final int Smart_Lang_Serbian = 32;
    public static final int Smart_Lang_Slovak = 33;
    public static final int Smart_Lang_Greek = 34;
    public static final int Smart_Lang_Romanian = 35;
    public static final int Smart_Lang_Tagalog = 36;
    public static final int Smart_Lang_Hindi = 37;
    public static final int Smart_Lang_Indonesian = 38;
    public static final int Smart_Lang_Malay = 39;
    public static final int Smart_Lang_Vietnamese = 40;
    public static final int Smart_Lang_Slovenian = 41;
    public static final int Smart_Lang_Farsi = 42;
    public static final int Smart_Lang_Urdu = 43;
    public static final int Smart_Lang_Bengali = 44;
    public static final int Smart_Lang_Gujarati = 45;
    public static final int Smart_Lang_Tamil = 46;
    public static final int Smart_Lang_Malayalam = 47;
    public static final int Smart_Lang_Marathi = 48;
    public static final int Smart_Lang_Telugu = 49;
    public static final int Smart_Lang_Chinese_Simplified = 128;
    public static final int Smart_Lang_Chinese_Traditional = 129;
    public static final int Smart_Lang_Japanese = 130;
    public static final int Smart_Lang_Korean = 126;
    public static final int Smart_Lang_Thai = 127;

    /**
     ** The quick chinese converter language type, from simplified to
     ** traditional, from traditional to simplified
     **/
    public static final int CHINESE_SIMPLE = 0;
    /**
     * CHINESE_SIMPLE_TO_TRADITIONAL and CHINESE_TRADITIONAL share the value 1, so an equality test
     * cannot tell them apart and a switch cannot list both as case labels.
     */
    public static final int CHINESE_SIMPLE_TO_TRADITIONAL = 1;
    public static final int CHINESE_TRADITIONAL = 1;
    public static final int CHINESE_TRADITIONAL_TO_SIMPLE = 2;

    /**
     * Package-private simple name of this class, "SmartConstants", computed once when the class
     * loads.
     */
    final static String CLASS_NAME = SmartConstants.class.getSimpleName();
}
