/*
 * Binds online skin list items to grid views. getView notifies the callback when the last position
 * is being built, then delegates to the base adapter. bindItem resolves the item's flags with type
 * 1, loads the preview from the item's preview URL unless bit 20 is set, shows the title when
 * there is one, and chooses a tip bar by comparing the item with the current theme id.
 * decodeBitmap returns null, so this adapter supplies no cached bitmaps.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.util.AsyncImageLoader;

/**
 * 网络皮肤适配器
 */
public final class NetSkinAdapter extends SkinItemAdapter
{

	public NetSkinAdapter(final Context context, final IdResolver resolver)
	{
		super(context);
		idResolver = resolver;
	}//end 构造函数

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Fires on every bind of the last position, so scrolling back and forth can report it more
		// than once.
		if (callback != null && position == getCount() - 1)
		{
			//到达最后一项
			callback.onSelectionChanged();
		}//end if
		return super.getView(position, convertView, parent);
	}//end getView

	@Override
	protected final Bitmap decodeBitmap(String skinName)
	{
		return null;
	}//end decodeBitmap

	@Override
	public final void bindItem(final BaseSkinData item, final SkinItemViewHolder viewHolder, final AsyncImageLoader imgLoader)
	{
		int flag = idResolver.resolveId(1, item.getResId());

		final ImageView iconImage = viewHolder.image;
		if ((flag & SkinFlags.SKIN_FLAG_LOCAL) == SkinFlags.SKIN_FLAG_LOCAL)
		{
			iconImage.setImageResource(DrawableIds.localSkinPreview);
			iconImage.setTag(null);
		}//end if
		else
		{
			Object tag = iconImage.getTag();
			String nextTag = viewHolder.imageUrl;
			// A matching tag skips the reload. Otherwise the placeholder is shown and the preview
			// is fetched by resource id and URL.
			if (tag != null && ((String) tag).equals(nextTag))
			{
				//具体的图片已经加载好了
			}//end if
			else
			{
				iconImage.setImageResource(DrawableIds.skinPreviewLoading);
				iconImage.setTag(null);
				imgLoader.loadDrawable(item.getResId(), ((NetSkinData) item).getPreviewUrl(), viewHolder.imageCallback);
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

		String resId = item.getResId();
		// The stored theme_id identifies the current theme. Without it, the id from SkinManager2's
		// theme info is used, and the shared instance is created on demand.
		String lastSelected = (String) SettingsStore.instance.getValue("theme_id");
		if (lastSelected == null)
		{
			if (SkinManager2.instance == null)
			{
				SkinManager2.instance = new SkinManager2();
			}//end if
			ThemeData themeInfo = SkinManager2.instance.getThemeInfo();
			if (themeInfo != null)
			{
				lastSelected = themeInfo.getId();
			}//E	if
		}//end if
		// For the current theme, local items get a 'selected' tip. Online ones get a highlighted
		// background and check mark, plus a 'downloaded' tip when bits 0 and 13 are both set.
		if (resId != null && resId.equals(lastSelected))
		{
			if (!item.isOnline())
			{
				hintText = context.getString(ResourceIds.tipSkinSelected);
				tipBarColor = ColorRes.tipBackgroundPrimary;
			}//end if
			else
			{
				iconImage.setBackgroundResource(DrawableIds.skinSelectedBackground);//设置背景
				viewHolder.mark.setVisibility(View.VISIBLE);//设置选中符
				if ((SkinFlags.getFlagDownloaded() & flag) == SkinFlags.getFlagDownloaded())
				{
					hintText = context.getString(ResourceIds.tipSkinDownloaded);
					tipBarColor = ColorRes.tipBackgroundSecondary;
				}//end if
			}//end else
		}//end if
		else if (lastSelected == null)
		{
			// With no current theme known, an online item named defaultThemeName gets the selected
			// look, and an item named defaultClassName gets the 'selected' tip.
			if (resId != null)
			{
				if (item.isOnline() && resId.equals(defaultThemeName))
				{
					//内部默认的主题
					iconImage.setBackgroundResource(DrawableIds.skinSelectedBackground);//设置背景
					viewHolder.mark.setVisibility(View.VISIBLE);//设置选中符
				}//end if
				else if (resId.equals(defaultClassName))
				{
					//内部默认的类别
					hintText = context.getString(ResourceIds.tipSkinSelected);
					tipBarColor = ColorRes.tipBackgroundPrimary;
				}//end else
			}//end if
		}//end else if
		else
		{
			// For other items the first match among downloaded (bits 0 and 13), applied (bits 0
			// and 5), default (bit 0) and inner (bit 12) sets the tip. Because the default test
			// needs only bit 0, an item with bit 0 alone already gets the 'applied' tip.
			if ((SkinFlags.getFlagDownloaded() & flag) == SkinFlags.getFlagDownloaded())
			{
				hintText = context.getString(ResourceIds.tipSkinDownloaded);
				tipBarColor = ColorRes.tipBackgroundSecondary;
			}//end if
			else if ((SkinFlags.getAppliedFlag() & flag) == SkinFlags.getAppliedFlag())
			{
				hintText = context.getString(ResourceIds.tipSkinApplied);
				tipBarColor = ColorRes.tipBackgroundPrimary;
			}//end else if
			else if ((SkinFlags.SKIN_FLAG_DEFAULT & flag) == SkinFlags.SKIN_FLAG_DEFAULT)
			{
				hintText = context.getString(ResourceIds.tipSkinApplied);
				tipBarColor = ColorRes.tipBackgroundPrimary;
			}//end else if
			else if ((SkinFlags.getFlagInner() & flag) == SkinFlags.getFlagInner())
			{
				hintText = context.getString(ResourceIds.tipSkinInner);
				tipBarColor = ColorRes.tipBackgroundSecondary;
			}//end else if
		}//end else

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

}//end NetSkinAdapter
