/*
 * Pairs a bitmap with an id and a scale factor, and has a public ready flag that the constructor
 * sets to false.
 */
package unnamed;

import android.graphics.Bitmap;

public final class BitmapFrame
{
  public boolean ready;
  public Bitmap bitmap;
  public float scale;
  public int id;

  public BitmapFrame(int id, Bitmap bitmap, float scale)
  {
    this.id = id;
    this.bitmap = bitmap;
    this.scale = scale;
    ready = false;
  }
}
