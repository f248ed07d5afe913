/*
 * Keeps the base area's behaviour but ties each key's pressed state to the provider's composing
 * text, both when hints change and when the area is detached.
 */
package unnamed;

import android.content.Context;

import com.iflytek.util.DebugLog;

import java.util.List;

/**
 * 正常的区域处理
 */
public final class NormalAreaPad extends BaseAreaView
{
   public NormalAreaPad(Context context, GestureHost menuProvider, TouchFocusHost callback)
   {
      super(context, menuProvider, callback);
   }

   @Override
   public final void updateHint(int hintMask)
   {
      super.updateHint(hintMask);

      DebugLog.d("NormalAreaPad", "notifyContentDataChanged");
      // 取当前按钮状态
      String switchKeys = menuProvider.getComposingText();
      // After the base refresh, each key whose name contains the composing text is pressed and
      // every other key, nameless ones included, is released. A null text leaves every key as it
      // was.
      if (switchKeys != null)
      {
         DebugLog.d("NormalAreaPad", "set swtich keys state with : " + switchKeys);
         DebugLog.d("NormalAreaPad", "set swtich keys size with : " + items.size());
         // 取得各按键的开启状态
         for (TouchStateController key : (List<TouchStateController>)items)
         {
            CandidateLayout inputLayout = key.getInputData();
            String tag = inputLayout.getName();

            if (tag != null && tag.contains(switchKeys))
            {
               key.startLongPress(true);
               DebugLog.d("NormalAreaPad", "select: " + tag);
            }
            else
            {
               key.startLongPress(false);
            }
         }
      }
   }

   /**
    * 注销
    */
   @Override
   public final void onDetach()
   {
      String switchKeys = menuProvider.getComposingText();
      // 检查active键状态和要求
      TouchStateController activeKey = touchDispatcher.getActiveKey();
      // The active key stays pressed when its name contains the composing text; otherwise the
      // dispatcher cancels it.
      if (activeKey != null)
      {
         CandidateLayout layout = activeKey.getInputData();
         String tag = layout.getName();
         if (tag != null && switchKeys != null && tag.contains(switchKeys))
         {
            // 保持当前键的选中状态
            activeKey.startLongPress(true);
         }
         else
         {
            touchDispatcher.cancelActiveKey();
         }
      }

      // 检查selected键状态
      if (selectedItem != null)
      {
         // The selected key survives only if its name contains the text; a null name or null text
         // detaches and drops it.
         CandidateLayout layout2 = selectedItem.getInputData();
         String tag2 = layout2.getName();
         if (tag2 == null || switchKeys == null || !tag2.contains(switchKeys))
         {
            selectedItem.onDetach();
            selectedItem = null;
         }
      }

      locked = false;
   }

}
