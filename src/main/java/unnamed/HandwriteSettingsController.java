/*
 * Extends the handwriting settings with a key-map list, a cloud list and a gesture help entry. Its
 * own values are saved and loaded before the base class does its part. Key-map and cloud changes
 * are handled here and others passed up, and clicking the help entry opens HelpActivity at the
 * gesture section. The first time key map 3 is chosen, a dialog is shown once, remembered in
 * settingsStore.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.setting.about.HelpActivity;
import com.iflytek.util.DialogBuilder;

public final class HandwriteSettingsController extends BaseSettingsController
    implements android.preference.Preference.OnPreferenceClickListener
{

    public HandwriteSettingsController(PreferenceHost preferencehost, Context context)
    {
        super(preferencehost, context);
    }

    @Override
    protected final void initPreferences()
    {
    	// Runs from the base constructor, so these fields are assigned before this class's
    	// constructor body.
    	super.initPreferences();
        keyMapPref = (ListPreference)host.findPreference(context.getString(ResourceIds.key_handwrite_key_map));
        if(keyMapPref != null)
            keyMapPref.setOnPreferenceChangeListener(this);
        cloudKeyPref = (ListPreference)host.findPreference(context.getString(ResourceIds.key_handwrite_cloud));
        if(cloudKeyPref != null)
            cloudKeyPref.setOnPreferenceChangeListener(this);
        gesturePref2 = (PreferenceScreen)host.findPreference(context.getString(ResourceIds.key_gesture_help));
        if(gesturePref2 != null){
        	gesturePref2.setOnPreferenceClickListener(this);
        }
    }

    @Override
    public final void savePreferences()
    {
	    // Own values are written before super.savePreferences, which ends by broadcasting the
	    // gesture state.
	    if(keyMapPref != null)
	    {
	        int value = Integer.parseInt(keyMapPref.getValue());
	        PreferenceHelper.themeStore.put("handwrite_setting_key_map_to_int", Integer.valueOf(value));
	    }
    	
        if(cloudKeyPref != null)
        {
            int value = Integer.parseInt(cloudKeyPref.getValue());
            PreferenceHelper.themeStore.put("handwrite_cloud_key", Integer.valueOf(value));
        }
        
        super.savePreferences();
    }


    @Override
    public final void loadPreferences()
    {
    	if(keyMapPref != null)
    	{
	        int mode = ((Integer)PreferenceHelper.themeStore.getValue("handwrite_setting_key_map_to_int")).intValue();
		    // A stored mode of 2 is shown as 1, so loading and then saving rewrites the stored 2
		    // as 1.
		    if(mode == 2)
		    	mode = 1;
		    keyMapPref.setValue(String.valueOf(mode));
		    // SkinManager2.instance is created here when it has not been set.
		    if(SkinManager2.instance == null)
		        SkinManager2.instance = new SkinManager2();
		    ThemeData themedata = SkinManager2.instance.getCurrentSkinInfo();
		    // the key map cannot be changed while this skin type is active
		    if(themedata != null && (themedata instanceof ThemeInfo2) && ((ThemeInfo2)themedata).themeId == 1)
		    {
		        keyMapPref.setEnabled(false);
		        keyMapPref.setSummary(context.getString(ResourceIds.summary_key_map_disabled));
		    } else
		    {
		        keyMapPref.setEnabled(true);
		        keyMapPref.setSummary(keyMapPref.getEntry());
		    }
	    }
        if(cloudKeyPref != null)
        {
            int value = ((Integer)PreferenceHelper.themeStore.getValue("handwrite_cloud_key")).intValue();
            // A stored -1 is replaced by the value of config "110002" before display.
            if(value == -1)
                value = BlcConfig.getConfigValue("110002");
            cloudKeyPref.setValue(String.valueOf(value));
            cloudKeyPref.setSummary(cloudKeyPref.getEntry());
        }
        
    	super.loadPreferences();
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if(preference == keyMapPref)
        {
            updateSummary(keyMapPref,newValue);
            // Unlike the base lists, the key map is stored at once on change, then read back to
            // decide on the dialog.
            int type = Integer.parseInt((String)newValue);
            
            PreferenceHelper.themeStore.put("handwrite_setting_key_map_to_int", Integer.valueOf(type));
            // The flag must already exist in settingsStore, since it is unboxed; it is set before
            // showing, so the dialog appears only once.
            Boolean dialogShown = (Boolean)PreferenceHelper.settingsStore.getValue("handwrite_setting_key_dialog");
            if(!dialogShown.booleanValue() && ((Integer)PreferenceHelper.themeStore.getValue("handwrite_setting_key_map_to_int")).intValue() == 3)
            {
               PreferenceHelper.settingsStore.setValue("handwrite_setting_key_dialog", Boolean.valueOf(true), true);
                AlertDialog dialog = (AlertDialog) DialogBuilder.createAlertDialog(context, context.getString(ResourceIds.handwrite_key_map_dialog_title), context.getString(ResourceIds.handwrite_key_map_dialog_message), null, context.getString(ResourceIds.dialog_button_confirm));
                dialog.show();
            }
            
        } else if (preference == cloudKeyPref) {
            updateSummary(cloudKeyPref,newValue);
        }
        else {
        	// Other preferences go to the base handler, which updates the summaries of its own
        	// lists.
        	return super.onPreferenceChange(preference, newValue);
        }
		return true;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        // Clicks on any other preference are ignored but still reported as handled.
        if(preference == gesturePref2)
        {
            Intent intent = new Intent(context, HelpActivity.class);
            intent.putExtra("extra_web_link", "#gesture");
            context.startActivity(intent);
        }
        return true;
    }
    private ListPreference keyMapPref;
    private ListPreference cloudKeyPref;
    private PreferenceScreen gesturePref2;
}
