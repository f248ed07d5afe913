/*
 * Holds portrait and landscape symbol style groups, loaded through a lazily created
 * ThemeResourceLoader that shares ChildValueStore's single instance. load fills a group only when
 * that orientation's bit in flagsA is unset, and getSymbolData falls back to the portrait group
 * when no landscape group exists. reset drops both groups, the shared store's values and the theme
 * cache's second map.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class SymbolDataProvider extends SkinStateBase
	implements SymbolDataApi
{
	private StyleDataGroup portraitData;
	private StyleDataGroup landData;
	private ThemeResourceLoader loader;
	private Context context;
	
	public SymbolDataProvider(Context context)
	{
		this.context = context;
	}
	
	private StyleDataGroup ensureAndGet(boolean isLandscape)
	{
		// The flag is set even if loading returns null, so load does not retry that orientation
		// until reset.
		setFlagsA(isLandscape);
		if (this.loader == null)
		{
			Context ownerContext = this.context;
			if (ChildValueStore.instance == null)
				ChildValueStore.instance = new ChildValueStore();
			ChildValueStore store = ChildValueStore.instance;
			this.loader = new ThemeResourceLoader(ownerContext, store);
		}
		return this.loader.loadSubject(isLandscape);
	}
	
	@Override
	public final Drawable loadDrawable(String resName, boolean isLandscape)
	{
		if (this.loader == null)
		{
			Context ownerContext = this.context;
			if (ChildValueStore.instance == null)
				ChildValueStore.instance = new ChildValueStore();
			ChildValueStore store = ChildValueStore.instance;
			this.loader = new ThemeResourceLoader(ownerContext, store);
		}
		return this.loader.loadThemeDrawable(resName, isLandscape, null);
	}
	
	@Override
	public final StyleDataGroup getSymbolData(boolean isLandscape)
	{
		if (isLandscape)
		{
			if (this.landData == null) {
				return this.portraitData;
			}
			return this.landData;
		}
		return this.portraitData;
	}
	
	public final void reset()
	{
		this.landData = null;
		this.portraitData = null;
		if (ChildValueStore.instance == null)
			ChildValueStore.instance = new ChildValueStore();
		ChildValueStore.instance.reset();
		ThemeCache.instance.secondCache.clear();
		this.flagsA = 0;
		this.flagsB = 0;
		this.flagsC = 0;
		this.flagsD = 0;
		this.flagsE = 0;
		this.flagsF = 0;
	}
	
	public final void load(boolean isLandscape)
	{
		if (!isFlagsA(isLandscape))
		{
			// A landscape request also loads portrait when portrait is not yet flagged; otherwise
			// only landscape is loaded.
			if ((isLandscape) && (!isFlagsA(false))) {
				this.landData = ensureAndGet(true);
			} else if (isLandscape) {
				this.landData = ensureAndGet(true);
				return;
			}
			this.portraitData = ensureAndGet(false);
			return;
		}
	}
}
