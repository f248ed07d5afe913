/*
 * Binds locally stored skins to grid item views and decodes their preview bitmaps. onItemBound
 * records the extra tag, file path, online state and flags for each skin name in a TreeMap cache.
 * decodeBitmap later looks the name up, passes those values to loadBitmap, and shrinks the result
 * to two thirds of the item size when bit 10 of the flags is set. bindItem picks a preview source,
 * shows or hides the title, and marks the item as selected when the resolver reports both bits of
 * the installed mask.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.util.AsyncImageLoader;

import java.util.TreeMap;

public final class BitmapSkinAdapter extends SkinItemAdapter
{

	/**
	 * Keyed by skin name and created on the first onItemBound call; decodeBitmap reads it, so
	 * onItemBound must have run before it.
	 */
	private TreeMap bitmapCache;//缓存

	public BitmapSkinAdapter(final Context context, final IdResolver resolver)
	{
		super(context);
		idResolver = resolver;
	}

	@Override
	protected final Bitmap decodeBitmap(String skinName)
	{
		Bitmap bmp = null;
		// A missing entry, or one without a path, yields null, so no bitmap is loaded for that
		// name.
		BitmapCacheEntry entry = (BitmapCacheEntry) bitmapCache.get(skinName);
		if (entry != null && entry.path != null)
		{
			final int flags = entry.flags;
			bmp = loadBitmap(flags, entry.path, entry.name, entry.flagged);
			if (bmp != null)
			{
				if (SkinFlags.isBitSet400(flags))
				{
					// An OutOfMemoryError while scaling is swallowed, and bmp stays the unscaled
					// bitmap.
					try
					{
						Bitmap scBmp = bmp;
						if (itemHeight > 0 && itemWidth > 0)
						{
							// For a 150x120 item the bitmap becomes 100x80. Scaling is skipped
							// while either item dimension is still zero or negative.
							scBmp = Bitmap.createScaledBitmap(bmp, itemWidth * 2 / 3, itemHeight * 2 / 3, true);
						}//end if
						// createScaledBitmap can return the source object itself when no scaling
						// is needed, and only a separate bitmap lets the source be recycled.
						if (scBmp != bmp)
						{
							bmp.recycle();
							bmp = scBmp;
						}
					}
					catch (OutOfMemoryError ex)
					{
					}
				}//end if
			}
		}//end if
		return bmp;
	}//end decodeBitmap

	@Override
	public final void bindItem(final BaseSkinData item, final SkinItemViewHolder viewHolder, final AsyncImageLoader imgLoader)
	{
		final int flags = ((LocalSkinData) item).getFlags();
		final ImageView iconImage = viewHolder.image;
		// A skin with bit 20 set gets a fixed preview drawable. The tag is cleared so a later bind
		// doesn't treat the view as already holding a loaded image.
		if ((flags & SkinFlags.SKIN_FLAG_LOCAL) == SkinFlags.SKIN_FLAG_LOCAL)
		{
			iconImage.setImageResource(DrawableIds.localSkinPreview);
			iconImage.setTag(null);
		}//end if
		else
		{
			Object tag = iconImage.getTag();
			String nextTag = viewHolder.imageUrl;
			// A tag equal to the holder's imageUrl is taken to mean the image is already in place.
			// Otherwise the view shows a loading placeholder and an asynchronous load is started
			// by resource id.
			if (tag != null && ((String) tag).equals(nextTag))
			{
				//具体的图片已经加载好了
			}//end if
			else
			{
				iconImage.setImageResource(DrawableIds.skinPreviewLoading);
				iconImage.setTag(null);
				imgLoader.loadDrawable(item.getResId(), viewHolder.imageCallback);
			}//end else
		}//end else

		final TextView titleText = viewHolder.title;
		if (item.getSkinName() != null && item.getSkinName().length() != 0)
		{
			titleText.setVisibility(View.VISIBLE);
			titleText.setText(item.getSkinName());
		}//end if
		else
		{
			titleText.setVisibility(View.GONE);
		}//end else

		String hintText = null;//提示文字
		int tipBarColor = 0;

		// Items without a resource id fall back to their skin name as the lookup key.
		String resId = item.getResId();
		if (resId == null)
		{
			resId = item.getSkinName();
		}//end if
		// Online items are resolved with type 1 and others with type 16; the returned bits decide
		// the selected state below.
		int flag = (item.isOnline()) ? idResolver.resolveId(1, resId) : idResolver.resolveId(16, resId);

		// getFlagInstalled combines bits 0 and 14, so both must be set. Online items then get a
		// highlighted background and check mark, and local ones a 'selected' tip bar.
		if ((flag & SkinFlags.getFlagInstalled()) == SkinFlags.getFlagInstalled())
		{
			if (item.isOnline())
			{
				iconImage.setBackgroundResource(DrawableIds.skinSelectedBackground);//设置背景
				viewHolder.mark.setVisibility(View.VISIBLE);//设置选中符
			}//end if
			else
			{
				hintText = context.getString(ResourceIds.tipSkinSelected);
				tipBarColor = ColorRes.tipBackgroundPrimary;
			}//end else
		}//end if

		// Without a hint the subtitle is hidden, so a recycled view doesn't keep an earlier item's
		// tip.
		if (hintText != null)
		{
			final TextView nameText = viewHolder.subtitle;
			nameText.setText(hintText);
			nameText.setBackgroundResource(tipBarColor);
			nameText.setVisibility(View.VISIBLE);
		}//end if
		else
		{
			viewHolder.subtitle.setVisibility(View.GONE);
		}//end else
	}//end bindItem

	@Override
	protected final void onItemBound(String skinName, BaseSkinData data)
	{
		//重新加载的时候，要检查缓存
		if (this.bitmapCache == null)
		{
			this.bitmapCache = new TreeMap();//缓存
		}//end if
		// An existing entry is kept as it is, so binding the same name again doesn't refresh its
		// cached data.
		if (this.bitmapCache.get(skinName) == null)
		{
			BitmapCacheEntry newEntry = new BitmapCacheEntry(this);
			newEntry.path = data.getExtraTag();
			newEntry.name = ((LocalSkinData) data).getFilePath();
			newEntry.flagged = data.isOnline();
			newEntry.flags = data.getFlags();
			this.bitmapCache.put(skinName, newEntry);
		}//end if
	}//end onItemBound

}//end BitmapSkinAdapter
