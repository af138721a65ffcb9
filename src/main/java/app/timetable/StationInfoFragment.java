/*
 * Station information screen. It reads the station from its arguments and calls finish when there
 * is none. Otherwise it builds a list whose header shows the station's line icons, an
 * accessibility line and a bike-and-ride line, followed by action rows from buildActions. Row type
 * 2 opens a surroundings map page for the station, and row type 3 opens an image station map in a
 * child WebViewFragment. isImageMap filters station maps by MIME type, both when rows are listed
 * and when a map is opened.
 */
package app.timetable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.MultiDrawableLineView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class StationInfoFragment extends BaseTabFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Set only from the arguments in onCreate; a null value leads to finish.
	 */
	private Journey2	station;
	
	public StationInfoFragment()
	{

	}
	/**
	 * The point goes into the arguments under "bundledPoint", where onCreate reads it back.
	 */
	public StationInfoFragment(StationPoint destination)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable("bundledPoint", destination);
		setArguments(bundle);
	}

	// mime types of station maps that can be shown as an image
	private static HashSet<String> imageMimeTypes = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Bundle args = getArguments();
		if (args != null)
		{
			station = args.getParcelable("bundledPoint");
		}
		
		if (station == null)
		{
			finish();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = null;
		// When the fragment is finished, the view stays null and station is not read.
		if (!finished)
		{
			view = inflater.inflate(R.layout.fragment_station_info, container, false);
			ListView listView = (ListView) view.findViewById(R.id.personaltimetable_information_listview);
			
			setTitle(station.getName());
			
			View header = inflater.inflate(R.layout.header_station_info, listView,
					false);
			
			TextView lineLabelText = (TextView) header.findViewById(R.id.tv_group_lines);
			lineLabelText
					.setText(getString(R.string.PersonalTimetable_information_label_lines).toUpperCase(Locale.GERMAN));
			
			MultiDrawableLineView lineView = (MultiDrawableLineView) header.findViewById(R.id.multi_lineicons);
			TextView handycapText = (TextView) header.findViewById(R.id.tv_h19e);
			TextView bandrText = (TextView) header.findViewById(R.id.tv_bandr);
			
			Journey2 station = this.station;
			MarkerIconLoader pbl = new MarkerIconLoader(getActivity());
			pbl.setCache(ResultCache.getShared());
			List<Drawable> icons = new ArrayList<Drawable>();
			List<TransitLine> lines = station.getTransitLines();
			// Used as a set: put returns null only the first time an equal icon is stored, so two
			// lines that share an icon add one drawable.
			ArrayMap<LineIcon, Boolean> done = new ArrayMap<LineIcon, Boolean>();
			final int len = lines.size();
			for (int i = 0; i < len; i++)
			{
				pbl.setPoint(lines.get(i));
				LineIcon icon = (LineIcon) pbl.load();
				// Default icons are left out of the header.
				if (!icon.isDefault())
				{
					if (done.put(icon, true) == null)
					{
						icons.add(icon.getDrawable());
					}
				}
			}
			lineView.addDrawables(icons);
			
			// The accessibility line is shown only when hasRealtime holds, and isRealtimeActive
			// chooses between the accessible and not-accessible text.
			if (this.station.hasRealtime())
			{
				handycapText.setVisibility(View.VISIBLE);
				if (this.station.isRealtimeActive())
				{
					handycapText.setText(R.string.PersonalTimetable_information_text_handicappedaccessible);
				}
				else
				{
					handycapText.setText(R.string.PersonalTimetable_information_text_nothandicappedaccessible);
				}
			}
			else
			{
				handycapText.setVisibility(View.GONE);
			}
			
			// A negative value hides the bike-and-ride line; 0 or more is formatted into its text.
			if (this.station.getChanges() >= 0)
			{
				bandrText.setText(String.format(getResources().getString(R.string.PersonalTimetable_information_text_bikeandride),
						Integer.toString(this.station.getChanges())));
				bandrText.setVisibility(View.VISIBLE);
			}
			else
			{
				bandrText.setVisibility(View.GONE);
			}
			
			StationInfoAdapter menuAdapter = new StationInfoAdapter(getActivity(), buildActions());
			// The header is added before setAdapter, which older ListView versions require, and it
			// shifts every row position down by one.
			listView.addHeaderView(header);
			listView.setAdapter(menuAdapter);
			listView.setOnItemClickListener(this);
		}
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putString("bundledPointId", station.getPointId());
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row's tag is read instead of position, so the header offset has no effect; views
		// without a StationInfoItem tag are ignored.
		Object tag = view.getTag();
		if (tag instanceof StationInfoItem)
		{
			StationInfoItem item = (StationInfoItem) tag;
			String fileName = null;
			switch (item.type)
			{
				case 2:
					final Journey2 sp = station;
					SurroundingSettings settings = new SurroundingSettings().reset();
					settings.addFlag(3);
					settings.addItem(new PointItem2(sp), true);
					MapsAvailability.createPage(settings).attachStarter(new FragmentHelper(this));
					break;
				case 3:
					OfflineMapFile docInfo = (OfflineMapFile) item.data;
					fileName = docInfo.getFileName ();
					// Maps that are not images do nothing when clicked.
					if (isImageMap(docInfo))
					{
						WebViewFragment fragment = new WebViewFragment();
						Bundle bundle = new Bundle();
						bundle.putString(WebViewFragment.ARG_IMAGE_PATH, fileName);
						bundle.putString(WebViewFragment.ARG_TITLE, station.getName());
						fragment.setArguments(bundle);
						startChild(fragment);
					}
					break;
			}
		}
	}
	
	private List<StationInfoItem> buildActions()
	{
		List<StationInfoItem> data = new ArrayList<StationInfoItem>();
		
		String caption = getString(R.string.stationinfo_title_actions).toUpperCase(Locale.GERMAN);
		// The first row is a caption of type 0; the action rows that follow use types 1, 2 and 3.
		data.add(new StationInfoItem(caption, null, 0, 0, null));
		
		Resources resources = getActivity().getResources();
		if (station.isPartial())
		{
			final int resId = R.drawable.ic_elevator;
			String caption2 = resources.getString(R.string.PersonalTimetable_information_label_elevator);
			data.add(new StationInfoItem(caption2, null, resId, 1, null));
		}
		
		if (station.hasGeoPosition())
		{
			final int resId = R.drawable.ic_tab_surrounding;
			String caption2 = resources.getString(R.string.PersonalTimetable_information_label_surrounding);
			data.add(new StationInfoItem(caption2, null, resId, 2, null));
		}
		
		if (station.getStationMaps() != null)
		{
			List<OfflineMapFile> docInfos = station.getStationMaps();
			StationInfoItem si;
			String mapName;
			String desc;
			for (int i = 0; i < docInfos.size(); ++i)
			{
				OfflineMapFile docInfo = docInfos.get(i);
				if (!isImageMap(docInfo)) continue;
				mapName = docInfo.getMapName();
				if (!CharSequenceUtil.hasText(mapName))
				{
					mapName = resources.getString(R.string.PersonalTimetable_information_label_stationmap);
					// Unnamed maps after the first get their list position plus one: the third
					// entry reads "label 3". Skipped non-image maps still count toward that
					// position.
					if (i > 0) mapName += " " + (i + 1);
				}
				// The size line appears only for a positive file size; otherwise the row has no
				// description.
				if (docInfo.getFileSize() > 0)
				{
					desc = String.format(
							resources.getString(R.string.PersonalTimetable_information_label_stationmap_subtitle),
							docInfo.getFileSize());
				}
				else
				{
					desc = null;
				}
				si = new StationInfoItem(mapName, desc, R.drawable.ic_stationmap, 3, docInfo);
				data.add(si);
			}
		}
		
		// only the caption row: nothing to show
		if (data.size() == 1)
		{
			data.clear();
		}
		
		return data;
	}
	
	private static boolean isImageMap(OfflineMapFile docInfo)
	{
		// The set is built on the first call and then reused.
		if (imageMimeTypes == null)
		{
			imageMimeTypes = new HashSet<String>();
			imageMimeTypes.add("image/png");
			imageMimeTypes.add("image/jpg");
			imageMimeTypes.add("image/jpeg");
			imageMimeTypes.add("image/gif");
		}
		
		// The MIME type must match one of the four entries exactly, and a null type gives false.
		return imageMimeTypes.contains(docInfo.getMimeType());
	}
}
