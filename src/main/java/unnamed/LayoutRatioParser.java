/*
 * An element parser that builds a table from integer type to float ratio. It takes the list
 * attribute, splits it on commas, resolves each entry to a map and parses that map with a
 * HeaderTypeParser.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class LayoutRatioParser extends ElementParser
{
  private HeaderTypeParser headerParser = new HeaderTypeParser((byte) 0);
  private FloatSparseArray ratioTable;

  public LayoutRatioParser(ParseContext context)
  {
    super(context);
  }

  @Override
  protected final boolean applyAttribute(String name, String value)
  {
    boolean handled = true;
    // Only the attribute named by AdapterConstants.adapterServiceListKey is handled, compared
    // case-insensitively. Any other name returns false.
    if (name.equalsIgnoreCase(AdapterConstants.adapterServiceListKey))
    {
      String[] entries = SkinUtils.splitEscaped(value, ',');
      if ((entries != null) && (entries.length > 0))
        for (int i = 0; i < entries.length; i++)
        {
          // Each entry gets its own copy of scratchMap, so attributes written while parsing one
          // entry do not carry into the next.
          TreeMap attributes = new TreeMap(this.scratchMap);
          IntFloatPair pair = (IntFloatPair)this.headerParser.build(this.resolver.getMap(entries[i]), attributes);
          // A null pair, or one with a count or ratio of zero or less, is skipped. For example,
          // TYPE 2 with VERSION 1.5 stores 2 -> 1.5, while TYPE 0 is dropped. A later entry with
          // the same count replaces the earlier ratio.
          if ((pair != null) && (pair.count > 0) && (pair.ratio > 0.0F))
          {
            FloatSparseArray table = this.ratioTable;
            // the map is created on the first valid entry
            if (table.values == null)
              table.values = new TreeMap();
            table.values.put(Integer.valueOf(pair.count), Float.valueOf(pair.ratio));
          }
        }
    }
    else
    {
      handled = false;
    }
    return handled;
  }

  @Override
  protected final Object getResult()
  {
    return this.ratioTable;
  }

  @Override
  protected final void initData()
  {
    // Creates a new empty table for each parse. Its values map stays null if no entry passed the
    // checks.
    this.ratioTable = new FloatSparseArray();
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
