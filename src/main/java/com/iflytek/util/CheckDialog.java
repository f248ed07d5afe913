/*
 * An AlertDialog whose content view is a single CheckBox built in the constructor. Every other
 * method reads or sets that checkbox's text, checked state or change listener, so each can be
 * called as soon as the dialog exists, even before it is shown.
 */
package com.iflytek.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 
 * 带CheckBox的Dialog
 * 
 */
public class CheckDialog extends AlertDialog
{
    /**
     * CheckBox控件
     */
    private CheckBox checkBox;
    
    /**
     * 构造函数
     * 
     * @param context
     */
    public CheckDialog(Context context)
    {
        super(context);
        checkBox = new CheckBox(context);
        // Places the checkbox with 19 pixels of spacing on the left, 15 on the right and none at
        // the top or bottom.
        setView(checkBox, 19, 0, 15, 0);
    }
    
    /**
     * 返回当前的选中状态
     * 
     * @return 如果当前CheckBox被选中将返回true,否则放回false
     */
    public boolean isChecked()
    {
        return checkBox.isChecked();
    }
    
    /**
     * 设置CheckBox的文字
     * 
     * @param resid
     *            资源id
     */
    public void setCheckText(int resid)
    {
        checkBox.setText(resid);
    }
    
    /**
     * 设置CheckBox的文字
     * 
     * @param text
     *            文字内容
     */
    public void setCheckText(CharSequence text)
    {
        checkBox.setText(text);
    }
    
    /**
     * 设置CheckBox的选中状态
     * 
     * @param isCheck
     *            是否选中
     */
    public void setChecked(boolean isCheck)
    {
        checkBox.setChecked(isCheck);
    }
    
    /**
     * 设置CheckBox的状态改变监听器
     * 
     * @param listener
     *            CheckBox状态改变监听器
     */
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener)
    {
        checkBox.setOnCheckedChangeListener(listener);
    }
}
