/*
 * Binds eight input checkbox preferences on a preference screen to boolean entries in
 * PreferenceHelper.themeStore, and shows a notice dialog when English auto-capitalization is
 * switched on. The constructor calls initPreferences, which lets the subclass add its screen
 * through initLayout and then looks each checkbox up by its resource key. loadValues copies stored
 * values into the boxes and saveValues writes them back, so initPreferences must have found every
 * box before either runs. Subclasses extend each step by overriding it and calling super.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.iflytek.util.DialogBuilder;

public abstract class AbstractSettingsPage implements Preference.OnPreferenceChangeListener {
    private CheckBoxPreference autoSpaceBox;
    private CheckBoxPreference correctionBox;
    private CheckBoxPreference englishCapitalizeBox;
    protected Context context;
    private CheckBoxPreference mixInputBox;
    protected PreferenceHost preferenceScreen;
    private CheckBoxPreference showSuggestionsBox;
    private CheckBoxPreference singleWordMemoryBox;
    private CheckBoxPreference spaceSelectBox;
    private CheckBoxPreference traditionalChineseBox;

    protected abstract void initLayout();

    /**
     * Calls the overridable initPreferences from the constructor, so a subclass override runs
     * before that subclass's own field initializers and may only rely on fields that have no
     * initializer.
     */
    public AbstractSettingsPage(PreferenceHost preferencesScreen, Context context) {
        this.preferenceScreen = preferencesScreen;
        this.context = context;
        initPreferences();
    }

    /**
     * initLayout must come first, because the lookups below only find preferences that the
     * subclass layout has already added to the screen. Only the capitalization box gets a change
     * listener, and only when it exists.
     */
    protected void initPreferences() {
        initLayout();
        this.traditionalChineseBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.traditionalChineseKey));
        this.showSuggestionsBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.showSuggestionsKey));
        this.spaceSelectBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.spaceSelectCandidateKey));
        this.correctionBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.correctionKey));
        this.mixInputBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.mixInputKey));
        this.singleWordMemoryBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.memorySingleWordKey));
        this.autoSpaceBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.autoAddSpaceKey));
        this.englishCapitalizeBox = (CheckBoxPreference) this.preferenceScreen.findPreference(this.context.getString(ResourceIds.englishCapitalizeKey));
        if (this.englishCapitalizeBox != null) {
            this.englishCapitalizeBox.setOnPreferenceChangeListener(this);
        }
    }

    /**
     * Each value is unboxed straight from the store, so a missing key or a non-Boolean value
     * throws instead of falling back to a default.
     */
    public void loadValues() {
        this.traditionalChineseBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_traditional_chinese")).booleanValue());
        this.showSuggestionsBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_show_suggestions")).booleanValue());
        this.spaceSelectBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_space_select_candidate_enable")).booleanValue());
        this.correctionBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_correction")).booleanValue());
        this.mixInputBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_mix_input_enable")).booleanValue());
        this.singleWordMemoryBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_memory_single_word_enable")).booleanValue());
        this.autoSpaceBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_auto_add_space_enable")).booleanValue());
        this.englishCapitalizeBox.setChecked(((Boolean) PreferenceHelper.themeStore.get("setting_english_capitalize_enable")).booleanValue());
    }

    /**
     * The traditional-Chinese broadcast goes out on every save, whether or not that setting
     * changed, so receivers see repeated identical notices.
     */
    public void saveValues() {
        boolean isChecked = this.traditionalChineseBox.isChecked();
        PreferenceHelper.themeStore.put("setting_traditional_chinese", Boolean.valueOf(isChecked));
        this.context.sendBroadcast(new Intent("action_simplified_traditional_change"));
        boolean isChecked2 = this.showSuggestionsBox.isChecked();
        PreferenceHelper.themeStore.put("setting_show_suggestions", Boolean.valueOf(isChecked2));
        boolean isChecked3 = this.spaceSelectBox.isChecked();
        PreferenceHelper.themeStore.put("setting_space_select_candidate_enable", Boolean.valueOf(isChecked3));
        boolean isChecked4 = this.correctionBox.isChecked();
        PreferenceHelper.themeStore.put("setting_correction", Boolean.valueOf(isChecked4));
        boolean isChecked5 = this.mixInputBox.isChecked();
        PreferenceHelper.themeStore.put("setting_mix_input_enable", Boolean.valueOf(isChecked5));
        boolean isChecked6 = this.singleWordMemoryBox.isChecked();
        PreferenceHelper.themeStore.put("setting_memory_single_word_enable", Boolean.valueOf(isChecked6));
        boolean isChecked7 = this.autoSpaceBox.isChecked();
        PreferenceHelper.themeStore.put("setting_auto_add_space_enable", Boolean.valueOf(isChecked7));
        boolean isChecked8 = this.englishCapitalizeBox.isChecked();
        PreferenceHelper.themeStore.put("setting_english_capitalize_enable", Boolean.valueOf(isChecked8));
    }

    /**
     * Empty hook that subclasses holding services or dialogs override to let them go.
     */
    public void release() {
    }

    /**
     * The listener fires before the checkbox takes its new state, so an unchecked capitalization
     * box here means the user is turning it on, and only then is the dialog shown. Both paths
     * return true, so the change is always accepted.
     */
    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        if (preference != this.englishCapitalizeBox || this.englishCapitalizeBox.isChecked()) {
            return true;
        }
        AlertDialog create = (AlertDialog) DialogBuilder.createAlertDialog(this.context, this.context.getString(ResourceIds.englishCapitalizeDialogTitle), this.context.getString(ResourceIds.englishCapitalizeDialogMessage), null, this.context.getString(ResourceIds.dialogButtonText));
        create.show();
        return true;
    }
}
