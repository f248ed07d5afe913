/*
 * Orders LocalSkinRegistry map entries by their LocalSkinData values using compareSkin, ignoring
 * keys, so getSkinList can sort theme or layout entries.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;

import java.util.Comparator;
import java.util.Map;

final class SkinEntryComparator implements Comparator
{

	final LocalSkinRegistry registry;

	SkinEntryComparator(LocalSkinRegistry localSkinRegistry)
	{
		super();
		registry = localSkinRegistry;
	}

	public final int compare(Object paramObject1, Object paramObject2)
	{
		Map.Entry entry1 = (Map.Entry)paramObject1;
		Map.Entry entry2 = (Map.Entry)paramObject2;
		// Both entries must hold LocalSkinData values; a null first value throws when compareSkin
		// is called on it.
		return ((LocalSkinData)entry1.getValue()).compareSkin((LocalSkinData)entry2.getValue());
	}
}
