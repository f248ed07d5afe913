/*
 * Handles asynchronous image loads for GridArea, whose load keys have the form image path, comma,
 * item index. loadBitmapFromPath decodes and scales the file named before the comma.
 * imageLoadFinished reads the index back, puts the image on the matching key and asks GridArea to
 * redraw that key's bounds. Failures are only logged, so the key keeps its placeholder icon.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.iflytek.util.AsyncImageLoader;
import com.iflytek.util.BitmapUtils;
import com.iflytek.util.DebugLog;

final class GridImageCallback implements AsyncImageLoader.ImageCallback {
	final GridArea owner;

	GridImageCallback(GridArea area) {
		this.owner = area;
	}

	@Override
	public final void imageLoadFailed(int errorCode, String path) {
		DebugLog.i(GridArea.TAG, "id|imageLoadFailed: " + path);
	}

	@Override
	public final void imageLoadFinished(Bitmap bitmap, String path) {
		DebugLog.i(GridArea.TAG, "id|imageLoadFinished: " + path);
		String[] index = path.split(",");
		int position = Integer.parseInt(index[1]);

		// Drops the result when the grid data is gone or no longer covers this index.
		if (owner.gridData == null || position >= owner.gridData.getItems().size()) {
			return;
		}

		BitmapDrawable drawable = BitmapUtils.createBitmapDrawable(owner.context, bitmap);

		TouchStateController key = null;
		if (position >= 0 && position < owner.items.size()) {
			key = (TouchStateController) owner.items.get(position);
			// Sizes the icon to the key bounds before setting it.
			key.getInputData().setBounds((int) key.getBounds().left, (int) key.getBounds().top,
					(int) key.getBounds().right, (int) key.getBounds().bottom);
			key.getInputData().setIcon(drawable);
		}

		if (key != null) {
			RectF area = key.getBounds();
			owner.refreshArea(area);
		}
	}

	@Override
	public final Bitmap loadBitmapFromPath(String path) {
		String[] imagePaths = path.split(",");
		Bitmap bitmap = BitmapUtils.createBitmapFromFile(imagePaths[0]);
		if (bitmap != null) {
			bitmap = BitmapUtils.scaleExpressionBitmap(bitmap);
		}
		return bitmap;
	}
}
