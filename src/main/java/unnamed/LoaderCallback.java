/*
 * Listener that CompositeImageLoader.setListener gives to each child loader, holding that
 * composite and its ImageManager.
 */
package unnamed;

import com.iflytek.inputmethod.setting.skin.userdefine.image.ImageManager;

final class LoaderCallback implements ImageLoadListener
{
   final CompositeImageLoader owner;
   final ImageManager imageManager;

   LoaderCallback(CompositeImageLoader ownerLoader, ImageManager manager)
   {
      owner = ownerLoader;
      imageManager = manager;
   }
}
