/*
 * Shows a balloon of keys that the user picks by the horizontal position of a finger. A KeyFinder
 * takes the place of the base gesture dispatcher: beginSelection records the starting event and
 * key, onComplete maps the current event's screen x to a key and moves the pressed state between
 * keys, and releaseSelection clears the selection. rebuildItems reuses existing keys by merging
 * new text styles into them and adds keys only for extra children. getHeight returns itemCount, so
 * the base range loops see only the first itemCount keys.
 */
package unnamed;

import android.content.Context;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.iflytek.inputmethod.newui.view.display.BalloonAreaView;
import com.iflytek.util.DebugLog;

import java.util.List;

/**
 * 可选择子项的气泡区域
 */
public class SelectableBalloonArea extends BaseAreaView implements Finishable
{
   private static final String TAG = SelectableBalloonArea.class.getSimpleName();
   /**
    * 选择状态的记录对象
    */
   private KeyFinder balloonSelector;

   public SelectableBalloonArea(Context context, GestureHost menuProvider)
   {
      // No callback is passed, so the base callback is null for this area.
      super(context, menuProvider, null);
   }

   /**
    * 记录开始选择的事件和子项
    */
   public final void beginSelection(MotionEvent startEvent, int index)
   {
      // Requires createInputHandler to have created the selector. The event is kept as given and
      // also copied with MotionEvent.obtain; releaseSelection recycles only the copy. An index at
      // or past the key count leaves the start key and indexes as they were.
      KeyFinder selector = this.balloonSelector;
      selector.currentEvent = startEvent;
      selector.startEvent = MotionEvent.obtain(startEvent);
      List children = selector.area.getChildren();
      selector.keyCount = children.size();
      if (index < selector.keyCount)
      {
         selector.startKey = (TouchStateController)children.get(index);
         selector.startIndex = selector.curIndex = index;
      }
   }

   /**
    * 按新数据更新子项
    */
   public final void rebuildItems(boolean fullLayout)
   {
      List list = areaData.getChildren();
      onHide();
      if (list != null)
      {
         int size = list.size();
         this.groupSizes = new int[size];
         for (int i = 0; i < size; i++)
         {
            StyledArea styledKeys = (StyledArea)list.get(i);
            List children = styledKeys.getChildren();
            // Existing keys match new children by position. For the first min(existing, new) keys,
            // each text style of the new child is copied and merged into the key's style at the
            // same SparseArray position, so those key objects are kept.
            int curItemCount = this.items.size();
            itemCount = children.size();
            int count = curItemCount > itemCount ? itemCount : curItemCount;
            for (int j = 0; j < count; j++)
            {
               CandidateLayout input = (CandidateLayout)children.get(j);
               SparseArray outputs1 = input.getItems();

               TouchStateController key = (TouchStateController)this.items.get(j);
               CandidateLayout input2 = key.getInputData();
               SparseArray outputs2 = input2.getItems();
               for (int k = 0; k < outputs1.size(); k++)
               {
                  TextStyleData out1 = (TextStyleData)outputs1.valueAt(k);
                  TextStyleData out2 = (TextStyleData)outputs2.valueAt(k);
                  if (out1 != null && out2 != null)
                  {
                     out2.mergeFrom(out1.copyStyle());
                  }
               }

            }
            // Only children past the existing key count become new keys. For example, 5 keys and a
            // 7-child group merge 5 and add 2, while a 3-child group merges 3 and adds none.
            if (itemCount > count)
            {
               for (int j = count; j < itemCount; j++)
               {
                  Object whole = children.get(j);
                  if (whole instanceof AreaContainer)
                  {
                     new InputItemManager().loadLayout(
                        (AreaContainer)whole, layoutContext, areaState, this, fullLayout);
                  }
                  else
                  {
                     TouchStateController key =
                        (TouchStateController)attachChild((LayoutItem)whole, layoutContext,
                           fullLayout);
                     this.items.add(key);
                  }
               }
            }
            // groupSizes keeps the larger count, so surplus old keys stay in items. itemCount, 3
            // in the example, hides them from the range loops; with several groups, itemCount ends
            // as the last group's child count.
            groupSizes[i] = itemCount > curItemCount ? itemCount : curItemCount;
         }
      }
      // 重新生成ViewLayout信息
      if (areaData != null)
      {
         // Re-lays out like bindView, but reuses the existing drawer without setting its style
         // override or binding it again.
         layoutManager.updateBounds(areaData.getLayoutParams());

         StyleSet bind =
            (StyleSet)areaView.createItem(layoutContext, areaData.getPosition(), fullLayout);
         areaView.renderStyle(areaData.getPressedStyle(), areaData.getLayoutParams(), bind);
         areaView.setRenderer(layoutManager);
      }
   }

   @Override
   protected final void createAreaView()
   {
      // Passes this area, which implements Finishable, to the balloon view.
      areaView = new BalloonAreaView(context, this);
   }

   /**
    * 视图位置固定后更新选中的子项
    */
   @Override
   public final void onComplete()
   {
      // Defaults: a scale of 1 for the horizontal correction and 0 as the lowest x allowed.
      float coefficient = 1.0F;
      double minX = 0.0;
      DebugLog.d(TAG, "onViewFixed");
      KeyFinder selector = this.balloonSelector;
      selector.viewFixed = true;
      if (selector.currentEvent != null)
      {
         MotionEvent event = selector.currentEvent;
         selector.currentEvent = event;
         if (selector.viewFixed)
         {
            selector.area.getView().getLocationOnScreen(selector.location);
            double xOffset;
            // 根据起始子项的位置修正横向偏移
            if (selector.startKey != null && selector.startEvent != null)
            {
               LayoutParams position = selector.startKey.getPosition();
               float screenLeft = selector.location[0];
               float keyLeft = position.getExtraWidth() + screenLeft;
               // The correction is the start key's screen left minus the starting raw x, scaled by
               // a factor from the current index when the start is the first or last key, and by 1
               // otherwise. For example, key offset 20 on a view at screen x 100 and a start touch
               // at 150 give 120 - 150 = -30.
               if (selector.startIndex == 0.0F)
               {
                  coefficient = (selector.keyCount - selector.curIndex) / selector.keyCount;
               }
               else if (selector.startIndex == selector.keyCount - 1.0F)
               {
                  coefficient = (1.0F + selector.curIndex) / selector.keyCount;
               }
               xOffset = (keyLeft - selector.startEvent.getRawX()) * coefficient;
               if (DebugLog.isDebugLogging())
               {
                  DebugLog.d("SelectableBalloonAreaResponse",
                     "mXOffset = " + xOffset + ", mCurIndex = " + selector.curIndex
                        + ", coefficient = " + coefficient);
               }
            }
            else
            {
               xOffset = 0.0;
            }
            int action = event.getAction();
            // The shifted x is clamped at 0: raw x 200 with -30 gives 170, while raw x 10 gives 0.
            int x = (int)(event.getRawX() + xOffset > 0.0 ? event.getRawX() + xOffset : minX);
            event.getRawY();
            if (DebugLog.isDebugLogging())
            {
               DebugLog.d("SelectableBalloonAreaResponse",
                  "x = " + x + ", event.getRawX() = " + event.getRawX());
            }
            switch (action)
            {
               // DOWN presses the key under x (state 2). MOVE releases the old key (state 1) and
               // presses the new one only when the key changes. Any other action releases the
               // active key and clears it.
               case MotionEvent.ACTION_DOWN:
                  selector.activeKey = selector.findKeyAt(x);
                  if (selector.activeKey != null)
                  {
                     selector.activeKey.requestState(2);
                  }
                  break;
               case MotionEvent.ACTION_MOVE:
               {
                  TouchStateController key = selector.findKeyAt(x);
                  if (key != selector.activeKey)
                  {
                     if (selector.activeKey != null)
                     {
                        selector.activeKey.requestState(1);
                     }
                     selector.activeKey = key;
                     if (selector.activeKey != null)
                     {
                        selector.activeKey.requestState(2);
                     }
                  }
                  break;
               }
               default:
                  if (selector.activeKey != null)
                  {
                     selector.activeKey.requestState(1);
                     selector.activeKey = null;
                  }
                  break;
            }
         }
      }
      int[] location = new int[2];
      areaView.getRenderView().getLocationOnScreen(location);
   }

   /**
    * 获取当前选中子项
    * 
    * @return
    */
   public final TouchStateController getSelectedItem()
   {
      // Null before createInputHandler or when no key is pressed.
      return balloonSelector != null ? balloonSelector.activeKey : null;
   }

   /**
    * 清除选择状态
    */
   public final void releaseSelection()
   {
      // Only startEvent was obtained here, so it alone is recycled; currentEvent is just dropped.
      // activeKey is cleared without requestState, unlike onComplete's default branch.
      if (this.balloonSelector != null)
      {
         KeyFinder selector = this.balloonSelector;
         if (selector.startEvent != null)
         {
            selector.startEvent.recycle();
            selector.startEvent = null;
         }
         selector.activeKey = null;
         selector.startKey = null;
         selector.currentEvent = null;
         selector.viewFixed = false;
      }
   }

   @Override
   public final int getHeight()
   {
      // itemCount stays 0 until rebuildItems sets it, because createItems never assigns it, so
      // until then the base range loops see no keys.
      DebugLog.i(TAG, " SelectableBallon Key End Index :" + itemCount);
      return itemCount;
   }

   @Override
   protected final void createInputHandler()
   {
      // Installs a KeyFinder over this area in place of the base gesture dispatcher;
      // touchDispatcher is not assigned here.
      balloonSelector = new KeyFinder(this);
   }

}
