/*
 * Element parser that fills one TelephoneCondition from attribute key/value pairs and returns it
 * as the result. Keys match case-insensitively: RES_PATH sets name, IME_SUPP_VERSION sets
 * priority, VERSION sets weight, DEVICES sets the comma-split conditions and TYPE sets type.
 */
package unnamed;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.util.TreeMap;

public final class ResourceConfigParser extends ElementParser
{
   private TelephoneCondition config;

   public ResourceConfigParser()
   {
   }

   
   @Override
   protected final void initData()
   {
      // A new object for each parse, so results are not shared between parses.
      config = new TelephoneCondition();
   }

   
   @Override
   protected final void preprocess(TreeMap treemap, TreeMap treemap1)
   {
   }

   
   @Override
   protected final boolean applyAttribute(String key, String value)
   {
      boolean valueApplied = true;
      if (key.equalsIgnoreCase("RES_PATH"))
      {
         config.name = value;
      } else
      if (key.equalsIgnoreCase("IME_SUPP_VERSION"))
      {
         // The numeric keys throw NumberFormatException on non-numeric text.
         config.priority = Integer.valueOf(value).intValue();
      } else
      if (key.equalsIgnoreCase("VERSION"))
      {
         config.weight = Float.valueOf(value).floatValue();
      } else
      if (key.equalsIgnoreCase("DEVICES"))
      {
         // "a,b" yields {"a","b"}; String.split drops trailing empty items.
         String[] conditions = value.split(",");
         config.conditions = conditions;
      } else
      if (key.equalsIgnoreCase("TYPE"))
      {
         config.type = Integer.valueOf(value).intValue();
      } else
      {
         // Any unrecognised key returns false, so the caller knows the attribute was not applied.
         if (!key.equalsIgnoreCase("region"))
         {
            return false;
         }
         SkinUtils.splitEscaped(value, '-');
      }

      return valueApplied;
   }

   
   @Override
   protected final void initHelper()
   {
      strategy = new EmptyPreParser(resolver);
   }

   
   @Override
   protected final Object getResult()
   {
      return config;
   }

}
