/*
 * Presents the preview images of one skin: count and items come from the skin's image url array,
 * or from a single preview url when the array is empty. getView shows only what the image cache
 * already holds, falling back to the default picture. onItemSelected moves the page indicator and
 * starts a download on a cache miss, and its callback refreshes the adapter so getView then finds
 * the bitmap. Both build the same cache key from resId (or skin name), version and position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.iflytek.inputmethod.setting.skin.manager.data.BaseSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.NetSkinData;
import com.iflytek.util.AsyncImageLoader;

/**
 * 皮肤预览图adapter,只支持一个皮肤
 *
 */
public final class SkinPreviewAdapter extends SkinGridAdapter implements AdapterView.OnItemSelectedListener {
	/**
	 * 皮肤数据
	 */
	private BaseSkinData skinData;
	
	/**
	 * 预览图地址列表
	 */
	private String[] skinImageUrls;
	
	/**
	 * 预览图地址
	 */
	private String skinImageUrl;
	
	/**
	 * 预览图是否已加载完成
	 */
	private boolean previewLoaded;
	
	/**
	 * 图片指示容器
	 */
	private ViewGroup indicatorContainer;
	
	private PreviewViewHolder currentHolder;

	public SkinPreviewAdapter(Context context, BaseSkinData skinData, ViewGroup container) {
		super(context);
		//初始化
		this.skinData = skinData;
		if(skinData != null){
			// A non-null skinData must be a NetSkinData, or this cast throws.
			skinImageUrls = ((NetSkinData)skinData).getImageUrls();
			skinImageUrl = ((NetSkinData)skinData).getPreviewUrl();
		}
		this.indicatorContainer = container;
	}

	@Override
	protected final Bitmap decodeBitmap(String resId) {
		// Decodes from the skin's extra tag path with its flags and extra data; the requested id
		// is not used.
		if(skinData != null){
			String path = skinData.getExtraTag();
			if(path != null){
				return loadBitmap(skinData.getFlags(), path, skinData.getExtraData(), skinData.isOnline());
			}
		}
		return null;
	}

	@Override
	public final int getCount() {
        // With no urls at all, as when skinData is null, the count is 0 and no cells are built, so
        // getView can read skinData without a check.
        if (skinImageUrls != null && skinImageUrls.length > 0) {
            return skinImageUrls.length;
        }
        return skinImageUrl != null ? 1 : 0;
	}

	@Override
	public final Object getItem(int pos) {
        if (skinImageUrls != null && skinImageUrls.length > 0) {
            // pos must lie within the array; when only the single url exists, every position
            // returns it.
            return skinImageUrls[pos];
        }
        return skinImageUrl;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent) {
		PreviewViewHolder holder = null;
		
        if(convertView == null){
        	convertView = (FrameLayout)inflater.inflate(LayoutRes.skin_preview_item, null);
        	holder = new PreviewViewHolder(this, (byte) 0);
        	holder.image = (ImageView)convertView.findViewById(IdRes.skin_preview_image);
        	holder.imageCallback = new PreviewImageCallback(this, holder);
    		convertView.setTag(holder);
        }else{
        	holder = (PreviewViewHolder)convertView.getTag();
        }
        
        // Only the holder from the last getView call is kept; onItemSelected falls back to it
        // when no selected view is given.
        currentHolder = holder;
        
        //皮肤名称
       String skinId = skinData.getSkinName(); 
        
        //皮肤版本
        float skinVersion = skinData.getVersion();
        
        //设置图片
        String reId = skinData.getResId();
        String key;
        if(reId == null){
        	// The float version joins as text, so resId "abc", version 1.0 and position 2 give key
        	// "abc1.02".
        	key = skinId + skinVersion + pos;
        }else{
        	key = reId + skinVersion + pos;
        }
        
        Bitmap bitmap = null;
        
        if (skinImageUrls != null && skinImageUrls.length > 0) {
            String img = AsyncImageLoader.getKeyFromUrlAndId(key,
                    skinImageUrls[pos]);
            
            // Only a cache lookup here; getView never starts a download itself.
            bitmap = imageLoader.getDrawableFromCache(img);
        } else {
            String img = AsyncImageLoader.getKeyFromUrlAndId(key,
                    skinImageUrl);
            bitmap = imageLoader.getDrawableFromCache(img);
        }
        // A cache miss shows the default image and clears previewLoaded.
        if(bitmap == null){
        	holder.image.setImageResource(ImageResIds.skin_default_preview);
        	//没有加载完成
        	previewLoaded = false;
        }else{
        	holder.image.setImageBitmap(bitmap);
        	//加载完成
        	previewLoaded = true;
        }
        
		return convertView;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position, long id) {
		if(skinData == null){
			return;
		}
		if (null != skinImageUrls && skinImageUrls.length > 1) {
			// Children of the indicator container must be ImageViews, one per url in order; all
			// are reset to normal before the selected one is marked.
			ImageView coImg = (ImageView) indicatorContainer.getChildAt(position);
	        
	        int count = indicatorContainer.getChildCount();
	        ImageView tmpImgv;
	        for(int i = 0; i < count; i++) {
	            tmpImgv = (ImageView) indicatorContainer.getChildAt(i);
	            tmpImgv.setImageResource(ImageResIds.indicator_normal);
	        }
	        coImg.setImageResource(ImageResIds.indicator_selected);
		}
		
		PreviewViewHolder holder = view != null ? (PreviewViewHolder) view.getTag() : currentHolder;
		// Rebuilds the same key as getView, so a bitmap already cached is not fetched again.
		String selectedKey = (skinData.getResId() == null ? skinData.getSkinName() : skinData.getResId()) + skinData.getVersion() + position;
		String selectedUrl = (null != skinImageUrls && skinImageUrls.length > 0) ? skinImageUrls[position] : skinImageUrl;
		if(imageLoader.getDrawableFromCache(AsyncImageLoader.getKeyFromUrlAndId(selectedKey, selectedUrl)) == null){
			String skinName = skinData.getSkinName();
			
			//皮肤版本
	        float version = skinData.getVersion();
	        
	        //设置图片
	        String reId = skinData.getResId();
	        
	        if (null != skinImageUrls && skinImageUrls.length > 0) {
				// imageKey is set before loadDrawable so PreviewImageCallback accepts only the
				// result of this request for this holder.
				holder.imageKey = skinData.getResId() == null ? skinName + version + position : reId + version + position;
				imageLoader.loadDrawable(holder.imageKey, skinImageUrls[position], holder.imageCallback);
			} else {
				holder.imageKey = skinData.getResId() == null ? skinName + version + position : reId + version + position;
				imageLoader.loadDrawable(holder.imageKey, skinImageUrl, holder.imageCallback);
			}
		}
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
