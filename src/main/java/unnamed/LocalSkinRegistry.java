/*
 * Keeps local skins in two TreeMaps keyed by resource id or, failing that, skin name. Online skins
 * go to the theme map and the rest go to the layout map, and each map is created on its first
 * insert. addLocalSkin files or merges an entry and records the applied theme id. getLocalSkin and
 * getSkinList read entries back by type code, 1 for themes and 16 for layouts. Lists come back
 * ordered by each skin's compareSkin, not by key. Net skins sit in a third map that keeps the
 * first entry per name.
 */
package unnamed;

import android.content.Context;

import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * 皮肤注册器 将皮肤信息进行了有序排列
 */
public final class LocalSkinRegistry
{
	private Context context;
	/**
	 * Set by addLocalSkin from the most recent skin carrying flag 0x100; stays null until such a
	 * skin is added.
	 */
	public String currentThemeId;
	public String userDefinedThemeId;//用户自定义皮肤的id
	public TreeMap layoutMap; //布局表
	public TreeMap themeMap;//主题表
	public TreeMap allSkinMap;
	public TreeMap netSkinMap;//联网皮肤表

	public LocalSkinRegistry(Context paramContext)
	{
		this.context = paramContext;
	}

	public final int addLocalSkin(LocalSkinData paramLocalSkinData)
	{
		// Result codes: 0 for null input, 1 when the entry was stored, 4 when the same skin was
		// already present.
		int i = 0;

		if (paramLocalSkinData == null)
			return i;
		//是否为系统已经应用的皮肤
		i = paramLocalSkinData.getFlags();
		// The applied-theme id is recorded before filing, even when the skin later turns out to be
		// already present.
		if ((i & 0x100) == 256)
			this.currentThemeId = paramLocalSkinData.getResId();

		//在这里区分主题和键盘
		TreeMap map;
		// isOnline picks the map, so lookups must pass type 1 for online skins and 16 for the
		// others.
		if (paramLocalSkinData.isOnline())
		{
			if (this.themeMap == null)
				this.themeMap = new TreeMap();

			map = this.themeMap;
		}
		else
		{
			if (this.layoutMap == null)
				this.layoutMap = new TreeMap();

			map = this.layoutMap;
		}

		Object localObject;	//参与定义map key
		localObject = paramLocalSkinData.getResId();
		// A null resource id falls back to the skin name, so both kinds of key share one map.
		if (localObject == null)
			localObject = paramLocalSkinData.getSkinName();

		LocalSkinData data = (LocalSkinData)map.get(localObject);

		if (data == null)	//map如果不存在该Object
		{
			map.put(localObject, paramLocalSkinData);
			i = 1;
		}
		else if (!data.isSameSkin(paramLocalSkinData))
		{
			// A different skin under an existing key replaces the old entry outright.
			map.put(localObject, paramLocalSkinData);
			i = 1;
		}
		else
		{
			int flag = data.getFlags();
			int newFlag = paramLocalSkinData.getFlags();

			//已有皮肤为自定义皮肤而新皮肤不是时，用新皮肤信息更新已有皮肤
			i = (flag & SkinFlags.getFlagCustom()) == SkinFlags.getFlagCustom() ? 1 : 0;
			// The stored entry is kept and only refreshed when it carries the custom flag and the
			// newcomer does not, so a custom newcomer never overwrites. The casts below assume
			// online entries are SettingThemeData and the others SettingLayoutData.
			if ((i != 0) && ((SkinFlags.getFlagCustom() & newFlag) != SkinFlags.getFlagCustom()))
			{
				//设置皮肤
				data.setDirPath(paramLocalSkinData.getDirPath());
				data.setFlags(paramLocalSkinData.getFlags());
				data.setExtraTag(paramLocalSkinData.getExtraTag());
				data.setReplaceMode(paramLocalSkinData.getReplaceMode());
				//区分主题皮肤与布局皮肤
				if (data.isOnline())
				{
					((SettingThemeData)data).setPreviewImage(((SettingThemeData)paramLocalSkinData).getPreviewImage());
				}
				else
				{
					((SettingLayoutData)data).setLayoutName(((SettingLayoutData)paramLocalSkinData).getLayoutName());
					((SettingLayoutData)data).setSelected(((SettingLayoutData)paramLocalSkinData).isSelected());
					((SettingLayoutData)data).setFilePath(((SettingLayoutData)paramLocalSkinData).getFilePath());
				}
			}

			// Code 4 is returned for a same-skin match whether or not fields were copied.
			i = 4;
		}

		return i;
	}

	//通过皮肤Id查询皮肤
	public final LocalSkinData getLocalSkin(String target, int type)
	{
		TreeMap map;
		LocalSkinData localSkin;

		// Type 1 reads themes and 16 reads layouts; any other code yields null.
		switch (type)
		{
			case 1:
				map = this.themeMap;
				break;
			case 16:
				map = this.layoutMap;
				break;
			default:
				map = null;
		}

		// A null target is turned away here because TreeMap.get with natural ordering throws on a
		// null key.
		if ((map == null) || (map.isEmpty()) || (target == null))
		{
			localSkin = null;
		}
		else
		{
			localSkin = (LocalSkinData)map.get(target);
		}

		return localSkin;
	}

	//排序后返回皮肤列表
	public final ArrayList getSkinList(int type)
	{
		ArrayList arrayList = null;
		TreeMap map;
		switch (type)
		{
			case 1:
				map = this.themeMap;
				break;
			case 16:
				map = this.layoutMap;
				break;
			default:
				map = null;
		}

		if (map == null || map.isEmpty())
			return null;

		// Sorting entries by compareSkin of their values discards the TreeMap's key order.
		ArrayList list1 = new ArrayList(map.entrySet());	//基于TreeMap创建list
		Collections.sort(list1, new SkinEntryComparator(this));

		if (list1.isEmpty())
			return null;

		// Null values are skipped, and the result is null, not an empty list, when no skin
		// remains.
		for (int i = 0; i < list1.size(); i++)
		{
			LocalSkinData skin = (LocalSkinData)((Map.Entry)list1.get(i)).getValue();
			if (skin != null)
			{
				if (arrayList == null)
					arrayList = new ArrayList();
				arrayList.add(skin);
			}
		}

		return arrayList;
	}

	public final void addNetSkinEntry(String skinName , NetSkinData netSkinData)
	{
		if (this.netSkinMap == null)
			this.netSkinMap = new TreeMap();

		// An existing non-null entry for the name is kept, and later entries under that name are
		// ignored.
		if ((NetSkinData)this.netSkinMap.get(skinName) == null)
			this.netSkinMap.put(skinName, netSkinData);
	}
}
