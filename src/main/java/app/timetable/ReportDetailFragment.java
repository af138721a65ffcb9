/*
 * Detail screen for a single report. onCreateView reads the report parcel stored under REPORT_ARG
 * and inflates a ListView. It fills the list with a ReportDetailAdapter whose icon cache is the
 * fragment's getSubject result.
 */
package app.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

public class ReportDetailFragment extends BaseTabFragment {

	public static final String REPORT_ARG;
	static {
		Class<ReportDetailFragment> cls = ReportDetailFragment.class;
		// Argument key derived from this class's name; ReportsFragment.openDetail stores the
		// report under it.
		REPORT_ARG = cls.getName() + ".REPORT";
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// A missing report calls finish and no view is built.
		Report report = this.getArguments().getParcelable(REPORT_ARG);

		if (report == null) {
			finish();
			return null;
		}

		ListView root = (ListView) inflater.inflate(
				R.layout.fragment_report_detail, container, false);
		ReportDetailAdapter adapter = new ReportDetailAdapter(getActivity(),
				report);
		root.setAdapter(adapter);
		adapter.setIconCallback(getSubject());
		return root;
	}
}
