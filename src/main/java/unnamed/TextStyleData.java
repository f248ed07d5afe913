/*
 * Extends a styled item with text data: a label, a label array, a second gravity value, a
 * priority, state ids, an index, layout data and icon info. mergeFrom fills unset fields from
 * another instance. setStylesVisible loads the icons named by the icon hints, and changeCase
 * rewrites all text in place. copy, clone and copyStyle all return a copy whose icon info is
 * duplicated through copyState.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Locale;

public final class TextStyleData extends StyledItem {
  private String label;
  private String[] labelArray;
  private int gravity2;
  private ModeState layoutData;
  private SkinIconInfo drawableData;
  int priority;
  int[] stateIds;
  private int index;

  @Override
  public final StyledItem copy() {
    return copyStyle();
  }

  public final void setDrawableData(SkinIconInfo drawableData) {
    this.drawableData = drawableData;
  }

  public final void mergeFrom(TextStyleData other) {
    super.mergeStyles(other);
    // Only fields still at 0 or null take the other instance's value, so values already set here
    // always win; for example, priority 2 here against 5 there stays 2.
    if ((other.priority != 0) && (priority == 0))
      priority = other.priority;
    if ((other.label != null) && (label == null))
      label = other.label;
    if ((other.labelArray != null) && (labelArray == null))
      labelArray = other.labelArray;
    if ((other.name != null) && (name == null))
      name = other.name;
    if ((other.gravity2 != 0) && (gravity2 == 0))
      gravity2 = other.gravity2;
    if ((other.drawableData != null) && (drawableData == null))
      drawableData = other.drawableData;
  }

  public final void setLayoutData(ModeState layoutData) {
    this.layoutData = layoutData;
  }

  public final void setStateIds(int[] stateIds) {
    this.stateIds = stateIds;
  }

  public final void setLabelArray(String[] labelArray) {
    this.labelArray = labelArray;
  }

  @Override
  public final void setStylesVisible(boolean visible) {
    super.setStylesVisible(visible);
    // The icons array is allocated once, sized to the hint count, and then reused; every call
    // refills each slot, and a slot becomes null when no layout cache is available.
    if (drawableData != null) {
      SkinIconInfo info = drawableData;
      if ((info.hints != null) && (info.hints.length > 0)) {
        if (null == info.icons) {
          info.icons = new Drawable[info.hints.length];
        }
        for (int i = 0; i < info.hints.length; i++) {
          Drawable[] icons = info.icons;
          ThemeCache themeCache = ThemeCache.instance;
          String hint = info.hints[i];
          // Creates the SkinManager2 singleton on first use so that getLayoutCache has an instance
          // to read from.
          if (SkinManager2.instance == null) {
            SkinManager2.instance = new SkinManager2();
          }
          SkinDataSource dataSource = SkinManager2.instance.getLayoutCache();
          icons[i] = (dataSource == null ? null : dataSource.loadDrawable(hint, visible));
        }
      }
    }
  }

  public final void setGravity2(int gravity2) {
    this.gravity2 = gravity2;
  }

  public final void setLabel(String label) {
    this.label = label;
  }

  public final void changeCase(boolean upperCase) {
    // Name, label and label array are converted with the default locale passed explicitly; icon
    // labels use the no-argument forms, which also use the default locale.
    Locale locale = Locale.getDefault();
    if (name != null)
      if (upperCase)
        name = name.toUpperCase(locale);
      else
        name = name.toLowerCase(locale);
    if (label != null) {
      if (upperCase)
        label = label.toUpperCase(locale);
      else
        label = label.toLowerCase(locale);
    }
    if (labelArray != null)
      for (int i = 0; i < labelArray.length; i++) {
        if (upperCase) {
          labelArray[i] = labelArray[i].toUpperCase(locale);
        } else {
          labelArray[i] = labelArray[i].toLowerCase(locale);
        }
      }
    if (drawableData != null) {
      SkinIconInfo info = drawableData;
      if (info.labels != null)
        for (int i = 0; i < info.labels.length; i++) {
          if (upperCase) {
            info.labels[i] = info.labels[i].toUpperCase();
          } else {
            info.labels[i] = info.labels[i].toLowerCase();
          }
        }
    }
  }

  @Override
  public final Object clone() {
    return copyStyle();
  }

  public final void setPriority(int priority) {
    this.priority = priority;
  }

  public final void setIndex(int index) {
    this.index = index;
  }

  public final TextStyleData copyStyle() {
    // Returns null when the superclass copy is null; otherwise only drawableData is duplicated
    // here, and no other field is touched.
    TextStyleData copy = (TextStyleData)super.copy();
    if (copy != null) {
      if (drawableData != null)
        copy.drawableData = drawableData.copyState();
      return copy;
    }
    return null;
  }

  public final void resetStateIds() {
    // Replaces any existing state list with the single state id 1.
    stateIds = new int[] { 1 };
  }

  public final int getGravity2() {
    return gravity2;
  }

  public final String getLabel() {
    // Falls back to the name when no label has been set.
    return label != null ? label : name;
  }

  public final int getPriority() {
    return priority;
  }

  public final String[] getLabelArray() {
    return labelArray;
  }

  public final ModeState getLayoutData() {
    return layoutData;
  }

  public final SkinIconInfo getDrawableData() {
    return drawableData;
  }

  public final int getIndex() {
    return index;
  }
}
