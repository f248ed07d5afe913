/*
 * Gets cache table 2 from the cache manager as the email cache and, while constructing, seeds it
 * with the email suffix strings from a resource array when it holds no rows, so later lookups have
 * default entries to match.
 */
package unnamed;

import android.content.Context;

import com.iflytek.cache.entity.EmailData;
import com.iflytek.cache.manager.CacheManager;
import com.iflytek.cache.table.EmailCache;
import com.iflytek.util.DebugLog;

import java.util.ArrayList;

public final class EmailDataInitializer
{
  private Context context;
  public EmailCache emailCache;

  public EmailDataInitializer(Context context)
  {
    this.context = context;
    this.emailCache = ((EmailCache)CacheManager.getInstance(this.context).getCacheTable(2));
    populateDefaultData();
  }

  private void populateDefaultData()
  {
    // Seeding happens only on an empty table, so creating another instance inserts no duplicates.
    if (this.emailCache.getCount() == 0L)
    {
      String[] suffixes = this.context.getResources().getStringArray(ArrayRes.emailSuffixes);
      ArrayList<EmailData> entries = new ArrayList<EmailData>();
      for (String suffix : suffixes)
      {
        EmailData data = new EmailData();
        data.setContent(suffix);
        entries.add(data);
      }
      if (DebugLog.isDebugLogging())
        DebugLog.d("EmailMatchDataManager", "insert all data to database!");
      // All entries go in as one batch insert.
      this.emailCache.insert(entries);
    }
  }
}
