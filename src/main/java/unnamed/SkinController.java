/*
 * Applies a chosen theme or layout skin from the settings screens. Each apply writes the theme and
 * layout ids to PreferenceHelper, starts the load through the shared SkinManager2, shows a toast,
 * and then broadcasts "theme_has_changed". The broadcast carries two booleans kept in flags,
 * saying whether the theme part and the layout part changed. Those flags persist across calls, so
 * one apply can affect what a later broadcast reports.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.inputmethod.newui.entity.data.ThemeInfo;
import com.iflytek.inputmethod.newui.view.skin.SkinUtils;
import com.iflytek.inputmethod.setting.skin.manager.data.LocalSkinData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingLayoutData;
import com.iflytek.inputmethod.setting.skin.manager.data.SettingThemeData;
import com.iflytek.thread.WorkThreadManager;
import com.iflytek.util.DisplayUtils;

import java.io.File;

public final class SkinController implements ResultCallback2
{
	/**
	 * Used to read strings, show toasts and send the broadcast.
	 */
	public Context context;
	/**
	 * Index 0 is the theme-changed value and index 1 the layout-changed value of the last
	 * broadcast.
	 */
	public boolean[] flags;
	public SkinManager2 skinManager;
	/**
	 * The returned toast is stored and passed back on the next tip, so every tip shares one toast
	 * slot.
	 */
	public Toast toast;
	/**
	 * The last theme applied through applyTheme, built lazily from the manager's ThemeInfo when
	 * first needed.
	 */
	protected LocalSkinData currentTheme = null;

	public SkinController(Context paramContext)
	{
		this.context = paramContext;
		this.flags = new boolean[2];
		// Creates the shared SkinManager2 if it is absent, so this controller and the static uses
		// below see the same instance.
		if (SkinManager2.instance == null)
			SkinManager2.instance = new SkinManager2();
		this.skinManager = SkinManager2.instance;
	}

	/**
	 * The first argument is put under the theme extra and the second under the layout extra.
	 */
	private void sendThemeChangedBroadcast(boolean paramBoolean1, boolean paramBoolean2)
	{
		Intent intent = new Intent("theme_has_changed");	//发送广播
		intent.putExtra("com.iflytek.inputmethod.setting.theme", paramBoolean1);
		intent.putExtra("com.iflytek.inputmethod.setting.layout", paramBoolean2);
		this.context.sendBroadcast(intent);
	}

	public final void onResult(int paramInt, InstallResult paramInstallResult)
	{
	}

	public final void applyTheme(LocalSkinData theme)
	{
		// The theme must be a SettingThemeData, because it is cast unchecked further down.
		int flags = theme.getFlags();
		int resid;

		// A skin not marked as applied must still have its directory on disk; otherwise a tip is
		// shown and nothing changes.
		if (((flags & SkinFlags.getAppliedFlag()) != SkinFlags.getAppliedFlag())
			&& (!SkinUtils.fileExists(theme.getDirPath())))
		{
			resid = R.string.exist_input_set_skin_tips_fileexist;
			this.toast = DisplayUtils.showToastTip(context, this.toast, context.getString(resid));
			return;
		}

		// Only skins with SKIN_FLAG_DEFAULT set are applied; any other theme returns without
		// effect.
		if ((flags & SkinFlags.SKIN_FLAG_DEFAULT) == SkinFlags.SKIN_FLAG_DEFAULT)
		{
			if ((flags & SkinFlags.getFlagCustom()) == SkinFlags.getFlagCustom())
			{
				this.toast = DisplayUtils.showToastTip(this.context, this.toast, this.context.getString(R.string.exist_input_set_skin_tips_fileexist));
			}
			else
			{
				boolean isLastApplied = (flags & SkinFlags.getAppliedFlag()) == SkinFlags.getAppliedFlag();
				// Seeds currentTheme from the manager's ThemeInfo, using mode 1 when it supports
				// layouts and 0 when it does not, so oldTheme can be compared below.
				if (this.currentTheme == null)
				{
					if (SkinManager2.instance == null)
						SkinManager2.instance = new SkinManager2();

					ThemeInfo info = SkinManager2.instance.getThemeInfo();
					if (info != null)
						if (info.hasLayoutSupport())
							this.currentTheme = new SettingThemeData(info, null, 1);
						else
							this.currentTheme = new SettingThemeData(info,null, 0);
				}

				LocalSkinData oldTheme = this.currentTheme;
				ThemeInfo.LayoutSupport layoutSupport = ((SettingThemeData)theme).getLayoutSupport();
				String resId = theme.getResId();
				// Falls back to the skin name when the theme has no resource id.
				if (resId == null)
					resId = theme.getSkinName();
				switch (layoutSupport)
				{
					case INTERNAL_REPLACE:
						PreferenceHelper.setThemeId(resId);
						String layoutId = ((SettingThemeData)theme).getPreviewImage();
						PreferenceHelper.setLayoutId(layoutId);
						// Stored as "resId,layoutId,replaceMode".
						PreferenceHelper.setUsedInnerThemeInfo(resId + "," + layoutId + "," + theme.getReplaceMode());
						break;
					case UNIVERSAL_REPALCE:
						PreferenceHelper.setThemeId(resId);
						// Clears the layout id only when the previous theme was not universal too,
						// so a universal-to-universal switch keeps the current layout.
						if (oldTheme != null && ((SettingThemeData)oldTheme).getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE)
							PreferenceHelper.setLayoutId(null);
						break;
					case NO_REPLACE:
						PreferenceHelper.setThemeId(resId);
						PreferenceHelper.setLayoutId(theme.getSkinName());
						PreferenceHelper.setUsedInnerThemeInfo(theme.getSkinName());
						break;
				}

				skinManager.queueThemeLoad(theme.getDirPath(), isLastApplied);
				this.currentTheme = ((SettingThemeData)theme);
				String skinName = theme.getSkinName();
				int resid2 = R.string.exist_apply_skin_success_tips;
				String message = skinName + this.context.getString(resid2);
				this.toast = DisplayUtils.showToastTip(this.context, this.toast, message);
				// Once set, the layout flag stays true. Otherwise it becomes true if the old theme
				// or the new one is not universal. For example, with no old theme and a universal
				// new theme it stays false.
				boolean send = this.flags[1];
				if (!send)
				{
					if (oldTheme != null && ((SettingThemeData)oldTheme).getLayoutSupport() != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE)
						send = true;
					else
						send = false;
					if (!send)
						if (layoutSupport != ThemeInfo.LayoutSupport.UNIVERSAL_REPALCE)
							send = true;
						else
							send = false;
				}
				this.flags[0] = true;
				this.flags[1] = send;
				sendThemeChangedBroadcast(this.flags[0], this.flags[1]);
			}
		}
		else
		{
			return;
		}
	}

	public final boolean applySkinData(LocalSkinData data, boolean skipFileCheck, boolean selected)
	{
		// Stands for "not selected" in both nibbles of command.
		int flags = 1;
		String fileName;
		boolean fileExists = true;

		// Returns false only when the directory check runs and finds nothing; every other path
		// returns true.
		if (!skipFileCheck)
		{
			fileName = data.getDirPath();
			File file = new File(fileName);
			fileExists = file.exists();
			if (!fileExists)
			{
				fileName = context.getString(R.string.exist_input_set_skin_tips_fileexist);
				toast = DisplayUtils.showToastTip(context, toast, fileName);
				return fileExists;
			}
		}

		if (data.getResId() != null)
			PreferenceHelper.setLayoutId(data.getResId());
		else
			PreferenceHelper.setLayoutId(data.getSkinName());

		//高4位表示是否作为主题选中，低4位表示布局是否选中（2为是，1为否）
		int command  = (selected ? 2 : flags) << 4 | ((((SettingLayoutData)data).isSelected() ? 2 : flags));
		if (command == 0x21)
			PreferenceHelper.setThemeId(null);
		else if (command == 0x12)
			PreferenceHelper.setThemeId(((SettingLayoutData)data).getLayoutName());

		// When both are selected (0x22), the current theme id, or else the manager's theme id, is
		// recorded with the layout id and replace mode.
		if (selected && (command == 0x22))
		{
			String value = (String) PreferenceHelper.settingsStore.getSetting("theme_id");
			if (value == null)
			{
				if (SkinManager2.instance == null)
					SkinManager2.instance = new SkinManager2();

				ThemeData theme = SkinManager2.instance.getThemeInfo();
				if (theme != null)
					value = theme.getId();
			}

			PreferenceHelper.setUsedInnerThemeInfo(value + "," + data.getResId() + "," + ((SettingLayoutData)data).getReplaceMode());
		}

		((SettingLayoutData)data).isSelected();
		SkinManager2 manager = this.skinManager;

		String path = data.getDirPath();
		String skinName = data.getFilePath();
		// The background task carries the directory as key, the file path as extra and this
		// controller as callback; arg1 holds skipFileCheck and arg2 the command.
		SkinTask task = manager.obtainTask(2, true);
		ResourceRequest request = new ResourceRequest(manager);
		request.key = path;
		request.callback = this;
		request.extra = skinName;
		task.setObj(request);
		task.setArg1(skipFileCheck ? 1 : 0);
		task.setArg2(command);
		WorkThreadManager.executeTaskInBackground(task);

		// Layout is always reported changed; theme is reported changed only for the mixed cases
		// 0x12 and 0x21.
		if ((command != 0x12) && (command != 0x21))
		{
			this.flags[0] = false;
			this.flags[1] = true;
		}
		else
		{
			this.flags[0] = true;
			this.flags[1] = true;
		}

		sendThemeChangedBroadcast(this.flags[0], this.flags[1]);

		return true;
	}
}
