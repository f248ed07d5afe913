/*
 * An element parser that reads the TYPE and VERSION attributes into an IntFloatPair. It matches
 * names case-insensitively and rejects any other attribute by returning false.
 */
package unnamed;

import java.util.TreeMap;

final class HeaderTypeParser extends ElementParser
{
  private IntFloatPair result;

  private HeaderTypeParser()
  {
  }

  HeaderTypeParser(byte unused)
  {
    this();
  }

  @Override
  protected final boolean applyAttribute(String name, String value)
  {
    // Integer.valueOf and Float.valueOf throw NumberFormatException on non-numeric text such as
    // TYPE="x". The result must already have been created by initData, otherwise this line
    // dereferences null.
    if (name.equalsIgnoreCase("TYPE"))
      this.result.count = Integer.valueOf(value).intValue();
    else if (name.equalsIgnoreCase("VERSION"))
      this.result.ratio = Float.valueOf(value).floatValue();
    else
      return false;
    return true;
  }

  @Override
  protected final Object getResult()
  {
    return this.result;
  }

  @Override
  protected final void initData()
  {
    // Each call replaces the pair, so a pair that getResult returned earlier is not changed by
    // later attributes.
    this.result = new IntFloatPair();
  }

  @Override
  protected final void initHelper()
  {
  }

  @Override
  protected final void preprocess(TreeMap first, TreeMap second)
  {
  }
}
