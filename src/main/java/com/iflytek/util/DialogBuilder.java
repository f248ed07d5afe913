/*
 * Builds ready-to-show Android dialogs from static factory methods: plain alerts, two-button
 * decisions, indeterminate progress, plain, single-choice and multi-choice lists, a contact picker
 * and a consent dialog. Most builders follow one pattern. They create an AlertDialog.Builder and
 * add the title, the message and each button only when its text is non-empty. They then attach the
 * caller's listeners and return the created but unshown dialog, so the caller must call show().
 * Overloads without button text take the confirm and cancel labels from resources through
 * getConfirmText and getNegativeText. The class keeps no fields; only the consent dialog's
 * handlers write shared state, to PreferenceHelper.settingsStore.
 */
package com.iflytek.util;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.setting.about.AboutActivity;

import unnamed.ContactItemAdapter;
import unnamed.LayoutIds;
import unnamed.PreferenceHelper;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class DialogBuilder
{
	/**
	 * Resolves the shared confirm label; the shorter overloads below use it as their default
	 * positive-button text.
	 */
	public static String getConfirmText(Context context)
	{
		return context.getString(ResourceIds.confirm);
	}

	/**
	 * Cancel label counterpart, used as the default negative text by the list, decision and
	 * progress overloads.
	 */
	public static String getNegativeText(Context context)
	{
		return context.getString(ResourceIds.cancel);
	}

	/**
	 * Whether the dialog can be cancelled depends only on listener. With a listener, the user can
	 * leave by the back key or the negative button. Without one, there is no button and the dialog
	 * cannot be cancelled, so the caller must dismiss it.
	 */
	private static Dialog createProgressDialog(Context context, String title, String message, OnCancelListener listener, String negativeButton)
	{
		ProgressDialog dlg = new ProgressDialog(context);
		if (!TextUtils.isEmpty(title))
		{
			dlg.setTitle(title);
		}
		dlg.setIcon(0);
		if (!TextUtils.isEmpty(message))
		{
			dlg.setMessage(message);
		}
		dlg.setIndeterminate(true);
		if (listener != null)
		{
			// Only null falls back to the resource label; an empty string is passed to setButton
			// unchanged.
			if (negativeButton == null)
				negativeButton = context.getString(ResourceIds.cancel);
			// The button calls listener.onCancel directly instead of dialog.cancel(), so the
			// button and the back key, the latter through setOnCancelListener below, reach the
			// same callback by different routes.
			dlg.setButton(DialogInterface.BUTTON_NEGATIVE, negativeButton, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					listener.onCancel(dialog);
				}
			});
			dlg.setCancelable(true);
			dlg.setOnCancelListener(listener);
		}
		else
		{
			dlg.setCancelable(false);
		}

		return dlg;
	}

	/**
	 * Shared body of the single-button createAlertDialog overloads. An empty or null confirmText
	 * gives a dialog with no buttons at all, and a null listener leaves a button that only closes
	 * the dialog.
	 */
	private static Dialog createMessageDialog(Context context, String title, String message, String confirmText,
			DialogInterface.OnClickListener listener)
	{
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title))
		{
			dlg.setTitle(title);
		}
		if (!TextUtils.isEmpty(message))
		{
			dlg.setMessage(message);
		}
		if (!TextUtils.isEmpty(confirmText))
		{
			dlg.setPositiveButton(confirmText, listener);
		}
		return dlg.create();
	}

	/**
	 * 创建确认对话框
	 */
	public static Dialog createAlertDialog(Context context, String title, String message)
	{
		return createMessageDialog(context, title, message, getConfirmText(context), null);
	}

	/**
	 * Same as the overload above, but the confirm button also calls listener, which receives
	 * DialogInterface.BUTTON_POSITIVE as which.
	 */
	public static Dialog createAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener)
	{
		return createMessageDialog(context, title, message, getConfirmText(context), listener);
	}

	/**
	 * 创建确认对话框
	 */
	public static Dialog createAlertDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener, String confirmStr)
	{
		return createMessageDialog(context, title, message, confirmStr, listener);
	}

	/**
	 * 创建确认对话框
	 */
	public static Dialog createAlertDialog(Context context, String title, String message, String confirmStr)
	{
		return createMessageDialog(context, title, message, confirmStr, null);
	}

	/**
	 * 创建确认对话框
	 */
	public static Dialog createAlertDialog(Context context, String title, String message, String confirmText,
			DialogInterface.OnClickListener onConfirmListener, String cancelText, DialogInterface.OnClickListener onCancelListener)
	{
		// Each button is added only when its text is non-empty, so a null cancelText gives a
		// confirm-only dialog that still calls onConfirmListener.
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title))
		{
			dlg.setTitle(title);
		}
		if (!TextUtils.isEmpty(message))
		{
			dlg.setMessage(message);
		}
		if (!TextUtils.isEmpty(confirmText))
		{
			dlg.setPositiveButton(confirmText, onConfirmListener);
		}
		if (!TextUtils.isEmpty(cancelText))
		{
			dlg.setNegativeButton(cancelText, onCancelListener);
		}
		return dlg.create();
	}
	
	/**
	 * Consent dialog that records the answer as an authority state: 1 when confirmed with the box
	 * ticked, 2 when confirmed without it, and 0 when the optional cancel button is pressed.
	 * isShowCancel both adds that cancel button and swaps the tip text. listen must be non-null,
	 * because both buttons and the link call it.
	 */
	public static AlertDialog createAuthority(Context mContext, final boolean isShowCancel, final DialogOnCheckListener listen)
	{
		Builder builder = new AlertDialog.Builder(mContext);
		OnClickListener onPositiveClickListener = null;
		OnClickListener onNegativeClickListener = null;
		builder.setTitle(ResourceIds.authorityTitle);
		LayoutInflater inf = LayoutInflater.from(mContext);
		View root = inf.inflate(LayoutIds.authorityDialog, null);
		final CheckBox checkBox = (CheckBox) root.findViewById(ViewIds.authorityCheckBox);
		final TextView tvAuthotity = (TextView) root.findViewById(ViewIds.authorityText);
		builder.setView(root);
		onPositiveClickListener = new OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// onCheck runs before the state is written, so any read of the authority state
				// inside it still sees the previous value.
				listen.onCheck();
				if(checkBox.isChecked()==true){
					// Only the ticked path also sets the BlcConfig background flag; the unticked
					// path leaves it untouched.
					BlcConfig.setBlcBackground(true);
                    PreferenceHelper.settingsStore.setAuthorityState(1);
				}else{
                    PreferenceHelper.settingsStore.setAuthorityState(2);
				}
			}
		};
		builder.setPositiveButton(ResourceIds.confirm, onPositiveClickListener);
		if (isShowCancel)
		{
			tvAuthotity.setText(ResourceIds.authorityCancelTip);
			onNegativeClickListener = new OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listen.onCancel();
                    PreferenceHelper.settingsStore.setAuthorityState(0);
				}
			};
			builder.setNegativeButton(ResourceIds.cancel, onNegativeClickListener);
		}
		// The dialog is created before the link is wired; this works because root is the same view
		// object already handed to setView, so listeners added to its children later still take
		// effect.
		AlertDialog ad = builder.create();

		TextView tvAgreeAuthority = (TextView) root.findViewById(ViewIds.agreeAuthority);
		TextPaint tp = tvAgreeAuthority.getPaint(); 
		tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAgreeAuthority.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// When no cancel button is offered, following the link also resets the IME
				// used-day count to 0; with isShowCancel true the count is left alone.
				if (isShowCancel==false) {
                    PreferenceHelper.settingsStore.setImeUsedDayCount(0);
				}
				listen.onDismiss();
				// FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
				// The "web" extra of 2 is passed to AboutActivity, and this handler does not
				// dismiss ad itself.
				Intent intent = new Intent();
				intent.putExtra("web", 2);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(mContext, AboutActivity.class);
				mContext.startActivity(intent);
			}
		});
		return ad;
	}

	/**
	 * Multi-choice list with the default confirm and cancel labels; all the work is in
	 * createCheckListDialog_.
	 */
	public static Dialog createCheckListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener)
	{
		return createCheckListDialog_(context, title, items, listener, getConfirmText(context), getNegativeText(context));
	}

	/**
	 * items must be non-null, since its length sizes the checked array. The first entry starts
	 * ticked, and the confirm listener is called with only the dialog and the button index.
	 */
	public static Dialog createCheckListDialog_(Context context, String title, String[] items, DialogInterface.OnClickListener listener,
			String confirmStr, String cancelStr)
	{
		boolean[] isChecked = new boolean[items.length];

		// Guards the empty case, where writing isChecked[0] would throw
		// ArrayIndexOutOfBoundsException; an empty items array also leaves the list off the dialog
		// entirely.
		if (items.length != 0)
		{
			isChecked[0] = true;
		}
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title))
		{
			dlg.setTitle(title);
		}
		if (items.length != 0)
		{
			dlg.setMultiChoiceItems(items, isChecked, new DialogInterface.OnMultiChoiceClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which, boolean isChecked)
				{
				}
			});
		}
		if (!TextUtils.isEmpty(confirmStr))
		{
			dlg.setPositiveButton(confirmStr, listener);
		}
		if (!TextUtils.isEmpty(cancelStr))
		{
			// Uses cancel() rather than dismiss(), so a cancel listener set on the returned dialog
			// also fires.
			dlg.setNegativeButton(cancelStr, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
					dialog.cancel();
				}
			});
		}
		return dlg.create();
	}

	/**
	 * Contact picker whose confirm button uses the contactChooseConfirm label, with the default
	 * cancel label.
	 */
	public static Dialog createContactCheckListDialog(Context context, String title, ArrayList items,
			OnContactChooseListener listener)
	{
		return createContactCheckListDialog_(context, title, items, listener, context.getString(ResourceIds.contactChooseConfirm),
				getNegativeText(context));
	}

	/**
	 * The selection is held in the ContactItemAdapter built here from items. On confirm,
	 * itemAdapter.getSelectedText() is handed to listener, so callers receive one string rather
	 * than the chosen items; listener is needed only if the confirm button exists.
	 */
	public static Dialog createContactCheckListDialog_(Context context, String title, ArrayList items,
			OnContactChooseListener listener, String confirmStr, String cancelStr)
	{
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title))
		{
			dlg.setTitle(title);
		}

		View viewContent = LayoutInflater.from(context).inflate(LayoutIds.contactCheckList, null);
		dlg.setView(viewContent);

		ListView listView = (ListView) viewContent.findViewById(ViewIds.contactList);
		final ContactItemAdapter itemAdapter = new ContactItemAdapter(context, items);
		listView.setAdapter(itemAdapter);
		// Each tap calls toggleItem for that position and then notifyDataSetChanged, so the rows
		// are redrawn with their new state.
		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				itemAdapter.toggleItem(position);
				itemAdapter.notifyDataSetChanged();
			}
		});
		if (!TextUtils.isEmpty(confirmStr))
		{
			dlg.setPositiveButton(confirmStr,  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					listener.onChoose(itemAdapter.getSelectedText());
				}
			});
		}
		if (!TextUtils.isEmpty(cancelStr))
		{
			// The empty handler still yields a button that closes the dialog; listener is not
			// told.
			dlg.setNegativeButton(cancelStr, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
				}
			});
		}
		return dlg.create();
	}

    /**
     * Callback for the contact picker; checkedText is whatever getSelectedText returns when the
     * confirm button is pressed.
     */
    public static interface OnContactChooseListener{
        void onChoose(String checkedText);
    }

    /**
     * Unlike the other builders, this one checks button text only for null, not with
     * TextUtils.isEmpty, so an empty string is still passed to the builder. titleView replaces the
     * standard title area.
     */
    public static Dialog createCustomDialog(Context context, View titleView, View contentView, 
    		String confirm, DialogInterface.OnClickListener onConfirmListener,
    		String cancel, DialogInterface.OnClickListener onCancelListener
    		){
    	AlertDialog.Builder dlg = new AlertDialog.Builder(context);
    	dlg.setCustomTitle(titleView);
    	dlg.setView(contentView);
    	if(confirm != null) {
    		dlg.setPositiveButton(confirm, onConfirmListener);
    	}
    	if(cancel != null) {
			dlg.setNegativeButton(cancel, onCancelListener);
    	}
    	return dlg.create();
    }
    
	/** 创建决策对话框 
 */ 
	public static Dialog createDecisionDialog(Context context, String title, String message, DialogInterface.OnClickListener listener)
	{
		// Both labels are Strings, so this call resolves to the six-argument overload taking
		// confirmStr and cancelStr, where listener serves both buttons.
		return createDecisionDialog(context, title, message, listener,
			getConfirmText(context), getNegativeText(context));
	}

	public static Dialog createDecisionDialog(Context context, String title, String message,
											  DialogInterface.OnClickListener listener,
											  String positiveText, OnCancelListener onCancelListener)
	{
		// A null negative text means no negative button is added, so onCancelListener is the only
		// way to learn of a back-key exit.
		return createDecisionDialog(context, title, message, listener, positiveText, null, null, onCancelListener);
	}

	/**
	 * Full form: the negative button has its own listener. onCancelListener is attached only when
	 * non-null and covers cancels such as the back key, not button presses, because AlertDialog
	 * buttons dismiss instead of cancelling.
	 */
	public static Dialog createDecisionDialog(Context context, String title, String message,
											  DialogInterface.OnClickListener listener,
											  String positiveText, DialogInterface.OnClickListener onNegativeListener,
											  String negativeText, OnCancelListener onCancelListener)
    {
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title))
        {
            dlg.setTitle(title);
        }

        if (!TextUtils.isEmpty(message))
        {
            dlg.setMessage(message);
        }

        if (!TextUtils.isEmpty(positiveText))
        {
            dlg.setPositiveButton(positiveText, listener);
        }

        if (!TextUtils.isEmpty(negativeText))
        {
			dlg.setNegativeButton(negativeText, onNegativeListener);
        }

		if (onCancelListener != null)
		{
			dlg.setOnCancelListener(onCancelListener);
		}

        return dlg.create();
    }

	/**
	 * One listener drives both buttons and must branch on which, BUTTON_POSITIVE or
	 * BUTTON_NEGATIVE, to tell the user's choice.
	 */
	public static Dialog createDecisionDialog(Context context, String title, String message,
											  DialogInterface.OnClickListener listener, String confirmStr, String cancelStr)
	{
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title))
		{
			dlg.setTitle(title);
		}

		if (!TextUtils.isEmpty(message))
		{
			dlg.setMessage(message);
		}

		if (!TextUtils.isEmpty(confirmStr))
		{
			dlg.setPositiveButton(confirmStr, listener);
		}

		if (!TextUtils.isEmpty(cancelStr))
		{
			dlg.setNegativeButton(cancelStr, listener);
		}

		return dlg.create();
	}
    
    /** 创建不确定进度对话框 
     * @param context 上下文 
     * @param title 标题 
     * @param message 提示信息 
    */ 
    public static Dialog createIndeterminateProgressDlg(Context context, String title, String message, OnCancelListener listener){
       // Supplies the default cancel label. With a null listener, createProgressDialog ignores the
       // label and makes the dialog non-cancellable with no button.
       return createProgressDialog(context, title, message, listener, getNegativeText(context));
    }
    
    
    /** 创建不确定进度对话框 
 */ 
    public static Dialog createIndeterminateProgressDlg(Context context, String title, String message, OnCancelListener listener, String cancelStr){
        return createProgressDialog(context, title, message, listener, cancelStr);
     }

    /**
     * Tapping an item calls listener with its index and closes the dialog. The title is set even
     * when null or empty, unlike the builders above.
     */
    public static Dialog createListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener)
	{
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setItems(items, listener);
        dlg.setNegativeButton(context.getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        return dlg.create();
    }

    /**
     * items_ids names an array resource, and choice is the pre-selected index, where -1 selects
     * none. listener fires on each row tap, and no confirm button is added.
     */
    public static Dialog createSingleChoiceDialog(Context context, String title, int items_ids, int choice,
            DialogInterface.OnClickListener listener)
	{
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setSingleChoiceItems(items_ids, choice, listener);
        dlg.setNegativeButton(context.getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        return dlg.create();
    }

    /**
     * Row taps go to choiceListener, while okListener runs only for the confirm button and
     * receives BUTTON_POSITIVE, not the selected row.
     */
    public static Dialog createSingleChoiceDialog(Context context, String title, int items_ids,
            int choice, DialogInterface.OnClickListener choiceListener, DialogInterface.OnClickListener okListener)
	{
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setSingleChoiceItems(items_ids, choice, choiceListener);
        dlg.setPositiveButton(context.getString(ResourceIds.confirm), okListener);
        dlg.setNegativeButton(context.getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        return dlg.create();
    }

    /**
     * String-array form of the first single-choice overload, with the same cancel-only button.
     */
    public static Dialog createSingleChoiceDialog(Context context, String title, String[] items, int choice,
            DialogInterface.OnClickListener listener)
	{
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setSingleChoiceItems(items, choice, listener);
        dlg.setNegativeButton(context.getString(ResourceIds.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        return dlg.create();
    }

    public static Dialog createSingleChoiceDialog(Context context, String title, String[] items,
            int choice, DialogInterface.OnClickListener choiceListener, DialogInterface.OnClickListener okListener)
	{
        AlertDialog.Builder dlg = new AlertDialog.Builder(context);
        dlg.setTitle(title);
        dlg.setSingleChoiceItems(items, choice, choiceListener);
        dlg.setNegativeButton(context.getString(ResourceIds.cancel), okListener);
        return dlg.create();
    }

}
