/*
 * Abstract page adapter; subclasses supply the page count, create and destroy the page at a
 * position, and match views to page objects.
 */
package unnamed;

import android.view.View;

public abstract class PagerAdapter {
	public DataObserver observer;

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	public int getItemPosition(Object object) {
		return -1;
	}

	public abstract Object instantiateItem(View container, int position);

	public abstract void destroyItem(View container, int position);
}
