/*
 * Binds the handwriting preference screen to PreferenceHelper.themeStore. initPreferences inflates
 * the screen through the PreferenceHost and finds each preference; loadPreferences copies stored
 * values into them. savePreferences writes them back and broadcasts the gesture state, and
 * onPreferenceChange keeps list summaries on the chosen entry. Write port, brush effect, brush
 * color and pronunciation tips are skipped when absent; write sensitivity and gesture must exist.
 * Subclasses extend initPreferences, which the constructor calls.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;

public class BaseSettingsController implements Preference.OnPreferenceChangeListener
{

    public BaseSettingsController(PreferenceHost host, Context context)
    {
        super();
        this.context = context;
        this.host = host;
        // initPreferences is called from the constructor, so an override runs before the
        // subclass's field initializers and constructor body.
        initPreferences();
    }

    public void savePreferences()
    {
		    if(writePortPref != null)
		    {
		        // List values are kept as strings, so each is parsed back to an int; a non-numeric
		        // value throws NumberFormatException.
		        int value = Integer.parseInt(writePortPref.getValue());
		        PreferenceHelper.themeStore.put("write_port_recomanner", Integer.valueOf(value));
		    }
		    if(brushEffectPref != null)
		    {
		        int value = Integer.parseInt(brushEffectPref.getValue());
		        PreferenceHelper.themeStore.put("brush_effect", Integer.valueOf(value));
		    }
		    if(brushColorPref != null)
		    {
		        int value = Integer.parseInt(brushColorPref.getValue());
		        PreferenceHelper.themeStore.put("brush_color", Integer.valueOf(value));
		    }
		    
		    if(pronunciationTipsPref != null)
	        {
	            boolean isChecked = pronunciationTipsPref.isChecked();
	            PreferenceHelper.themeStore.put("handwrite_pronunciation_tips", Boolean.valueOf(isChecked));
	        }
	        
		    // Write sensitivity and gesture have no null check, so the screen must contain both.
		    int value = Integer.parseInt(writeSensitivePref.getValue());
		    
		    PreferenceHelper.themeStore.put("write_sensitive", Integer.valueOf(value));
		    boolean checked = gesturePref.isChecked();
		    PreferenceHelper.themeStore.put("gesture_setting", Boolean.valueOf(checked));
		    // The broadcast carries the gesture flag on every save, whether or not it changed.
		    Intent intent = new Intent("com.iflytek.inputmethod.action.gesture_enable_changed");
		    intent.putExtra("extra_gesture_value", gesturePref.isChecked());
		    context.sendBroadcast(intent);
    }
    
    /**
     * Reverse of savePreferences: each stored int becomes the list value and the summary shows its
     * entry. The store must hold a value of the right type for every key read, since the casts
     * unbox it.
     */
    public void loadPreferences()
    {
    	 if(writePortPref != null)
         {
             int value = ((Integer)PreferenceHelper.themeStore.getValue("write_port_recomanner")).intValue();
             writePortPref.setValue(String.valueOf(value));
             writePortPref.setSummary(writePortPref.getEntry());
         }
         if(brushEffectPref != null)
         {
             int value = ((Integer)PreferenceHelper.themeStore.getValue("brush_effect")).intValue();
             brushEffectPref.setValue(String.valueOf(value));
             brushEffectPref.setSummary(brushEffectPref.getEntry());
         }
         if(brushColorPref != null)
         {
             int value = ((Integer)PreferenceHelper.themeStore.getValue("brush_color")).intValue();
             brushColorPref.setValue(String.valueOf(value));
             brushColorPref.setSummary(brushColorPref.getEntry());
         }
         
         if(pronunciationTipsPref != null)
         {
             boolean isChecked = ((Boolean)PreferenceHelper.themeStore.getValue("handwrite_pronunciation_tips")).booleanValue();
             pronunciationTipsPref.setChecked(isChecked);
         }
         
         int value = ((Integer)PreferenceHelper.themeStore.getValue("write_sensitive")).intValue();
         writeSensitivePref.setValue(String.valueOf(value));
         writeSensitivePref.setSummary(writeSensitivePref.getEntry());
         boolean isChecked = ((Boolean)PreferenceHelper.themeStore.getValue("gesture_setting")).booleanValue();
         gesturePref.setChecked(isChecked);
    }
    
    /**
     * The screen is inflated first, then each preference is found by the key string from
     * ResourceIds.
     */
    protected void initPreferences()
    {
        host.addPreferencesFromResource(DimenIds.handwrite_settings);
        writePortPref = (ListPreference)host.findPreference(context.getString(ResourceIds.key_write_port));
        if(writePortPref != null)
            writePortPref.setOnPreferenceChangeListener(this);
        brushEffectPref = (ListPreference)host.findPreference(context.getString(ResourceIds.key_brush_effect));
        if(brushEffectPref != null)
            brushEffectPref.setOnPreferenceChangeListener(this);
        brushColorPref = (ListPreference)host.findPreference(context.getString(ResourceIds.key_brush_color));
        if(brushColorPref != null)
            brushColorPref.setOnPreferenceChangeListener(this);
        
        writeSensitivePref = (ListPreference)host.findPreference(context.getString(ResourceIds.key_write_sensitive));
        writeSensitivePref.setOnPreferenceChangeListener(this);
        // The two checkboxes get no change listener; their state is read only when saving.
        gesturePref = (CheckBoxPreference)host.findPreference(context.getString(ResourceIds.key_gesture_setting));
        pronunciationTipsPref = (CheckBoxPreference)host.findPreference(context.getString(ResourceIds.key_pronunciation_tips));
    }

    /**
     * Shows the entry label matching newValue, but only when it differs from the current value.
     * With values {"0","1"}, entries {"Low","High"} and current "0", newValue "1" gives index 1
     * and summary "High"; an unknown value gives -1 and leaves the summary as it was. newValue
     * must be a String.
     */
    protected static void updateSummary(ListPreference pref, Object newValue)
    {
        String s = pref.getValue();
        if(!s.equals(newValue))
        {
            int idx = pref.findIndexOfValue((String)newValue);
            CharSequence values[] = pref.getEntries();
            CharSequence newStr = null;
            if(idx >= 0 && values != null)
                newStr = values[idx];
            if(newStr != null)
                pref.setSummary(newStr);
        }
    }


    /**
     * Only summaries change here; values are written later by savePreferences. Returning true lets
     * every change through.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
    	if(preference == writePortPref)
        {
    		updateSummary(writePortPref,newValue);
        } else if (preference == writeSensitivePref) {
             updateSummary(writeSensitivePref,newValue);
        }
        else if (preference == brushEffectPref) {
            updateSummary(brushEffectPref,newValue);
        }
        else if (preference == brushColorPref) {
            updateSummary(brushColorPref,newValue);
        }
		return true;
    }
    protected Context context;
    protected PreferenceHost host;
    private ListPreference writeSensitivePref;
    private CheckBoxPreference gesturePref;
    private ListPreference writePortPref;
    private ListPreference brushEffectPref;
    private ListPreference brushColorPref;
    private CheckBoxPreference pronunciationTipsPref;
	
}
