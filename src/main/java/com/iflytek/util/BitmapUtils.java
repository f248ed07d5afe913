/*
 * Static helpers that decode Android bitmaps from assets, files, streams, content URIs and URLs,
 * then crop, scale, recolor, measure or save them, or wrap them in BitmapDrawable and
 * NinePatchDrawable objects. The class holds no state. The fit-to-size path runs from
 * handleCutDrawable to handleCutBitmap, which scales with getSuitRatio and zoomBitmap and then
 * picks a crop offset in processCutWork; each crop passes through getSuitBitmap and bitmapCrop to
 * corpBitmap. Most methods catch out-of-memory errors and return null or the input bitmap, and
 * callers detect a new result by comparing references. changeBitmapColor always recycles its
 * input, while getSuitDrawable with a bitmap and scaleExpressionBitmap recycle it whenever a new
 * bitmap was made, so the old bitmap must not be used afterwards.
 */
package com.iflytek.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import unnamed.ImeEnvironment;

/**
 * ClassName:BitmapUtils
 * package:com.iflytek.util
 *
 */
public class BitmapUtils
{

    /**
     * Crops the region through corpBitmap and wraps the result with the context's resources; if
     * the crop buffer cannot be allocated, the uncropped bitmap is wrapped instead.
     */
    public static Drawable DrawableCrop(Context context, Bitmap bitmap, int x, int y, int width, int height)
    {
        Bitmap bmp = corpBitmap(bitmap, x, y, width, height);
        return createBitmapDrawable(context, bmp);
    }

    /**
     * 
     * 裁剪Bitmap
     * 
     * @param bitmap
     * @param x
     * @param y
     * @param width
     * @param height
     * @return
     */
    public static Bitmap bitmapCrop(Bitmap bitmap, int x, int y, int width, int height)
    {
        // Same result as corpBitmap, including the uncropped fallback on out of memory;
        // getSuitBitmap goes through this method.
        Bitmap bmp = corpBitmap(bitmap, x, y, width, height);
        return bmp;
    }

    /**
     * Repaints every pixel whose packed ARGB value is not 0 with the given color, while pixels
     * equal to 0 stay transparent, giving a one-color silhouette. A non-null input is always
     * recycled, and the result is a new ARGB_8888 bitmap, or null when that allocation fails; null
     * input returns null.
     */
    public static Bitmap changeBitmapColor(Bitmap bmp, int color)
    {
        if (bmp != null)
        {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Holds one int per pixel in row-major order, so index y*width+x matches the layout
            // that Bitmap.createBitmap(int[], width, height, config) reads.
            int[] tempInts = new int[width * height];
            int index = 0;
            int tColor = 0;
            for (int y = 0; y < height; y++)
            {
                for (int x = 0; x < width; x++)
                {
                    int tempColor = bmp.getPixel(x, y);
                    if (tempColor == tColor)
                    {
                        tempInts[index++] = tempColor;
                    }
                    else
                    {
                        tempInts[index++] = color;
                    }
                }
            }
            // Recycled only after every pixel has been read, because getPixel on a recycled bitmap
            // fails.
            bmp.recycle();
            bmp = null;
            try
            {
                bmp = Bitmap.createBitmap(tempInts, width, height, Bitmap.Config.ARGB_8888);
            }
            catch (OutOfMemoryError e)
            {
                bmp = null;
            }
        }
        return bmp;
    }

    /**
     * 检查Bitmap设置
     * 
     * @param bytes byte数量
     * @return 是否越界
     */
    public static boolean checkBytesOOM(long bytes)
    {
        // True only for sizes under 8192 bytes. With the 2-bytes-per-pixel estimate of
        // getBitmapBytes, a 64x64 image gives exactly 8192 and so returns false.
        return bytes < 8192;// 8*1024
    }

    /**
     * 复制一份新的Drawable资源
     * 
     * @param drawable
     * @return 新的Drawable实例
     */
    public static Drawable cloneDrawable(Drawable drawable)
    {
        // The copy shares the constant state, so a copied BitmapDrawable draws the same Bitmap
        // object rather than a duplicate of its pixels.
        return drawable == null ? null : drawable.getConstantState().newDrawable();
    }

    /**
     * Calculate best returns sample size for the given sizes and image.
     * 
     * @param options The options
     * @param minSideLength Min size
     * @param maxNumOfPixels Max pixels
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        // A value of -1 for either limit means no limit. initialSize is the smallest factor that
        // brings width*height down to maxNumOfPixels: a 1024x768 image with maxNumOfPixels 16384
        // gives ceil(sqrt(48)) = 7. upperBound is the largest factor that keeps both sides at
        // least minSideLength, or 128 when that limit is off.
        double w = options.outWidth;
        double h = options.outHeight;

        int initialSize = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // When a minimum side is set and still allows at least as much shrinking as the pixel
        // target, the larger factor upperBound wins. With both limits off, the factor is 1.
        if (upperBound >= initialSize)
        {
            if ((maxNumOfPixels == -1) && (minSideLength == -1))
            {
                initialSize = 1;
            }
            else if (minSideLength != -1)
            {
                initialSize = upperBound;
            }
        }

        int roundedSize;
        // Factors up to 8 become the next power of two, so 7 becomes 8 and 3 becomes 4. Larger
        // factors round up to a multiple of 8, so 13 becomes (13+7)/8*8 = 16.
        if (initialSize <= 8)
        {
            roundedSize = 1;
            while (roundedSize < initialSize)
            {
                roundedSize <<= 1;
            }
        }
        else
        {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * 裁剪Bitmap
     * 
     * @param bitmap
     * @param x x轴坐标
     * @param y y轴坐标
     * @param width 要裁剪的图的宽度
     * @param height 要裁剪的图的高度
     * @return 裁剪后的图片
     */
    public static Bitmap corpBitmap(Bitmap bitmap, int x, int y, int width, int height)
    {
        // src spans (x, y) to (x+width, y+height) and dst has the same size, so pixels are copied
        // one to one without scaling; for x=10, y=20, width=100 and height=50 the source rectangle
        // is (10, 20, 110, 70).
        int tWidth = width + x;
        int tHeight = height + y;
        Bitmap newImage = null;
        try
        {
            newImage = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        }
        catch (OutOfMemoryError e)
        {
            // Without memory for the new bitmap, the whole original is returned uncropped, so
            // callers may get a bitmap of another size than they asked for.
            return bitmap;
        }

        Canvas canvas = new Canvas(newImage);
        final Paint paint = new Paint();
        final Rect dst = new Rect(0, 0, width, height);
        final Rect src = new Rect(x, y, tWidth, tHeight);
        final RectF dstF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // A zero-radius round rectangle fills the whole target with an opaque mask; drawing the
        // source with SRC_IN afterwards keeps source pixels only where that mask lies.
        canvas.drawRoundRect(dstF, 0, 0, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return newImage;
    }

    /**
     * 创建一个图片Bitmap
     * 
     * @param context The context
     * @param bitmap 原始的Bitmap实例
     * @return 新的 BitmapDrawable对象
     */
    public static BitmapDrawable createBitmapDrawable(Context context, Bitmap bitmap)
    {
        BitmapDrawable d = null;
        try
        {
            Constructor con;
            // The two-argument constructor takes its density from the context's resources, and any
            // reflection failure falls back to the bitmap-only constructor. A null bitmap yields
            // null unless the constructor lookup itself throws.
            con = BitmapDrawable.class.getConstructor(new Class[] { Resources.class, Bitmap.class });
            if (null != bitmap)
            {
                d = (BitmapDrawable) con.newInstance(context.getResources(), bitmap);
            }
        }
        catch (Exception e)
        {
            d = new BitmapDrawable(bitmap);
        }
        return d;
    }

    /**
     * 创建一个图片Bitmap
     * 
     * @param context The context
     * @param picPath 资源路径
     * @param type 获取资源路径  1 表示拿assets路径资源 0表示拿sd 卡路径资源
     * @return 新的 Bitmap对象
     */
    public static Bitmap createBitmapForPath(Context context, String picPath, int type)
    {
        InputStream is = null;
        Bitmap bitmap = null;
        try
        {
            // A type of 1 opens picPath inside the app's assets; any other value opens it as a
            // file system path.
            if (type == 1)
            {
                is = context.getAssets().open(picPath);
            }
            else
            {
                is = new FileInputStream(picPath);
            }
            // A missing file or asset, an undecodable image or an out-of-memory error all give
            // null. The stream is closed in every case.
            bitmap = BitmapFactory.decodeStream(is);
        }
        catch (IOException e)
        {
            bitmap = null;
        }
        catch (OutOfMemoryError e)
        {
            bitmap = null;
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
        return bitmap;
    }

    public static Bitmap createBitmapFromFile(String fileName)
    {
        Bitmap bitmap = null;
        try
        {
            // Decodes at full size; an undecodable file gives null from BitmapFactory, and an
            // out-of-memory error also gives null.
            bitmap = BitmapFactory.decodeFile(fileName);
        }
        catch (OutOfMemoryError e)
        {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 创建一个通过路径获取的图片Bitmap
     * 
     * @param path 资源路径
     * @return 新的 Bitmap对象
     */
    public static Bitmap createFitBitmapFromFile(String path)
    {
        Bitmap bitmap = null;
        try
        {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass only reads the dimensions into opts and allocates no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            // Aims at about 128*128 pixels with no side limit, so a 1024x768 file gets
            // inSampleSize 8 and decodes to 128x96.
            opts.inSampleSize = computeSampleSize(opts, -1, 128 * 128);
            // Must be reset before the second pass, otherwise that decode would again return only
            // bounds and yield null.
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, opts);
        }
        catch (OutOfMemoryError e)
        {
            bitmap = null;
        }
        return bitmap;
    }

    public static Bitmap createFitBitmapFromFile(String path, BitmapFactory.Options opts)
    {
        Bitmap bitmap = null;
        try
        {
            // The caller's options decide sampling and bounds-only decoding; an out-of-memory
            // error gives null.
            bitmap = BitmapFactory.decodeFile(path, opts);
        }
        catch (OutOfMemoryError e)
        {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 创建一个NinePatchDrawable对象实例
     * 
     * @param context
     * @param bitmap 原始的Bitmap实例
     * @param chunk
     * @param padding
     * @param sourceRes
     * @return 新的NinePatchDrawable对象
     */
    public static NinePatchDrawable createNinePatchDrawable(Context context, Bitmap bitmap, byte[] chunk, Rect padding, String sourceRes)
    {
        NinePatchDrawable d = null;
        if (bitmap != null)
        {
            try
            {
                Constructor con;
                // Reflection looks for the constructor that also takes Resources, so density
                // follows the context. If that constructor is unavailable, the constructor without
                // Resources is used, and an out-of-memory error yields null. A null bitmap returns
                // null without trying either one.
                con = NinePatchDrawable.class.getConstructor(new Class[] { Resources.class, Bitmap.class, byte[].class,
                        Rect.class, String.class });
                d = (NinePatchDrawable) con.newInstance(context.getResources(), bitmap, chunk, padding, sourceRes);
            }
            catch (Exception e)
            {
                d = new NinePatchDrawable(bitmap, chunk, padding, sourceRes);
            }
            catch (OutOfMemoryError e)
            {
                d = null;
            }
        }
        return d;
    }

    /**
     * 裁剪Drawable
     * 
     * @param context The context
     * @param drawable
     * @param x
     * @param y
     * @param width
     * @param height
     * @return 裁剪之后的Drawable
     */
    public static Drawable drawableCrop(Context context, Drawable drawable, int x, int y, int width, int height)
    {
        Drawable numsDrawable = null;
        // Only a BitmapDrawable carries a bitmap here. The crop coordinates are in that bitmap's
        // pixels, not in the drawable's bounds.
        Bitmap noumsBitmap = drawableToBitmap(drawable);
        Bitmap nums = corpBitmap(noumsBitmap, x, y, width, height);
        numsDrawable = createBitmapDrawable(context, nums);
        return numsDrawable;
    }

    /**
     * 获取drawable的实例bitmap对象
     * 
     * @param drawable
     * @return 和drawable绑定的实例bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        // Returns the bitmap the drawable holds, not a copy, so recycling the result also affects
        // the drawable.
        return (drawable != null && (drawable instanceof BitmapDrawable)) ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    /**
     * 获取字节数
     * 
     * @param width 图片宽度
     * @param height 图片高度
     * @return 字节数
     */
    public static long getBitmapBytes(int width, int height)
    {
        // Estimates 2 bytes per pixel whatever the bitmap's actual config is; 100x50 gives 10000
        // bytes.
        return width * height * 16L / 8L;// 16 为假定每个像素占用的位数
    }

    /**
     * 获取指定Bitmap实例所占用的存储空间
     * 
     * @param bitmap
     * @return 返回该bitmap对象所占用的存储单元byte数
     */
    public static long getBitmapBytes(Bitmap bitmap)
    {
        // Uses only the bitmap's size, so an ARGB_8888 bitmap is counted at half its real pixel
        // memory.
        return getBitmapBytes(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * 获取图片资流
     * 
     * @param context The context
     * @param ins
     * @return 图片的BitmapDrawable 对象
     */
    public static BitmapDrawable getBitmapDrawable(Context context, InputStream ins)
    {
        BitmapDrawable d = null;
        Bitmap bitmap = null;
        // A stream that does not decode gives a null bitmap, for which createBitmapDrawable
        // returns null. The stream is left open for the caller to close.
        bitmap = BitmapFactory.decodeStream(ins);
        d = createBitmapDrawable(context, bitmap);
        return d;
    }

    /**
     * 根据资源路径获取资源
     * 
     * @param context The context
     * @param uri 资源路径
     * @return 资源路径对应的 Bitmap
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri)
    {
        Bitmap bitmap = null;
        try
        {
            // Reads the image through the content resolver; any exception or out-of-memory error
            // gives null.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        }
        catch (OutOfMemoryError e)
        {
            bitmap = null;
        }
        catch (Exception e)
        {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * srcWidth and srcHeight are used as the x and y offset of the crop, and desWidth and
     * desHeight as its size.
     */
    public static Bitmap getSuitBitmap(int srcWidth, int srcHeight, Bitmap bitmap, int desWidth, int desHeight)
    {
        Bitmap newBitmap = bitmapCrop(bitmap, srcWidth, srcHeight, desWidth, desHeight);
        return newBitmap;
    }

    /**
     * 根据尺寸获取适配的Drawable
     * 
     * @param context The context
     * @param sourceWidth
     * @param sourceHeight
     * @param drawable
     * @param targetWidth
     * @param targetHeight
     * @return 裁剪适合指定尺寸的Drawable对象
     */
    public static Drawable getSuitDrawable(Context context, int sourceWidth, int sourceHeight, Drawable drawable,
            int targetWidth, int targetHeight)
    {
        // sourceWidth and sourceHeight serve as the crop's x and y offset. setBounds changes the
        // bounds of the caller's own drawable, and drawableCrop does not read those bounds.
        Drawable temp = drawable;
        temp.setBounds(0, 0, targetWidth, targetHeight);
        temp = drawableCrop(context, temp, sourceWidth, sourceHeight, targetWidth, targetHeight);
        return temp;
    }

    public static Drawable getSuitDrawable(Context context, Bitmap bitmap)
    {
        // Passes the fixed reference size 800x480 as localString.
        return getSuitDrawable(context, bitmap, "800x480");
    }

    /**
     * 根据资源图片的分辨率和设定分辨率来确认拉伸比率，以保证分辨率高的屏幕不会导致背景太小
     * 
     * @param context
     * @param bitmap
     * @return
     */
    public static Drawable getSuitDrawable(Context context, Bitmap bitmap, String localString)
    {
        if (bitmap == null)
        {
            return null;
        }
        Matrix matrx = new Matrix();
        float scaleratio = 1;
        String baseString = "800x480";
        // The literal in baseString is split at 'x' into width and then height. base[1] (480) and
        // base[0] (800) are passed after the screen's width and height to
        // DisplayUtils.getScaleRatio. Any parse or lookup exception leaves the ratio at 1.
        String[] base = SkinUtils.splitEscaped(baseString, 'x');
        if (base != null && base.length == 2)
        {
            try
            {
                scaleratio = DisplayUtils.getScaleRatio(ImeEnvironment.clearProxySettings()
                        .getAbsScreenWidth(), ImeEnvironment.clearProxySettings().getAbsScreenHeight(), Integer
                        .valueOf(base[1]).intValue(), Integer.valueOf(base[0]).intValue());
            }
            catch (Exception e)
            {
                scaleratio = 1;
            }
        }
        matrx.postScale(scaleratio, scaleratio);
        Bitmap bitmap2 = null;
        try
        {
            // If memory runs out, the original bitmap is kept. When a new bitmap was made, the
            // original is recycled, so the caller must not use its bitmap after this call.
            bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrx, true);
        }
        catch (OutOfMemoryError e)
        {
            bitmap2 = bitmap;
        }
        if (bitmap != bitmap2)
        {
            bitmap.recycle();
        }
        Drawable drawable = createBitmapDrawable(context, bitmap2);
        return drawable;
    }

    public static Drawable getSuitDrawable(Context context, Rect rect, Drawable drawable, int targetWidth,
            int targetHeight)
    {
        Drawable temp = drawable;
        // Crops at the rectangle's top-left corner; rect's right and bottom are not read, and the
        // size comes from targetWidth and targetHeight.
        temp = drawableCrop(context, temp, rect.left, rect.top, targetWidth, targetHeight);
        return temp;
    }

    public static Drawable getSuitDrawable(Context context, String path)
    {
        return getSuitDrawable(context, path, "800x480");
    }

    public static Drawable getSuitDrawable(Context context, String path, String localString)
    {
        Drawable drawable = null;
        try
        {
            // A missing file leaves the result null. Otherwise the decoded bitmap is scaled and
            // wrapped as in the bitmap overload, where a bitmap that failed to decode also gives
            // null.
            FileInputStream fis = new FileInputStream(path);
            Bitmap bitmap = BitmapFactory.decodeStream(fis);
            drawable = getSuitDrawable(context, bitmap, localString);
        }
        catch (FileNotFoundException e)
        {
        }
        return drawable;
    }

    /**
     * Every branch picks the larger of the two axis ratios, and the equal-to-1 branches reduce to
     * the same choice. The scaled image therefore covers the target in both directions and
     * overflows in at most one. For a 200x100 source and a 400x150 target the ratios are 2.0 and
     * 1.5, so the result is 2.0, giving 400x200. When no branch matches, as with NaN, widthRatio
     * is returned.
     */
    public static float getSuitRatio(int srcWidth, int srcHeight, float desWidth, float desHeight)
    {
        float widthRatio = desWidth / srcWidth;
        float heightRatio = desHeight / srcHeight;
        float ratio = widthRatio;
        if (widthRatio > 1.0f && heightRatio > 1.0f)
        {
            ratio = (widthRatio > heightRatio ? widthRatio : heightRatio);
        }
        else if (widthRatio < 1.0f && heightRatio < 1.0f)
        {
            ratio = (widthRatio > heightRatio ? widthRatio : heightRatio);
        }
        else if (widthRatio > 1.0f && heightRatio < 1.0f)
        {
            ratio = (widthRatio > heightRatio ? widthRatio : heightRatio);
        }
        else if (widthRatio < 1.0f && heightRatio > 1.0f)
        {
            ratio = (widthRatio > heightRatio ? widthRatio : heightRatio);
        }
        else if (widthRatio == 1.0f)
        {
            ratio = (heightRatio < 1.0f ? 1.0f : heightRatio);
        }
        else if (heightRatio == 1.0f)
        {
            ratio = (widthRatio < 1.0f ? 1.0f : widthRatio);
        }
        return ratio;
    }

    /**
     * After scaling, the axis that matches the target exactly is left as is, and the other is
     * trimmed by its excess, minus. For example, a 100x50 bitmap with a 200x150 target scales by 3
     * to 300x150; the width then differs from 200 and is cut by minus = 100. divide and second
     * come from the unscaled padding and original size, while paddingTemp is the padding scaled by
     * the same ratio.
     */
    public static Bitmap handleCutBitmap(Bitmap bitmap, int targetWidth, int targetHeight, Rect padding)
    {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        float ratio = getSuitRatio(originalWidth, originalHeight, targetWidth, targetHeight);
        bitmap = zoomBitmap(bitmap, ratio);
        // Each edge is truncated by the int cast, so a padding edge of 5 at ratio 1.5 becomes 7.
        Rect paddingTemp = new Rect((int) (padding.left * ratio), (int) (padding.top * ratio),
                (int) (padding.right * ratio), (int) (padding.bottom * ratio));
        int paddingWidth = paddingTemp.right - paddingTemp.left;
        int paddingHeight = paddingTemp.bottom - paddingTemp.top;
        int minus = 0;
        int divide = 0;
        int second = 0;
        boolean isHeightMinus = false;
        // If the scaled width equals the target, the height carries the excess. second is
        // originalHeight - padding.bottom + 1, so padding.bottom is read as a coordinate measured
        // from the top.
        if (targetWidth == bitmap.getWidth())
        {
            isHeightMinus = true;
            divide = padding.top + 1;
            second = originalHeight - padding.bottom + 1;
            minus = bitmap.getHeight() - targetHeight;
        }
        else
        {
            isHeightMinus = false;
            divide = padding.left + 1;
            second = originalWidth - padding.right + 1;
            minus = bitmap.getWidth() - targetWidth;
        }
        // When there is no excess, the scaled bitmap is returned without cropping.
        if (minus != 0)
        {
            bitmap = processCutWork(bitmap, targetWidth, targetHeight, paddingTemp, paddingWidth, paddingHeight, divide,
                    second, minus, isHeightMinus);
        }
        return bitmap;
    }

    /**
     * The drawable must be a BitmapDrawable that holds a bitmap, because handleCutBitmap reads its
     * width directly. A new drawable is made only when a different bitmap came back, and the
     * original bitmap is not recycled.
     */
    public static Drawable handleCutDrawable(Context context, Drawable drawable, int targetWidth, int targetHeight,
            Rect padding)
    {
        Bitmap originalBitmap = drawableToBitmap(drawable);
        Bitmap newBitmap = handleCutBitmap(originalBitmap, targetWidth, targetHeight, padding);
        if (newBitmap != originalBitmap)
        {
            drawable = createBitmapDrawable(context, newBitmap);
        }
        return drawable;
    }

    public static boolean hasSameBitmap(Drawable d1, Drawable d2)
    {
        // Compares bitmap references, not pixels. If the two drawables are not both
        // BitmapDrawable, the result is false.
        return d1 != null && d2 != null && (d1 instanceof BitmapDrawable) && (d2 instanceof BitmapDrawable) ? ((BitmapDrawable) d1)
                .getBitmap() == ((BitmapDrawable) d2).getBitmap() : false;
    }

    public static Bitmap loadBitmapFromUrl(String url)
    {
        Bitmap image = null;
        InputStream imageInputStream = null;
        URL imageUrl = null;
        URLConnection conn = null;
        try
        {
            imageUrl = new URL(url);
            conn = imageUrl.openConnection();
            // Connect and read each time out after 20000 ms, so the call blocks its thread for up
            // to that long per phase. Malformed URLs, I/O failures and out-of-memory errors all
            // yield null, and the stream is closed in every case.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            imageInputStream = conn.getInputStream();
            image = BitmapFactory.decodeStream(imageInputStream);
        }
        catch (MalformedURLException error)
        {
            image = null;
        }
        catch (IOException error)
        {
            image = null;
        }
        catch (OutOfMemoryError e)
        {
            image = null;
        }
        finally
        {
            if (imageInputStream != null)
            {
                try
                {
                    imageInputStream.close();
                }
                catch (IOException error)
                {
                }
            }
        }
        return image;
    }

    /**
     * Picks the crop offset along the trimmed axis and crops a targetWidth x targetHeight region
     * through getSuitBitmap. Which of the three outer cases runs depends only on paddingWidth
     * against targetWidth, for either axis.
     */
    public static Bitmap processCutWork(Bitmap bitmap, float targetWidth, float targetHeight, Rect padding,
            int paddingWidth, int paddingHeight, int dividerSize, int secondSize, int absSize, boolean isHeightMinus)
    {
        if (paddingWidth < targetWidth)
        {
            // A dividerSize of 0 crops from the origin, and a secondSize of 0 crops from the far
            // end at offset absSize.
            if (dividerSize == 0)
            {
                bitmap = getSuitBitmap(0, 0, bitmap, (int) targetWidth, (int) targetHeight);
            }
            else if (secondSize == 0)
            {
                if (!isHeightMinus)
                {
                    bitmap = getSuitBitmap(absSize, 0, bitmap, (int) targetWidth, (int) targetHeight);
                }
                else
                {
                    bitmap = getSuitBitmap(0, absSize, bitmap, (int) targetWidth, (int) targetHeight);
                }
            }
            else
            {
                if (!isHeightMinus)
                {
                    // The excess absSize is split in the proportion dividerSize : secondSize. With
                    // absSize 100, dividerSize 11 and secondSize 31, integer division gives an
                    // offset of 100*11/42 = 26.
                    bitmap = getSuitBitmap(absSize * dividerSize / (dividerSize + secondSize), 0, bitmap,
                            (int) targetWidth, (int) targetHeight);
                }
                else
                {
                    bitmap = getSuitBitmap(0, absSize * dividerSize / (dividerSize + secondSize), bitmap,
                            (int) targetWidth, (int) targetHeight);
                }
            }
        }
        else if (paddingWidth > targetWidth)
        {
            if (dividerSize == 0)
            {
                bitmap = getSuitBitmap(0, 0, bitmap, (int) targetWidth, (int) targetHeight);
            }
            else if (secondSize == 0)
            {
                if (!isHeightMinus)
                {
                    bitmap = getSuitBitmap(absSize, 0, bitmap, (int) targetWidth, (int) targetHeight);
                }
                else
                {
                    bitmap = getSuitBitmap(0, absSize, bitmap, (int) targetWidth, (int) targetHeight);
                }
            }
            else
            {
                if (!isHeightMinus)
                {
                    // Here the part of the excess beyond dividerSize + secondSize is split in the
                    // same proportion and then shifted by dividerSize. With 100, 11 and 31 this is
                    // (58*11)/42 + 11 = 15 + 11 = 26.
                    bitmap = getSuitBitmap((absSize - dividerSize - secondSize) * dividerSize
                            / (dividerSize + secondSize) + dividerSize, 0, bitmap, (int) targetWidth, (int) targetHeight);
                }
                else
                {
                    bitmap = getSuitBitmap(0, (absSize - dividerSize - secondSize) * dividerSize
                            / (dividerSize + secondSize) + dividerSize, bitmap, (int) targetWidth, (int) targetHeight);
                }
            }
        }
        else
        {
            // When paddingWidth equals the target, the crop starts at padding.left, and for a
            // vertical trim also at padding.top.
            if (!isHeightMinus)
            {
                bitmap = getSuitBitmap(padding.left, 0, bitmap, (int) targetWidth, (int) targetHeight);
            }
            else
            {
                bitmap = getSuitBitmap(padding.left, padding.top, bitmap, (int) targetWidth, (int) targetHeight);
            }
        }
        return bitmap;
    }

    /**
     * 回收drawable对象
     * 
     * @param drawable
     */
    public static void recycleDrawable(Drawable drawable)
    {
        // Recycles the bitmap the drawable holds, skipping one that is already recycled. The
        // drawable still points at that bitmap, so it must not be drawn afterwards.
        if (drawable != null && (drawable instanceof BitmapDrawable))
        {
            BitmapDrawable d = (BitmapDrawable) drawable;
            Bitmap bmp = d.getBitmap();
            if (bmp != null && !bmp.isRecycled())
            {
                bmp.recycle();
                bmp = null;
            }
        }
    }

    /**
     * PNG is written at quality 100 and JPEG at quality 50; PNG is lossless, so its quality value
     * has no effect. A file of the same name is overwritten, and I/O errors are not reported to
     * the caller.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String dirPath, String fileNames, boolean multiPNG)
    {

        File dir = new File(dirPath);
        if (!dir.exists())
        {//如果文件夹不存在，创建该文件夹
            dir.mkdirs();
        }

        File file = new File(dir, fileNames);
        FileOutputStream fos = null;

        try
        {
            file.createNewFile();
            fos = new FileOutputStream(file);
            if (multiPNG)
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            else
            {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
            }
        }
        catch (FileNotFoundException e)
        {
        }
        catch (IOException e)
        {
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    // Flush and close each have their own try, so a failed flush still lets close
                    // run.
                    fos.flush();
                }
                catch (IOException e)
                {
                }
                try
                {
                    fos.close();
                }
                catch (IOException e)
                {
                }
                fos = null;
            }
        }
    }

    /**
     * 缩放Bitmap
     * 
     * @param src
     * @param widthScale
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap src, float widthScale)
    {
        // Adding 0.5 before truncating rounds to the nearest pixel, so a 45-pixel side at scale
        // 1.5 becomes (int)(67.5+0.5) = 68. If either side rounds to 0 or below, or memory runs
        // out, src is returned unchanged.
        int dstWidth = (int) (src.getWidth() * widthScale + 0.5);
        int dstHeight = (int) (src.getHeight() * widthScale + 0.5);
        if (dstWidth > 0 && dstHeight > 0)
        {
            try
            {
                src = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true);
            }
            catch (OutOfMemoryError e)
            {
            }
        }
        return src;
    }

    /**
     * 缩放到表情大小
     * 
     * @param bitmap 需要缩放的图像
     * @return 缩放后的Bitmap
     */
    public static Bitmap scaleExpressionBitmap(Bitmap bitmap)
    {
        // The ratio is the screen width divided by 720, so a 1080-wide screen gives 1.5 and a
        // 720-wide screen gives 1.0. The original bitmap is recycled whenever scaleBitmap returns
        // a different one.
        final float radio = ImeEnvironment.clearProxySettings().getAbsScreenWidth()
                / Float.valueOf(720.0F);
        Bitmap newBitmap = scaleBitmap(bitmap, radio);
        if (bitmap != newBitmap)
        {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * 将bitmap进行缩放操作
     * 
     * @param bitmap
     * @param ratio 图片拉伸倍数,0~1缩小，大于1放大
     * @return
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, float ratio)
    {
        Bitmap newbmp = null;
        try
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // The same factor on both axes keeps the aspect ratio. On out of memory the input
            // comes back unchanged, which callers such as zoomDrawable detect by reference.
            float scale = 1 * ratio;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
            newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        catch (OutOfMemoryError e)
        {
            newbmp = bitmap;
        }
        return newbmp;
    }

    /**
     * 图像放大或者缩小
     * 
     * @param context
     * @param drawbale 需要缩放的Drawable
     * @param ratio 缩放率
     * @return 缩放后的Drawable
     */
    public static Drawable zoomDrawable(Context context, Drawable drawbale, float ratio)
    {
        // The drawable must be a BitmapDrawable holding a bitmap. A new drawable is created only
        // when zoomBitmap produced a new bitmap, and the old bitmap is not recycled here.
        Bitmap oldbmp = drawableToBitmap(drawbale);
        Bitmap newbmp = zoomBitmap(oldbmp, ratio);
        if (newbmp != oldbmp)
        {
            drawbale = createBitmapDrawable(context, newbmp);
        }
        return drawbale;
    }
}
