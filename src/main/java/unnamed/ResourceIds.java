/*
 * Holds integer resource ids as public static fields of one final class, so other code can read an
 * id by field name, such as ResourceIds.id_7f0a0204 or ResourceIds.loading. The first block sets
 * each view id from an int literal, and each field name spells that same value in hexadecimal. The
 * second block copies each id from the R.string field of the same name when the class is
 * initialized. No field is final, so any code can assign a new value at run time. The class has no
 * methods and no instance state; it only stores numbers for callers to read.
 */
package unnamed;

/** View resource ids; each field is named after its hexadecimal id value. */
public final class ResourceIds {
  
  /**
   * Each name carries the hexadecimal form of its own value. 0x041e is 4 × 256 + 1 × 16 + 14 =
   * 1054, and 2131361792 (0x7f0a0000) + 1054 = 2131362846, the number stored here.
   * Integer.toHexString(2131362846) returns the lowercase text 7f0a041e, so a new field can be
   * named by the same rule and checked against its value.
   */
  public static int id_7f0a041e = 2131362846;
  
  /**
   * The low four hex digits are zero, so 2131361792 is the base the other names in this block
   * count from. A field named id_7f0a0XYZ holds 2131361792 plus the value of 0XYZ. For example,
   * id_7f0a0001 further down holds 2131361793.
   */
  public static int id_7f0a0000 = 2131361792;
  
  /**
   * The field is a static int but not final, so it is not a constant expression. It cannot be used
   * as a case label in a switch statement. Code that compares a view id against it has to use
   * if/else tests instead.
   */
  public static int id_7f0a0204 = 2131362308;
  
  /**
   * Adjacent names differ by one in the last hex digit, and their values differ by one as well:
   * 0x0205 − 0x0204 = 1, and 2131362309 − 2131362308 = 1. Declaration order carries no meaning
   * here, because each initializer is a literal that reads no other field.
   */
  public static int id_7f0a0205 = 2131362309;
  
  /**
   * 0x0235 = 2 × 256 + 3 × 16 + 5 = 565, and 2131361792 + 565 = 2131362357. The value is written
   * as a literal rather than read from a generated R class. If the id of the matching resource
   * ever changes, this field keeps the old number until someone edits it by hand.
   */
  public static int id_7f0a0235 = 2131362357;
  
  /**
   * The fields for 0445, 0446 and 0447 are followed by 0444, so the block is not sorted by value.
   * To find an id, search for its name rather than for a position. Here 0x0445 = 1024 + 64 + 5 =
   * 1093, which gives 2131362885.
   */
  public static int id_7f0a0445 = 2131362885;
  
  public static int id_7f0a0446 = 2131362886;
  
  public static int id_7f0a0447 = 2131362887;
  
  /**
   * This field comes after 0447 even though its value, 2131362884, is the lowest of the four
   * neighbouring ids. Moving lines in this block changes nothing at run time, because every
   * initializer here is an independent literal.
   */
  public static int id_7f0a0444 = 2131362884;
  
  /**
   * 0x00e7 = 14 × 16 + 7 = 231, so the stored value is 2131361792 + 231 = 2131362023. Leading
   * zeros keep each hex part four digits long after the shared 7f0a prefix, so names sort and
   * compare by fixed width.
   */
  public static int id_7f0a00e7 = 2131362023;
  
  public static int id_7f0a02ce = 2131362510;
  
  public static int id_7f0a02cf = 2131362511;
  
  public static int id_7f0a032f = 2131362607;
  
  /**
   * 0x0489 = 4 × 256 + 8 × 16 + 9 = 1161, which gives 2131362953. The field is public and not
   * final, so any class can write to it; after an assignment such as ResourceIds.id_7f0a0489 = 0,
   * later reads return 0 instead of this literal.
   */
  public static int id_7f0a0489 = 2131362953;
  
  public static int id_7f0a032e = 2131362606;
  
  public static int id_7f0a031b = 2131362587;
  
  public static int id_7f0a0486 = 2131362950;
  
  public static int id_7f0a0481 = 2131362945;
  
  /**
   * Ids from 0288 through 0299 are spread over the following lines, mixed with ids from the 048x
   * range, instead of forming one sorted run. The first of them, 0x0288 = 512 + 128 + 8 = 648,
   * gives 2131362440.
   */
  public static int id_7f0a0288 = 2131362440;
  
  public static int id_7f0a028f = 2131362447;
  
  public static int id_7f0a0290 = 2131362448;
  
  public static int id_7f0a028b = 2131362443;
  
  public static int id_7f0a0289 = 2131362441;
  
  /**
   * 0x0484 = 1024 + 128 + 4 = 1156, so 2131362948 is stored. It sits among the 028x and 029x
   * fields although its value is 507 higher than that of id_7f0a0289 two lines up. This is another
   * sign that the order is not numeric.
   */
  public static int id_7f0a0484 = 2131362948;
  
  public static int id_7f0a028a = 2131362442;
  
  public static int id_7f0a028d = 2131362445;
  
  public static int id_7f0a0296 = 2131362454;
  
  public static int id_7f0a028c = 2131362444;
  
  public static int id_7f0a028e = 2131362446;
  
  public static int id_7f0a0298 = 2131362456;
  
  public static int id_7f0a0291 = 2131362449;
  
  public static int id_7f0a0294 = 2131362452;
  
  public static int id_7f0a0299 = 2131362457;
  
  public static int id_7f0a0483 = 2131362947;
  
  public static int id_7f0a03ef = 2131362799;
  
  /**
   * 0x000f = 15, so the value is 2131361807. Ids close to the base, like this one and id_7f0a0000,
   * differ from it only in the lowest byte.
   */
  public static int id_7f0a000f = 2131361807;
  
  public static int id_7f0a0485 = 2131362949;
  
  public static int id_7f0a0295 = 2131362453;
  
  public static int id_7f0a0293 = 2131362451;
  
  public static int id_7f0a0297 = 2131362455;
  
  public static int id_7f0a0292 = 2131362450;
  
  public static int id_7f0a0482 = 2131362946;
  
  public static int id_7f0a0225 = 2131362341;
  
  public static int id_7f0a0224 = 2131362340;
  
  public static int id_7f0a0223 = 2131362339;
  
  public static int id_7f0a0226 = 2131362342;
  
  public static int id_7f0a0222 = 2131362338;
  
  public static int id_7f0a03ee = 2131362798;
  
  public static int id_7f0a03ed = 2131362797;
  
  /**
   * 0x006d = 6 × 16 + 13 = 109, so the field holds 2131361901. The next declaration, id_7f0a0176,
   * holds 2131362166, which shows that neighbouring lines can be far apart in value.
   */
  public static int id_7f0a006d = 2131361901;
  
  public static int id_7f0a0176 = 2131362166;
  
  public static int id_7f0a0309 = 2131362569;
  
  public static int id_7f0a0175 = 2131362165;
  
  public static int id_7f0a0174 = 2131362164;
  
  /**
   * 0x04b8 = 4 × 256 + 11 × 16 + 8 = 1208, and 2131361792 + 1208 = 2131363000. The round decimal
   * is simply the result of that sum; no code in the class treats the value differently from any
   * other.
   */
  public static int id_7f0a04b8 = 2131363000;
  
  public static int id_7f0a0411 = 2131362833;
  
  public static int id_7f0a006c = 2131361900;
  
  /**
   * The fields from here down to id_7f0a02a9 cover each suffix from 02a5 to 02b1 exactly once,
   * thirteen in all, but not in order. The first one shown, 0x02ad = 512 + 160 + 13 = 685, gives
   * 2131362477.
   */
  public static int id_7f0a02ad = 2131362477;
  
  public static int id_7f0a02ae = 2131362478;
  
  public static int id_7f0a02ab = 2131362475;
  
  public static int id_7f0a02af = 2131362479;
  
  public static int id_7f0a02a7 = 2131362471;
  
  public static int id_7f0a02a6 = 2131362470;
  
  public static int id_7f0a02b1 = 2131362481;
  
  public static int id_7f0a02ac = 2131362476;
  
  public static int id_7f0a02aa = 2131362474;
  
  public static int id_7f0a02b0 = 2131362480;
  
  public static int id_7f0a02a5 = 2131362469;
  
  public static int id_7f0a02a8 = 2131362472;
  
  public static int id_7f0a02a9 = 2131362473;
  
  public static int id_7f0a0357 = 2131362647;
  
  /**
   * 0x00d7 = 13 × 16 + 7 = 215, so the value is 2131362007. Anyone adding an id near this one can
   * check it the same way: subtract 2131361792 and convert the remainder to hex.
   */
  public static int id_7f0a00d7 = 2131362007;
  
  public static int id_7f0a02ca = 2131362506;
  
  public static int id_7f0a02c8 = 2131362504;
  
  public static int id_7f0a02c9 = 2131362505;
  
  public static int id_7f0a0061 = 2131361889;
  
  public static int id_7f0a0330 = 2131362608;
  
  public static int id_7f0a00fd = 2131362045;
  
  /**
   * 0x04da = 1024 + 13 × 16 + 10 = 1242, so the value is 2131363034. With a leading hex digit of
   * 7, the sign bit of the int stays clear. The value is below Integer.MAX_VALUE, 2147483647, so
   * it is stored as a positive int.
   */
  public static int id_7f0a04da = 2131363034;
  
  public static int id_7f0a049d = 2131362973;
  
  public static int id_7f0a030c = 2131362572;
  
  public static int id_7f0a017e = 2131362174;
  
  public static int id_7f0a017d = 2131362173;
  
  public static int id_7f0a0187 = 2131362183;
  
  public static int id_7f0a0188 = 2131362184;
  
  public static int id_7f0a0236 = 2131362358;
  
  /**
   * 0x0381 = 3 × 256 + 8 × 16 + 1 = 897, which gives 2131362689. The two fields that follow count
   * down to 0380 and 037f, so each of the three lines holds one less than the line before.
   */
  public static int id_7f0a0381 = 2131362689;
  
  public static int id_7f0a0380 = 2131362688;
  
  public static int id_7f0a037f = 2131362687;
  
  /**
   * The six fields from here to id_7f0a0341 cover 033f to 0344 in mixed order. 0x033f = 768 + 48 +
   * 15 = 831, which gives 2131362623.
   */
  public static int id_7f0a033f = 2131362623;
  
  public static int id_7f0a0343 = 2131362627;
  
  public static int id_7f0a0344 = 2131362628;
  
  public static int id_7f0a0342 = 2131362626;
  
  public static int id_7f0a0340 = 2131362624;
  
  public static int id_7f0a0341 = 2131362625;
  
  /**
   * Twelve fields starting here cover the suffixes 01ca to 01d5 in mixed order. This first one,
   * 0x01d4 = 256 + 208 + 4 = 468, gives 2131362260.
   */
  public static int id_7f0a01d4 = 2131362260;
  
  public static int id_7f0a01d5 = 2131362261;
  
  public static int id_7f0a01d2 = 2131362258;
  
  public static int id_7f0a01d0 = 2131362256;
  
  public static int id_7f0a01cf = 2131362255;
  
  public static int id_7f0a01d1 = 2131362257;
  
  public static int id_7f0a01d3 = 2131362259;
  
  public static int id_7f0a01cb = 2131362251;
  
  public static int id_7f0a01cd = 2131362253;
  
  public static int id_7f0a01ce = 2131362254;
  
  public static int id_7f0a01ca = 2131362250;
  
  public static int id_7f0a01cc = 2131362252;
  
  public static int id_7f0a0347 = 2131362631;
  
  public static int id_7f0a0348 = 2131362632;
  
  public static int id_7f0a0346 = 2131362630;
  
  public static int id_7f0a029a = 2131362458;
  
  public static int id_7f0a03f1 = 2131362801;
  
  public static int id_7f0a03f0 = 2131362800;
  
  public static int id_7f0a04ae = 2131362990;
  
  public static int id_7f0a043e = 2131362878;
  
  public static int id_7f0a017c = 2131362172;
  
  public static int id_7f0a030b = 2131362571;
  
  public static int id_7f0a017b = 2131362171;
  
  public static int id_7f0a017a = 2131362170;
  
  /**
   * The seven lines from here to id_7f0a0163 cover 0163 to 0169. 0x0168 = 256 + 96 + 8 = 360, so
   * this field holds 2131362152.
   */
  public static int id_7f0a0168 = 2131362152;
  
  public static int id_7f0a0169 = 2131362153;
  
  public static int id_7f0a0167 = 2131362151;
  
  public static int id_7f0a0165 = 2131362149;
  
  public static int id_7f0a0166 = 2131362150;
  
  public static int id_7f0a0164 = 2131362148;
  
  /**
   * 0x0163 = 256 + 96 + 3 = 355, so the value is 2131362147. This is the lowest value of the
   * seven-field group that started with id_7f0a0168.
   */
  public static int id_7f0a0163 = 2131362147;
  
  /**
   * 0x01e1 = 256 + 14 × 16 + 1 = 481, which gives 2131362273. The lines that follow jump among the
   * 01e7 to 01f6 suffixes, so each one should be checked by name, not by position.
   */
  public static int id_7f0a01e1 = 2131362273;
  
  public static int id_7f0a01f5 = 2131362293;
  
  public static int id_7f0a01ef = 2131362287;
  
  public static int id_7f0a01e7 = 2131362279;
  
  public static int id_7f0a01f3 = 2131362291;
  
  public static int id_7f0a01ed = 2131362285;
  
  public static int id_7f0a01f1 = 2131362289;
  
  public static int id_7f0a01e8 = 2131362280;
  
  public static int id_7f0a01eb = 2131362283;
  
  public static int id_7f0a01e9 = 2131362281;
  
  public static int id_7f0a01f2 = 2131362290;
  
  public static int id_7f0a01ee = 2131362286;
  
  public static int id_7f0a01f0 = 2131362288;
  
  public static int id_7f0a01f6 = 2131362294;
  
  public static int id_7f0a01ec = 2131362284;
  
  /**
   * The lines from here to id_7f0a0426 hold six of the ids from 0421 to 0427. The 0424 and 0428
   * fields are declared further down, next to each other. Because each value is self-contained, a
   * field's position has no effect.
   */
  public static int id_7f0a0423 = 2131362851;
  
  public static int id_7f0a0421 = 2131362849;
  
  public static int id_7f0a0422 = 2131362850;
  
  public static int id_7f0a0427 = 2131362855;
  
  public static int id_7f0a0425 = 2131362853;
  
  public static int id_7f0a0426 = 2131362854;
  
  /**
   * 0x01f7 = 256 + 15 × 16 + 7 = 503, so 2131362295 is stored. A wrong hex digit in a new name
   * would not stop compilation, because nothing compares the name with the value.
   */
  public static int id_7f0a01f7 = 2131362295;
  
  public static int id_7f0a015d = 2131362141;
  
  public static int id_7f0a02e4 = 2131362532;
  
  public static int id_7f0a02e5 = 2131362533;
  
  public static int id_7f0a02e3 = 2131362531;
  
  /**
   * 0x01ea = 256 + 14 × 16 + 10 = 490, so the value is 2131362282. The name and the literal must
   * be kept in step by hand whenever either one is edited.
   */
  public static int id_7f0a01ea = 2131362282;
  
  public static int id_7f0a04b0 = 2131362992;
  
  public static int id_7f0a0157 = 2131362135;
  
  public static int id_7f0a02e6 = 2131362534;
  
  public static int id_7f0a02ec = 2131362540;
  
  public static int id_7f0a0151 = 2131362129;
  
  public static int id_7f0a015f = 2131362143;
  
  public static int id_7f0a0160 = 2131362144;
  
  public static int id_7f0a01f4 = 2131362292;
  
  public static int id_7f0a02e8 = 2131362536;
  
  public static int id_7f0a02dd = 2131362525;
  
  public static int id_7f0a02e1 = 2131362529;
  
  public static int id_7f0a02df = 2131362527;
  
  public static int id_7f0a02e9 = 2131362537;
  
  public static int id_7f0a02de = 2131362526;
  
  public static int id_7f0a02e0 = 2131362528;
  
  public static int id_7f0a02e2 = 2131362530;
  
  /**
   * 0x0161 = 256 + 6 × 16 + 1 = 353, which gives 2131362145. It is declared here, among the 02dx
   * and 02ex fields, far from its 016x neighbours.
   */
  public static int id_7f0a0161 = 2131362145;
  
  public static int id_7f0a02ea = 2131362538;
  
  public static int id_7f0a01e6 = 2131362278;
  
  public static int id_7f0a01e5 = 2131362277;
  
  public static int id_7f0a0156 = 2131362134;
  
  public static int id_7f0a015e = 2131362142;
  
  public static int id_7f0a015a = 2131362138;
  
  public static int id_7f0a015b = 2131362139;
  
  public static int id_7f0a0162 = 2131362146;
  
  public static int id_7f0a02eb = 2131362539;
  
  public static int id_7f0a0159 = 2131362137;
  
  public static int id_7f0a015c = 2131362140;
  
  public static int id_7f0a02e7 = 2131362535;
  
  public static int id_7f0a02ed = 2131362541;
  
  public static int id_7f0a0158 = 2131362136;
  
  /**
   * 0x014f = 256 + 64 + 15 = 335, so the value is 2131362127. The next line, id_7f0a0150, holds
   * 2131362128: one more, because 0x0150 comes right after 0x014f.
   */
  public static int id_7f0a014f = 2131362127;
  
  public static int id_7f0a0150 = 2131362128;
  
  public static int id_7f0a014a = 2131362122;
  
  /**
   * 0x0275 = 512 + 112 + 5 = 629, which gives 2131362421. Because the value does not come from a
   * generated class, a build that renumbers ids leaves this field unchanged.
   */
  public static int id_7f0a0275 = 2131362421;
  
  public static int id_7f0a042f = 2131362863;
  
  public static int id_7f0a0424 = 2131362852;
  
  public static int id_7f0a0428 = 2131362856;
  
  public static int id_7f0a037b = 2131362683;
  
  public static int id_7f0a037d = 2131362685;
  
  public static int id_7f0a037e = 2131362686;
  
  public static int id_7f0a037c = 2131362684;
  
  /**
   * 0x0237 = 512 + 48 + 7 = 567, so 2131362359 is stored. The fields for 0235 and 0236 are
   * declared far earlier, near the top of the block.
   */
  public static int id_7f0a0237 = 2131362359;
  
  public static int id_7f0a006e = 2131361902;
  
  public static int id_7f0a00e5 = 2131362021;
  
  public static int id_7f0a0186 = 2131362182;
  
  public static int id_7f0a0154 = 2131362132;
  
  public static int id_7f0a0152 = 2131362130;
  
  public static int id_7f0a0155 = 2131362133;
  
  public static int id_7f0a0153 = 2131362131;
  
  /**
   * The fields for 04d2 to 04d8 start here and are mixed with id_7f0a043d a few lines below.
   * 0x04d7 = 1024 + 208 + 7 = 1239, which gives 2131363031.
   */
  public static int id_7f0a04d7 = 2131363031;
  
  public static int id_7f0a04d5 = 2131363029;
  
  public static int id_7f0a04d6 = 2131363030;
  
  public static int id_7f0a04d2 = 2131363026;
  
  public static int id_7f0a04d3 = 2131363027;
  
  public static int id_7f0a043d = 2131362877;
  
  public static int id_7f0a04d4 = 2131363028;
  
  public static int id_7f0a04d8 = 2131363032;
  
  public static int id_7f0a01e2 = 2131362274;
  
  public static int id_7f0a01e0 = 2131362272;
  
  /**
   * 0x01e4 = 256 + 224 + 4 = 484, so the value is 2131362276. An id such as this can be recognised
   * from a log or debugger by calling Integer.toHexString on the number and matching the result
   * against these names.
   */
  public static int id_7f0a01e4 = 2131362276;
  
  public static int id_7f0a00e8 = 2131362024;
  
  public static int id_7f0a0183 = 2131362179;
  
  public static int id_7f0a0141 = 2131362113;
  
  public static int id_7f0a0227 = 2131362343;
  
  public static int id_7f0a0228 = 2131362344;
  
  public static int id_7f0a0439 = 2131362873;
  
  public static int id_7f0a03df = 2131362783;
  
  public static int id_7f0a02a1 = 2131362465;
  
  /**
   * The eight fields from here to id_7f0a0323 cover 0323 to 032a, mostly in descending order.
   * 0x032a = 768 + 32 + 10 = 810, which gives 2131362602.
   */
  public static int id_7f0a032a = 2131362602;
  
  public static int id_7f0a0329 = 2131362601;
  
  public static int id_7f0a0328 = 2131362600;
  
  public static int id_7f0a0325 = 2131362597;
  
  public static int id_7f0a0326 = 2131362598;
  
  public static int id_7f0a0327 = 2131362599;
  
  public static int id_7f0a0324 = 2131362596;
  
  /**
   * 0x0323 = 768 + 32 + 3 = 803, so 2131362595 is stored. This is the lowest value of the
   * eight-field group that began with id_7f0a032a.
   */
  public static int id_7f0a0323 = 2131362595;
  
  public static int id_7f0a02bc = 2131362492;
  
  public static int id_7f0a02bd = 2131362493;
  
  public static int id_7f0a02cd = 2131362509;
  
  public static int id_7f0a02be = 2131362494;
  
  public static int id_7f0a02fe = 2131362558;
  
  public static int id_7f0a02ff = 2131362559;
  
  public static int id_7f0a02c0 = 2131362496;
  
  public static int id_7f0a02c1 = 2131362497;
  
  public static int id_7f0a02bf = 2131362495;
  
  /**
   * 0x0437 = 1024 + 48 + 7 = 1079, which gives 2131362871. The value sits between the 02bx and
   * 02cx fields around it but is about 380 higher than any of them.
   */
  public static int id_7f0a0437 = 2131362871;
  
  public static int id_7f0a02ba = 2131362490;
  
  public static int id_7f0a02b9 = 2131362489;
  
  public static int id_7f0a02bb = 2131362491;
  
  public static int id_7f0a02b7 = 2131362487;
  
  public static int id_7f0a02b8 = 2131362488;
  
  public static int id_7f0a02c3 = 2131362499;
  
  public static int id_7f0a02c4 = 2131362500;
  
  /**
   * 0x02c5 = 512 + 192 + 5 = 709, so the value is 2131362501. Its neighbours, from 02c2 to 02c7,
   * are spread over the surrounding lines.
   */
  public static int id_7f0a02c5 = 2131362501;
  
  public static int id_7f0a02c7 = 2131362503;
  
  public static int id_7f0a02c2 = 2131362498;
  
  public static int id_7f0a02c6 = 2131362502;
  
  /**
   * 0x0414 = 1024 + 16 + 4 = 1044, so 2131362836 is stored. The lines that follow list the 01f8 to
   * 0207 group in mixed order.
   */
  public static int id_7f0a0414 = 2131362836;
  
  public static int id_7f0a0201 = 2131362305;
  
  public static int id_7f0a01f9 = 2131362297;
  
  public static int id_7f0a01fe = 2131362302;
  
  public static int id_7f0a01fb = 2131362299;
  
  public static int id_7f0a01ff = 2131362303;
  
  public static int id_7f0a01fa = 2131362298;
  
  public static int id_7f0a01fc = 2131362300;
  
  public static int id_7f0a01fd = 2131362301;
  
  public static int id_7f0a0206 = 2131362310;
  
  public static int id_7f0a0200 = 2131362304;
  
  public static int id_7f0a0207 = 2131362311;
  
  public static int id_7f0a01f8 = 2131362296;
  
  public static int id_7f0a0202 = 2131362306;
  
  public static int id_7f0a0203 = 2131362307;
  
  public static int id_7f0a0339 = 2131362617;
  
  public static int id_7f0a0413 = 2131362835;
  
  public static int id_7f0a041d = 2131362845;
  
  /**
   * 0x019e = 256 + 144 + 14 = 414, which gives 2131362206. As with every field here, the value is
   * fixed when the class is initialized and changes only if some code assigns to it.
   */
  public static int id_7f0a019e = 2131362206;
  
  public static int id_7f0a02ee = 2131362542;
  
  public static int id_7f0a0333 = 2131362611;
  
  public static int id_7f0a0331 = 2131362609;
  
  public static int id_7f0a0332 = 2131362610;
  
  public static int id_7f0a01df = 2131362271;
  
  public static int id_7f0a0429 = 2131362857;
  
  public static int id_7f0a041f = 2131362847;
  
  /**
   * The seven fields from here to id_7f0a01a4 cover 01a4 to 01aa in mixed order. 0x01a6 = 256 +
   * 160 + 6 = 422, which gives 2131362214.
   */
  public static int id_7f0a01a6 = 2131362214;
  
  public static int id_7f0a01a9 = 2131362217;
  
  public static int id_7f0a01aa = 2131362218;
  
  public static int id_7f0a01a7 = 2131362215;
  
  public static int id_7f0a01a8 = 2131362216;
  
  public static int id_7f0a01a5 = 2131362213;
  
  /**
   * 0x01a4 = 256 + 160 + 4 = 420, so the value is 2131362212. This is the lowest value in the
   * seven-field 01ax group just above.
   */
  public static int id_7f0a01a4 = 2131362212;
  
  public static int id_7f0a021b = 2131362331;
  
  public static int id_7f0a0219 = 2131362329;
  
  public static int id_7f0a021a = 2131362330;
  
  public static int id_7f0a021c = 2131362332;
  
  public static int id_7f0a0218 = 2131362328;
  
  /**
   * 0x049e = 1024 + 144 + 14 = 1182, which gives 2131362974. Unlike the R.string fields further
   * down, the number is fixed at the value written in this source line.
   */
  public static int id_7f0a049e = 2131362974;
  
  public static int id_7f0a0336 = 2131362614;
  
  public static int id_7f0a0337 = 2131362615;
  
  public static int id_7f0a0338 = 2131362616;
  
  public static int id_7f0a0354 = 2131362644;
  
  public static int id_7f0a03d8 = 2131362776;
  
  public static int id_7f0a04d9 = 2131363033;
  
  public static int id_7f0a0476 = 2131362934;
  
  public static int id_7f0a0410 = 2131362832;
  
  public static int id_7f0a02a3 = 2131362467;
  
  /**
   * The six fields from here to id_7f0a0312 are declared in ascending order, one apart: 0x030d =
   * 768 + 13 = 781 gives 2131362573, and each following line adds one, up to 2131362578.
   */
  public static int id_7f0a030d = 2131362573;
  
  public static int id_7f0a030e = 2131362574;
  
  public static int id_7f0a030f = 2131362575;
  
  public static int id_7f0a0310 = 2131362576;
  
  public static int id_7f0a0311 = 2131362577;
  
  public static int id_7f0a0312 = 2131362578;
  
  /**
   * 0x0386 = 768 + 128 + 6 = 902, so the value is 2131362694. Because the field is not final, the
   * compiler reads it at run time rather than copying the number into the classes that use it.
   */
  public static int id_7f0a0386 = 2131362694;
  
  public static int id_7f0a02d0 = 2131362512;
  
  public static int id_7f0a01a3 = 2131362211;
  
  public static int id_7f0a01a2 = 2131362210;
  
  public static int id_7f0a01a1 = 2131362209;
  
  /**
   * The four fields from here cover 03f7 to 03fa: three counting down, then 03fa. 0x03f9 = 768 +
   * 240 + 9 = 1017, which gives 2131362809.
   */
  public static int id_7f0a03f9 = 2131362809;
  
  public static int id_7f0a03f8 = 2131362808;
  
  public static int id_7f0a03f7 = 2131362807;
  
  public static int id_7f0a03fa = 2131362810;
  
  public static int id_7f0a0011 = 2131361809;
  
  public static int id_7f0a0012 = 2131361810;
  
  public static int id_7f0a0010 = 2131361808;
  
  /**
   * 0x001c = 28, so 2131361820 is stored. The next two lines continue to 001d and 001e, each one
   * higher than the line before.
   */
  public static int id_7f0a001c = 2131361820;
  
  public static int id_7f0a001d = 2131361821;
  
  public static int id_7f0a001e = 2131361822;
  
  public static int id_7f0a0026 = 2131361830;
  
  public static int id_7f0a0027 = 2131361831;
  
  public static int id_7f0a0025 = 2131361829;
  
  public static int id_7f0a0029 = 2131361833;
  
  public static int id_7f0a0028 = 2131361832;
  
  /**
   * 0x034c = 768 + 64 + 12 = 844, which gives 2131362636. The nearby 035c and 035d fields hold
   * values 16 and 17 higher, because each step in the third hex digit is worth 16.
   */
  public static int id_7f0a034c = 2131362636;
  
  public static int id_7f0a0008 = 2131361800;
  
  public static int id_7f0a0009 = 2131361801;
  
  public static int id_7f0a035c = 2131362652;
  
  public static int id_7f0a01dc = 2131362268;
  
  public static int id_7f0a01dd = 2131362269;
  
  public static int id_7f0a01da = 2131362266;
  
  public static int id_7f0a01db = 2131362267;
  
  public static int id_7f0a01de = 2131362270;
  
  /**
   * 0x035d = 768 + 80 + 13 = 861, so 2131362653 is stored. It is one more than id_7f0a035c, which
   * is declared a few lines above with other fields in between.
   */
  public static int id_7f0a035d = 2131362653;
  
  public static int id_7f0a0352 = 2131362642;
  
  public static int id_7f0a0351 = 2131362641;
  
  public static int id_7f0a034d = 2131362637;
  
  public static int id_7f0a0020 = 2131361824;
  
  public static int id_7f0a001f = 2131361823;
  
  public static int id_7f0a001b = 2131361819;
  
  /**
   * The six lines from here to id_7f0a0001 hold 0006 down to 0001, in almost reverse order. Each
   * value is the base plus the suffix; for example, 0006 gives 2131361792 + 6 = 2131361798.
   */
  public static int id_7f0a0006 = 2131361798;
  
  public static int id_7f0a0005 = 2131361797;
  
  public static int id_7f0a0004 = 2131361796;
  
  public static int id_7f0a0002 = 2131361794;
  
  public static int id_7f0a0003 = 2131361795;
  
  /**
   * 0x0001 = 1, so the value is 2131361793, one above id_7f0a0000. Together with the five fields
   * above, it covers suffixes 0001 to 0006.
   */
  public static int id_7f0a0001 = 2131361793;
  
  public static int id_7f0a034b = 2131362635;
  
  public static int id_7f0a0349 = 2131362633;
  
  public static int id_7f0a034a = 2131362634;
  
  public static int id_7f0a0018 = 2131361816;
  
  public static int id_7f0a0017 = 2131361815;
  
  public static int id_7f0a0019 = 2131361817;
  
  public static int id_7f0a01d8 = 2131362264;
  
  public static int id_7f0a01d9 = 2131362265;
  
  public static int id_7f0a0350 = 2131362640;
  
  public static int id_7f0a001a = 2131361818;
  
  public static int id_7f0a002d = 2131361837;
  
  public static int id_7f0a002c = 2131361836;
  
  public static int id_7f0a0024 = 2131361828;
  
  public static int id_7f0a0023 = 2131361827;
  
  public static int id_7f0a0016 = 2131361814;
  
  public static int id_7f0a0014 = 2131361812;
  
  public static int id_7f0a0015 = 2131361813;
  
  public static int id_7f0a000a = 2131361802;
  
  public static int id_7f0a000b = 2131361803;
  
  /**
   * 0x0191 = 256 + 144 + 1 = 401, which gives 2131362193. The next line, 0190, holds 2131362192,
   * so the two lines count downward.
   */
  public static int id_7f0a0191 = 2131362193;
  
  public static int id_7f0a0190 = 2131362192;
  
  public static int id_7f0a035a = 2131362650;
  
  public static int id_7f0a0358 = 2131362648;
  
  public static int id_7f0a035b = 2131362651;
  
  public static int id_7f0a002b = 2131361835;
  
  public static int id_7f0a002a = 2131361834;
  
  public static int id_7f0a0022 = 2131361826;
  
  public static int id_7f0a0021 = 2131361825;
  
  public static int id_7f0a034e = 2131362638;
  
  public static int id_7f0a034f = 2131362639;
  
  /**
   * The three lines from here to id_7f0a0032 are consecutive and in ascending order. 0x0030 = 48
   * gives 2131361840, and the next two add one each.
   */
  public static int id_7f0a0030 = 2131361840;
  
  public static int id_7f0a0031 = 2131361841;
  
  public static int id_7f0a0032 = 2131361842;
  
  /**
   * The fields for 018a to 018f are spread over the next lines, with id_7f0a0033 declared among
   * them. 0x018d = 256 + 128 + 13 = 397, which gives 2131362189.
   */
  public static int id_7f0a018d = 2131362189;
  
  public static int id_7f0a018a = 2131362186;
  
  public static int id_7f0a018e = 2131362190;
  
  public static int id_7f0a018c = 2131362188;
  
  public static int id_7f0a018b = 2131362187;
  
  public static int id_7f0a0033 = 2131361843;
  
  public static int id_7f0a018f = 2131362191;
  
  public static int id_7f0a0359 = 2131362649;
  
  public static int id_7f0a02a4 = 2131362468;
  
  public static int id_7f0a0185 = 2131362181;
  
  public static int id_7f0a0182 = 2131362178;
  
  public static int id_7f0a0238 = 2131362360;
  
  public static int id_7f0a044a = 2131362890;
  
  public static int id_7f0a0449 = 2131362889;
  
  public static int id_7f0a03de = 2131362782;
  
  public static int id_7f0a019f = 2131362207;
  
  public static int id_7f0a02a2 = 2131362466;
  
  public static int id_7f0a0412 = 2131362834;
  
  public static int id_7f0a03fd = 2131362813;
  
  /**
   * 0x03e9 = 768 + 224 + 9 = 1001, so 2131362793 is stored. Here the decimal offset 1001 and the
   * hex suffix 03e9 name the same amount.
   */
  public static int id_7f0a03e9 = 2131362793;
  
  public static int id_7f0a042a = 2131362858;
  
  public static int id_7f0a04ab = 2131362987;
  
  public static int id_7f0a03fe = 2131362814;
  
  public static int id_7f0a014d = 2131362125;
  
  public static int id_7f0a014e = 2131362126;
  
  public static int id_7f0a014c = 2131362124;
  
  public static int id_7f0a014b = 2131362123;
  
  public static int id_7f0a03f2 = 2131362802;
  
  public static int id_7f0a04a8 = 2131362984;
  
  public static int id_7f0a04a2 = 2131362978;
  
  public static int id_7f0a03f5 = 2131362805;
  
  public static int id_7f0a03f4 = 2131362804;
  
  public static int id_7f0a03f3 = 2131362803;
  
  /**
   * 0x007e = 7 × 16 + 14 = 126, which gives 2131361918. The fields for 007d to 0086 appear further
   * down, mixed with the 04ax fields.
   */
  public static int id_7f0a007e = 2131361918;
  
  public static int id_7f0a03f6 = 2131362806;
  
  public static int id_7f0a0083 = 2131361923;
  
  public static int id_7f0a0084 = 2131361924;
  
  public static int id_7f0a04a9 = 2131362985;
  
  public static int id_7f0a04a7 = 2131362983;
  
  /**
   * The four lines from here to id_7f0a04a6 are in ascending order. 0x04a3 = 1024 + 160 + 3 = 1187
   * gives 2131362979, and each following line is one higher.
   */
  public static int id_7f0a04a3 = 2131362979;
  
  public static int id_7f0a04a4 = 2131362980;
  
  public static int id_7f0a04a5 = 2131362981;
  
  public static int id_7f0a04a6 = 2131362982;
  
  public static int id_7f0a007d = 2131361917;
  
  public static int id_7f0a0086 = 2131361926;
  
  public static int id_7f0a0085 = 2131361925;
  
  public static int id_7f0a0081 = 2131361921;
  
  public static int id_7f0a0082 = 2131361922;
  
  public static int id_7f0a0080 = 2131361920;
  
  public static int id_7f0a007f = 2131361919;
  
  public static int id_7f0a04aa = 2131362986;
  
  /**
   * 0x016f = 256 + 96 + 15 = 367, so 2131362159 is stored. The lines that follow jump between the
   * 016x, 017x and 030x groups.
   */
  public static int id_7f0a016f = 2131362159;
  
  public static int id_7f0a0307 = 2131362567;
  
  public static int id_7f0a016d = 2131362157;
  
  public static int id_7f0a016e = 2131362158;
  
  public static int id_7f0a016c = 2131362156;
  
  public static int id_7f0a0179 = 2131362169;
  
  public static int id_7f0a030a = 2131362570;
  
  public static int id_7f0a0178 = 2131362168;
  
  public static int id_7f0a0177 = 2131362167;
  
  public static int id_7f0a02cb = 2131362507;
  
  public static int id_7f0a0173 = 2131362163;
  
  public static int id_7f0a0308 = 2131362568;
  
  public static int id_7f0a0172 = 2131362162;
  
  public static int id_7f0a0171 = 2131362161;
  
  public static int id_7f0a0170 = 2131362160;
  
  /**
   * 0x03d6 = 768 + 208 + 6 = 982, which gives 2131362774. This field comes just before the 04bx
   * and 049x groups, which are written in mixed order.
   */
  public static int id_7f0a03d6 = 2131362774;
  
  public static int id_7f0a04bb = 2131363003;
  
  public static int id_7f0a04ba = 2131363002;
  
  public static int id_7f0a0356 = 2131362646;
  
  public static int id_7f0a049f = 2131362975;
  
  public static int id_7f0a04b1 = 2131362993;
  
  public static int id_7f0a04b6 = 2131362998;
  
  public static int id_7f0a04a0 = 2131362976;
  
  public static int id_7f0a04b4 = 2131362996;
  
  public static int id_7f0a049b = 2131362971;
  
  public static int id_7f0a04a1 = 2131362977;
  
  public static int id_7f0a04b5 = 2131362997;
  
  public static int id_7f0a04b2 = 2131362994;
  
  public static int id_7f0a04b9 = 2131363001;
  
  public static int id_7f0a04bc = 2131363004;
  
  public static int id_7f0a04b7 = 2131362999;
  
  public static int id_7f0a04b3 = 2131362995;
  
  /**
   * 0x04c1 = 1024 + 192 + 1 = 1217, so the value is 2131363009. The lines that follow switch to
   * the 01ax and 01bx groups.
   */
  public static int id_7f0a04c1 = 2131363009;
  
  public static int id_7f0a01b4 = 2131362228;
  
  /**
   * 0x01b2 = 256 + 176 + 2 = 434, which gives 2131362226. The field id_7f0a03b2 further down
   * differs only in its second hex digit, so it holds exactly 512 more, 2131362738.
   */
  public static int id_7f0a01b2 = 2131362226;
  
  public static int id_7f0a01b1 = 2131362225;
  
  public static int id_7f0a01b0 = 2131362224;
  
  public static int id_7f0a01af = 2131362223;
  
  public static int id_7f0a01b7 = 2131362231;
  
  public static int id_7f0a01b5 = 2131362229;
  
  public static int id_7f0a01b9 = 2131362233;
  
  public static int id_7f0a01ba = 2131362234;
  
  public static int id_7f0a01b6 = 2131362230;
  
  public static int id_7f0a01b8 = 2131362232;
  
  public static int id_7f0a01bb = 2131362235;
  
  public static int id_7f0a02f1 = 2131362545;
  
  public static int id_7f0a01b3 = 2131362227;
  
  public static int id_7f0a01ae = 2131362222;
  
  public static int id_7f0a01ad = 2131362221;
  
  public static int id_7f0a032d = 2131362605;
  
  public static int id_7f0a0448 = 2131362888;
  
  public static int id_7f0a016a = 2131362154;
  
  /**
   * 0x005d = 5 × 16 + 13 = 93, so the value is 2131361885. A typo that swaps two hex digits in a
   * name, such as 00d5 for 005d, would give a different number, 2131362005.
   */
  public static int id_7f0a005d = 2131361885;
  
  public static int id_7f0a03dd = 2131362781;
  
  public static int id_7f0a03db = 2131362779;
  
  public static int id_7f0a03da = 2131362778;
  
  public static int id_7f0a03dc = 2131362780;
  
  public static int id_7f0a0013 = 2131361811;
  
  public static int id_7f0a049a = 2131362970;
  
  public static int id_7f0a01ab = 2131362219;
  
  public static int id_7f0a01ac = 2131362220;
  
  public static int id_7f0a0415 = 2131362837;
  
  public static int id_7f0a03eb = 2131362795;
  
  public static int id_7f0a03ec = 2131362796;
  
  public static int id_7f0a022a = 2131362346;
  
  public static int id_7f0a03e8 = 2131362792;
  
  public static int id_7f0a03e7 = 2131362791;
  
  public static int id_7f0a03ea = 2131362794;
  
  /**
   * 0x0035 = 53, which gives 2131361845. It sits next to fields in the 040x and 044x ranges, some
   * thousand above it.
   */
  public static int id_7f0a0035 = 2131361845;
  
  public static int id_7f0a040c = 2131362828;
  
  public static int id_7f0a040d = 2131362829;
  
  public static int id_7f0a00a1 = 2131361953;
  
  /**
   * The five fields from here to id_7f0a0441 cover 043f to 0443. 0x0442 = 1024 + 64 + 2 = 1090,
   * which gives 2131362882.
   */
  public static int id_7f0a0442 = 2131362882;
  
  public static int id_7f0a0443 = 2131362883;
  
  public static int id_7f0a0440 = 2131362880;
  
  public static int id_7f0a043f = 2131362879;
  
  public static int id_7f0a0441 = 2131362881;
  
  public static int id_7f0a03fc = 2131362812;
  
  public static int id_7f0a03fb = 2131362811;
  
  /**
   * Fourteen fields from here to id_7f0a0071 cover 006f to 007c, each exactly once. 0x0074 = 116
   * gives 2131361908.
   */
  public static int id_7f0a0074 = 2131361908;
  
  public static int id_7f0a0077 = 2131361911;
  
  public static int id_7f0a007b = 2131361915;
  
  public static int id_7f0a0078 = 2131361912;
  
  public static int id_7f0a007c = 2131361916;
  
  public static int id_7f0a0075 = 2131361909;
  
  public static int id_7f0a0079 = 2131361913;
  
  public static int id_7f0a0076 = 2131361910;
  
  public static int id_7f0a007a = 2131361914;
  
  public static int id_7f0a006f = 2131361903;
  
  public static int id_7f0a0073 = 2131361907;
  
  public static int id_7f0a0072 = 2131361906;
  
  public static int id_7f0a0070 = 2131361904;
  
  public static int id_7f0a0071 = 2131361905;
  
  public static int id_7f0a046b = 2131362923;
  
  public static int id_7f0a0034 = 2131361844;
  
  /**
   * Thirteen fields from here to id_7f0a04c5 cover 04c4 to 04d0 in mixed order. 0x04d0 = 1024 +
   * 208 = 1232, which gives 2131363024.
   */
  public static int id_7f0a04d0 = 2131363024;
  
  public static int id_7f0a04cc = 2131363020;
  
  public static int id_7f0a04cf = 2131363023;
  
  public static int id_7f0a04cb = 2131363019;
  
  public static int id_7f0a04c9 = 2131363017;
  
  public static int id_7f0a04ce = 2131363022;
  
  public static int id_7f0a04ca = 2131363018;
  
  public static int id_7f0a04c6 = 2131363014;
  
  public static int id_7f0a04c8 = 2131363016;
  
  public static int id_7f0a04c7 = 2131363015;
  
  public static int id_7f0a04cd = 2131363021;
  
  public static int id_7f0a04c4 = 2131363012;
  
  public static int id_7f0a04c5 = 2131363013;
  
  public static int id_7f0a0334 = 2131362612;
  
  /**
   * 0x010d = 256 + 13 = 269, so 2131362061 is stored. The next line, 010c, holds 2131362060, one
   * less.
   */
  public static int id_7f0a010d = 2131362061;
  
  public static int id_7f0a010c = 2131362060;
  
  public static int id_7f0a012b = 2131362091;
  
  public static int id_7f0a03d1 = 2131362769;
  
  public static int id_7f0a0097 = 2131361943;
  
  public static int id_7f0a00bb = 2131361979;
  
  public static int id_7f0a03a0 = 2131362720;
  
  public static int id_7f0a00bd = 2131361981;
  
  public static int id_7f0a03b2 = 2131362738;
  
  /**
   * From here the lines switch between the 014x fields and the 03bx fields. 0x0142 = 256 + 64 + 2
   * = 322 gives 2131362114. Each 03bx field holds 624 (0x0270) more than the 014x field with the
   * same last digit.
   */
  public static int id_7f0a0142 = 2131362114;
  
  public static int id_7f0a0143 = 2131362115;
  
  public static int id_7f0a03b3 = 2131362739;
  
  public static int id_7f0a0144 = 2131362116;
  
  public static int id_7f0a03b4 = 2131362740;
  
  public static int id_7f0a0145 = 2131362117;
  
  public static int id_7f0a03b5 = 2131362741;
  
  public static int id_7f0a0146 = 2131362118;
  
  public static int id_7f0a03b6 = 2131362742;
  
  public static int id_7f0a0147 = 2131362119;
  
  public static int id_7f0a0148 = 2131362120;
  
  public static int id_7f0a03b1 = 2131362737;
  
  public static int id_7f0a0276 = 2131362422;
  
  public static int id_7f0a03ce = 2131362766;
  
  public static int id_7f0a0094 = 2131361940;
  
  public static int id_7f0a0388 = 2131362696;
  
  public static int id_7f0a045d = 2131362909;
  
  public static int id_7f0a045c = 2131362908;
  
  /**
   * 0x0055 = 85, so the value is 2131361877. The nearby 008b to 008e fields are consecutive, from
   * 2131361931 to 2131361934.
   */
  public static int id_7f0a0055 = 2131361877;
  
  public static int id_7f0a008b = 2131361931;
  
  public static int id_7f0a008c = 2131361932;
  
  public static int id_7f0a0241 = 2131362369;
  
  public static int id_7f0a008d = 2131361933;
  
  public static int id_7f0a008e = 2131361934;
  
  public static int id_7f0a0220 = 2131362336;
  
  public static int id_7f0a0221 = 2131362337;
  
  public static int id_7f0a006a = 2131361898;
  
  public static int id_7f0a00a0 = 2131361952;
  
  public static int id_7f0a03d3 = 2131362771;
  
  public static int id_7f0a0069 = 2131361897;
  
  public static int id_7f0a029e = 2131362462;
  
  public static int id_7f0a025f = 2131362399;
  
  public static int id_7f0a00b7 = 2131361975;
  
  public static int id_7f0a0468 = 2131362920;
  
  public static int id_7f0a00b9 = 2131361977;
  
  public static int id_7f0a0452 = 2131362898;
  
  public static int id_7f0a0451 = 2131362897;
  
  /**
   * 0x038c = 768 + 128 + 12 = 908, which gives 2131362700. A caller that receives this number from
   * a view can find the field by searching for 038c.
   */
  public static int id_7f0a038c = 2131362700;
  
  public static int id_7f0a0450 = 2131362896;
  
  public static int id_7f0a00ab = 2131361963;
  
  public static int id_7f0a00cb = 2131361995;
  
  public static int id_7f0a00cc = 2131361996;
  
  public static int id_7f0a022e = 2131362350;
  
  public static int id_7f0a022d = 2131362349;
  
  public static int id_7f0a03bb = 2131362747;
  
  public static int id_7f0a00ea = 2131362026;
  
  public static int id_7f0a00e9 = 2131362025;
  
  public static int id_7f0a03bc = 2131362748;
  
  public static int id_7f0a00ec = 2131362028;
  
  public static int id_7f0a00eb = 2131362027;
  
  public static int id_7f0a03bd = 2131362749;
  
  public static int id_7f0a00c9 = 2131361993;
  
  public static int id_7f0a03aa = 2131362730;
  
  public static int id_7f0a00cd = 2131361997;
  
  public static int id_7f0a03a4 = 2131362724;
  
  public static int id_7f0a00d2 = 2131362002;
  
  public static int id_7f0a00d0 = 2131362000;
  
  public static int id_7f0a00c1 = 2131361985;
  
  public static int id_7f0a00d5 = 2131362005;
  
  public static int id_7f0a00d4 = 2131362004;
  
  public static int id_7f0a03a1 = 2131362721;
  
  public static int id_7f0a00d6 = 2131362006;
  
  public static int id_7f0a03a6 = 2131362726;
  
  public static int id_7f0a00e3 = 2131362019;
  
  public static int id_7f0a00c2 = 2131361986;
  
  /**
   * 0x002e = 46, so 2131361838 is stored. The next line, 002f, holds 2131361839. Both sit among
   * the 00cx and 03ax fields.
   */
  public static int id_7f0a002e = 2131361838;
  
  public static int id_7f0a002f = 2131361839;
  
  public static int id_7f0a03a7 = 2131362727;
  
  public static int id_7f0a00e2 = 2131362018;
  
  public static int id_7f0a0098 = 2131361944;
  
  public static int id_7f0a039d = 2131362717;
  
  public static int id_7f0a0099 = 2131361945;
  
  public static int id_7f0a00c3 = 2131361987;
  
  public static int id_7f0a03a8 = 2131362728;
  
  public static int id_7f0a00dd = 2131362013;
  
  public static int id_7f0a00e0 = 2131362016;
  
  public static int id_7f0a00df = 2131362015;
  
  public static int id_7f0a03ab = 2131362731;
  
  public static int id_7f0a00de = 2131362014;
  
  public static int id_7f0a00e1 = 2131362017;
  
  public static int id_7f0a00dc = 2131362012;
  
  public static int id_7f0a00db = 2131362011;
  
  public static int id_7f0a00c4 = 2131361988;
  
  public static int id_7f0a00c8 = 2131361992;
  
  public static int id_7f0a03a2 = 2131362722;
  
  public static int id_7f0a00c5 = 2131361989;
  
  public static int id_7f0a03a5 = 2131362725;
  
  public static int id_7f0a00d3 = 2131362003;
  
  public static int id_7f0a00d1 = 2131362001;
  
  public static int id_7f0a00c7 = 2131361991;
  
  public static int id_7f0a03a9 = 2131362729;
  
  public static int id_7f0a00c6 = 2131361990;
  
  /**
   * 0x000c = 12, which gives 2131361804. It is one of the few small suffixes declared in the later
   * part of the block.
   */
  public static int id_7f0a000c = 2131361804;
  
  public static int id_7f0a00bf = 2131361983;
  
  public static int id_7f0a03b0 = 2131362736;
  
  public static int id_7f0a00c0 = 2131361984;
  
  public static int id_7f0a00d8 = 2131362008;
  
  public static int id_7f0a03a3 = 2131362723;
  
  public static int id_7f0a00ce = 2131361998;
  
  public static int id_7f0a00cf = 2131361999;
  
  public static int id_7f0a0140 = 2131362112;
  
  public static int id_7f0a029c = 2131362460;
  
  public static int id_7f0a0487 = 2131362951;
  
  public static int id_7f0a029d = 2131362461;
  
  public static int id_7f0a0125 = 2131362085;
  
  public static int id_7f0a040e = 2131362830;
  
  public static int id_7f0a00b8 = 2131361976;
  
  public static int id_7f0a0306 = 2131362566;
  
  public static int id_7f0a013f = 2131362111;
  
  public static int id_7f0a0404 = 2131362820;
  
  public static int id_7f0a006b = 2131361899;
  
  /**
   * 0x04d1 = 1024 + 208 + 1 = 1233, so the value is 2131363025. It falls between 04d0 and 04d2,
   * both declared in other parts of the block.
   */
  public static int id_7f0a04d1 = 2131363025;
  
  public static int id_7f0a047f = 2131362943;
  
  public static int id_7f0a047e = 2131362942;
  
  public static int id_7f0a023c = 2131362364;
  
  public static int id_7f0a023e = 2131362366;
  
  public static int id_7f0a023d = 2131362365;
  
  public static int id_7f0a00f9 = 2131362041;
  
  public static int id_7f0a00f8 = 2131362040;
  
  public static int id_7f0a0092 = 2131361938;
  
  public static int id_7f0a029b = 2131362459;
  
  public static int id_7f0a003a = 2131361850;
  
  public static int id_7f0a003b = 2131361851;
  
  public static int id_7f0a0059 = 2131361881;
  
  public static int id_7f0a0058 = 2131361880;
  
  public static int id_7f0a03cb = 2131362763;
  
  public static int id_7f0a0242 = 2131362370;
  
  public static int id_7f0a03ca = 2131362762;
  
  public static int id_7f0a0057 = 2131361879;
  
  public static int id_7f0a0199 = 2131362201;
  
  public static int id_7f0a025d = 2131362397;
  
  public static int id_7f0a02f3 = 2131362547;
  
  public static int id_7f0a02f2 = 2131362546;
  
  public static int id_7f0a02f4 = 2131362548;
  
  public static int id_7f0a046a = 2131362922;
  
  public static int id_7f0a03cd = 2131362765;
  
  public static int id_7f0a03cc = 2131362764;
  
  public static int id_7f0a0056 = 2131361878;
  
  public static int id_7f0a048b = 2131362955;
  
  public static int id_7f0a044e = 2131362894;
  
  public static int id_7f0a03c9 = 2131362761;
  
  public static int id_7f0a03c8 = 2131362760;
  
  public static int id_7f0a0093 = 2131361939;
  
  public static int id_7f0a03d5 = 2131362773;
  
  public static int id_7f0a00a2 = 2131361954;
  
  public static int id_7f0a03ba = 2131362746;
  
  public static int id_7f0a00a3 = 2131361955;
  
  /**
   * Twelve fields from here to id_7f0a02d8 cover 02d1 to 02dc in mixed order. 0x02d6 = 512 + 208 +
   * 6 = 726, which gives 2131362518.
   */
  public static int id_7f0a02d6 = 2131362518;
  
  public static int id_7f0a02d1 = 2131362513;
  
  public static int id_7f0a02d2 = 2131362514;
  
  public static int id_7f0a02da = 2131362522;
  
  public static int id_7f0a02d5 = 2131362517;
  
  public static int id_7f0a02d3 = 2131362515;
  
  public static int id_7f0a02db = 2131362523;
  
  public static int id_7f0a02d9 = 2131362521;
  
  public static int id_7f0a02d7 = 2131362519;
  
  public static int id_7f0a02d4 = 2131362516;
  
  public static int id_7f0a02dc = 2131362524;
  
  public static int id_7f0a02d8 = 2131362520;
  
  public static int id_7f0a040b = 2131362827;
  
  public static int id_7f0a00ba = 2131361978;
  
  public static int id_7f0a039f = 2131362719;
  
  public static int id_7f0a00be = 2131361982;
  
  public static int id_7f0a03cf = 2131362767;
  
  public static int id_7f0a0095 = 2131361941;
  
  public static int id_7f0a03ff = 2131362815;
  
  public static int id_7f0a0474 = 2131362932;
  
  public static int id_7f0a0214 = 2131362324;
  
  public static int id_7f0a0215 = 2131362325;
  
  /**
   * Twenty-one fields from here to id_7f0a0041 cover each suffix from 0040 to 0054 once. 0x0049 =
   * 73 gives 2131361865.
   */
  public static int id_7f0a0049 = 2131361865;
  
  public static int id_7f0a004a = 2131361866;
  
  public static int id_7f0a0048 = 2131361864;
  
  public static int id_7f0a0047 = 2131361863;
  
  public static int id_7f0a0046 = 2131361862;
  
  public static int id_7f0a0045 = 2131361861;
  
  public static int id_7f0a0044 = 2131361860;
  
  public static int id_7f0a004f = 2131361871;
  
  public static int id_7f0a004e = 2131361870;
  
  public static int id_7f0a0054 = 2131361876;
  
  public static int id_7f0a004c = 2131361868;
  
  public static int id_7f0a0053 = 2131361875;
  
  public static int id_7f0a004d = 2131361869;
  
  public static int id_7f0a0052 = 2131361874;
  
  public static int id_7f0a004b = 2131361867;
  
  public static int id_7f0a0051 = 2131361873;
  
  /**
   * 0x0040 = 64, so the value is 2131361856. This is the lowest value of the 0040 to 0054 group,
   * even though it is declared near that group's end.
   */
  public static int id_7f0a0040 = 2131361856;
  
  public static int id_7f0a0043 = 2131361859;
  
  public static int id_7f0a0042 = 2131361858;
  
  public static int id_7f0a0050 = 2131361872;
  
  public static int id_7f0a0041 = 2131361857;
  
  public static int id_7f0a0197 = 2131362199;
  
  public static int id_7f0a0196 = 2131362198;
  
  public static int id_7f0a0198 = 2131362200;
  
  public static int id_7f0a021d = 2131362333;
  
  public static int id_7f0a021f = 2131362335;
  
  public static int id_7f0a021e = 2131362334;
  
  public static int id_7f0a0216 = 2131362326;
  
  public static int id_7f0a0217 = 2131362327;
  
  public static int id_7f0a00b6 = 2131361974;
  
  public static int id_7f0a0473 = 2131362931;
  
  public static int id_7f0a0400 = 2131362816;
  
  public static int id_7f0a0470 = 2131362928;
  
  public static int id_7f0a0472 = 2131362930;
  
  public static int id_7f0a0471 = 2131362929;
  
  /**
   * 0x00f0 = 240, which gives 2131362032. The lines that follow switch between the 00fx and 03ax
   * groups, as earlier parts of the block do.
   */
  public static int id_7f0a00f0 = 2131362032;
  
  public static int id_7f0a03ae = 2131362734;
  
  public static int id_7f0a00f1 = 2131362033;
  
  public static int id_7f0a00f2 = 2131362034;
  
  public static int id_7f0a03af = 2131362735;
  
  public static int id_7f0a00f3 = 2131362035;
  
  public static int id_7f0a029f = 2131362463;
  
  public static int id_7f0a039e = 2131362718;
  
  public static int id_7f0a02a0 = 2131362464;
  
  public static int id_7f0a0488 = 2131362952;
  
  public static int id_7f0a0303 = 2131362563;
  
  public static int id_7f0a0305 = 2131362565;
  
  public static int id_7f0a0304 = 2131362564;
  
  public static int id_7f0a0431 = 2131362865;
  
  public static int id_7f0a00bc = 2131361980;
  
  public static int id_7f0a017f = 2131362175;
  
  public static int id_7f0a0181 = 2131362177;
  
  public static int id_7f0a0180 = 2131362176;
  
  /**
   * 0x04c2 = 1024 + 192 + 2 = 1218, so 2131363010 is stored. It is one above id_7f0a04c1, which is
   * declared far earlier.
   */
  public static int id_7f0a04c2 = 2131363010;
  
  public static int id_7f0a0274 = 2131362420;
  
  public static int id_7f0a0273 = 2131362419;
  
  public static int id_7f0a019a = 2131362202;
  
  public static int id_7f0a046c = 2131362924;
  
  public static int id_7f0a019b = 2131362203;
  
  public static int id_7f0a0194 = 2131362196;
  
  public static int id_7f0a0193 = 2131362195;
  
  public static int id_7f0a0192 = 2131362194;
  
  public static int id_7f0a0195 = 2131362197;
  
  public static int id_7f0a00ed = 2131362029;
  
  public static int id_7f0a03ac = 2131362732;
  
  public static int id_7f0a00ee = 2131362030;
  
  public static int id_7f0a039a = 2131362714;
  
  /**
   * 0x0108 = 256 + 8 = 264, which gives 2131362056. The fields for 0109 to 010b appear a few lines
   * below, in descending order.
   */
  public static int id_7f0a0108 = 2131362056;
  
  public static int id_7f0a0129 = 2131362089;
  
  public static int id_7f0a0122 = 2131362082;
  
  public static int id_7f0a010b = 2131362059;
  
  public static int id_7f0a010a = 2131362058;
  
  public static int id_7f0a0109 = 2131362057;
  
  public static int id_7f0a0127 = 2131362087;
  
  public static int id_7f0a003c = 2131361852;
  
  public static int id_7f0a0469 = 2131362921;
  
  public static int id_7f0a04c0 = 2131363008;
  
  public static int id_7f0a04be = 2131363006;
  
  public static int id_7f0a04bd = 2131363005;
  
  public static int id_7f0a0438 = 2131362872;
  
  public static int id_7f0a04bf = 2131363007;
  
  public static int id_7f0a038b = 2131362699;
  
  public static int id_7f0a044b = 2131362891;
  
  /**
   * 0x0300 = 768, so the value is 2131362560. The next two lines, 0302 and 0301, hold 2131362562
   * and 2131362561.
   */
  public static int id_7f0a0300 = 2131362560;
  
  public static int id_7f0a0302 = 2131362562;
  
  public static int id_7f0a0301 = 2131362561;
  
  public static int id_7f0a0466 = 2131362918;
  
  public static int id_7f0a0065 = 2131361893;
  
  public static int id_7f0a0066 = 2131361894;
  
  public static int id_7f0a0435 = 2131362869;
  
  public static int id_7f0a0434 = 2131362868;
  
  public static int id_7f0a00f6 = 2131362038;
  
  public static int id_7f0a04c3 = 2131363011;
  
  public static int id_7f0a00f4 = 2131362036;
  
  public static int id_7f0a00f5 = 2131362037;
  
  public static int id_7f0a03c7 = 2131362759;
  
  public static int id_7f0a00f7 = 2131362039;
  
  public static int id_7f0a0396 = 2131362710;
  
  public static int id_7f0a005e = 2131361886;
  
  public static int id_7f0a005b = 2131361883;
  
  public static int id_7f0a000e = 2131361806;
  
  public static int id_7f0a000d = 2131361805;
  
  public static int id_7f0a02cc = 2131362508;
  
  public static int id_7f0a0149 = 2131362121;
  
  public static int id_7f0a03ad = 2131362733;
  
  public static int id_7f0a00ef = 2131362031;
  
  public static int id_7f0a0480 = 2131362944;
  
  public static int id_7f0a00a4 = 2131361956;
  
  public static int id_7f0a00a5 = 2131361957;
  
  public static int id_7f0a040f = 2131362831;
  
  public static int id_7f0a00da = 2131362010;
  
  public static int id_7f0a00d9 = 2131362009;
  
  public static int id_7f0a044f = 2131362895;
  
  public static int id_7f0a0432 = 2131362866;
  
  /**
   * Nineteen fields from here to id_7f0a0253 hold ids in the 0251 to 0267 range. 0x0267 = 512 + 96
   * + 7 = 615, which gives 2131362407.
   */
  public static int id_7f0a0267 = 2131362407;
  
  public static int id_7f0a0251 = 2131362385;
  
  public static int id_7f0a0264 = 2131362404;
  
  public static int id_7f0a0263 = 2131362403;
  
  public static int id_7f0a0262 = 2131362402;
  
  public static int id_7f0a0265 = 2131362405;
  
  public static int id_7f0a0259 = 2131362393;
  
  public static int id_7f0a0255 = 2131362389;
  
  public static int id_7f0a0254 = 2131362388;
  
  public static int id_7f0a025a = 2131362394;
  
  public static int id_7f0a0258 = 2131362392;
  
  public static int id_7f0a025b = 2131362395;
  
  public static int id_7f0a0257 = 2131362391;
  
  public static int id_7f0a0252 = 2131362386;
  
  public static int id_7f0a0261 = 2131362401;
  
  public static int id_7f0a0260 = 2131362400;
  
  public static int id_7f0a025e = 2131362398;
  
  public static int id_7f0a0266 = 2131362406;
  
  public static int id_7f0a0253 = 2131362387;
  
  public static int id_7f0a0436 = 2131362870;
  
  public static int id_7f0a0389 = 2131362697;
  
  public static int id_7f0a0036 = 2131361846;
  
  public static int id_7f0a0391 = 2131362705;
  
  public static int id_7f0a0039 = 2131361849;
  
  public static int id_7f0a0060 = 2131361888;
  
  /**
   * 0x0102 = 256 + 2 = 258, so 2131362050 is stored. The fields for 0100 to 0107 are spread over
   * this part of the block.
   */
  public static int id_7f0a0102 = 2131362050;
  
  public static int id_7f0a0101 = 2131362049;
  
  public static int id_7f0a0107 = 2131362055;
  
  public static int id_7f0a0397 = 2131362711;
  
  public static int id_7f0a0467 = 2131362919;
  
  public static int id_7f0a0067 = 2131361895;
  
  public static int id_7f0a0068 = 2131361896;
  
  public static int id_7f0a0100 = 2131362048;
  
  public static int id_7f0a0465 = 2131362917;
  
  public static int id_7f0a0104 = 2131362052;
  
  public static int id_7f0a0105 = 2131362053;
  
  public static int id_7f0a0106 = 2131362054;
  
  public static int id_7f0a0103 = 2131362051;
  
  public static int id_7f0a0240 = 2131362368;
  
  public static int id_7f0a023f = 2131362367;
  
  public static int id_7f0a0398 = 2131362712;
  
  public static int id_7f0a0399 = 2131362713;
  
  /**
   * The six fields from here to id_7f0a02f9 cover 02f5 to 02fa. 0x02f6 = 512 + 240 + 6 = 758,
   * which gives 2131362550.
   */
  public static int id_7f0a02f6 = 2131362550;
  
  public static int id_7f0a02f5 = 2131362549;
  
  public static int id_7f0a02f8 = 2131362552;
  
  public static int id_7f0a02fa = 2131362554;
  
  public static int id_7f0a02f7 = 2131362551;
  
  public static int id_7f0a02f9 = 2131362553;
  
  public static int id_7f0a03d0 = 2131362768;
  
  public static int id_7f0a0096 = 2131361942;
  
  public static int id_7f0a0126 = 2131362086;
  
  public static int id_7f0a011e = 2131362078;
  
  public static int id_7f0a011f = 2131362079;
  
  public static int id_7f0a011d = 2131362077;
  
  /**
   * 0x012a = 256 + 32 + 10 = 298, so the value is 2131362090. It belongs to the 011d to 012a group
   * declared in mixed order around it.
   */
  public static int id_7f0a012a = 2131362090;
  
  public static int id_7f0a0124 = 2131362084;
  
  public static int id_7f0a0123 = 2131362083;
  
  public static int id_7f0a0128 = 2131362088;
  
  public static int id_7f0a0121 = 2131362081;
  
  public static int id_7f0a0120 = 2131362080;
  
  public static int id_7f0a0430 = 2131362864;
  
  public static int id_7f0a0433 = 2131362867;
  
  public static int id_7f0a026c = 2131362412;
  
  public static int id_7f0a022b = 2131362347;
  
  public static int id_7f0a00fe = 2131362046;
  
  public static int id_7f0a00ff = 2131362047;
  
  public static int id_7f0a0478 = 2131362936;
  
  public static int id_7f0a0477 = 2131362935;
  
  public static int id_7f0a0268 = 2131362408;
  
  public static int id_7f0a0269 = 2131362409;
  
  public static int id_7f0a025c = 2131362396;
  
  public static int id_7f0a026a = 2131362410;
  
  public static int id_7f0a022c = 2131362348;
  
  public static int id_7f0a0271 = 2131362417;
  
  public static int id_7f0a0270 = 2131362416;
  
  public static int id_7f0a026d = 2131362413;
  
  public static int id_7f0a026e = 2131362414;
  
  public static int id_7f0a026b = 2131362411;
  
  public static int id_7f0a026f = 2131362415;
  
  public static int id_7f0a0272 = 2131362418;
  
  /**
   * 0x00b5 = 181, which gives 2131361973. From here on, the 00ax and 00bx fields alternate with
   * the 03cx fields.
   */
  public static int id_7f0a00b5 = 2131361973;
  
  public static int id_7f0a03c5 = 2131362757;
  
  public static int id_7f0a00b2 = 2131361970;
  
  public static int id_7f0a03c2 = 2131362754;
  
  public static int id_7f0a00af = 2131361967;
  
  public static int id_7f0a03c4 = 2131362756;
  
  public static int id_7f0a00b1 = 2131361969;
  
  public static int id_7f0a03c3 = 2131362755;
  
  public static int id_7f0a00b0 = 2131361968;
  
  public static int id_7f0a00aa = 2131361962;
  
  public static int id_7f0a03c6 = 2131362758;
  
  public static int id_7f0a00b4 = 2131361972;
  
  public static int id_7f0a00b3 = 2131361971;
  
  public static int id_7f0a03be = 2131362750;
  
  public static int id_7f0a03bf = 2131362751;
  
  public static int id_7f0a00ac = 2131361964;
  
  public static int id_7f0a03c1 = 2131362753;
  
  public static int id_7f0a00ae = 2131361966;
  
  public static int id_7f0a03c0 = 2131362752;
  
  public static int id_7f0a00ad = 2131361965;
  
  /**
   * 0x009e = 158, so the value is 2131361950. The next line, 03b9, holds 2131362745, which is 795
   * higher.
   */
  public static int id_7f0a009e = 2131361950;
  
  public static int id_7f0a03b9 = 2131362745;
  
  public static int id_7f0a013d = 2131362109;
  
  public static int id_7f0a013e = 2131362110;
  
  public static int id_7f0a009f = 2131361951;
  
  public static int id_7f0a046d = 2131362925;
  
  public static int id_7f0a046e = 2131362926;
  
  /**
   * 0x0007 = 7, so 2131361799 is stored. It continues the 0001 to 0006 set declared much earlier
   * in the block.
   */
  public static int id_7f0a0007 = 2131361799;
  
  public static int id_7f0a02fb = 2131362555;
  
  public static int id_7f0a02fd = 2131362557;
  
  public static int id_7f0a02fc = 2131362556;
  
  public static int id_7f0a00a6 = 2131361958;
  
  public static int id_7f0a0063 = 2131361891;
  
  public static int id_7f0a0062 = 2131361890;
  
  public static int id_7f0a0064 = 2131361892;
  
  public static int id_7f0a0091 = 2131361937;
  
  public static int id_7f0a009a = 2131361946;
  
  public static int id_7f0a03b7 = 2131362743;
  
  public static int id_7f0a009b = 2131361947;
  
  public static int id_7f0a009c = 2131361948;
  
  public static int id_7f0a009d = 2131361949;
  
  public static int id_7f0a03b8 = 2131362744;
  
  public static int id_7f0a038a = 2131362698;
  
  public static int id_7f0a0037 = 2131361847;
  
  public static int id_7f0a0256 = 2131362390;
  
  public static int id_7f0a00ca = 2131361994;
  
  public static int id_7f0a03d4 = 2131362772;
  
  public static int id_7f0a00a9 = 2131361961;
  
  public static int id_7f0a00a8 = 2131361960;
  
  public static int id_7f0a00a7 = 2131361959;
  
  public static int id_7f0a0087 = 2131361927;
  
  public static int id_7f0a039c = 2131362716;
  
  public static int id_7f0a0088 = 2131361928;
  
  public static int id_7f0a008a = 2131361930;
  
  public static int id_7f0a039b = 2131362715;
  
  public static int id_7f0a0089 = 2131361929;
  
  public static int id_7f0a008f = 2131361935;
  
  public static int id_7f0a0090 = 2131361936;
  
  public static int id_7f0a005a = 2131361882;
  
  public static int id_7f0a0395 = 2131362709;
  
  public static int id_7f0a005f = 2131361887;
  
  /**
   * 0x0462 = 1024 + 96 + 2 = 1122, which gives 2131362914. The 045x and 046x fields that follow
   * are mixed with 038x and 039x fields.
   */
  public static int id_7f0a0462 = 2131362914;
  
  public static int id_7f0a0401 = 2131362817;
  
  public static int id_7f0a0403 = 2131362819;
  
  public static int id_7f0a0402 = 2131362818;
  
  public static int id_7f0a0387 = 2131362695;
  
  public static int id_7f0a0461 = 2131362913;
  
  public static int id_7f0a038d = 2131362701;
  
  public static int id_7f0a0459 = 2131362905;
  
  public static int id_7f0a045a = 2131362906;
  
  public static int id_7f0a045b = 2131362907;
  
  public static int id_7f0a0393 = 2131362707;
  
  public static int id_7f0a0463 = 2131362915;
  
  public static int id_7f0a0464 = 2131362916;
  
  public static int id_7f0a0456 = 2131362902;
  
  public static int id_7f0a0458 = 2131362904;
  
  public static int id_7f0a0457 = 2131362903;
  
  public static int id_7f0a0392 = 2131362706;
  
  public static int id_7f0a0453 = 2131362899;
  
  public static int id_7f0a0455 = 2131362901;
  
  public static int id_7f0a0454 = 2131362900;
  
  public static int id_7f0a0390 = 2131362704;
  
  public static int id_7f0a045e = 2131362910;
  
  public static int id_7f0a038e = 2131362702;
  
  public static int id_7f0a0460 = 2131362912;
  
  /**
   * The six fields from here to id_7f0a0233 cover 022f to 0234. 0x0234 = 512 + 48 + 4 = 564, which
   * gives 2131362356.
   */
  public static int id_7f0a0234 = 2131362356;
  
  public static int id_7f0a022f = 2131362351;
  
  public static int id_7f0a0232 = 2131362354;
  
  public static int id_7f0a0230 = 2131362352;
  
  public static int id_7f0a0231 = 2131362353;
  
  public static int id_7f0a0233 = 2131362355;
  
  /**
   * 0x003d = 61, so the value is 2131361853. The next two lines hold 003f and 003e, which complete
   * the 003d to 003f set.
   */
  public static int id_7f0a003d = 2131361853;
  
  public static int id_7f0a003f = 2131361855;
  
  public static int id_7f0a003e = 2131361854;
  
  public static int id_7f0a0394 = 2131362708;
  
  public static int id_7f0a0038 = 2131361848;
  
  public static int id_7f0a045f = 2131362911;
  
  public static int id_7f0a038f = 2131362703;
  
  public static int id_7f0a00fb = 2131362043;
  
  public static int id_7f0a00fa = 2131362042;
  
  public static int id_7f0a00fc = 2131362044;
  
  public static int id_7f0a0184 = 2131362180;
  
  public static int id_7f0a024f = 2131362383;
  
  public static int id_7f0a0277 = 2131362423;
  
  public static int id_7f0a0278 = 2131362424;
  
  public static int id_7f0a0355 = 2131362645;
  
  /**
   * Twelve fields from here to id_7f0a0283 cover 0279 to 0284. 0x027d = 512 + 112 + 13 = 637,
   * which gives 2131362429.
   */
  public static int id_7f0a027d = 2131362429;
  
  public static int id_7f0a027e = 2131362430;
  
  public static int id_7f0a027c = 2131362428;
  
  public static int id_7f0a0284 = 2131362436;
  
  public static int id_7f0a0282 = 2131362434;
  
  public static int id_7f0a0281 = 2131362433;
  
  public static int id_7f0a027f = 2131362431;
  
  public static int id_7f0a0280 = 2131362432;
  
  public static int id_7f0a027b = 2131362427;
  
  public static int id_7f0a027a = 2131362426;
  
  /**
   * 0x0279 = 512 + 112 + 9 = 633, so 2131362425 is stored. This is the lowest value of the
   * twelve-field 027x group, though it is declared near that group's end.
   */
  public static int id_7f0a0279 = 2131362425;
  
  public static int id_7f0a0283 = 2131362435;
  
  /**
   * The seven fields from here cover 03e0 to 03e6, in order except that 03e5 and 03e6 are swapped.
   * 0x03e0 = 992 gives 2131362784.
   */
  public static int id_7f0a03e0 = 2131362784;
  
  public static int id_7f0a03e1 = 2131362785;
  
  public static int id_7f0a03e2 = 2131362786;
  
  public static int id_7f0a03e3 = 2131362787;
  
  public static int id_7f0a03e4 = 2131362788;
  
  public static int id_7f0a03e6 = 2131362790;
  
  public static int id_7f0a03e5 = 2131362789;
  
  public static int id_7f0a03d9 = 2131362777;
  
  /**
   * 0x0287 = 512 + 128 + 7 = 647, which gives 2131362439. The next two lines, 0285 and 0286,
   * complete a three-field set.
   */
  public static int id_7f0a0287 = 2131362439;
  
  public static int id_7f0a0285 = 2131362437;
  
  public static int id_7f0a0286 = 2131362438;
  
  public static int id_7f0a0416 = 2131362838;
  
  /**
   * The six fields from here to id_7f0a0209 cover 0208 to 020d. 0x0208 = 520 gives 2131362312.
   */
  public static int id_7f0a0208 = 2131362312;
  
  public static int id_7f0a020c = 2131362316;
  
  public static int id_7f0a020a = 2131362314;
  
  public static int id_7f0a020b = 2131362315;
  
  public static int id_7f0a020d = 2131362317;
  
  public static int id_7f0a0209 = 2131362313;
  
  public static int id_7f0a033b = 2131362619;
  
  /**
   * Fourteen fields from here to id_7f0a01c5 cover 01bc to 01c9 in mixed order. 0x01bc = 256 + 176
   * + 12 = 444, which gives 2131362236.
   */
  public static int id_7f0a01bc = 2131362236;
  
  public static int id_7f0a01c3 = 2131362243;
  
  public static int id_7f0a01c9 = 2131362249;
  
  public static int id_7f0a01c1 = 2131362241;
  
  public static int id_7f0a01c2 = 2131362242;
  
  public static int id_7f0a01bf = 2131362239;
  
  public static int id_7f0a01bd = 2131362237;
  
  public static int id_7f0a01c7 = 2131362247;
  
  public static int id_7f0a01c8 = 2131362248;
  
  public static int id_7f0a01c0 = 2131362240;
  
  public static int id_7f0a01be = 2131362238;
  
  public static int id_7f0a01c4 = 2131362244;
  
  public static int id_7f0a01c6 = 2131362246;
  
  public static int id_7f0a01c5 = 2131362245;
  
  public static int id_7f0a033d = 2131362621;
  
  public static int id_7f0a033c = 2131362620;
  
  public static int id_7f0a00e6 = 2131362022;
  
  public static int id_7f0a032b = 2131362603;
  
  public static int id_7f0a005c = 2131361884;
  
  public static int id_7f0a049c = 2131362972;
  
  public static int id_7f0a0345 = 2131362629;
  
  public static int id_7f0a0335 = 2131362613;
  
  public static int id_7f0a043b = 2131362875;
  
  public static int id_7f0a043c = 2131362876;
  
  public static int id_7f0a043a = 2131362874;
  
  /**
   * The 048c to 0499 fields that start here are mixed with fields from 0405 to 040a. 0x0498 = 1024
   * + 144 + 8 = 1176, which gives 2131362968.
   */
  public static int id_7f0a0498 = 2131362968;
  
  public static int id_7f0a0499 = 2131362969;
  
  public static int id_7f0a048f = 2131362959;
  
  public static int id_7f0a048d = 2131362957;
  
  public static int id_7f0a0495 = 2131362965;
  
  public static int id_7f0a0497 = 2131362967;
  
  public static int id_7f0a0496 = 2131362966;
  
  public static int id_7f0a0405 = 2131362821;
  
  public static int id_7f0a0490 = 2131362960;
  
  public static int id_7f0a0408 = 2131362824;
  
  public static int id_7f0a040a = 2131362826;
  
  public static int id_7f0a02ef = 2131362543;
  
  public static int id_7f0a048c = 2131362956;
  
  public static int id_7f0a0494 = 2131362964;
  
  public static int id_7f0a0491 = 2131362961;
  
  public static int id_7f0a0493 = 2131362963;
  
  public static int id_7f0a0492 = 2131362962;
  
  public static int id_7f0a0406 = 2131362822;
  
  public static int id_7f0a0407 = 2131362823;
  
  public static int id_7f0a02f0 = 2131362544;
  
  public static int id_7f0a048e = 2131362958;
  
  public static int id_7f0a0409 = 2131362825;
  
  /**
   * 0x0249 = 512 + 64 + 9 = 585, so the value is 2131362377. The 0243 to 024e fields are spread
   * over the next lines, with 047x fields among them.
   */
  public static int id_7f0a0249 = 2131362377;
  
  public static int id_7f0a024d = 2131362381;
  
  public static int id_7f0a024c = 2131362380;
  
  public static int id_7f0a024e = 2131362382;
  
  public static int id_7f0a0353 = 2131362643;
  
  public static int id_7f0a0246 = 2131362374;
  
  public static int id_7f0a0247 = 2131362375;
  
  /**
   * The five fields from here to id_7f0a047c cover 0479 to 047d. 0x047b = 1024 + 112 + 11 = 1147,
   * which gives 2131362939.
   */
  public static int id_7f0a047b = 2131362939;
  
  public static int id_7f0a047d = 2131362941;
  
  public static int id_7f0a047a = 2131362938;
  
  public static int id_7f0a0479 = 2131362937;
  
  public static int id_7f0a047c = 2131362940;
  
  public static int id_7f0a0248 = 2131362376;
  
  public static int id_7f0a0243 = 2131362371;
  
  public static int id_7f0a0244 = 2131362372;
  
  public static int id_7f0a024a = 2131362378;
  
  public static int id_7f0a024b = 2131362379;
  
  public static int id_7f0a0475 = 2131362933;
  
  public static int id_7f0a0245 = 2131362373;
  
  /**
   * 0x01a0 = 256 + 160 = 416, so 2131362208 is stored. It sits just below the 01a1 to 01aa fields
   * declared earlier in the block.
   */
  public static int id_7f0a01a0 = 2131362208;
  
  public static int id_7f0a0189 = 2131362185;
  
  public static int id_7f0a019d = 2131362205;
  
  public static int id_7f0a019c = 2131362204;
  
  public static int id_7f0a046f = 2131362927;
  
  /**
   * Fifteen fields from here to id_7f0a0319 hold ids from 0313 to 0322, while id_7f0a031b is
   * declared near the top of the block. 0x0320 = 800 gives 2131362592.
   */
  public static int id_7f0a0320 = 2131362592;
  
  public static int id_7f0a0315 = 2131362581;
  
  public static int id_7f0a0313 = 2131362579;
  
  public static int id_7f0a0314 = 2131362580;
  
  public static int id_7f0a0316 = 2131362582;
  
  public static int id_7f0a031c = 2131362588;
  
  public static int id_7f0a0318 = 2131362584;
  
  public static int id_7f0a0317 = 2131362583;
  
  public static int id_7f0a031e = 2131362590;
  
  public static int id_7f0a031d = 2131362589;
  
  public static int id_7f0a031f = 2131362591;
  
  public static int id_7f0a0321 = 2131362593;
  
  public static int id_7f0a031a = 2131362586;
  
  public static int id_7f0a0322 = 2131362594;
  
  public static int id_7f0a0319 = 2131362585;
  
  public static int id_7f0a00e4 = 2131362020;
  
  public static int id_7f0a03d2 = 2131362770;
  
  public static int id_7f0a04ad = 2131362989;
  
  public static int id_7f0a0384 = 2131362692;
  
  public static int id_7f0a048a = 2131362954;
  
  public static int id_7f0a0383 = 2131362691;
  
  public static int id_7f0a044d = 2131362893;
  
  public static int id_7f0a044c = 2131362892;
  
  public static int id_7f0a0382 = 2131362690;
  
  public static int id_7f0a04ac = 2131362988;
  
  public static int id_7f0a0385 = 2131362693;
  
  /**
   * Twenty fields from here to id_7f0a0378 cover each suffix from 0367 to 037a once. 0x0379 = 768
   * + 112 + 9 = 889, which gives 2131362681.
   */
  public static int id_7f0a0379 = 2131362681;
  
  public static int id_7f0a036e = 2131362670;
  
  public static int id_7f0a036f = 2131362671;
  
  public static int id_7f0a0370 = 2131362672;
  
  public static int id_7f0a036b = 2131362667;
  
  public static int id_7f0a036a = 2131362666;
  
  public static int id_7f0a0367 = 2131362663;
  
  public static int id_7f0a0371 = 2131362673;
  
  public static int id_7f0a0372 = 2131362674;
  
  public static int id_7f0a037a = 2131362682;
  
  public static int id_7f0a0368 = 2131362664;
  
  public static int id_7f0a036d = 2131362669;
  
  public static int id_7f0a0373 = 2131362675;
  
  public static int id_7f0a036c = 2131362668;
  
  public static int id_7f0a0374 = 2131362676;
  
  public static int id_7f0a0375 = 2131362677;
  
  public static int id_7f0a0376 = 2131362678;
  
  public static int id_7f0a0369 = 2131362665;
  
  public static int id_7f0a0377 = 2131362679;
  
  public static int id_7f0a0378 = 2131362680;
  
  public static int id_7f0a0239 = 2131362361;
  
  public static int id_7f0a03d7 = 2131362775;
  
  /**
   * 0x0420 = 1024 + 32 = 1056, so the value is 2131362848. The 0417 to 042e fields follow in mixed
   * order.
   */
  public static int id_7f0a0420 = 2131362848;
  
  public static int id_7f0a042e = 2131362862;
  
  public static int id_7f0a0417 = 2131362839;
  
  public static int id_7f0a042d = 2131362861;
  
  public static int id_7f0a042c = 2131362860;
  
  public static int id_7f0a0419 = 2131362841;
  
  public static int id_7f0a041b = 2131362843;
  
  public static int id_7f0a0418 = 2131362840;
  
  public static int id_7f0a041a = 2131362842;
  
  public static int id_7f0a041c = 2131362844;
  
  public static int id_7f0a023a = 2131362362;
  
  public static int id_7f0a01e3 = 2131362275;
  
  public static int id_7f0a0250 = 2131362384;
  
  public static int id_7f0a032c = 2131362604;
  
  public static int id_7f0a033e = 2131362622;
  
  public static int id_7f0a033a = 2131362618;
  
  /**
   * The six fields from here to id_7f0a020f cover 020e to 0213. 0x020e = 526 gives 2131362318.
   */
  public static int id_7f0a020e = 2131362318;
  
  public static int id_7f0a0212 = 2131362322;
  
  public static int id_7f0a0211 = 2131362321;
  
  public static int id_7f0a0210 = 2131362320;
  
  public static int id_7f0a0213 = 2131362323;
  
  public static int id_7f0a020f = 2131362319;
  
  /**
   * The 010e to 013c fields that start here are declared in mixed order down to id_7f0a013a.
   * 0x013c = 256 + 48 + 12 = 316, which gives 2131362108.
   */
  public static int id_7f0a013c = 2131362108;
  
  public static int id_7f0a0110 = 2131362064;
  
  public static int id_7f0a0132 = 2131362098;
  
  public static int id_7f0a010f = 2131362063;
  
  public static int id_7f0a013b = 2131362107;
  
  public static int id_7f0a010e = 2131362062;
  
  public static int id_7f0a0112 = 2131362066;
  
  public static int id_7f0a0114 = 2131362068;
  
  public static int id_7f0a0115 = 2131362069;
  
  public static int id_7f0a0134 = 2131362100;
  
  public static int id_7f0a0133 = 2131362099;
  
  public static int id_7f0a0111 = 2131362065;
  
  public static int id_7f0a0113 = 2131362067;
  
  public static int id_7f0a0139 = 2131362105;
  
  public static int id_7f0a0138 = 2131362104;
  
  public static int id_7f0a0137 = 2131362103;
  
  public static int id_7f0a0117 = 2131362071;
  
  public static int id_7f0a0119 = 2131362073;
  
  public static int id_7f0a0116 = 2131362070;
  
  public static int id_7f0a012c = 2131362092;
  
  public static int id_7f0a012d = 2131362093;
  
  public static int id_7f0a011a = 2131362074;
  
  public static int id_7f0a0118 = 2131362072;
  
  public static int id_7f0a011b = 2131362075;
  
  public static int id_7f0a011c = 2131362076;
  
  public static int id_7f0a012e = 2131362094;
  
  public static int id_7f0a012f = 2131362095;
  
  public static int id_7f0a0131 = 2131362097;
  
  public static int id_7f0a0136 = 2131362102;
  
  public static int id_7f0a0135 = 2131362101;
  
  public static int id_7f0a0130 = 2131362096;
  
  public static int id_7f0a013a = 2131362106;
  
  public static int id_7f0a04af = 2131362991;
  
  public static int id_7f0a023b = 2131362363;
  
  public static int id_7f0a0229 = 2131362345;
  
  public static int id_7f0a042b = 2131362859;
  
  /**
   * The 035e to 0366 fields start here, with id_7f0a016b declared among them. 0x0364 = 768 + 96 +
   * 4 = 868, which gives 2131362660.
   */
  public static int id_7f0a0364 = 2131362660;
  
  public static int id_7f0a0360 = 2131362656;
  
  public static int id_7f0a0361 = 2131362657;
  
  public static int id_7f0a0363 = 2131362659;
  
  public static int id_7f0a035f = 2131362655;
  
  public static int id_7f0a0362 = 2131362658;
  
  public static int id_7f0a035e = 2131362654;
  
  public static int id_7f0a016b = 2131362155;
  
  public static int id_7f0a0365 = 2131362661;
  
  public static int id_7f0a0366 = 2131362662;
  
  /**
   * 0x01d6 = 256 + 208 + 6 = 470, so 2131362262 is stored. It and the next line, 01d7, sit just
   * above the 01ca to 01d5 group near the top of the block.
   */
  public static int id_7f0a01d6 = 2131362262;
  
  public static int id_7f0a01d7 = 2131362263;
  
  public static int id_7f0a02b5 = 2131362485;
  
  public static int id_7f0a02b3 = 2131362483;
  
  public static int id_7f0a02b4 = 2131362484;
  
  public static int id_7f0a02b6 = 2131362486;
  
  /**
   * This is the last literal id. 0x02b2 = 512 + 176 + 2 = 690, and 2131361792 + 690 = 2131362482.
   * The five lines ending here cover 02b2 to 02b6.
   */
  public static int id_7f0a02b2 = 2131362482;
  /**
   * From here on, each field is set from the R.string field with the same name instead of from a
   * literal, so it holds whatever id the generated R class gives. Static initializers run in
   * textual order, so these reads happen after every literal above is stored. If an R.string field
   * is a compile-time constant, javac copies its value into this class. Renaming or removing that
   * R.string entry makes this line fail to compile.
   */
  public static int A = R.string.A;
  /**
   * Field names match R.string names exactly, including case. ABOUT_TITLE here and aboutTitle
   * further down therefore read two separate R.string entries.
   */
  public static int ABOUT_TITLE = R.string.ABOUT_TITLE;
  public static int ACCOUNT_HEADER = R.string.ACCOUNT_HEADER;
  public static int AUTO_BACKUP_SUMMARY = R.string.AUTO_BACKUP_SUMMARY;
  public static int AUTO_BACKUP_TITLE = R.string.AUTO_BACKUP_TITLE;
  public static int BUTTON_DOWNLOAD = R.string.BUTTON_DOWNLOAD;
  public static int BUTTON_OPEN = R.string.BUTTON_OPEN;
  public static int BUTTON_RESUME = R.string.BUTTON_RESUME;
  /**
   * DICT_BACKUP_TIME_PREFIX here and dict_backup_title further down come from separate R.string
   * entries. Nothing in the class links fields with similar names, so a caller must choose the
   * field that matches the entry it wants.
   */
  public static int DICT_BACKUP_TIME_PREFIX = R.string.DICT_BACKUP_TIME_PREFIX;
  public static int DICT_BACKUP_TITLE = R.string.DICT_BACKUP_TITLE;
  public static int DICT_HEADER = R.string.DICT_HEADER;
  public static int DICT_RESTORE_TITLE = R.string.DICT_RESTORE_TITLE;
  public static int L = R.string.L;
  public static int LOGIN_TITLE = R.string.LOGIN_TITLE;
  public static int NICK_NAME_PREFIX = R.string.NICK_NAME_PREFIX;
  public static int NICK_NAME_TITLE = R.string.NICK_NAME_TITLE;
  public static int NOT_BACKED_UP_SUMMARY = R.string.NOT_BACKED_UP_SUMMARY;
  public static int NO_MAIL_APP = R.string.NO_MAIL_APP;
  public static int PRIVACY_STATEMENT_TITLE = R.string.PRIVACY_STATEMENT_TITLE;
  public static int RECOMMEND_TAG_HOT = R.string.RECOMMEND_TAG_HOT;
  public static int RECOMMEND_TAG_NEW = R.string.RECOMMEND_TAG_NEW;
  public static int REGISTER_TITLE = R.string.REGISTER_TITLE;
  public static int SELECT_INPUT_METHOD = R.string.SELECT_INPUT_METHOD;
  public static int SETTINGS_BACKUP_TIME_PREFIX = R.string.SETTINGS_BACKUP_TIME_PREFIX;
  public static int SETTINGS_BACKUP_TITLE = R.string.SETTINGS_BACKUP_TITLE;
  public static int SETTINGS_HEADER = R.string.SETTINGS_HEADER;
  public static int SETTINGS_RESTORE_TITLE = R.string.SETTINGS_RESTORE_TITLE;
  public static int TAB_APP_RECOMMEND = R.string.TAB_APP_RECOMMEND;
  public static int TAB_DICT = R.string.TAB_DICT;
  public static int TAB_MORE = R.string.TAB_MORE;
  public static int TAB_SKIN = R.string.TAB_SKIN;
  public static int TAB_USER_CENTER = R.string.TAB_USER_CENTER;
  public static int USER_IMPROVEMENT_TITLE = R.string.USER_IMPROVEMENT_TITLE;
  public static int aboutTitle = R.string.aboutTitle;
  public static int aboutVersionKey = R.string.aboutVersionKey;
  public static int aboutVersionSummary = R.string.aboutVersionSummary;
  /**
   * Like every field in this block, this one holds an int id, not text. To get the string, a
   * caller still needs a call such as Context.getString(ResourceIds.activation_error).
   */
  public static int activation_error = R.string.activation_error;
  public static int activation_error_rejected = R.string.activation_error_rejected;
  public static int activation_success = R.string.activation_success;
  public static int activation_title = R.string.activation_title;
  public static int activation_title_v3 = R.string.activation_title_v3;
  public static int adapterFailedMessage = R.string.adapterFailedMessage;
  public static int adapterSuccessMessage = R.string.adapterSuccessMessage;
  public static int af = R.string.af;
  public static int ag = R.string.ag;
  public static int ah = R.string.ah;
  public static int ai = R.string.ai;
  public static int aj = R.string.aj;
  public static int ak = R.string.ak;
  public static int alertMessage = R.string.alertMessage;
  public static int alertTitle = R.string.alertTitle;
  public static int alert_title = R.string.alert_title;
  public static int alreadyDownloadedMessage = R.string.alreadyDownloadedMessage;
  public static int alreadyDownloadingTip = R.string.alreadyDownloadingTip;
  public static int am = R.string.am;
  public static int an = R.string.an;
  public static int ao = R.string.ao;
  public static int ap = R.string.ap;
  public static int aq = R.string.aq;
  public static int ar = R.string.ar;
  public static int as = R.string.as;
  public static int authorityCancelTip = R.string.authorityCancelTip;
  public static int authorityTitle = R.string.authorityTitle;
  public static int autoAddSpaceKey = R.string.autoAddSpaceKey;
  public static int autoBackupKey = R.string.autoBackupKey;
  public static int auto_apply_theme = R.string.auto_apply_theme;
  public static int auto_apply_theme_failed = R.string.auto_apply_theme_failed;
  public static int auto_applying_theme = R.string.auto_applying_theme;
  /**
   * Like the literal ids above, this field is public and not final. If code assigns another id to
   * it, every later read in the process returns that id until it is assigned again.
   */
  public static int backgroundButtonText = R.string.backgroundButtonText;
  public static int backupDictFailedMessage = R.string.backupDictFailedMessage;
  public static int backupDictKey = R.string.backupDictKey;
  public static int backupDictProgress = R.string.backupDictProgress;
  public static int backupDictSuccessMessage = R.string.backupDictSuccessMessage;
  public static int backupDictTitle = R.string.backupDictTitle;
  public static int backupSettingsFailedMessage = R.string.backupSettingsFailedMessage;
  public static int backupSettingsSuccessMessage = R.string.backupSettingsSuccessMessage;
  public static int backupSettingsTitle = R.string.backupSettingsTitle;
  public static int bg = R.string.bg;
  /**
   * buttonCancel, button_cancel, cancel, cancelButtonText and dialog_cancel each copy a different
   * R.string field. Changing which one a caller uses does not affect what the others hold.
   */
  public static int buttonCancel = R.string.buttonCancel;
  public static int buttonOk = R.string.buttonOk;
  public static int button_applyed = R.string.button_applyed;
  public static int button_back = R.string.button_back;
  public static int button_cancel = R.string.button_cancel;
  public static int button_close = R.string.button_close;
  public static int button_down = R.string.button_down;
  public static int button_feedback = R.string.button_feedback;
  public static int button_finish_manage = R.string.button_finish_manage;
  public static int button_manage = R.string.button_manage;
  public static int button_ok = R.string.button_ok;
  public static int button_set_style = R.string.button_set_style;
  public static int button_settings = R.string.button_settings;
  public static int button_use = R.string.button_use;
  public static int cP = R.string.cP;
  public static int cS = R.string.cS;
  public static int cancel = R.string.cancel;
  public static int cancelButtonText = R.string.cancelButtonText;
  public static int candidateTextSizeTitle = R.string.candidateTextSizeTitle;
  /**
   * checkFailedMsg900, downloadError900 and errorMsg900 share the digits 900 but read three
   * separate R.string entries. The digits are part of the names only, and no code here maps a
   * number to a field.
   */
  public static int checkFailedMsg900 = R.string.checkFailedMsg900;
  public static int checkFailedTip = R.string.checkFailedTip;
  public static int checkUnavailableTip = R.string.checkUnavailableTip;
  public static int check_version_summary = R.string.check_version_summary;
  public static int check_version_title = R.string.check_version_title;
  public static int checkingMessage = R.string.checkingMessage;
  public static int checkingUpdate = R.string.checkingUpdate;
  /**
   * The field holds only an id. If the string has placeholders, arguments are passed when it is
   * resolved, for example through Context.getString(int, Object...).
   */
  public static int class_dict_installed_format = R.string.class_dict_installed_format;
  public static int class_dict_label = R.string.class_dict_label;
  public static int clearKey = R.string.clearKey;
  public static int clear_contact_words_failed = R.string.clear_contact_words_failed;
  public static int clear_contact_words_success = R.string.clear_contact_words_success;
  public static int clear_contact_words_title = R.string.clear_contact_words_title;
  public static int clear_user_words_failed = R.string.clear_user_words_failed;
  public static int clear_user_words_success = R.string.clear_user_words_success;
  public static int clear_user_words_title = R.string.clear_user_words_title;
  public static int clear_words_confirm = R.string.clear_words_confirm;
  public static int clearing_contact_words = R.string.clearing_contact_words;
  public static int clearing_user_words = R.string.clearing_user_words;
  public static int confirm = R.string.confirm;
  public static int confirmButtonText = R.string.confirmButtonText;
  public static int contactChooseConfirm = R.string.contactChooseConfirm;
  public static int contactSyncFailed = R.string.contactSyncFailed;
  public static int contactSyncMessage = R.string.contactSyncMessage;
  public static int contactSyncSuccessPrefix = R.string.contactSyncSuccessPrefix;
  public static int contactSyncSuccessSuffix = R.string.contactSyncSuccessSuffix;
  public static int contactSyncTitle = R.string.contactSyncTitle;
  public static int contact_label = R.string.contact_label;
  public static int contact_sync_summary = R.string.contact_sync_summary;
  public static int contact_sync_title = R.string.contact_sync_title;
  public static int contact_sync_unsupported_tip = R.string.contact_sync_unsupported_tip;
  public static int content_copied = R.string.content_copied;
  public static int correctionKey = R.string.correctionKey;
  public static int countBelowThousand = R.string.countBelowThousand;
  public static int countOverLimit = R.string.countOverLimit;
  public static int countUnit = R.string.countUnit;
  public static int decisionMessage = R.string.decisionMessage;
  public static int decisionNegative = R.string.decisionNegative;
  public static int decisionPositive = R.string.decisionPositive;
  public static int decisionTitle = R.string.decisionTitle;
  /**
   * defaultAdapterName and the other fields starting with default are independent copies of their
   * own R.string entries. None of them serves as a fallback for another field in this class.
   */
  public static int defaultAdapterName = R.string.defaultAdapterName;
  public static int defaultDownloadMessage = R.string.defaultDownloadMessage;
  public static int defaultDownloadTitle = R.string.defaultDownloadTitle;
  public static int defaultExpressionName = R.string.defaultExpressionName;
  public static int defaultFileName = R.string.defaultFileName;
  public static int defaultInputName = R.string.defaultInputName;
  public static int defaultNotificationTitle = R.string.defaultNotificationTitle;
  public static int defaultSkinName = R.string.defaultSkinName;
  public static int defaultTitle = R.string.defaultTitle;
  public static int default_expression_name = R.string.default_expression_name;
  public static int delete = R.string.delete;
  public static int deleteDialogMessage = R.string.deleteDialogMessage;
  public static int deleteDialogTitle = R.string.deleteDialogTitle;
  public static int dg = R.string.dg;
  public static int dialogButtonText = R.string.dialogButtonText;
  public static int dialogTitleTip = R.string.dialogTitleTip;
  public static int dialog_button_confirm = R.string.dialog_button_confirm;
  public static int dialog_cancel = R.string.dialog_cancel;
  public static int dialog_confirm = R.string.dialog_confirm;
  public static int dialog_negative = R.string.dialog_negative;
  public static int dialog_ok = R.string.dialog_ok;
  public static int dialog_positive = R.string.dialog_positive;
  public static int dialog_title = R.string.dialog_title;
  public static int dict_backup_failed = R.string.dict_backup_failed;
  public static int dict_backup_success = R.string.dict_backup_success;
  public static int dict_backup_title = R.string.dict_backup_title;
  public static int dict_category_format = R.string.dict_category_format;
  public static int dict_description_format = R.string.dict_description_format;
  public static int dict_downloading = R.string.dict_downloading;
  public static int dict_examples_format = R.string.dict_examples_format;
  public static int dict_file_missing = R.string.dict_file_missing;
  public static int dict_info_title = R.string.dict_info_title;
  public static int dict_language_limit = R.string.dict_language_limit;
  public static int dict_load_count_limit = R.string.dict_load_count_limit;
  public static int dict_load_failed = R.string.dict_load_failed;
  public static int dict_name_format = R.string.dict_name_format;
  public static int dict_platform_limit = R.string.dict_platform_limit;
  public static int dict_restore_failed = R.string.dict_restore_failed;
  public static int dict_restore_success = R.string.dict_restore_success;
  public static int dict_restore_title = R.string.dict_restore_title;
  public static int dict_size_format = R.string.dict_size_format;
  public static int dict_uploading = R.string.dict_uploading;
  public static int dictionary_update_summary = R.string.dictionary_update_summary;
  public static int dictionary_update_title = R.string.dictionary_update_title;
  public static int discardButtonText = R.string.discardButtonText;
  public static int displayStyleResetTip = R.string.displayStyleResetTip;
  public static int displayStyleTip = R.string.displayStyleTip;
  public static int dm = R.string.dm;
  public static int dn = R.string.dn;
  public static int doneButtonText = R.string.doneButtonText;
  public static int downTrafficTotalKey = R.string.downTrafficTotalKey;
  public static int download = R.string.download;
  public static int downloadButtonText = R.string.downloadButtonText;
  public static int downloadCompleteDescription = R.string.downloadCompleteDescription;
  public static int downloadDefaultDescription = R.string.downloadDefaultDescription;
  public static int downloadDefaultTitle = R.string.downloadDefaultTitle;
  public static int downloadDialogTitle = R.string.downloadDialogTitle;
  /**
   * The digits in downloadError801801, and in the errorMsg801xxx fields further down, are part of
   * the names only. A caller that holds such a code must pick the matching field itself.
   */
  public static int downloadError801801 = R.string.downloadError801801;
  public static int downloadError900 = R.string.downloadError900;
  public static int downloadListEmpty = R.string.downloadListEmpty;
  public static int downloadListEmptyMessage = R.string.downloadListEmptyMessage;
  public static int downloadListTitle = R.string.downloadListTitle;
  public static int downloadMessage = R.string.downloadMessage;
  public static int downloadPausedDescription = R.string.downloadPausedDescription;
  public static int downloadPendingDescription = R.string.downloadPendingDescription;
  public static int downloadRunningDescription = R.string.downloadRunningDescription;
  public static int downloadStoppedMessage = R.string.downloadStoppedMessage;
  public static int downloadTitle = R.string.downloadTitle;
  /**
   * Fields are declared in character-by-character name order, so downloadTitleType13, 14 and 15
   * come before downloadTitleType2. The order has no effect on the values, because each
   * initializer reads only its own R.string field.
   */
  public static int downloadTitleType1 = R.string.downloadTitleType1;
  public static int downloadTitleType13 = R.string.downloadTitleType13;
  public static int downloadTitleType14 = R.string.downloadTitleType14;
  public static int downloadTitleType15 = R.string.downloadTitleType15;
  public static int downloadTitleType2 = R.string.downloadTitleType2;
  public static int downloadTitleType3 = R.string.downloadTitleType3;
  public static int downloadTitleType4 = R.string.downloadTitleType4;
  public static int downloadTitleType5 = R.string.downloadTitleType5;
  public static int downloadTitleType6 = R.string.downloadTitleType6;
  public static int downloadTitleType8 = R.string.downloadTitleType8;
  public static int downloadTitleType9 = R.string.downloadTitleType9;
  public static int downloadUrlLabel = R.string.downloadUrlLabel;
  public static int download_in_progress_tip = R.string.download_in_progress_tip;
  public static int durationFormat = R.string.durationFormat;
  public static int eM = R.string.eM;
  public static int editButtonText = R.string.editButtonText;
  public static int emptyListButtonText = R.string.emptyListButtonText;
  public static int engine_not_initialized_tip = R.string.engine_not_initialized_tip;
  public static int englishCapitalizeDialogMessage = R.string.englishCapitalizeDialogMessage;
  public static int englishCapitalizeDialogTitle = R.string.englishCapitalizeDialogTitle;
  public static int englishCapitalizeKey = R.string.englishCapitalizeKey;
  public static int errorDownloadNoNetwork = R.string.errorDownloadNoNetwork;
  public static int errorLaunchFailed = R.string.errorLaunchFailed;
  public static int errorLoadFailed = R.string.errorLoadFailed;
  public static int errorMsg0 = R.string.errorMsg0;
  public static int errorMsg801701 = R.string.errorMsg801701;
  public static int errorMsg801702 = R.string.errorMsg801702;
  public static int errorMsg801703 = R.string.errorMsg801703;
  public static int errorMsg801801 = R.string.errorMsg801801;
  public static int errorMsg801802 = R.string.errorMsg801802;
  public static int errorMsg801803 = R.string.errorMsg801803;
  public static int errorMsg801811 = R.string.errorMsg801811;
  public static int errorMsg801812 = R.string.errorMsg801812;
  public static int errorMsg801813 = R.string.errorMsg801813;
  public static int errorMsg801814 = R.string.errorMsg801814;
  public static int errorMsg801815 = R.string.errorMsg801815;
  public static int errorMsg801816 = R.string.errorMsg801816;
  public static int errorMsg900 = R.string.errorMsg900;
  /**
   * errorMsgDefault is one R.string id like any other here. Nothing in the class uses it when
   * another errorMsg field is absent or zero.
   */
  public static int errorMsgDefault = R.string.errorMsgDefault;
  public static int errorMsgHttp = R.string.errorMsgHttp;
  public static int errorNegativeButtonText = R.string.errorNegativeButtonText;
  public static int errorNetwork = R.string.errorNetwork;
  public static int errorNoNetwork = R.string.errorNoNetwork;
  public static int errorNotSupported = R.string.errorNotSupported;
  public static int errorPositiveButtonText = R.string.errorPositiveButtonText;
  public static int errorSdUnavailable = R.string.errorSdUnavailable;
  public static int errorStorageFull = R.string.errorStorageFull;
  public static int errorText = R.string.errorText;
  public static int errorTimeout = R.string.errorTimeout;
  public static int errorUnknown = R.string.errorUnknown;
  /**
   * Although the name mentions a package, the field holds the resource id of an R.string entry.
   * The package text itself has to be read through getString before it can be compared or used.
   */
  public static int excluded_share_package = R.string.excluded_share_package;
  public static int exportFailed = R.string.exportFailed;
  public static int exportResultTitle = R.string.exportResultTitle;
  public static int exportSuccess = R.string.exportSuccess;
  public static int export_file_exists = R.string.export_file_exists;
  public static int export_user_words_failed = R.string.export_user_words_failed;
  public static int export_user_words_success = R.string.export_user_words_success;
  public static int export_user_words_title = R.string.export_user_words_title;
  public static int exporting_user_words = R.string.exporting_user_words;
  public static int extraSkinType = R.string.extraSkinType;
  public static int fJ = R.string.fJ;
  /**
   * feedbackPackageName, like suggestionAppPackage and wechatPackageName below, stores an int id.
   * Passing the int where a package name string is expected would not compile, so the string must
   * be resolved first.
   */
  public static int feedbackPackageName = R.string.feedbackPackageName;
  public static int fi = R.string.fi;
  public static int finishedSizeFormat = R.string.finishedSizeFormat;
  public static int finishedText = R.string.finishedText;
  public static int fj = R.string.fj;
  public static int fk = R.string.fk;
  public static int fl = R.string.fl;
  public static int fm = R.string.fm;
  public static int gE = R.string.gE;
  public static int gG = R.string.gG;
  public static int guideHcrSwitchTitle = R.string.guideHcrSwitchTitle;
  public static int guideHcrTitle = R.string.guideHcrTitle;
  public static int guideSpeechResult = R.string.guideSpeechResult;
  public static int guideStartTitle = R.string.guideStartTitle;
  public static int gy = R.string.gy;
  public static int gz = R.string.gz;
  public static int handwriteCloudTitle = R.string.handwriteCloudTitle;
  public static int handwriteKeyMapTipMessage = R.string.handwriteKeyMapTipMessage;
  public static int handwriteKeyMapTipTitle = R.string.handwriteKeyMapTipTitle;
  public static int handwriteKeyMapTitle = R.string.handwriteKeyMapTitle;
  public static int handwriteKeyMapUnavailableTip = R.string.handwriteKeyMapUnavailableTip;
  public static int handwriteMessage = R.string.handwriteMessage;
  public static int handwriteTitle = R.string.handwriteTitle;
  public static int handwrite_key_map_dialog_message = R.string.handwrite_key_map_dialog_message;
  public static int handwrite_key_map_dialog_title = R.string.handwrite_key_map_dialog_title;
  public static int header_available_plugins = R.string.header_available_plugins;
  /**
   * Upper-case names near the top of the block sort before all lower-case names such as this one,
   * because capital letters come first in character order.
   */
  public static int header_installed_plugins = R.string.header_installed_plugins;
  public static int helpTitle = R.string.helpTitle;
  public static int hint_speech_connection_error = R.string.hint_speech_connection_error;
  public static int hint_speech_local_error = R.string.hint_speech_local_error;
  public static int hint_speech_no_data = R.string.hint_speech_no_data;
  public static int hint_speech_no_network = R.string.hint_speech_no_network;
  public static int hint_speech_no_voice = R.string.hint_speech_no_voice;
  public static int hint_speech_recognizing = R.string.hint_speech_recognizing;
  public static int hint_speech_recognizing_local = R.string.hint_speech_recognizing_local;
  public static int hint_speech_record_error = R.string.hint_speech_record_error;
  public static int hint_speech_server_error = R.string.hint_speech_server_error;
  public static int hint_speech_start = R.string.hint_speech_start;
  public static int hint_speech_start_local = R.string.hint_speech_start_local;
  public static int hint_speech_system_error = R.string.hint_speech_system_error;
  public static int hint_speech_transfer_error = R.string.hint_speech_transfer_error;
  public static int hotwordUpdateTitle = R.string.hotwordUpdateTitle;
  public static int hotword_app_action = R.string.hotword_app_action;
  public static int ignoreButton = R.string.ignoreButton;
  public static int ignorePeriodKey = R.string.ignorePeriodKey;
  public static int image_share_package_first = R.string.image_share_package_first;
  public static int image_share_package_second = R.string.image_share_package_second;
  public static int importCountFormat = R.string.importCountFormat;
  public static int importFailed = R.string.importFailed;
  public static int importNoWords = R.string.importNoWords;
  public static int importResultTitle = R.string.importResultTitle;
  public static int import_file_not_found = R.string.import_file_not_found;
  public static int import_user_words_count = R.string.import_user_words_count;
  public static int import_user_words_failed = R.string.import_user_words_failed;
  public static int import_user_words_none = R.string.import_user_words_none;
  public static int import_user_words_title = R.string.import_user_words_title;
  public static int importing_user_words = R.string.importing_user_words;
  public static int initializing_engine_message = R.string.initializing_engine_message;
  public static int installBusy = R.string.installBusy;
  public static int installCancelButtonText = R.string.installCancelButtonText;
  public static int installCategoryTooHigh = R.string.installCategoryTooHigh;
  public static int installCategoryTooLow = R.string.installCategoryTooLow;
  public static int installCompleteFormat = R.string.installCompleteFormat;
  public static int installConfirmButtonText = R.string.installConfirmButtonText;
  public static int installFailed = R.string.installFailed;
  public static int installFileInvalid = R.string.installFileInvalid;
  public static int installFinishMessage = R.string.installFinishMessage;
  public static int installNotAndroid = R.string.installNotAndroid;
  public static int installOlderVersion = R.string.installOlderVersion;
  public static int installStartMessage = R.string.installStartMessage;
  /**
   * installTypeName1 through installTypeName9 follow the same character ordering as the
   * downloadTitleType fields, so 13, 14 and 15 come before 2.
   */
  public static int installTypeName1 = R.string.installTypeName1;
  public static int installTypeName13 = R.string.installTypeName13;
  public static int installTypeName14 = R.string.installTypeName14;
  public static int installTypeName15 = R.string.installTypeName15;
  public static int installTypeName2 = R.string.installTypeName2;
  public static int installTypeName3 = R.string.installTypeName3;
  public static int installTypeName4 = R.string.installTypeName4;
  public static int installTypeName5 = R.string.installTypeName5;
  public static int installTypeName6 = R.string.installTypeName6;
  public static int installTypeName7 = R.string.installTypeName7;
  public static int installTypeName8 = R.string.installTypeName8;
  public static int installTypeName9 = R.string.installTypeName9;
  public static int install_failed = R.string.install_failed;
  public static int install_package = R.string.install_package;
  public static int install_plugin = R.string.install_plugin;
  public static int install_succeeded = R.string.install_succeeded;
  public static int installedButtonText = R.string.installedButtonText;
  public static int installed_button = R.string.installed_button;
  public static int installed_status = R.string.installed_status;
  public static int installingFormat = R.string.installingFormat;
  public static int installingMessage = R.string.installingMessage;
  public static int installing_package = R.string.installing_package;
  public static int installing_plugin = R.string.installing_plugin;
  public static int iq = R.string.iq;
  public static int ir = R.string.ir;
  public static int is = R.string.is;
  public static int it = R.string.it;
  public static int j = R.string.j;
  public static int kA = R.string.kA;
  public static int kN = R.string.kN;
  public static int kS = R.string.kS;
  public static int kT = R.string.kT;
  public static int keyMapTitle = R.string.keyMapTitle;
  public static int keyPressSoundTitle = R.string.keyPressSoundTitle;
  public static int key_brush_color = R.string.key_brush_color;
  public static int key_brush_effect = R.string.key_brush_effect;
  public static int key_gesture_help = R.string.key_gesture_help;
  public static int key_gesture_setting = R.string.key_gesture_setting;
  /**
   * key_handwrite_cloud and the other key_ fields store resource ids. Code that needs the text of
   * such a key must resolve it with getString before using it as a string.
   */
  public static int key_handwrite_cloud = R.string.key_handwrite_cloud;
  public static int key_handwrite_key_map = R.string.key_handwrite_key_map;
  public static int key_pronunciation_tips = R.string.key_pronunciation_tips;
  public static int key_write_port = R.string.key_write_port;
  public static int key_write_sensitive = R.string.key_write_sensitive;
  public static int keyboardHeightTitle = R.string.keyboardHeightTitle;
  public static int kl = R.string.kl;
  public static int kv = R.string.kv;
  public static int kx = R.string.kx;
  public static int ky = R.string.ky;
  public static int la = R.string.la;
  public static int landKeyboardHeightTitle = R.string.landKeyboardHeightTitle;
  public static int lastBackupPrefix = R.string.lastBackupPrefix;
  public static int lastDownTrafficKey = R.string.lastDownTrafficKey;
  public static int lastSyncTimePrefix = R.string.lastSyncTimePrefix;
  public static int lastTrafficKey = R.string.lastTrafficKey;
  public static int lastUseBeginTimeKey = R.string.lastUseBeginTimeKey;
  public static int lastUseTimeKey = R.string.lastUseTimeKey;
  /**
   * last_sync_time_prefix here and lastSyncTimePrefix four lines above are separate fields reading
   * separate R.string entries. Editing one has no effect on the other.
   */
  public static int last_sync_time_prefix = R.string.last_sync_time_prefix;
  public static int launchFailedTip = R.string.launchFailedTip;
  public static int layoutApplyTip = R.string.layoutApplyTip;
  public static int layoutDialogMessage = R.string.layoutDialogMessage;
  public static int layoutDialogTitle = R.string.layoutDialogTitle;
  public static int le = R.string.le;
  public static int lg = R.string.lg;
  public static int loadFailedTip = R.string.loadFailedTip;
  public static int loadMoreText = R.string.loadMoreText;
  /**
   * load_failed, load_failed_retry, load_failed_tip, loadFailedTip and errorLoadFailed are five
   * distinct fields. Each one copies its own R.string entry.
   */
  public static int load_failed = R.string.load_failed;
  public static int load_failed_retry = R.string.load_failed_retry;
  public static int load_failed_tip = R.string.load_failed_tip;
  public static int load_more = R.string.load_more;
  public static int loading = R.string.loading;
  public static int loadingMoreTip = R.string.loadingMoreTip;
  public static int loadingTip = R.string.loadingTip;
  public static int loading_tip = R.string.loading_tip;
  public static int logo_menu_tab_entry = R.string.logo_menu_tab_entry;
  public static int logo_menu_tab_notice = R.string.logo_menu_tab_notice;
  public static int logo_menu_tab_switch = R.string.logo_menu_tab_switch;
  public static int logo_menu_tab_tool = R.string.logo_menu_tab_tool;
  /**
   * logoutMessage, logoutTitle, logout_message and logout_title come in two spellings that read
   * four different R.string entries. A caller switching between spellings gets a different id.
   */
  public static int logoutMessage = R.string.logoutMessage;
  public static int logoutTitle = R.string.logoutTitle;
  public static int logout_message = R.string.logout_message;
  public static int logout_title = R.string.logout_title;
  public static int low_memory_download_message = R.string.low_memory_download_message;
  public static int low_memory_tip = R.string.low_memory_tip;
  public static int mH = R.string.mH;
  public static int mI = R.string.mI;
  public static int md = R.string.md;
  public static int memorySingleWordKey = R.string.memorySingleWordKey;
  public static int mixInputKey = R.string.mixInputKey;
  public static int negativeButton = R.string.negativeButton;
  public static int net_mode_title = R.string.net_mode_title;
  /**
   * Several fields here and below, such as networkUnavailable, network_unavailable and
   * networkUnavailableTip, differ only in case, underscores or suffix. Each reads its own R.string
   * entry.
   */
  public static int networkErrorTip = R.string.networkErrorTip;
  public static int networkErrorTitle = R.string.networkErrorTitle;
  public static int networkUnavailable = R.string.networkUnavailable;
  public static int networkUnavailableMessage = R.string.networkUnavailableMessage;
  public static int networkUnavailableTip = R.string.networkUnavailableTip;
  public static int networkUnavailableTitle = R.string.networkUnavailableTitle;
  public static int network_tab_title = R.string.network_tab_title;
  public static int network_unavailable = R.string.network_unavailable;
  public static int network_unavailable_message = R.string.network_unavailable_message;
  public static int network_unavailable_tip = R.string.network_unavailable_tip;
  public static int new_feature_finish = R.string.new_feature_finish;
  public static int new_feature_view_guide = R.string.new_feature_view_guide;
  public static int nickNameKey = R.string.nickNameKey;
  public static int nickNamePrefix = R.string.nickNamePrefix;
  public static int noBackupSummary = R.string.noBackupSummary;
  public static int noRestoreSummary = R.string.noRestoreSummary;
  public static int noUpdateInfo = R.string.noUpdateInfo;
  public static int noUpdateMessage = R.string.noUpdateMessage;
  public static int no_more_dicts = R.string.no_more_dicts;
  public static int no_notice_text = R.string.no_notice_text;
  public static int no_update_message = R.string.no_update_message;
  public static int non_wifi_download_message = R.string.non_wifi_download_message;
  public static int non_wifi_download_title = R.string.non_wifi_download_title;
  public static int notRunningText = R.string.notRunningText;
  public static int not_installed_button = R.string.not_installed_button;
  public static int not_installed_hint = R.string.not_installed_hint;
  public static int not_installed_status = R.string.not_installed_status;
  public static int offlineSpeechDefaultAlert = R.string.offlineSpeechDefaultAlert;
  public static int offlineSpeechDisabled = R.string.offlineSpeechDisabled;
  public static int offlineSpeechEnableFailed = R.string.offlineSpeechEnableFailed;
  public static int offlineSpeechEnabled = R.string.offlineSpeechEnabled;
  public static int offlineSpeechError = R.string.offlineSpeechError;
  public static int offlineSpeechUpdateFailed = R.string.offlineSpeechUpdateFailed;
  public static int offline_speech_dialog_msg = R.string.offline_speech_dialog_msg;
  public static int offline_speech_dialog_negative = R.string.offline_speech_dialog_negative;
  public static int offline_speech_dialog_positive = R.string.offline_speech_dialog_positive;
  public static int offline_speech_dialog_title = R.string.offline_speech_dialog_title;
  public static int offline_speech_disabled = R.string.offline_speech_disabled;
  public static int offline_speech_loading_msg = R.string.offline_speech_loading_msg;
  public static int offline_speech_loading_title = R.string.offline_speech_loading_title;
  public static int offline_speech_update_prompt = R.string.offline_speech_update_prompt;
  /**
   * ok, button_ok, buttonOk and dialog_ok are four separate fields. Reassigning one of them leaves
   * the other three unchanged.
   */
  public static int ok = R.string.ok;
  public static int openUrlLabel = R.string.openUrlLabel;
  public static int open_plugin = R.string.open_plugin;
  public static int open_skin_failed = R.string.open_skin_failed;
  public static int open_skin_success = R.string.open_skin_success;
  public static int pausedHint = R.string.pausedHint;
  public static int pausedText = R.string.pausedText;
  public static int personalVoiceSettingKey = R.string.personalVoiceSettingKey;
  public static int personalizeVoiceKey = R.string.personalizeVoiceKey;
  public static int personalizedVoiceProgress = R.string.personalizedVoiceProgress;
  public static int personalizedVoiceTitle = R.string.personalizedVoiceTitle;
  public static int pinyinCloudKey = R.string.pinyinCloudKey;
  public static int pinyinCloudTitle = R.string.pinyinCloudTitle;
  public static int piracyDialogMessage = R.string.piracyDialogMessage;
  public static int piracyDialogTitle = R.string.piracyDialogTitle;
  public static int pluginTitle = R.string.pluginTitle;
  public static int plugin_dialog_confirm = R.string.plugin_dialog_confirm;
  public static int plugin_dialog_message = R.string.plugin_dialog_message;
  public static int plugin_dialog_negative = R.string.plugin_dialog_negative;
  public static int plugin_dialog_title = R.string.plugin_dialog_title;
  public static int plugin_info_unavailable = R.string.plugin_info_unavailable;
  public static int plugin_install_failed = R.string.plugin_install_failed;
  public static int plugin_load_failed = R.string.plugin_load_failed;
  public static int plugin_loading = R.string.plugin_loading;
  public static int plugin_processing_message = R.string.plugin_processing_message;
  public static int plugin_service_disconnected = R.string.plugin_service_disconnected;
  /**
   * The name mentions a link, but the field stores the resource id of an R.string entry. The link
   * text is only available after the id is resolved.
   */
  public static int plugin_speech_link_url = R.string.plugin_speech_link_url;
  public static int plugin_speech_title = R.string.plugin_speech_title;
  public static int plugin_speech_version = R.string.plugin_speech_version;
  public static int plugin_state_changed = R.string.plugin_state_changed;
  public static int plugin_unavailable = R.string.plugin_unavailable;
  public static int plugin_update_prompt = R.string.plugin_update_prompt;
  public static int positiveButton = R.string.positiveButton;
  public static int prePausedText = R.string.prePausedText;
  public static int privacyKey = R.string.privacyKey;
  public static int query_failed_message = R.string.query_failed_message;
  public static int querying_resource_message = R.string.querying_resource_message;
  public static int rateTitle = R.string.rateTitle;
  public static int rd = R.string.rd;
  public static int ready_button = R.string.ready_button;
  public static int ready_language_hint = R.string.ready_language_hint;
  public static int ready_status = R.string.ready_status;
  public static int refreshedTip = R.string.refreshedTip;
  public static int releasing_engine_message = R.string.releasing_engine_message;
  public static int remove_plugin = R.string.remove_plugin;
  public static int resource_invalid_tip = R.string.resource_invalid_tip;
  public static int restart_prompt = R.string.restart_prompt;
  /**
   * restoreDict2Key and restoreDictKey read two different R.string entries. The 2 is part of the
   * name and does not relate one field to the other.
   */
  public static int restoreDict2Key = R.string.restoreDict2Key;
  public static int restoreDictFailedMessage = R.string.restoreDictFailedMessage;
  public static int restoreDictKey = R.string.restoreDictKey;
  public static int restoreDictProgress = R.string.restoreDictProgress;
  public static int restoreDictSummary = R.string.restoreDictSummary;
  public static int restoreDictTitle = R.string.restoreDictTitle;
  public static int restoreSettingsFailedMessage = R.string.restoreSettingsFailedMessage;
  public static int restoreSettingsTitle = R.string.restoreSettingsTitle;
  public static int retry_tip = R.string.retry_tip;
  public static int ru = R.string.ru;
  public static int runningText = R.string.runningText;
  public static int sQ = R.string.sQ;
  public static int sR = R.string.sR;
  public static int sS = R.string.sS;
  public static int sT = R.string.sT;
  public static int sY = R.string.sY;
  public static int screenKeyDialogMessage = R.string.screenKeyDialogMessage;
  public static int screenKeyDialogTitle = R.string.screenKeyDialogTitle;
  /**
   * sdCardUnavailableTip, sd_card_unavailable_tip, sdcardUnavailable, sdcard_unavailable and the
   * related fields that follow are distinct ids, each copied from its own R.string entry.
   */
  public static int sdCardUnavailableTip = R.string.sdCardUnavailableTip;
  public static int sd_card_unavailable_tip = R.string.sd_card_unavailable_tip;
  public static int sdcardErrorTip = R.string.sdcardErrorTip;
  public static int sdcardUnavailable = R.string.sdcardUnavailable;
  public static int sdcardUnavailableMessage = R.string.sdcardUnavailableMessage;
  public static int sdcard_unavailable = R.string.sdcard_unavailable;
  public static int sdcard_unavailable_message = R.string.sdcard_unavailable_message;
  public static int sdcard_unmounted = R.string.sdcard_unmounted;
  public static int secondary_action_confirm_message = R.string.secondary_action_confirm_message;
  public static int selectedWordTip = R.string.selectedWordTip;
  public static int serviceDisconnectedTip = R.string.serviceDisconnectedTip;
  public static int settingLayoutTitle = R.string.settingLayoutTitle;
  public static int settings_backup_failed = R.string.settings_backup_failed;
  public static int settings_backup_success = R.string.settings_backup_success;
  public static int settings_backup_title = R.string.settings_backup_title;
  public static int settings_downloading = R.string.settings_downloading;
  public static int settings_restore_failed = R.string.settings_restore_failed;
  public static int settings_restore_message = R.string.settings_restore_message;
  public static int settings_restore_success = R.string.settings_restore_success;
  public static int settings_restore_title = R.string.settings_restore_title;
  public static int settings_unchanged = R.string.settings_unchanged;
  public static int settings_uploading = R.string.settings_uploading;
  public static int settings_version_message = R.string.settings_version_message;
  public static int settings_version_title = R.string.settings_version_title;
  public static int shareDialogMessage = R.string.shareDialogMessage;
  public static int shareDialogTitle = R.string.shareDialogTitle;
  public static int shareText = R.string.shareText;
  public static int shareTitle = R.string.shareTitle;
  public static int share_app_not_found_tip = R.string.share_app_not_found_tip;
  public static int share_no_app_tip = R.string.share_no_app_tip;
  public static int showSuggestionsKey = R.string.showSuggestionsKey;
  public static int sizeFormat = R.string.sizeFormat;
  public static int skinTypeDialogTitle = R.string.skinTypeDialogTitle;
  public static int skin_update_prompt = R.string.skin_update_prompt;
  public static int sms_tab_title = R.string.sms_tab_title;
  public static int spaceSelectCandidateKey = R.string.spaceSelectCandidateKey;
  public static int speechLanguageKey = R.string.speechLanguageKey;
  public static int speechPluginTitle = R.string.speechPluginTitle;
  public static int speech_error_airplane_msg = R.string.speech_error_airplane_msg;
  public static int speech_error_code_prefix = R.string.speech_error_code_prefix;
  public static int speech_error_local_msg = R.string.speech_error_local_msg;
  public static int speech_error_network_msg = R.string.speech_error_network_msg;
  public static int speech_error_no_apn_msg = R.string.speech_error_no_apn_msg;
  public static int speech_error_no_data_msg = R.string.speech_error_no_data_msg;
  public static int speech_error_record_msg = R.string.speech_error_record_msg;
  public static int speech_error_transfer_msg = R.string.speech_error_transfer_msg;
  public static int speech_error_unknown_msg = R.string.speech_error_unknown_msg;
  public static int speech_error_wrong_apn_msg = R.string.speech_error_wrong_apn_msg;
  public static int speech_feedback_desc_format = R.string.speech_feedback_desc_format;
  public static int speech_language_title = R.string.speech_language_title;
  public static int speech_uninstall_tip = R.string.speech_uninstall_tip;
  public static int state_downloaded = R.string.state_downloaded;
  public static int state_installed = R.string.state_installed;
  public static int state_not_downloaded = R.string.state_not_downloaded;
  public static int statusLoading = R.string.statusLoading;
  public static int statusRetry = R.string.statusRetry;
  public static int stoppedText = R.string.stoppedText;
  /**
   * Long names like these must match the R.string field exactly. A one-letter difference would
   * refer to a field that the generated class does not declare, and compilation would fail.
   */
  public static int str_skin_manager_init_progress_msg = R.string.str_skin_manager_init_progress_msg;
  public static int str_skin_manager_init_progress_msg_enter = R.string.str_skin_manager_init_progress_msg_enter;
  public static int str_skin_manager_init_progress_msg_enter_title = R.string.str_skin_manager_init_progress_msg_enter_title;
  public static int str_skin_manager_init_progress_msg_title = R.string.str_skin_manager_init_progress_msg_title;
  public static int str_theme_details_less_total = R.string.str_theme_details_less_total;
  public static int str_theme_details_over_total = R.string.str_theme_details_over_total;
  public static int str_theme_details_wan = R.string.str_theme_details_wan;
  public static int suggestionAppPackage = R.string.suggestionAppPackage;
  public static int suggestionTitle = R.string.suggestionTitle;
  public static int suggestion_title = R.string.suggestion_title;
  public static int summary_key_map_disabled = R.string.summary_key_map_disabled;
  public static int syncContactsKey = R.string.syncContactsKey;
  public static int syncKey = R.string.syncKey;
  public static int syncNeverDone = R.string.syncNeverDone;
  public static int tab_class_dict = R.string.tab_class_dict;
  public static int tab_hot_word = R.string.tab_hot_word;
  public static int tab_user_dict = R.string.tab_user_dict;
  public static int termsKey = R.string.termsKey;
  public static int theme_down_error = R.string.theme_down_error;
  public static int tipLayoutNotReplaceable = R.string.tipLayoutNotReplaceable;
  public static int tipSkinApplied = R.string.tipSkinApplied;
  public static int tipSkinDownloaded = R.string.tipSkinDownloaded;
  public static int tipSkinInner = R.string.tipSkinInner;
  public static int tipSkinSelected = R.string.tipSkinSelected;
  public static int tip_plugin_operation_failed = R.string.tip_plugin_operation_failed;
  public static int tip_sdcard_unavailable = R.string.tip_sdcard_unavailable;
  public static int tip_title = R.string.tip_title;
  /**
   * The tips_…_v3 fields sort by the word in the middle of the name, not by the number that word
   * spells, which is why five and four come before one and two.
   */
  public static int tips_five_v3 = R.string.tips_five_v3;
  public static int tips_four_v3 = R.string.tips_four_v3;
  public static int tips_one_v3 = R.string.tips_one_v3;
  public static int tips_two_v3 = R.string.tips_two_v3;
  public static int toastDownloadError = R.string.toastDownloadError;
  public static int toggleOffTip = R.string.toggleOffTip;
  public static int toggleOnTip = R.string.toggleOnTip;
  public static int traditionalChineseKey = R.string.traditionalChineseKey;
  public static int trafficClearKey = R.string.trafficClearKey;
  public static int trafficRefreshKey = R.string.trafficRefreshKey;
  public static int transparencyTitle = R.string.transparencyTitle;
  public static int uK = R.string.uK;
  public static int uninstallButton = R.string.uninstallButton;
  public static int untitled = R.string.untitled;
  public static int upTrafficTotalKey = R.string.upTrafficTotalKey;
  public static int updateButtonText = R.string.updateButtonText;
  public static int updateCheckFailed = R.string.updateCheckFailed;
  public static int updateFailedMessage = R.string.updateFailedMessage;
  public static int updateInfoDefault = R.string.updateInfoDefault;
  public static int updateTitle = R.string.updateTitle;
  public static int update_dialog_cancel = R.string.update_dialog_cancel;
  public static int update_dialog_confirm = R.string.update_dialog_confirm;
  public static int update_dialog_title = R.string.update_dialog_title;
  /**
   * update_link stores an int id. To open or display the link, its text has to be read through
   * getString first.
   */
  public static int update_link = R.string.update_link;
  public static int urlChoiceTitle = R.string.urlChoiceTitle;
  public static int usedTimeTotalKey = R.string.usedTimeTotalKey;
  public static int userWordsUnsavedMessage = R.string.userWordsUnsavedMessage;
  public static int userWordsUploadTitle = R.string.userWordsUploadTitle;
  public static int user_words_upload_failed = R.string.user_words_upload_failed;
  public static int user_words_upload_success = R.string.user_words_upload_success;
  public static int user_words_upload_title = R.string.user_words_upload_title;
  public static int user_words_upload_unavailable = R.string.user_words_upload_unavailable;
  public static int user_words_uploading = R.string.user_words_uploading;
  public static int uy = R.string.uy;
  public static int vibrateDurationTitle = R.string.vibrateDurationTitle;
  public static int w = R.string.w;
  public static int waitingText = R.string.waitingText;
  public static int wechatLaunchFailed = R.string.wechatLaunchFailed;
  public static int wechatLinkText = R.string.wechatLinkText;
  public static int wechatPackageName = R.string.wechatPackageName;
  /**
   * This is the last field. The class has no static block or method after it, so initialization
   * ends once this R.string value is stored.
   */
  public static int writeSensitivityTitle = R.string.writeSensitivityTitle;
}
