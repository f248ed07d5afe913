/*
 * Draws the composing text from a TextInputSource as three colored runs (text before the cursor, a
 * middle run, and a tail as long as the selection span), over an optional skin background.
 * applyStyle fills the colors, text size, background StyleData and layout params that
 * measureWidth, onDraw and onMeasure read. It takes them first from the ViewStyle, then lets skin
 * panel data override them. Until a nonzero text size is set, onMeasure reports 0x0. When the
 * padded text is wider than the screen, onDraw shifts it around the cursor and fades the cut edges
 * with a DST_OUT gradient.
 */
package com.iflytek.inputmethod.newui.view.display;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.animation.PaintCreator;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;

import unnamed.CanvasDrawer;
import unnamed.ImeEnvironment;
import unnamed.LayoutParams;
import unnamed.PreferenceHelper;
import unnamed.SkinManager2;
import unnamed.StyleBindingData;
import unnamed.StyleDataGroup;
import unnamed.SymbolDataApi;
import unnamed.TextInputSource;
import unnamed.ViewStyle;

public class ComposingView extends View {
  /**
   * Colors for the three runs drawn by drawSegments: prefixColor up to the cursor, selectionColor
   * from the cursor to the tail, suffixColor for the tail.
   */
  private int selectionColor, suffixColor, prefixColor;
  private int textSize;
  private StyleData style;
  private LayoutParams layoutParams ;
  TextInputSource textSource;
  /**
   * With DST_OUT the gradient's alpha removes that much of what is already in the layer, so the
   * opaque end erases fully and the transparent end leaves text intact. The gradient spans a unit
   * length and is stretched and placed by gradientMatrix before each use.
   */
  private Paint fadePaint = new Paint();
  private Matrix gradientMatrix = new Matrix();
  private LinearGradient fadeGradient = new LinearGradient(0, 0, 0, 1, 0xff000000, 0, Shader.TileMode.CLAMP);
  private int halfScreenWidth;

  public ComposingView(Context context) {
    super(context);
    // 边缘渐隐用的Paint
    fadePaint.setShader(fadeGradient);
    fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    // Computed once here; onDraw uses it as the cursor anchor and as the split between the left
    // and right cases.
    halfScreenWidth = (int) (ImeEnvironment.getInstance().getScreenWidth()*0.5f);
  }

  // 根据在输入串中的偏移量(起点)绘制分段文本
  private void drawSegments(Canvas canvas, Paint paint, String text, int xPos) {
    // Font metrics top is negative, so subtracting it puts the baseline far enough below the top
    // padding for the tallest glyphs.
    int yPos = getPaddingTop()-paint.getFontMetricsInt().top;
    int length = text.length();
    int end = textSource.getCursorPosition();
    int des = textSource.getSelectionEnd() - textSource.getSelectionStart();
    // start is where the tail begins: the tail is the last (selectionEnd - selectionStart)
    // characters. For text "abcdef", cursor 2 and a span of 1, start is 5, giving runs "ab", "cde"
    // and "f".
    int start = length - des;
    // 合法性检查
    if (!(end <= start && start <= length)) {
      // A cursor past the tail start or a negative span would make the runs overlap, so nothing is
      // drawn.
      return;
    }
    // 第一段: 从开头到光标位置
    paint.setColor(prefixColor);
    canvas.drawText(text, 0, end, xPos, yPos, paint);
    xPos += paint.measureText(text, 0, end);
    // 中间段
    paint.setColor(selectionColor);
    canvas.drawText(text, end, start, xPos, yPos, paint);
    xPos += paint.measureText(text, end, start);
    // 最后一段
    paint.setColor(suffixColor);
    canvas.drawText(text, start, length, xPos, yPos, paint);
  }

  /**
   * Uses the same formula as mTextWidth in onDraw (text width, both paddings and 10 more px) and
   * returns 0 for empty text; textSource must be set before this is called.
   */
  public final int measureWidth() {
    String text = textSource.getText();
    int widthMeasure = 0;
    if (text != null && text.length() != 0) {
      Paint paint = PaintCreator.createFontPaint((String) PreferenceHelper.themeStore.getValue("key_fonts_name"));
      paint.setColor(prefixColor);
      paint.setTextSize(textSize);
      widthMeasure = (int) paint.measureText(text, 0, text.length())+getPaddingLeft()+getPaddingRight()+10;
    }
    return widthMeasure;
  }

  public final void applyStyle(ViewStyle style) {
    if(style == null) {
      return;
    }
    // Style 1 supplies the middle-run color and text size, 2 the prefix color, 3 the tail color; a
    // missing entry keeps the previous value.
    StyleData composing = style.findStyle(1);
    if(composing != null){
      selectionColor = composing.getTextColor();
      textSize = composing.getTextSize();
    }
    // The one-hand scale multiplies textSize on each call, after style 1 is read.
    if(ImeEnvironment.getInstance().isSingleHandStyleEnabled()){
    	float scale = ImeEnvironment.getInstance().getSingleHandRatio();
    	if(scale>0){
    		textSize = (int)(textSize*scale);
    	}
    }
    composing = style.findStyle(2);
    if(composing != null){
      prefixColor = composing.getTextColor();
    }
    composing = style.findStyle(3);
    if(composing != null){
      suffixColor = composing.getTextColor();
    }
    this.style = style.getStyle();
    
    // 刷新编辑区样式
    if(SkinManager2.instance == null) {
    	// Created on first use so the panel source lookup below has an instance.
    	SkinManager2.instance = new SkinManager2();
    }
    SymbolDataApi idata = SkinManager2.instance.getPanelSource();
	boolean isLand = ImeEnvironment.getInstance().isScreenLandscape();
    if(idata != null && idata.getSymbolData(isLand) != null ){
      StyleDataGroup cdata = idata.getSymbolData(isLand);
      int cutRes = style.getFlags();
      StyleBindingData sdata = null;
      if(cdata.composings != null){
        // Composing skin data is looked up by the exact style flags, then by only the top four
        // bits; flags 0x10000005 fall back to key 0x10000000.
        sdata = (StyleBindingData) cdata.composings.get(cutRes);
        if(sdata == null){
          sdata = (StyleBindingData) cdata.composings.get(0xF0000000 & cutRes);
        }
      }
      // Resources are loaded and scaled for the current orientation only the first time; enabled
      // then stays true so later calls skip the load.
      if(sdata != null && !sdata.enabled) {
          if(sdata.style != null){
        	  sdata.style.loadAndScale(isLand);
          }
          if(sdata.pictureMap != null){
            for(int i = 0; i < sdata.pictureMap.size(); i++){
              StyleData s = (StyleData) sdata.pictureMap.valueAt(i);
              if(s != null){
            	  s.loadAndScale(isLand);
            }
          }
        }
          sdata.enabled = true;
      }
      
      // Picture map entries 1, 2 and 3 override the middle, prefix and tail colors, and the skin
      // style replaces the background style taken from the ViewStyle.
      if(sdata != null){
        StyleData s = null;
        if(sdata.pictureMap != null){
          s = (StyleData) sdata.pictureMap.get(1);
        }
        if(s != null){
          selectionColor = s.getTextColor();
        }
        s=null;
        if(sdata.pictureMap != null){
          s = (StyleData) sdata.pictureMap.get(2);
        }
        if(s != null){
          prefixColor = s.getTextColor();
        }
        s=null;
        if(sdata.pictureMap != null){
          s = (StyleData) sdata.pictureMap.get(3);
        }
        if(s != null){
          suffixColor = s.getTextColor();
        }
        if(sdata.style != null){
          this.style = sdata.style;
        }
      }
    }
    layoutParams = style.getLayout();
    this.invalidate();
  }
  
  public final void setTextSource(TextInputSource source){
    textSource = source;
  }
  
  public final void refreshLayout(){
    requestLayout();
    // onMeasure here ignores its specs, so the WRAP_CONTENT constants passed only fill the
    // parameters.
    measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if(textSource == null)
      return;
    String text = textSource.getText();
    if (text == null || text.length() == 0) {
      return;
    }
    int xPos = 0;
    int screenWidth = ImeEnvironment.getInstance().getScreenWidth();
    Paint paint = PaintCreator.createFontPaint((String) PreferenceHelper.themeStore.getValue("key_fonts_name"));
    paint.setColor(prefixColor);
    paint.setTextSize(textSize);
    // The width includes both paddings plus 5 px on each side, which is why text starts at
    // paddingLeft + 5.
    int mTextWidth = (int)paint.measureText(text, 0, text.length())+getPaddingLeft()+getPaddingRight()+10;
    if (style != null) {
      Paint bgPaint = PaintCreator.createPaint();
      float[] con = style.getBorderRadius();
      // The drawable is used if drawDrawableBounds reports success; otherwise the background color
      // is filled with the style's corner radii. The border is stroked in both cases.
      if (!CanvasDrawer.drawDrawableBounds(canvas, style.getDrawable(), xPos,
          0, mTextWidth, getHeight(), -1, SkinUtils.getDefaultColumns())) {
        CanvasDrawer.fillRect(canvas, bgPaint, style
            .getBgColor(), xPos, 0, mTextWidth, getHeight(), con[0], con[1],
            -1);
      }
      CanvasDrawer.strokeRect(canvas, bgPaint, style
          .getBorderColor(), xPos, 0, mTextWidth, getHeight(), con[0], con[1]);
    }
    if (mTextWidth > screenWidth) {
      int startX = getPaddingLeft();
      int startY = getPaddingTop();
      int stopX = screenWidth - getPaddingRight();
      int stopY = getHeight() - getPaddingBottom();
      // 将绘制区域划分为三段区域进行处理
      int end = textSource.getCursorPosition();
      int beginWidth = (int) paint.measureText(text, 0, end);
      int endWidth = (int) paint.measureText(text, end, text.length());
      final int FLOAT_GRID_LEN = 5;
      final int FADING_WIDTH = 25;
      int saveCount = canvas.getSaveCount();
      // The text before the cursor fits in the left half. Screen 720 (half 360), padding 0,
      // beginWidth 300: 0 + 300 + 5 = 305 <= 360, so text starts at the left and only the right
      // edge fades.
      if (getPaddingLeft()+beginWidth + FLOAT_GRID_LEN <= halfScreenWidth) {
        // 锚点前的文本能在左半屏内显示时，从左端开始绘制，右侧渐隐
        canvas.saveLayer(stopX - FADING_WIDTH, startY, stopX, stopY, null,
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        drawSegments(canvas, paint, text, getPaddingLeft()+FLOAT_GRID_LEN);
        // Turns the unit vertical gradient horizontal: scale y by 25, rotate 90 degrees so it
        // points to negative x, then move its opaque end to stopX; it is transparent at stopX -
        // 25.
        gradientMatrix.setScale(1, FADING_WIDTH);
        gradientMatrix.postRotate(90);
        gradientMatrix.postTranslate(stopX, startY);
        fadeGradient.setLocalMatrix(gradientMatrix);
        canvas.drawRect(stopX - FADING_WIDTH, startY, stopX, stopY, fadePaint);
      } else if (getPaddingRight()+endWidth + FLOAT_GRID_LEN <= screenWidth - halfScreenWidth) {
        // 锚点后的文本能在右半屏内显示时，靠右绘制，左侧渐隐
        canvas.saveLayer(startX, startY, startX + FADING_WIDTH, stopY, null,
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        // Since mTextWidth is text width plus paddings plus 10, this start puts the end of the
        // text at screenWidth - paddingRight - 5, aligning the tail with the right edge.
        drawSegments(canvas, paint, text, screenWidth - mTextWidth+getPaddingLeft()+FLOAT_GRID_LEN);
        gradientMatrix.setScale(1, FADING_WIDTH);
        // Rotating -90 degrees points the gradient to positive x, opaque at startX and transparent
        // at startX + 25.
        gradientMatrix.postRotate(-90);
        gradientMatrix.postTranslate(startX, startY);
        fadeGradient.setLocalMatrix(gradientMatrix);
        canvas.drawRect(startX, startY, startX + FADING_WIDTH, stopY, fadePaint);
      } else {
        // 否则将锚点置于屏幕中间，两侧渐隐
        canvas.saveLayer(startX, startY, startX + FADING_WIDTH, stopY, null,
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        canvas.saveLayer(stopX - FADING_WIDTH, startY, stopX, stopY, null,
            Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        // The prefix ends exactly at halfScreenWidth, keeping the cursor centered.
        drawSegments(canvas, paint, text, halfScreenWidth - beginWidth);
        gradientMatrix.setScale(1, FADING_WIDTH);
        gradientMatrix.postRotate(-90);
        gradientMatrix.postTranslate(startX, startY);
        fadeGradient.setLocalMatrix(gradientMatrix);
        canvas.drawRect(startX, startY, startX + FADING_WIDTH, stopY, fadePaint);
        gradientMatrix.setScale(1, FADING_WIDTH);
        gradientMatrix.postRotate(90);
        gradientMatrix.postTranslate(stopX, startY);
        fadeGradient.setLocalMatrix(gradientMatrix);
        canvas.drawRect(stopX - FADING_WIDTH, startY, stopX, stopY, fadePaint);
      }
      // Pops every layer saved above, including both in the centered case.
      canvas.restoreToCount(saveCount);
    } else {
      drawSegments(canvas, paint, text, getPaddingLeft()+5);
    }
  }

@Override
protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	  // With no style applied there is no text size, so the view takes no space.
	  if(textSize==0){
		  setMeasuredDimension(0, 0);
		  return;
	  }
	  int width = 0;
	  int height = 0;
	  if(layoutParams != null){
		  width = (int) layoutParams.getWidth();
		  height = (int) layoutParams.getHeight();
	  }
	  if(width <= 0){
		  width = ImeEnvironment.getInstance().getScreenWidth();
	  }
	  Paint paint;
	  // Without a layout height, the height is the font's full top-to-bottom extent plus vertical
	  // padding.
	  if(height<=0){
		  paint = PaintCreator.createFontPaint((String)PreferenceHelper.themeStore.getValue("key_fonts_name"));
		  paint.setTextSize(textSize);
		  Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
		  height = fontMetricsInt.bottom-fontMetricsInt.top+getPaddingTop()+getPaddingBottom();
	  }
	  setMeasuredDimension(width, height);
}
}
