/*
 * Shows the settings list and a tappable app info line. onCreate fills the items from
 * SettingsManager only when the ARG_IS_SETTINGS argument is true, and finishes the fragment if
 * that leaves no items. onCreateView then builds no view. setItems registers this fragment as an
 * observer on each item's Setting, so every change refreshes the list through onSettingChanged.
 * Each tap on the info line moves infoMode to the next of four texts, which buildAppInfoText
 * produces.
 */
package app.timetable;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SettingsFragment extends BaseTabFragment implements View.OnClickListener, SettingObserver
{
   /**
    * Boolean argument key. SettingsFragmentFactory sets it to true. Without it the item list stays
    * empty and the fragment finishes.
    */
   public static final String ARG_IS_SETTINGS = SettingsFragment.class.getName() + ".IS_SETTINGS";
   /**
    * Selects the info text shown. onClick keeps it in the range 0 to 3.
    */
   private int infoMode = 0;
   private ListView listView;
   private TextView appInfoView;
   private List<AdjustmentItem> items = Collections.emptyList();
   private AdjustmentAdapter adapter;

   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      Bundle args = this.getArguments();
      if(args != null && args.getBoolean(ARG_IS_SETTINGS))
      {
         this.setItems(SettingsManager.getInstance().createSettingItems(this.getActivity(), this));
      }

      // This also covers the case where the argument is missing, because items still holds the
      // initial empty list.
      if(this.items.size() == 0)
      {
         this.finish();
      }

   }

   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
   {
      View view = null;
      // A fragment that finished in onCreate returns a null view here.
      if(!this.finished)
      {
         view = inflater.inflate(de.allavan.uptrade.android.fahrinfo.R.layout.fragment_settings, container, false);
         this.listView = (ListView)view.findViewById(de.allavan.uptrade.android.fahrinfo.R.id.list_adjustments);
         this.appInfoView = (TextView)view.findViewById(de.allavan.uptrade.android.fahrinfo.R.id.tv_appinfo);
         this.adapter = new AdjustmentAdapter(this.getActivity(), this.items);
         this.listView.setAdapter(this.adapter);
         this.appInfoView.setOnClickListener(this);
         // The info line starts at whatever infoMode currently holds, which is 0 on a fresh
         // fragment.
         this.appInfoView.setText(this.buildAppInfoText());
      }

      return view;
   }

   public void onDestroyView()
   {
      this.listView = null;
      this.adapter = null;
      super.onDestroyView();
   }

   public void onDestroy()
   {
      super.onDestroy();
      this.items = null;
   }

   public final CharSequence getFallbackTitle()
   {
      return this.getString(de.allavan.uptrade.android.fahrinfo.R.string.title_fragment_settings);
   }

   public void onClick(View v)
   {
      switch(v.getId())
      {
         case de.allavan.uptrade.android.fahrinfo.R.id.tv_appinfo:
            // Wraps around, so tapping at mode 3 gives (3 + 1) % 4 = 0.
            this.infoMode = (this.infoMode + 1) % 4;
            this.appInfoView.setText(this.buildAppInfoText());
         default:
      }
   }

   public final void setItems(List<AdjustmentItem> items)
   {
      // The list is copied before it is iterated and stored, so the fragment keeps its own list.
      this.items = ListUtil.nonNullCopy(items);
      Iterator<AdjustmentItem> iterator = this.items.iterator();

      while(iterator.hasNext())
      {
         AdjustmentItem item = iterator.next();
         Setting setting = item.getSetting();
         if(setting != null)
         {
            // Items without a Setting are skipped. Only the registered settings trigger
            // onSettingChanged.
            setting.registerObserver(this);
         }
      }

      if(this.adapter != null)
      {
         // Invalidated rather than changed, because the whole list object was replaced.
         this.adapter.notifyDataSetInvalidated();
      }

   }

   public final void onSettingChanged(Setting setting)
   {
      if(this.adapter != null)
      {
         this.adapter.notifyDataSetChanged();
      }

   }

   private static String stripHostSuffix(String host)
   {
      // The suffix ".trains.example" is 15 characters long. For example, "api.trains.example"
      // becomes "api", and hosts without the suffix pass through unchanged.
      return host.endsWith(".trains.example") ? host.substring(0, host.length() - 15) : host;
   }

   private static String getHostsText()
   {
      StringBuilder sb = new StringBuilder();
      boolean first = true;
      String[] hosts = TransitConfig.resourceHosts;
      int i = 0;

      for(int length = hosts.length; i < length; ++i)
      {
         String s = hosts[i];
         if(s == null)
         {
            s = "null";
         }

         String realHost = Uri.parse(s).getHost();
         if(realHost != null)
         {
            s = realHost;
         }

         if(!first)
         {
            sb.append(", ");
         }

         sb.append(stripHostSuffix(s));
         first = false;
      }

      return sb.toString();
   }

   // Cycles through app version, manifest/hosts, build date and backend/key info
   private CharSequence buildAppInfoText()
   {
      CharSequence result;
      switch(this.infoMode)
      {
         case 0:
            String appName = this.getString(de.allavan.uptrade.android.fahrinfo.R.string.app_name_inapp);
            Clock.getInstance();
            result = appName + " " + Clock.getAppVersion();
            break;
         case 1:
            result = "Manifest " + ResourceManager.getInstance().getManifestVersion() + " - " + getHostsText();
            break;
         case 2:
            result = "Build 58474 - " + BuildDateReader.formatBuildDate(this.getActivity());
            break;
         case 3:
            String realHostNetwork = "null";
            // Mode 3 takes the host of the first entry in the Clock cache, shortened the same way
            // as the resource hosts. It shows "null" when that host is missing.
            String receptor = Clock.getInstance().getCache().getFirst().host;
            if(receptor != null)
            {
               String host = Uri.parse(receptor).getHost();
               if(host != null)
               {
                  receptor = host;
               }

               realHostNetwork = stripHostSuffix(receptor);
            }

            String key = TransitConfig.encodedKey;
            if(key == null)
            {
               key = "null";
            }
            else if(key.length() > 15)
            {
               key = key.substring(0, 15);
            }

            result = realHostNetwork + " - " + key;
            break;
         default:
            // Any other mode resets to 0 and rebuilds the mode-0 text through recursion.
            this.infoMode = 0;
            result = this.buildAppInfoText();
      }

      return result;
   }
}
