package unnamed;

/**
 * Resource ids of array resources, in the 0x7f07 range.
 */
public final class ArrayRes
{
  public static int array7f070030 = 2131165232;
  public static int array7f070006 = 2131165190;
  public static int array7f070000 = 2131165184;
  public static int array7f070017 = 2131165207;
  public static int array7f070018 = 2131165208;
  public static int array7f07001d = 2131165213;
  public static int array7f07001e = 2131165214;
  public static int array7f070019 = 2131165209;
  public static int array7f07001a = 2131165210;
  public static int array7f07001b = 2131165211;
  public static int array7f07001c = 2131165212;
  public static int array7f070013 = 2131165203;
  public static int array7f07003a = 2131165242;
  public static int array7f07003c = 2131165244;
  public static int array7f070039 = 2131165241;
  public static int array7f07003b = 2131165243;
  public static int array7f070010 = 2131165200;
  public static int array7f070011 = 2131165201;
  public static int array7f070012 = 2131165202;
  public static int array7f070025 = 2131165221;
  public static int array7f070026 = 2131165222;
  public static int array7f070023 = 2131165219;
  public static int array7f070014 = 2131165204;
  public static int array7f070022 = 2131165218;
  public static int array7f070024 = 2131165220;
  public static int array7f070003 = 2131165187;
  public static int array7f070004 = 2131165188;
  public static int array7f070029 = 2131165225;
  public static int array7f07002b = 2131165227;
  public static int array7f07002a = 2131165226;
  public static int array7f07002d = 2131165229;
  public static int array7f07002c = 2131165228;
  public static int array7f07002e = 2131165230;
  public static int array7f070007 = 2131165191;
  public static int array7f07002f = 2131165231;
  public static int array7f07000a = 2131165194;
  public static int array7f07000b = 2131165195;
  public static int array7f070037 = 2131165239;
  public static int array7f070038 = 2131165240;
  public static int array7f070027 = 2131165223;
  public static int array7f070028 = 2131165224;
  public static int array7f070036 = 2131165238;
  public static int array7f07003d = 2131165245;
  public static int array7f07003e = 2131165246;
  public static int array7f070020 = 2131165216;
  public static int array7f070033 = 2131165235;
  public static int array7f070031 = 2131165233;
  public static int array7f070034 = 2131165236;
  public static int array7f070032 = 2131165234;
  public static int array7f07000c = 2131165196;
  public static int array7f07000d = 2131165197;
  public static int array7f070008 = 2131165192;
  public static int array7f070009 = 2131165193;
  public static int array7f07000e = 2131165198;
  public static int array7f07000f = 2131165199;
  public static int array7f070021 = 2131165217;
  public static int array7f070001 = 2131165185;
  public static int array7f070002 = 2131165186;
  public static int array7f070015 = 2131165205;
  public static int array7f070016 = 2131165206;
  public static int array7f07001f = 2131165215;
  public static int array7f070035 = 2131165237;
  public static int array7f070005 = 2131165189;
}
