/*
 * Personal voice settings screen built on AbstractVoicePreferences. It adds a personalize
 * checkbox, a voice-setting checkbox and a contact-sync entry, and binds to ImeDecoderService
 * while the screen lives. Once the service connects and reports a decoder, its ASR input is kept.
 * A sync click then runs an AsrContactImporter, and when the import finishes the last-sync summary
 * is refreshed. onPause cancels a running import, and onDestroy unregisters and unbinds.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.iflytek.business.operation.entity.BlcConfig;
import com.iflytek.inputmethod.business.inputdecode.impl.asr.interfaces.AsrInput;
import com.iflytek.inputmethod.business.inputdecode.interfaces.InputDecode;
import com.iflytek.inputmethod.process.ImeDecoderService;
import com.iflytek.util.DialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class PersonalVoicePreferences extends AbstractVoicePreferences
      implements DecoderReadyListener, ImportResultCallback
{
   /**
    * Null until onDecoderReady delivers a decoder, and set back to null when the service
    * disconnects; sync clicks do nothing while it is null.
    */
   AsrInput asrInput;
   
   private AsrContactImporter uploadTask;
   
   /**
    * Prevents a second bind and makes onDestroy unbind only after a successful bind.
    */
   private boolean bound;
   
   private DecoderServiceConnection2 connection;
   
   private CheckBoxPreference personalizeCheckbox;
   
   private Preference syncPreference;
   
   private ImeEnvironment networkUtil;
   
   private CheckBoxPreference voiceCheckbox;
   
   DecoderBinder service;
   
   public PersonalVoicePreferences(PreferenceHost host, Context context)
   {
      super(host, context);
   }

   private void updateSyncTime()
   {
      // Stored in milliseconds; 0 means contacts were never synced.
      long lastSyncTime = ((Long) PreferenceHelper.settingsStore.get("last_syn_contact_time"))
            .longValue();
      if (0L == lastSyncTime)
      {
         String notSyncedText = context.getString(ResourceIds.syncNeverDone);
         syncPreference.setSummary(notSyncedText);
      } else
      {
         // Uses the device locale at minute precision, appended after a localised prefix string.
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
               Locale.getDefault());
         String formattedTime = dateFormat.format(new Date(lastSyncTime));
         String summaryText = context.getString(ResourceIds.lastSyncTimePrefix);
         syncPreference.setSummary(summaryText + formattedTime);
      }
   }

   
   @Override
   public final void onImportFinished()
   {
      updateSyncTime();
   }

   
   @Override
   public final void onDecoderReady(InputDecode inputdecode)
   {
      if (inputdecode != null)
         asrInput = inputdecode.getAsrInput();
   }

   
   @Override
   protected final void initPreferences()
   {
      // Runs from the base constructor, so these lookups happen before this class's constructor
      // body.
      super.initPreferences();
      personalizeCheckbox = (CheckBoxPreference) host
            .findPreference(context.getString(ResourceIds.personalizeVoiceKey));
      personalizeCheckbox.setOnPreferenceClickListener(this);
      syncPreference = host.findPreference(context
            .getString(ResourceIds.syncContactsKey));
      syncPreference.setOnPreferenceClickListener(this);
      voiceCheckbox = (CheckBoxPreference) host.findPreference(context
            .getString(ResourceIds.personalVoiceSettingKey));
      // The voice-setting checkbox may be absent from the layout, unlike the personalize checkbox
      // and the sync entry.
      if (voiceCheckbox != null)
      {
         voiceCheckbox.setOnPreferenceClickListener(this);
      }
      updateSyncTime();
      networkUtil = ImeEnvironment.clearProxySettings();
      if (!bound)
      {
         if (connection == null)
         {
            connection = new DecoderServiceConnection2(this, (byte) 0);
         }
         Intent serviceIntent = new Intent(context,
               ImeDecoderService.class);
         // Flag 1 is Context.BIND_AUTO_CREATE. If the bind fails, bound stays false, so onDestroy
         // won't unbind.
         bound = context.bindService(serviceIntent, connection, 1);
      }
   }

   
   @Override
   protected final void addPreferences()
   {
      host.addPreferencesFromResource(DimenIds.personalVoiceSettings);
   }

   @Override
   public final void refresh()
   {
      super.refresh();

      if (personalizeCheckbox != null)
      {
         personalizeCheckbox.setChecked(((Boolean) PreferenceHelper.themeStore
               .get("is_open_personalize_voice")).booleanValue());
      }
      if (voiceCheckbox != null)
      {
         int voiceSetting = ((Integer) PreferenceHelper.themeStore
               .get("p_voice_setting")).intValue();
         // -1 means the user has not chosen yet, so the remote config value decides.
         if (voiceSetting == -1)
         {
            voiceSetting = BlcConfig.getConfigValue("110001");
         }
         // Only 0 unchecks the box; any other value shows it checked.
         if (voiceSetting == 0)
         {
            voiceCheckbox.setChecked(false);
         } else
         {
            voiceCheckbox.setChecked(true);
         }
      }
   }

   
   @Override
   public final void onPause()
   {
      if (uploadTask != null)
         uploadTask.cancel();
   }

   
   @Override
   public final void onDestroy()
   {
      // Removes the listener before unbinding so the service stops calling back into this screen;
      // clearing bound makes a second call do nothing.
      if (bound)
      {
         if (service != null)
            service.removeDecoderListener(this);
         context.unbindService(connection);
         bound = false;
      }
   }

   
   @Override
   public final boolean onPreferenceClick(Preference preference)
   {
      boolean clickHandled = false;
      if (preference == personalizeCheckbox)
      {
         if (personalizeCheckbox != null)
         {
            boolean isChecked = personalizeCheckbox.isChecked();
            PreferenceHelper.themeStore.put("is_open_personalize_voice", Boolean.valueOf(isChecked));
         }
         clickHandled = true;
      } else if (preference == syncPreference)
      {
         // Without a decoder, the click is still reported as handled but nothing happens.
         if (asrInput != null)
         {
            if (!networkUtil.isNetworkAvailable(context))
            {
               int alertTitle = ResourceIds.networkUnavailableTitle;
               DialogBuilder
                     .createAlertDialog(context, context.getString(alertTitle),
                           context.getString(ResourceIds.networkUnavailableMessage))
                     .show();
            } else
            {
               // The importer is created once and reused on later clicks, with this object as its
               // result callback.
               if (uploadTask == null)
               {
                  uploadTask = new AsrContactImporter(context,
                        new DialogLauncher(), asrInput);
                  uploadTask.setResultCallback(this);
               }
               uploadTask.startImport();
            }
         }
         clickHandled = true;
      } else
      {
         if (preference == voiceCheckbox)
         {
            boolean isChecked = voiceCheckbox.isChecked();
            // Stored as 1 for checked and 0 for unchecked, matching what refresh reads.
            int checkboxState = isChecked ? 1 : 0;
            PreferenceHelper.themeStore.put("p_voice_setting",  Integer
                  .valueOf(checkboxState));
            clickHandled = true;
         } else
         {
            // Other preferences, such as the ignore-period checkbox, fall through to the base
            // handler.
            clickHandled = super.onPreferenceClick(preference);
         }
      }
      return clickHandled;
   }

}
