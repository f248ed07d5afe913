/*
 * Splits a skin item name made of a base, a backslash, an optional sign and digits into a base
 * name and a numeric index, and rebuilds the full name on request.
 */
package unnamed;

public final class SkinFileItem
{
  private String rawName;
  public int index;
  public String baseName;

  public SkinFileItem()
  {
    baseName = null;
    index = 0;
    rawName = null;
  }

  public SkinFileItem(String name)
  {
    rawName = name;
    // With SkinItemList.namePattern, keys\+12 gives baseName keys and index 12, and keys\-3 gives
    // index -3; a name with no numbered tail keeps the whole name as baseName and index 0.
    if ((name != null) && (name.lastIndexOf("\\") != -1) && (SkinItemList.namePattern.matcher(name).matches())) {
      int separator = name.lastIndexOf("\\");
      baseName = name.substring(0, separator);
      String suffix = name.substring(separator + 1, name.length());
      int value = 0;
      try {
        value = Integer.valueOf(suffix.replace("+", "")).intValue();
      }
      catch (NumberFormatException e) {
        e.printStackTrace();
      }
      index = value;
    }
    else {
      baseName = name;
      index = 0;
    }
  }

  public SkinFileItem(String baseName, int index)
  {
    this.baseName = baseName;
    this.index = index;
  }

  public final String getFullName() {
    // The name given to the parsing constructor wins; otherwise the name is rebuilt, so base keys
    // with index 4 gives keys\4 and index 0 gives just keys.
    String fullName = null;
    if (rawName != null)
      fullName = rawName;
    else if (index != 0) {
      String suffix = "\\" + String.valueOf(index);
      fullName = baseName + suffix;
    } else {
      fullName = baseName;
    }
    return fullName;
  }
}
