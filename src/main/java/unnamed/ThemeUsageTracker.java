/*
 * Records which theme is in use in a map keyed by theme id, creating an entry on first sight and
 * refreshing its timestamp afterwards. The id comes from the stored theme_id setting, or from the
 * skin manager's current theme when that setting is unset; with neither, nothing is recorded.
 * recordTheme is synchronized. evictEntries runs only from it, when the map already holds 100 or
 * more entries and a new one is about to be added.
 */
package unnamed;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/* 主题使用统计 */
public final class ThemeUsageTracker {
	String themeId;
	int themeType;
	TreeMap entries;

    /**
     * If any entry is user-defined, all such entries are dropped. Otherwise entries are sorted
     * with UsageEntryComparator and only the first non-null one is dropped, since j stops the loop
     * after one pick.
     */
    private void evictEntries() {
        int i = 0;
        boolean flag = false;
        ArrayList arraylist = null;
        Iterator iterator = entries.values().iterator();
        do {
            if (!iterator.hasNext())
            {
                if (!flag)
                {
                    TreeMap treemap = entries;
                    ArrayList arraylist1 = new ArrayList(treemap.entrySet());
                    Collections.sort(arraylist1, new UsageEntryComparator(this));
                    if (!arraylist1.isEmpty())
                    {
                        int j = 0;
                        while (i < arraylist1.size() && j <= 0) 
                        {
                            WordEntry usageentry = (WordEntry)((java.util.Map.Entry)arraylist1.get(i)).getValue();
                            if (usageentry != null)
                            {
                                if (arraylist == null) {
									arraylist = new ArrayList();
								}
                                arraylist.add(usageentry.getWord());
                                j++;
                            }
                            i++;
                        }
                    }
                }
                if (arraylist != null && !arraylist.isEmpty())
                {
                    for (int k = 0; k < arraylist.size(); k++) {
						// Removal is by each entry's word, used as the map key.
						entries.remove(arraylist.get(k));
					}
                }
                break;
            }
            WordEntry usageentry1 = (WordEntry)iterator.next();
            if (usageentry1 == null || !usageentry1.isUserDefined()) {
				continue;
			}
            flag = true;
            if (arraylist == null) {
				arraylist = new ArrayList();
			}
            arraylist.add(usageentry1.getWord());
        } while (true);
    }
    
    /* 记录当前主题使用情况 */
    public final synchronized void recordTheme(int type)
    {
    	String s = (String)PreferenceHelper.settingsStore.get("theme_id");
    	if (s == null) {
			// The skin manager singleton is created on demand if nothing has made it yet.
			if (SkinManager2.instance == null) {
				SkinManager2.instance = new SkinManager2();
			}
			ThemeInfo themeinfo = SkinManager2.instance.getThemeInfo();
			if (themeinfo != null) {
				s = themeinfo.getId();
			}
		}
    	if (s == null) {
			return;
		}
    	
    	//如果相同的主题id，仅更新主题类型。否则对相应的新主题以及类型进行更新
    	if (themeId != null && themeId.equals(s)) {
			themeType = type;
		} else {
			themeId = s;
			themeType = type;
		}
    	
    	if (entries == null) {
			entries = new TreeMap();
		}
    	WordEntry usageentry = (WordEntry)entries.get(s);
    	
    	//如果不存在，创建UsageEntry对象；条目已满时先淘汰一条
        if (usageentry == null)
        {
            WordEntry usageentry1 = new WordEntry(s, type);
            if (entries.size() >= 100) {
				evictEntries();
			}
            entries.put(s, usageentry1);
        } else {
			// Seeing a theme again clears its user-defined flag, which also keeps it out of the
			// first eviction pass, and stores type as its frequency.
			usageentry.setUserDefined(false);
			usageentry.setFrequency(type);
			//更新UsageEntry对象的timestamp,通过时间戳，最终进行排序(UsageEntryComparator).
			usageentry.setTimestamp(System.currentTimeMillis());
		}
    }
}
