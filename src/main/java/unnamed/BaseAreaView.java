/*
 * Builds and runs a keyboard area from its AreaData. applyData turns each group's children into
 * TouchStateController keys, or hands nested containers to InputItemManager, then creates the
 * drawer, the render view and the touch dispatcher before binding styles and refreshing hints.
 * Touch events go from onTouchEvent to the dispatcher unless a scroll has locked the area, and
 * directional focus moves search the keys for the best neighbour. The items list is the shared
 * state: range loops walk it from getWidth() to getHeight(), which here is every item, but a
 * subclass can narrow that range. The stateFlags array records which special key kinds exist, so
 * updateHint only touches those kinds.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.newui.entity.data.AreaData;
import com.iflytek.inputmethod.newui.entity.data.AreaData.LayoutType;
import com.iflytek.inputmethod.newui.entity.data.StyleData;
import com.iflytek.inputmethod.newui.view.control.interfaces.OnKeyActionListener.Direction;
import com.iflytek.inputmethod.newui.view.display.impl.NormalAreaView;
import com.iflytek.inputmethod.xiaomi.AppPlatform;
import com.iflytek.util.MenuWindowType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 普通区域：管理按键子项、触屏分发和方向移动
 */
public class BaseAreaView
   implements ScrollListener, ContainerArea
{
   /**
    * 区域渲染对象
    */
   protected RenderTarget areaView;

   /**
    * 布局上下文
    */
   protected StyleDataGroup layoutContext;

   /**
    * 是否完整布局
    */
   protected boolean fullLayout;

   /**
    * 子项的结束位置
    */
   protected int itemCount;

   /**
    * 转换后的子项集合
    */
   protected List items;

   /**
    * 上下文环境
    */
   protected Context context;

   /**
    * 功能控制需要的数据来源
    */
   protected GestureHost menuProvider;

   /**
    * 当前激活的子项
    */
   protected TouchStateController selectedItem;

   /**
    * 区域状态
    */
   protected ModeListenerRegistrar areaState;

   /**
    * 触屏消息分发器
    */
   protected GestureController touchDispatcher;

   /**
    * 区域真实数据
    */
   protected AreaData areaData;

   /**
    * 区域绘制器
    */
   protected StyleDrawer layoutManager;

   /**
    * 上层区域通知的回调接口
    */
   protected TouchFocusHost callback;

   /**
    * 分组信息数组 保存分组的长度
    */
   protected int[] groupSizes;

   /**
    * 特殊按键的标志位
    */
   protected boolean[] stateFlags;

   /**
    * 屏蔽用户消息
    */
   protected boolean locked;

   /**
    * 初始化对象，为成员变量赋值
    * 
    * @param context
    * @param menuProvider
    * @param callback
    */
   public BaseAreaView(Context context, GestureHost menuProvider, TouchFocusHost callback)
   {
      this.context = context;
      this.menuProvider = menuProvider;
      this.callback = callback;
      // items starts empty, so range loops and getChildAt find nothing until createItems or
      // addChild fill it. The stateFlags slots are 0 for style 106, 1 for styles 104 and 105, 2
      // for keys reporting a special key and 3 for style 107, as set in createItems and addChild.
      this.items = new ArrayList();
      // 笑脸键;连续键;特殊键;上下文菜单键
      stateFlags = new boolean[4];
   }

   /**
    * 选中一处键
    * 
    * @param selectedItem
    */
   @Override
   public final void onKeySelected(TouchStateController selectedItem)
   {
      // When a different key object replaces the current one, the old key's long-press state is
      // cleared only if its key index also differs. Two objects with the same key index therefore
      // keep the press.
      if (this.selectedItem != selectedItem)
      {
         if (this.selectedItem != null &&
            this.selectedItem.getKeyIndex() != selectedItem.getKeyIndex())
         {
            this.selectedItem.updateLongPress(false);
         }
         this.selectedItem = selectedItem;
      }
   }

   @Override
   public final void onScrollStart()
   {
      // While locked, onTouchEvent drops every event until the next ACTION_DOWN, or until onShow,
      // onHide or onDetach clears the flag.
      locked = true;
   }

   @Override
   public final void onScrollStop()
   {
      if (areaView != null)
      {
         // Stopping a scroll only redraws; the lock set at scroll start stays until a new
         // ACTION_DOWN.
         areaView.invalidateRender();
      }
   }

   /**
    * 显示
    */
   @Override
   public final void onShow()
   {
      // Ends any key the dispatcher still holds before touches are accepted again. touchDispatcher
      // must already be set by createInputHandler.
      touchDispatcher.finishActiveKey();
      locked = false;
   }

   @Override
   public final int getColumns()
   {
      // areaData must already be set by applyData, because this getter has no null check.
      return areaData.getIndex();
   }

   @Override
   public final View getView()
   {
      return areaView.getRenderView();
   }

   /**
    * 生成子项
    * 
    * @param fullLayout
    * @param layoutContext
    */
   protected void createItems(StyleDataGroup layoutContext, boolean fullLayout)
   {
      List list = areaData.getChildren();
      if (list != null)
      {
         int size = list.size();
         // groupSizes gets one slot per group, and groups with null or empty children get 0. items
         // and the selected key are reset so a rebuild starts from nothing, but stateFlags are
         // not: applyData clears them.
         groupSizes = new int[size];
         items.clear();
         selectedItem = null;
         for (int i = 0; i < size; i++)
         {
            StyledArea styledKeys = (StyledArea)list.get(i);
            List children = styledKeys.getChildren();
            if (children != null && !children.isEmpty())
            {
               // Nested containers are expanded by InputItemManager with this area as parent and
               // are not added to items here; plain layout items become keys.
               for (Object whole : children)
               {
                  if (whole instanceof AreaContainer)
                  {
                     new InputItemManager().loadLayout(
                        (AreaContainer)whole, layoutContext, areaState, this, fullLayout);
                  }
                  else
                  {
                     // 生成子项
                     TouchStateController key =
                        (TouchStateController)attachChild((LayoutItem)whole, layoutContext,
                           fullLayout);

                     // 更新各标志位状态
                     switch (key.getStyleType() & 0xff)
                     {
                        // The low byte of the style type picks the flag: 104 or 105 sets slot 1,
                        // 106 sets slot 0, and any other key sets slot 2 if it reports a special
                        // key, or else slot 3 if its style is 107.
                        case 104: // 连续删除
                        case 105: // 连续移动
                           stateFlags[1] = true;
                           break;
                        case 106: // 笑脸主界面
                           stateFlags[0] = true;
                           break;
                        default:
                           if (key.hasSpecialKey())
                           {
                              stateFlags[2] = true;
                           }
                           else if ((key.getStyleType() & 0xff) == 106
                              || (key.getStyleType() & 0xff) == 107)
                           {
                              stateFlags[3] = true;
                           }
                           break;
                     }
                     items.add(key);
                  }
               }
               // The group size counts every child, nested containers included, so it can differ
               // from the number of keys this loop added to items.
               groupSizes[i] = children.size();
            }
            else
            {
               groupSizes[i] = 0;
            }
         }
      }
   }

   /**
    * 设置按键重复的状态
    */
   @Override
   public void setState(boolean deleteRepeat, boolean moveRepeat, int keyCode)
   {
      // 取得各按键的BOUND
      if (stateFlags[1])
      {
         // Starts empty, and RectF.union on an empty rectangle adopts the other one, so the result
         // is the bounding box of every matched repeat key.
         RectF boundsRect = new RectF();
         // Runs only when slot 1 says a repeat key exists. Matching is by key code, so every
         // repeat key with that code changes.
         for (int i = getWidth(); i < getHeight(); i++)
         {
            TouchStateController key = (TouchStateController)items.get(i);
            if (key.getKeyCode() == keyCode)
            {
               switch (key.getStyleType() & 0xFF)
               {
                  case 104: // 连续删除
                     // Each repeat kind follows the opposite flag. For example, setState(true,
                     // false, code) keeps the delete key repeating (!false) and stops the move key
                     // (!true).
                     key.setRepeat(!moveRepeat);
                     boundsRect.union(key.getBounds());
                     break;
                  case 105: // 连续移动
                     key.setRepeat(!deleteRepeat);
                     boundsRect.union(key.getBounds());
                     break;
               }
            }
         }
         if (!boundsRect.isEmpty())
         {
            Rect rect = new Rect();
            // roundOut widens to whole pixels so the clip covers fractional bounds, for example
            // 10.2..30.7 becomes 10..31.
            boundsRect.roundOut(rect);
            if (areaView != null)
            {
               areaView.setClipRect(rect);
            }
         }
      }
   }

   @Override
   public boolean onScroll(int i)
   {
      return false;
   }

   @Override
   public boolean handleMove(Direction direction, RectF selfRect)
   {
      // A target counts only if its own isActive is true. On success this area asks the callback
      // for touch focus; only a boolean is returned, not the key.
      LayoutArea closest = findNearestItem(direction, selfRect);
      boolean moved = false;
      if (closest != null && closest.isActive())
      {
         callback.setTouchView(this);
         moved = true;
      }
      return moved;
   }

   @Override
   public int getItemWidth(int index)
   {
      // Returns the number of children in group index. The result is 0 before createItems has run,
      // or when index is past the last group.
      int groupSize = 0;
      if (groupSizes != null && groupSizes.length > index)
      {
         groupSize = groupSizes[index];
      }
      return groupSize;
   }

   @Override
   public void update()
   {

   }

   @Override
   public void updateHint(int hintMask)
   {
      // 锁定状态变化
      if (((hintMask & 0x80) != 0) && menuProvider != null)
      {
         boolean menuLocked = menuProvider.isShifted();
         for (TouchStateController item : (List<TouchStateController>)items)
         {
            item.setLocked(menuLocked);
         }
      }
      // Bit 0x100 refreshes only the first key whose input data has an offsetY low byte of 106,
      // and only if a style-106 key was seen when building.
      if (((hintMask & 0x100) != 0) && stateFlags[0])
      {
         // 更新主界面笑脸键
         for (TouchStateController item : (List<TouchStateController>)items)
         {
            CandidateLayout layout = item.getInputData();
            if ((layout.getOffsetY() & 0xff) == 106)
            {
               applyMenuStyle(item);
               break;
            }
         }
      }
      // 上下文菜单状态发生改变。根据不同状态更新UI
      if (((hintMask & 0x200) != 0) && menuProvider != null && stateFlags[3])
      {
         MenuWindowType menuType = menuProvider.getMenuType();
         // Any other non-null menu type leaves every key unchanged.
         if (MenuWindowType.MENU_PANEL == menuType || MenuWindowType.SWITCH_MENU == menuType)
         {
            for (TouchStateController item : (List<TouchStateController>)items)
            {
               if (((item.getStyleType() & 0xff) == 106)
                  && (MenuWindowType.MENU_PANEL == menuType))
               {
                  applyMenuStyle(item);
                  break;
               }
               else if (((item.getStyleType() & 0xff) == 107)
                  && (MenuWindowType.SWITCH_MENU == menuType))
               {
                  // 切换菜单键按开关菜单的状态更新
                  item.startLongPress(menuProvider.showMenu(MenuWindowType.SWITCH_MENU));
                  break;
               }
            }
         }
         else if (menuType == null)
         {
            // With no menu open, every style-106 key and every style-107 key is refreshed, not
            // just the first one.
            for (TouchStateController item : (List<TouchStateController>)items)
            {
               int styleType = item.getStyleType() & 0xFF;
               if (styleType == 106)
               {
                  applyMenuStyle(item);
               }
               else if (styleType == 107)
               {
                  item.startLongPress(menuProvider.showMenu(MenuWindowType.SWITCH_MENU));
               }
            }
         }
      }
      // Redraws after every call, even when the mask has none of the tested bits.
      if (areaView != null)
      {
         areaView.invalidateRender();
      }
   }

   /**
    * 取得指定位置的按键块
    * 
    * @param index
    * @return
    */
   @Override
   public final TouchStateController getChildAt(int index)
   {
      // Maps a position to items[getWidth() + index]; an index outside 0..getHeight()-getWidth()-1
      // yields null. For example, with 5 items, index 2 returns items.get(2) and index 5 returns
      // null.
      TouchStateController byIndex = null;
      if (!items.isEmpty())
      {
         int height = getHeight();
         int visibleCount = height - getWidth();
         for (int i = 0; i < visibleCount; i++)
         {
            int childIndex = i + getWidth();
            TouchStateController child = (TouchStateController)items.get(childIndex);
            if (i == index)
            {
               byIndex = child;
               break;
            }
         }
      }
      return byIndex;
   }

   @Override
   public final boolean canMove(Direction direction)
   {
      // The focused child's position becomes the source rectangle, with extraWidth and extraHeight
      // as left and top. For example, extraWidth 10, width 40, extraHeight 5 and height 20 give
      // RectF(10, 5, 50, 25). With no focused key, null makes findNearestItem start from the area
      // edge.
      LayoutArea area = getParentArea();
      boolean canMove = false;
      if (area != null)
      {
         LayoutParams position = area.getPosition();
         float left = position.getExtraWidth();
         float top = position.getExtraHeight();
         float right = position.getExtraWidth() + position.getWidth();
         float bottom = position.getHeight() + position.getExtraHeight();
         RectF rectF = new RectF(left, top, right, bottom);
         // Not a pure query: a successful handleMove has already handed touch focus to this area
         // through the callback.
         canMove = handleMove(direction, rectF);
      }
      else
      {
         canMove = handleMove(direction, null);
      }
      return canMove;
   }

   /**
    * 获取当前获得焦点的子项
    * 
    * @return
    */
   @Override
   public final LayoutArea getParentArea()
   {
      // Returns the first child in the getWidth()..getHeight() range whose isFocused is true, or
      // null if there is none.
      LayoutArea activeItem = null;
      if (items != null)
      {
         for (int i = getWidth(), end = getHeight(); i < end; i++)
         {
            TouchStateController item = (TouchStateController)items.get(i);
            if (item.isFocused())
            {
               activeItem = item;
               break;
            }
         }
      }
      return activeItem;
   }

   @Override
   public final void onHide()
   {
      // Detaches every item, not just the range, then cancels the dispatcher's active key and
      // unlocks touch input.
      for (TouchStateController item : (List<TouchStateController>)items)
      {
         item.onDetach();
      }
      touchDispatcher.cancelActiveKey();
      locked = false;
   }

   @Override
   public final void removeChild(LayoutArea areaView)
   {
      // Clips the view to the removed key's bounds so only that region redraws. areaView must
      // already exist.
      TouchStateController key = (TouchStateController)areaView;
      items.remove(key);
      this.areaView.setClipRect(key.getBoundsRect());
   }

   /**
    * 取得可顺滑的选中项
    * 
    * @param direction
    * @param rectF
    * @return
    */
   protected final LayoutArea findNearestItem(Direction direction, RectF rectF)
   {
      // Candidates are keys with a slip target that lie wholly beyond the source rectangle in the
      // move direction. Two running picks are kept, one from ViewGeometry.pickNearest and one from
      // pickBestAligned.
      List all = items;

      if (all != null)
      {
         LayoutArea pickSlip = null;
         LayoutArea pickAlign = null;
         RectF slipBounds = rectF;
         for (int i = getWidth(); i < getHeight(); i++)
         {
            TouchStateController item = (TouchStateController)all.get(i);
            if (!item.hasSlipTarget())
            {
               continue;
            }
            LayoutParams position = item.getPosition();
            // 根据方向取得当前区域的相交区域
            switch (direction)
            {
               case UP:
                  // With no source rectangle, a 1-pixel rectangle at the area's bottom edge is
                  // used, so any key whose bottom is at or above that edge qualifies.
                  if (slipBounds == null)
                  {
                     slipBounds = new RectF(0, areaData.getLayoutParams().getHeight(), 1,
                        areaData.getLayoutParams().getHeight() + 1.0f);
                  }
                  // ceil lets a key ending within a fraction of the source top still count. For
                  // example, a top of 99.4 rounds to 100 and accepts a key whose bottom is 100.
                  if (FloatMath.ceil(slipBounds.top) >= position.getExtraHeight()
                     + position.getHeight())
                  {
                     pickSlip = ViewGeometry.pickNearest(Direction.UP, slipBounds, pickSlip, item);
                     pickAlign =
                        ViewGeometry.pickBestAligned(Direction.UP, slipBounds, pickAlign, item);
                  }
                  break;
               case DOWN:
                  if (slipBounds == null)
                  {
                     // For DOWN, the rectangle spans y -1..0 above the top edge, so any key
                     // starting at y 0 or lower qualifies.
                     slipBounds = new RectF(0, -1, 1, 0);
                  }
                  if (FloatMath.floor(slipBounds.bottom) <= position.getExtraHeight())
                  {
                     pickSlip =
                        ViewGeometry.pickNearest(Direction.DOWN, slipBounds, pickSlip, item);
                     pickAlign =
                        ViewGeometry.pickBestAligned(Direction.DOWN, slipBounds, pickAlign, item);
                  }
                  break;
               case LEFT:
                  if (slipBounds == null)
                  {
                     // For LEFT, the rectangle sits at the area's right edge, so any key whose
                     // right side is at or left of that edge qualifies.
                     slipBounds = new RectF(areaData.getLayoutParams().getWidth(), 0,
                        areaData.getLayoutParams().getWidth() + 1.0f, 1);
                  }
                  if (FloatMath.ceil(slipBounds.left) >= position.getExtraWidth()
                     + position.getWidth())
                  {
                     pickSlip = ViewGeometry.pickNearest(Direction.LEFT, slipBounds, pickSlip, item);
                     pickAlign =
                        ViewGeometry.pickBestAligned(Direction.LEFT, slipBounds, pickAlign, item);

                  }
                  break;
               case RIGHT:
                  if (slipBounds == null)
                  {
                     // For RIGHT, the rectangle's right edge is -1, so any key with a left offset
                     // of -1 or more qualifies.
                     slipBounds = new RectF(0, 0, -1, 1);
                  }
                  if (FloatMath.floor(slipBounds.right) <= position.getExtraWidth())
                  {
                     pickSlip =
                        ViewGeometry.pickNearest(Direction.RIGHT, slipBounds, pickSlip, item);
                     pickAlign =
                        ViewGeometry.pickBestAligned(Direction.RIGHT, slipBounds, pickAlign, item);
                  }
                  break;
            }
         }
         // If either pick is missing, there is no target.
         if (pickSlip == null || pickAlign == null)
         {
            return null;
         }
         else if (pickSlip == pickAlign)
         {
            return pickSlip;
         }
         else
         {
            // When the picks differ, the nearest pick wins only if it lies entirely before the
            // aligned pick along the move axis; otherwise the aligned pick wins. For example,
            // moving UP with the nearest pick at top 100 and the aligned pick at top 40 and height
            // 50: 100 >= 90, so the nearest pick is returned.
            boolean isParallel = false;
            switch (direction)
            {
               case UP:
                  isParallel = pickSlip.getPosition().getExtraHeight() >= pickAlign.getPosition()
                     .getExtraHeight()
                     + pickAlign.getPosition().getHeight();
                  break;
               case DOWN:
                  isParallel = pickSlip.getPosition().getExtraHeight()
                     + pickSlip.getPosition().getHeight() <= pickAlign.getPosition()
                     .getExtraHeight();
                  break;
               case LEFT:
                  isParallel = pickSlip.getPosition().getExtraWidth() >= pickAlign.getPosition()
                     .getExtraWidth()
                     + pickAlign.getPosition().getWidth();
                  break;
               case RIGHT:
                  isParallel = pickSlip.getPosition().getExtraWidth()
                     + pickSlip.getPosition().getWidth() <= pickAlign.getPosition()
                     .getExtraWidth();
                  break;
            }
            return isParallel ? pickSlip : pickAlign;
         }
      }
      return null;
   }

   @Override
   public final List getChildren()
   {
      return items;
   }

   @Override
   public final boolean isFocused()
   {
      // True as soon as any child in the range reports focus.
      boolean active = false;
      if (items != null)
      {
         for (int i = getWidth(), end = getHeight(); i < end; i++)
         {
            TouchStateController child = (TouchStateController)items.get(i);
            if (child.isFocused())
            {
               active = true;
               break;
            }
         }
      }
      return active;
   }

   @Override
   public final boolean isActive()
   {
      // An unfocused area still counts as active if a downward move finds an active key. Through
      // handleMove, that also makes this area the callback's touch view.
      return isFocused() ? true : canMove(Direction.DOWN);
   }

   @Override
   public final void clearState()
   {
      // Clears only the focused child's state; nothing happens when no child is focused.
      LayoutArea parent = getParentArea();
      if (parent != null)
      {
         parent.clearState();
      }
   }

   /**
    * 和View关联起来
    */
   @Override
   public void applyData(AreaData areaData, StyleDataGroup layoutContext,
         ModeListenerRegistrar area, boolean fullLayout)
   {
      // 初始化各标志位状态
      for (int i = 0; i < stateFlags.length; i++)
      {
         // Flags are cleared here, not in createItems, so only applyData resets them, while
         // addChild only adds to them.
         stateFlags[i] = false;
      }

      // The order below matters. createItems needs areaData, bindView needs the drawer and the
      // view, and applyFlags ends with updateHint(4992), which redraws areaView. 4992 is 0x1380,
      // so bits 0x80, 0x100 and 0x200 are all set at once.
      this.layoutContext = layoutContext;
      this.fullLayout = fullLayout;
      this.areaData = areaData;
      // 更新区域状态
      this.areaState = area;
      // 生成子项
      createItems(layoutContext, fullLayout);
      // 创建绘制器
      createTouchHandler();
      // 创建View对象
      createAreaView();
      // 创建输入管理器
      createInputHandler();
      // 运行到这里，区域和子项的数据装配以及全部完成
      // 创建DISPLAY层
      bindView(layoutContext, fullLayout);
      // 统一加载一些特殊状态的初始化
      applyFlags();
   }

   /**
    * 创建控制相关对象
    */
   protected void createInputHandler()
   {
      // Phone platforms get ModeGestureController and others PlainGestureController. Both take the
      // provider as host and this area as scroll listener, so onScrollStart and onScrollStop
      // arrive here.
      if (AppPlatform.isPhone())
      {
         touchDispatcher = new ModeGestureController(context, this);
      }
      else
      {
         touchDispatcher = new PlainGestureController(context, this);
      }
      touchDispatcher.setHost(menuProvider);
      touchDispatcher.setScrollListener(this);
   }

   /**
    * 创建绘制器
    */
   protected void createTouchHandler()
   {
      layoutManager = new StyleDrawer();
   }

   /**
    * 更新View
    */
   protected void bindView(StyleDataGroup layoutContext, boolean fullLayout)
   {
      // The view builds a style set from the layout context and the area position, and renders the
      // pressed style with it. The drawer gets the same set as its override, is bound to this
      // area, and becomes the view's renderer.
      StyleSet bind =
         (StyleSet)areaView.createItem(layoutContext, areaData.getPosition(), fullLayout);
      areaView.renderStyle(areaData.getPressedStyle(), areaData.getLayoutParams(), bind);
      layoutManager.setStyleOverride(bind);
      layoutManager.bindLayout(this);
      areaView.setRenderer(layoutManager);
   }

   /**
    * 创建View层
    */
   protected void createAreaView()
   {
      areaView = new NormalAreaView(context);
   }

   /**
    * 转接ContainerArea中的触屏事件
    */
   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      boolean enabled = false;
      // A new ACTION_DOWN always unlocks, so a scroll lock lasts at most until the next gesture
      // starts. While locked, the method returns false.
      if (event.getAction() == MotionEvent.ACTION_DOWN)
      {
         locked = false;
      }
      if (!locked)
      {
         enabled = touchDispatcher.onTouchEvent(event);
      }
      return enabled;
   }

   @Override
   public final LayoutParams getPosition()
   {
      return areaData.getLayoutParams();
   }

   @Override
   public StyleData getStyle()
   {
      // This getter, getRect, getFont and getLayoutType return null before applyData; getPosition,
      // getStyleData and getMode would fail instead.
      return areaData != null ? areaData.getNormalStyle() : null;
   }

   @Override
   public final Rect getRect()
   {
      return areaView != null ? areaView.getClipRect() : null;
   }

   @Override
   public final StyleData getStyleData()
   {
      return areaData.getPressedStyle();
   }

   @Override
   public final ModeStateCollection getMode()
   {
      return areaData.getRenderer();
   }

   /**
    * 绑定子项
    * 
    * @param layoutItem
    * @param fullLayout
    * @param layoutContext
    */
   @Override
   public final LayoutArea attachChild(LayoutItem layoutItem, StyleDataGroup layoutContext,
         boolean fullLayout)
   {
      // Each layout item gets its own key bound to this area, the provider and the callback. An
      // item whose offsetY low byte is 106 has its menu icon set up at once. The key is returned
      // but not added to items, so the caller adds it.
      CandidateLayout areaParamter = (CandidateLayout)layoutItem;
      TouchStateController key =
         new TouchStateController(this, menuProvider, callback);
      key.bindData(areaParamter, layoutContext, fullLayout);
      // 笑脸键需要处理图标
      if ((areaParamter.getOffsetY() & 0xff) == 106)
      {
         applyMenuStyle(key);
      }

      return key;
   }

   /**
    * 刷新指定区域
    * 
    * @param rect
    */
   @Override
   public final void onAreaChanged(Rect rect)
   {
      if (areaView != null)
      {
         areaView.setClipRect(rect);
      }
   }

   /**
    * 更新笑脸键的图标和状态
    * 
    * @param key
    */
   private void applyMenuStyle(TouchStateController key)
   {
      // With a provider, a sub icon and the menu visible, the icon gets layout params and a
      // DimenRes.hintMargin margin if missing, and is made visible.
      CandidateLayout input = key.getInputData();
      StyleMap icon = input.getSubIcon();
      if (menuProvider != null)
      {
         if (icon != null)
         {
            if (menuProvider.isMenuVisible())
            {
               icon.markDirty();

               // 补全图标的布局参数
               LayoutParams params = icon.getLayoutParams();
               if (params == null)
               {
                  params = new LayoutParams();
                  icon.setLayoutParams(params);
               }
               if (params.getMargin() == null)
               {
                  Float padding = context.getResources().getDimension(DimenRes.hintMargin);
                  params.setMargin(new Rect(padding.intValue(), padding.intValue(), padding
                     .intValue(), padding.intValue()));
               }

               // The menu count shows as a digit for 1 to 9 and as "N" above 9, so 12 shows "N"; a
               // count of 0 leaves the old text.
               int iconIndex = menuProvider.getMenuCount();
               if (iconIndex > 0)
               {
                  icon.setName(iconIndex > 9 ? "N" : String.valueOf(iconIndex));
               }
               icon.setVisible(true);
               input.invalidate();
            }
            else
            {
               icon.setVisible(false);
            }
         }
         // Runs even when the key has no sub icon, setting the key's press state from
         // showMenu(MENU_PANEL); it is skipped only when there is no provider.
         key.startLongPress(menuProvider.showMenu(MenuWindowType.MENU_PANEL));
      }
   }

   /**
    * 初始化各特殊按键的状态
    */
   protected void applyFlags()
   {
      // 特殊键和笑面数字显示状态
      updateHint(4992);
   }

   @Override
   public boolean isEnabled()
   {
      // True when any key in the range has a slip target, meaning findNearestItem has at least one
      // candidate.
      boolean enabled = false;
      if (items != null)
      {
         for (int i = getWidth(); i < getHeight(); i++)
         {
            TouchStateController child = (TouchStateController)items.get(i);
            if (child.hasSlipTarget())
            {
               enabled = true;
               break;
            }
         }
      }
      return enabled;
   }

   @Override
   public LayoutParams getFont()
   {
      return areaData != null ? areaData.getMeasureInfo() : null;
   }

   @Override
   public int getWidth()
   {
      // Start index of every range loop, 0 here. getHeight is the exclusive end, and getRows
      // reports the same size.
      return 0;
   }

   @Override
   public int getRows()
   {
      return items.size();
   }

   @Override
   public int getHeight()
   {
      return items.size();
   }

   @Override
   public final LayoutType getLayoutType()
   {
      return areaData != null ? areaData.getChildLayoutType() : null;
   }

   @Override
   public int getPaddingTop()
   {
      // Number of groups, or 0 before createItems.
      return groupSizes == null ? 0 : groupSizes.length;
   }

   /**
    * 注销
    */
   @Override
   public void onDetach()
   {
      // Unlike onHide, only the selected key is detached, and the selection is cleared.
      touchDispatcher.cancelActiveKey();
      if (selectedItem != null)
      {
         selectedItem.onDetach();
         selectedItem = null;
      }

      locked = false;
   }

   @Override
   public final void addChild(LayoutArea area)
   {
      // The key is detached first, then counted in the flags as in createItems and given its
      // icons, before it joins items and its bounds are redrawn.
      TouchStateController item = (TouchStateController)area;
      item.onDetach();
      // 统计需要顺滑的按键和特殊
      switch (item.getStyleType() & 0xFF)
      {
         case 104: // 连续删除
         case 105: // 连续移动
            stateFlags[1] = true;
            break;
         case 106: // 笑脸主界面
            stateFlags[0] = true;
            applyMenuStyle(item);
            break;
         default:
            // A special key gets a sub icon if it has none, plus a default style and a margin. The
            // hint badge shows only while the provider's cursor position is above 0.
            if (item.hasSpecialKey())
            {
               stateFlags[2] = true;

               CandidateLayout input = item.getInputData();
               StyleMap icon = input.getSubIcon();
               if (icon == null)
               {
                  icon = new StyleMap();
                  icon.setGravity(272);
                  input.addIconItem(icon);
               }
               icon.markDirty();
               if (icon.getDefaultStyle() == null)
               {
                  icon.setStyle(new StyleData());
               }
               // 补全图标的布局参数
               LayoutParams params = icon.getLayoutParams();
               if (params == null)
               {
                  params = new LayoutParams();
                  icon.setLayoutParams(params);
               }
               if (params.getMargin() == null)
               {
                  Float padding = context.getResources().getDimension(DimenRes.hintMargin);
                  params.setMargin(new Rect(padding.intValue(), padding.intValue(), padding
                     .intValue(), padding.intValue()));
               }

               if (menuProvider.getCursorPosition() > 0)
               {
                  icon.applyDrawable(context.getResources().getDrawable(DrawableIds.hintBadge));
                  icon.setVisible(true);
                  input.invalidate();
               }
               else
               {
                  icon.setVisible(false);
               }
            }
            else if ((item.getStyleType() & 0xff) == 106 || (item.getStyleType() & 0xff) == 107)
            {
               // 任何能修改笑脸显示状态的位置都要处理
               stateFlags[3] = true;
            }
            else if (menuProvider != null)
            {
               // Other keys take the current shift state at once, as updateHint bit 0x80 would set
               // it.
               item.setLocked(menuProvider.isShifted());
            }
            break;
      }
      items.add(item);
      areaView.setClipRect(item.getBoundsRect());
   }

}
