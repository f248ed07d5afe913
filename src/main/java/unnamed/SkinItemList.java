/*
 * Keeps the list of SkinFileItem entries for a skin file, along with its path, file name, name
 * root and a mode byte. Names come in either as a list or as one comma-separated string split by
 * SkinUtils. Each name is parsed into an item, and the items go back out as a single string
 * through SkinUtils.joinEscapedCommas.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class SkinItemList
{
  private String nameRoot;
  /**
   * Matches a name that ends in a backslash, an optional minus or plus sign and at least one
   * digit; SkinFileItem uses it to decide whether to split off an index.
   */
  static Pattern namePattern = Pattern.compile("(.*)\\\\(-|\\+?)[0-9]\\d*$");
  private String fileName;
  private String path;
  protected List items;
  private byte mode;

  public final String getPath()
  {
    return path;
  }

  public final void setMode(byte mode)
  {
    this.mode = mode;
  }

  public final void setPath(String path)
  {
    this.path = path;
  }

  public final void setItemNames(ArrayList names)
  {
    // An existing list is cleared in place, so a list passed in earlier through setItems is
    // emptied as well.
    if (items == null)
      items = new ArrayList();
    else
      items.clear();
    if ((names != null) && (names.size() != 0))
      for (String name : (ArrayList<String>) names) {
        SkinFileItem item = new SkinFileItem(name);
        items.add(item);
      }
  }

  public final void setItems(List items)
  {
    this.items = items;
  }

  public final List getItems() {
    return items;
  }

  public final void setFileName(String fileName)
  {
    this.fileName = fileName;
  }

  public final byte getMode() {
    return mode;
  }

  public final void setNameRoot(String nameRoot)
  {
    this.nameRoot = nameRoot;
  }

  public final String getFileName() {
    return fileName;
  }

  public final void setItemsFromCsv(String csv)
  {
    String[] parts = SkinUtils.splitEscaped(csv, ',');
    // A null or empty split result still reaches setItemNames, which then leaves items empty.
    ArrayList list = new ArrayList();
    if ((parts != null) && (parts.length > 0))
      for (String part : parts) {
        list.add(part);
      }
    setItemNames(list);
  }

  public final String getNameRoot()
  {
    return nameRoot;
  }

  public final String getJoinedItemNames()
  {
    // Returns an empty string rather than null when there are no items.
    String joined = "";
    ArrayList names = new ArrayList();
    if ((items != null) && (items.size() != 0))
      for (SkinFileItem item : (List<SkinFileItem>) items)
        names.add(item.getFullName());
    if (names.size() > 0) {
      String[] array = new String[names.size()];
      names.toArray(array);
      joined = SkinUtils.joinEscapedCommas(array);
    }
    return joined;
  }
}
