package unnamed;

/**
 * Resource ids of dimension resources, in the 0x7f09 range.
 */
public final class DimenRes
{
  public static int dimen7f09001e = 2131296286;
  public static int dimen7f090012 = 2131296274;
  public static int dimen7f090011 = 2131296273;
  public static int dimen7f090004 = 2131296260;
  public static int dimen7f090007 = 2131296263;
  public static int dimen7f090010 = 2131296272;
  public static int dimen7f090005 = 2131296261;
  public static int dimen7f09000f = 2131296271;
  public static int dimen7f090006 = 2131296262;
  public static int dimen7f090013 = 2131296275;
  public static int dimen7f09000e = 2131296270;
  public static int dimen7f09001d = 2131296285;
  public static int dimen7f090000 = 2131296256;
  public static int dimen7f090001 = 2131296257;
  public static int dimen7f090002 = 2131296258;
  public static int dimen7f09000d = 2131296269;
  public static int dimen7f09001c = 2131296284;
  public static int dimen7f09001b = 2131296283;
  public static int dimen7f090017 = 2131296279;
  public static int dimen7f090016 = 2131296278;
  public static int dimen7f090003 = 2131296259;
  public static int dimen7f090008 = 2131296264;
  public static int dimen7f090020 = 2131296288;
  public static int dimen7f09000a = 2131296266;
  public static int dimen7f090009 = 2131296265;
  public static int dimen7f09000b = 2131296267;
  public static int dimen7f09000c = 2131296268;
  public static int dimen7f09001f = 2131296287;
  public static int dimen7f090018 = 2131296280;
  public static int dimen7f09001a = 2131296282;
  public static int dimen7f090019 = 2131296281;
  public static int dimen7f090014 = 2131296276;
  public static int dimen7f090015 = 2131296277;
}
