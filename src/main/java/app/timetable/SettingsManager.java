/*
 * A lazily created singleton that keeps the app settings in fields, backed by the
 * SharedPreferences file that TransitConfig names; TransitConfig also supplies the defaults.
 * loadSettings reads the scalar values and parses the JSON surrounding options and search
 * providers, falling back to an older space-separated provider format. It then reconciles both
 * collections with ProductRegistry and writes everything back through saveSettings when it had to
 * add or migrate anything. createSettingItems reloads the settings and builds the settings screen
 * as a tree of items. Each item's Setting is observed by this manager, and onSettingChanged writes
 * each change straight back to the preferences.
 */
package app.timetable;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.util.ArrayMap;

import de.allavan.uptrade.android.core.EosApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsManager implements SettingObserver
{
   private static final String TAG = SettingsManager.class.getSimpleName();
   private SharedPreferences preferences;

   /**
    * The six scalar settings that follow are read by loadSettings and written by saveSettings and
    * onSettingChanged.
    */
   private boolean graphicalTimetableEnabled;
   private int departureTimeStyle;
   private int notificationArrivalInterval;
   private int notificationDepartureInterval;
   private boolean readContactsAllowed;
   private boolean activityCloseConfirmation;
   /**
    * Names of restricted products that are selected as search providers. loadSettings drops any
    * name that the registry does not know or that has no restrictions.
    */
   private ArrayList<String> searchProviders;
   /**
    * Maps each product group name to an on/off flag. loadSettings adds every missing group as
    * true.
    */
   private ArrayMap<String, Boolean> surroundingOptions;
   private int surroundingFlags;
   /**
    * Set whenever loadSettings fills in or migrates data. It causes a save at the end of loading,
    * and saveSettings clears it.
    */
   private boolean dirty;
   private static SettingsManager instance;

   public static SettingsManager getInstance()
   {
      if(instance == null)
      {
         // The constructor opens the preferences and loads all values, so the first call does that
         // work.
         instance = new SettingsManager();
      }

      return instance;
   }

   private SettingsManager()
   {
      this.dirty = false;
      EosApplication application = EosApplication.getInstance();
      EosApplication.getSharedState();
      this.preferences = application.getSharedPreferences(TransitConfig.getPreferencesName(), Context.MODE_PRIVATE);
      this.loadSettings();
   }

   public final SharedPreferences getPreferences()
   {
      return this.preferences;
   }

   private void loadSettings()
   {
      EosApplication.getSharedState();
      this.graphicalTimetableEnabled = this.preferences.getBoolean("Settings_graphical_timetable_enabled", TransitConfig.getDefaultGraphicalTimetable());
      this.departureTimeStyle = this.preferences.getInt("Settings_departure_time_style", TransitConfig.getDefaultDepartureTimeStyle());
      this.notificationArrivalInterval = this.preferences.getInt("Settings_notification_arrival_interval", TransitConfig.getDefaultArrivalNotificationInterval());
      this.notificationDepartureInterval = this.preferences.getInt("Settings_notification_departure_interval", TransitConfig.getDefaultDepartureNotificationInterval());
      this.readContactsAllowed = this.preferences.getBoolean("Settings_read_contacts_allowed", TransitConfig.getDefaultReadContactsAllowed());
      this.activityCloseConfirmation = this.preferences.getBoolean("Settings_activity_close_confirmation", TransitConfig.getDefaultCloseConfirmation());
      // The map stays empty when the key is absent or its JSON cannot be parsed. The loop below
      // then fills in every group.
      ArrayMap<String, Boolean> options = new ArrayMap();
      if(this.preferences.contains("Settings_surrounding_options"))
      {
         String serializedOptions = this.preferences.getString("Settings_surrounding_options", "{}");

         try
         {
            // The TypeToken subclass carries the generic ArrayMap type, which a plain class
            // literal would lose.
            options = new Gson().fromJson(serializedOptions, new ArrayMapTypeToken().getType());
         }
         catch(JsonParseException e)
         {
            // keep the empty options
         }
      }

      List<ProductGroup> groups = ProductRegistry.getInstance().getGroups();
      // For example, a stored {"Bus":false} with the groups Bus and Tram becomes
      // {"Bus":false,"Tram":true}, and dirty triggers a save.
      for(ProductGroup group : groups)
      {
         String name = group.name;
         if(!options.containsKey(name))
         {
            options.put(name, Boolean.valueOf(true));
            this.dirty = true;
         }
      }

      this.surroundingOptions = options;
      // Stays null if nothing could be loaded, which selects the recovery branch below.
      ArrayList<String> providers = null;
      if(this.preferences.contains("Settings_search_providers"))
      {
         // Load from JSON
         String serializedOptions = this.preferences.getString("Settings_search_providers", "[]");

         try
         {
            // A parse failure leaves providers null, so the list is rebuilt from the products.
            providers = new Gson().fromJson(serializedOptions, new ListTypeToken().getType());
         }
         catch(JsonParseException e)
         {
            // fall back to the product list below
         }
      }
      else if(this.preferences.contains("Settings_additional_mobility_supplier")) // Older format: space-separated provider list
      {
         // The older value is split on single spaces and empty tokens are dropped. Names are
         // lowercased with Locale.US so the result does not depend on the device language. For
         // example, "Foo  Bar" gives ["foo", "bar"]. The list is then saved in JSON form because
         // dirty is set.
         String[] providerStrings = this.preferences.getString("Settings_additional_mobility_supplier", "").split(" ");
         providers = new ArrayList();
         int i = 0;

         for(int length = providerStrings.length; i < length; ++i)
         {
            if(providerStrings[i].length() > 0)
            {
               providers.add(providerStrings[i].toLowerCase(Locale.US));
            }
         }

         this.dirty = true;
      }

      if(providers == null) // None of the above worked to load the saved properties
      {
         // Recover by searching for all providers to which a restriction applies
         List<Product> products = ProductRegistry.getInstance().getProducts();
         // For example, if products A and B have restrictions and C has none, the list becomes [A,
         // B].
         providers = new ArrayList();

         for(Product product : products)
         {
            product.getRestrictions();
            if(product.hasRestrictions())
            {
               providers.add(product.getName());
            }
         }

         this.dirty = true;
      }
      else // Drop providers that are unknown or have no restrictions
      {
         ProductRegistry registry = ProductRegistry.getInstance();

         // The loop walks backwards so that remove(i) never shifts an index that is still to be
         // visited.
         for(int i = providers.size() - 1; i >= 0; --i)
         {
            Product product = registry.findProductByName(providers.get(i));
            if(product == null || !product.hasRestrictions())
            {
               providers.remove(i);
            }
         }
      }

      this.searchProviders = providers;
      if(this.dirty)
      {
         this.saveSettings();
      }

   }

   public final void saveSettings()
   {
      // Writes every field, including both collections as JSON, in one commit. commit writes
      // synchronously, unlike apply.
      SharedPreferences.Editor editor = this.preferences.edit();
      editor.putBoolean("Settings_graphical_timetable_enabled", this.graphicalTimetableEnabled);
      editor.putInt("Settings_departure_time_style", this.departureTimeStyle);
      editor.putInt("Settings_notification_arrival_interval", this.notificationArrivalInterval);
      editor.putInt("Settings_notification_departure_interval", this.notificationDepartureInterval);
      editor.putBoolean("Settings_read_contacts_allowed", this.readContactsAllowed);
      editor.putBoolean("Settings_activity_close_confirmation", this.activityCloseConfirmation);
      editor.putInt("Settings_surrounding_flags", this.surroundingFlags);
      editor.putString("Settings_surrounding_options", JsonMapper.getSerializer().toJson(this.surroundingOptions));
      editor.putString("Settings_search_providers", JsonMapper.getSerializer().toJson(this.searchProviders));
      // Cleared before the commit, so dirty is false even when the commit returns false.
      this.dirty = false;
      editor.commit();
   }

   private static String getLocalizedString(Context context, String key)
   {
      // Looks up a string resource by its key name. A missing resource becomes "" so that the
      // setting labels are never null.
      String string = ResourceNameResolver.getLocalizedString(context, key);
      if(string == null)
      {
         string = "";
      }

      return string;
   }

   public final ArrayList<AdjustmentItem> createSettingItems(Activity context, MessageFragment parent)
   {
      // Reloads first, so the items start from the stored values and not from fields that may be
      // out of date.
      this.loadSettings();
      ArrayList<AdjustmentItem> settingFragments = new ArrayList();
      EosApplication.getSharedState();
      StringSetting setting;
      ArrayList<AdjustmentItem> recentSearchItems = new ArrayList();
      TransitConfig.getDefaultGraphicalTimetable();
      // Booleans are stored in the setting as "1" or "0", which onSettingChanged reads back. The
      // option with value "1" gets the _0 label and "0" gets the _1 label.
      setting = new StringSetting(getLocalizedString(context, "Settings_graphical_timetable_enabled"), getLocalizedString(context, "Settings_graphical_timetable_enabled" + "_desc"), "Settings_graphical_timetable_enabled", "Settings_graphical_timetable_enabled" + "_" + "0", this.graphicalTimetableEnabled? "1": "0", new Option[]{createOption(context, "1", de.allavan.uptrade.android.fahrinfo.R.string.Settings_graphical_timetable_enabled_0), createOption(context, "0", de.allavan.uptrade.android.fahrinfo.R.string.Settings_graphical_timetable_enabled_1)});
      setting.registerObserver(this);
      recentSearchItems.add(new SingleChoiceItem(context, setting));
      String key = "Settings_departure_time_style";
      setting = new StringSetting(getLocalizedString(context, key), getLocalizedString(context, key + "_desc"), key, key + "_" + String.valueOf(TransitConfig.getDefaultDepartureTimeStyle()), String.valueOf(this.departureTimeStyle), new Option[]{createOption(context, String.valueOf(0), de.allavan.uptrade.android.fahrinfo.R.string.Settings_departure_time_style_0), createOption(context, String.valueOf(1), de.allavan.uptrade.android.fahrinfo.R.string.Settings_departure_time_style_1)});
      setting.registerObserver(this);
      recentSearchItems.add(new SingleChoiceItem(context, setting));
      // in collects the names of the offered providers. availableItemNames is a copy of the
      // current selection, so MultiSetting never receives a null list.
      ArrayList<String> in = new ArrayList();
      List<String> availableItemNames = ListUtil.nonNullCopy(this.searchProviders);
      List<Option> options = new ArrayList(4);

      // Offer each product outside domain 1 that has restrictions
      for(Product product : ProductRegistry.getInstance().getProducts())
      {
         String name = product.getName();
         int domainId = product.getDomainId();
         List<ProductRestriction> prs = product.getRestrictions();
         if(domainId != 1 && prs.size() > 0)
         {
            in.add(name);
            // The label resource is found by the name "Settings_search_provider" combined with the
            // product name.
            options.add(createOption(context, name, ResourceNameResolver.findResourceId(context, "string", "Settings_search_provider", name)));
         }
      }

      // The provider choice appears only when at least one product qualifies.
      if(options.size() > 0)
      {
         MultiSetting providerSetting = new MultiSetting(getLocalizedString(context, "Settings_search_providers"), getLocalizedString(context, "Settings_search_providers" + "_desc"), "Settings_search_providers", in, availableItemNames, options.toArray(new Option[options.size()]));
         providerSetting.registerObserver(this);
         recentSearchItems.add(new MultiChoiceItem(context, providerSetting));
      }

      TransitConfig.getDefaultReadContactsAllowed();
      setting = new StringSetting(getLocalizedString(context, "Settings_read_contacts_allowed"), getLocalizedString(context, "Settings_read_contacts_allowed" + "_desc"), "Settings_read_contacts_allowed", "Settings_read_contacts_allowed" + "_" + "0", this.readContactsAllowed?"1": "0", new Option[]{createOption(context, "1", de.allavan.uptrade.android.fahrinfo.R.string.Settings_read_contacts_allowed_0), createOption(context, "0", de.allavan.uptrade.android.fahrinfo.R.string.Settings_read_contacts_allowed_1)});
      setting.registerObserver(this);
      recentSearchItems.add(new SingleChoiceItem(context, setting));
      // The search group contains the timetable toggle, the departure time style, the provider
      // choice if present, and the contacts toggle, in that order.
      settingFragments.add(new ListNavigationItem(context, "Settings_title_search", recentSearchItems, parent));
      ArrayList<AdjustmentItem> notificationItems = new ArrayList();
      notificationItems.add(new FragmentNavigationItem(context, "Settings_active_notifications", parent));
      // The option values are minute counts as strings, from 1 to 60. onSettingChanged parses the
      // chosen one back with Integer.parseInt.
      setting = new StringSetting(getLocalizedString(context, "Settings_notification_arrival_interval"), getLocalizedString(context, "Settings_notification_arrival_interval" + "_desc"), "Settings_notification_arrival_interval", "Settings_notification_interval_" + TransitConfig.getDefaultArrivalNotificationInterval(), this.notificationArrivalInterval + "", new Option[]{createOption(context, "1", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_1), createOption(context, "2", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_2), createOption(context, "5", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_5), createOption(context, "10", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_10), createOption(context, "15", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_15), createOption(context, "20", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_20), createOption(context, "30", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_30), createOption(context, "60", de.allavan.uptrade.android.fahrinfo.R.string.Settings_notification_interval_60)});
      setting.registerObserver(this);
      notificationItems.add(new SingleChoiceItem(context, setting));
      settingFragments.add(new ListNavigationItem(context, "Settings_title_notification", notificationItems, parent));
      String tmp = "Settings_activity_close_confirmation";
      // Unlike the other toggles, the fourth argument here follows the current value: true gives
      // the key ending in "_0" and false the one ending in "_1".
      setting = new StringSetting(getLocalizedString(context, tmp), getLocalizedString(context, tmp + "_desc"), tmp, tmp.concat("_").concat(this.activityCloseConfirmation?"0": "1"), this.activityCloseConfirmation?"1": "0", new Option[]{createOption(context, "1", de.allavan.uptrade.android.fahrinfo.R.string.Settings_activity_close_confirmation_0), createOption(context, "0", de.allavan.uptrade.android.fahrinfo.R.string.Settings_activity_close_confirmation_1)});
      setting.registerObserver(this);
      settingFragments.add(new SingleChoiceItem(context, setting));
      // The feedback entry is added only when SettingsStore has a value under lookupKey.
      if(SettingsStore.getInstance().get(SettingsStore.lookupKey) != null)
      {
         settingFragments.add(new FeedbackItem(context));
      }

      if(ResourceManager.getInstance().isResourceAvailable("impress"))
      {
         settingFragments.add(new ImprintItem(context, parent));
      }

      // The UUID entry is always the last item in the top-level list.
      settingFragments.add(new UuidItem(context));

      return settingFragments;
   }

   private static Option createOption(Context context, String value, int titleKey)
   {
      return new Option(value, context.getString(titleKey), null);
   }

   public final boolean isGraphicalTimetableEnabled()
   {
      return this.graphicalTimetableEnabled;
   }

   public final int getDepartureTimeStyle()
   {
      return this.departureTimeStyle;
   }

   public final int getNotificationArrivalInterval()
   {
      return this.notificationArrivalInterval;
   }

   public final int getNotificationDepartureInterval()
   {
      return this.notificationDepartureInterval;
   }

   public final boolean isReadContactsAllowed()
   {
      return this.readContactsAllowed;
   }

   public final boolean isActivityCloseConfirmation()
   {
      return this.activityCloseConfirmation;
   }

   public final void setCurrentTab(String tabId)
   {
      // Written directly and committed on its own, outside saveSettings.
      this.preferences.edit().putString("currentTab", tabId).commit();
   }

   public final String getCurrentTab()
   {
      // Read through getAll, so a value of any other type under this key returns null instead of
      // making getString throw ClassCastException.
      Object r = this.preferences.getAll().get("currentTab");
      return r instanceof String?(String) r:null;
   }

   @Override
   public final void onSettingChanged(Setting newSetting)
   {
      if(newSetting != null)
      {
         // Each known key updates its field and commits only that preference. Null settings and
         // unknown keys are ignored.
         String key = newSetting.getKey();
         if(key.equals("Settings_graphical_timetable_enabled"))
         {
            // Any value other than "1", including null, stores false.
            this.graphicalTimetableEnabled = "1".equals(newSetting.getValue()) ? true : false;
            this.preferences.edit().putBoolean("Settings_graphical_timetable_enabled", this.graphicalTimetableEnabled).commit();
         }
         else if(key.equals("Settings_departure_time_style"))
         {
            // A value that is not numeric makes Integer.parseInt throw NumberFormatException.
            this.departureTimeStyle = Integer.parseInt((String)newSetting.getValue());
            this.preferences.edit().putInt("Settings_departure_time_style", this.departureTimeStyle).commit();
         }
         else if(key.equals("Settings_notification_arrival_interval"))
         {
            this.notificationArrivalInterval = Integer.parseInt((String)newSetting.getValue());
            this.preferences.edit().putInt("Settings_notification_arrival_interval", this.notificationArrivalInterval).commit();
         }
         else if(key.equals("Settings_notification_departure_interval"))
         {
            this.notificationDepartureInterval = Integer.parseInt((String)newSetting.getValue());
            this.preferences.edit().putInt("Settings_notification_departure_interval", this.notificationDepartureInterval).commit();
         }
         else if(key.equals("Settings_read_contacts_allowed"))
         {
            this.readContactsAllowed = "1".equals(newSetting.getValue()) ? true : false;
            this.preferences.edit().putBoolean("Settings_read_contacts_allowed", this.readContactsAllowed).commit();
         }
         else if(key.equals("Settings_activity_close_confirmation"))
         {
            this.activityCloseConfirmation = "1".equals(newSetting.getValue()) ? true : false;
            this.preferences.edit().putBoolean("Settings_activity_close_confirmation", this.activityCloseConfirmation).commit();
         }
         else if(key.equals("Settings_search_providers"))
         {
            // The setting value is taken as the new provider list without a copy, and the whole
            // settings set is saved.
            this.searchProviders = (ArrayList<String>) newSetting.getValue();
            this.saveSettings();
         }
      }

   }

   public static ProviderDomain[] getSearchProviders()
   {
      // The static lookup works on a copy of the singleton's provider names and turns them into
      // ProviderDomain sections through the registry.
      return ProductRegistry.getInstance().getSectionsByNames(ListUtil.nonNullCopy(getInstance().searchProviders));
   }

   public final void setSurroundingOptions(ArrayMap<String, Boolean> newValue)
   {
      // Only the in-memory reference is replaced. The change reaches the preferences at the next
      // saveSettings.
      this.surroundingOptions = newValue;
   }

   public final ArrayMap<String, Boolean> getSurroundingOptions()
   {
      return this.surroundingOptions;
   }
}
