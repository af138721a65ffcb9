/*
 * Pager screen for transit reports, built on the ReportRepository singleton, which it listens to
 * as an UpdateListener. The first resume queues a load of every report type and starts an update
 * check. Update results requeue the loads, and each finished load refills the matching pages'
 * adapters and the footer with the report count and last refresh time. Pause and destroy cancel
 * the repository's tasks. An item click opens the report in a ReportDetailFragment and marks it
 * read, and handleResult picks the tab for the first important new item.
 */
package app.timetable;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.ArrayList;
import java.util.List;

public class ReportsFragment extends BasePagerFragment implements
		AdapterView.OnItemClickListener, UpdateListener {

	public ReportsFragment() {
	}

	private ReportRepository repository;
	private ArrayList<PageFragment> pages2;
	private long lastUpdate;
	private boolean started = false;

	public void onCreate(Bundle state) {
		super.onCreate(state);
		setHasOptionsMenu(true);

		repository = ReportRepository.getInstance();
		repository.addListener(this);

		// Shared icon cache of size 256, handed to each list adapter through getSubject.
		subject = new ResultCache<Object>(256);
		// Type 3 is the news tab in ReportRepository's tab names.
		selectedType = 3;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// The default of 0, used when nothing was saved, makes the footer show the never-refreshed
		// text.
		long lastUpdate = SettingsManager.getInstance().getPreferences()
				.getLong("reports.last_update", 0);
		setLastUpdate(lastUpdate);

		return view;
	}

	public final ArrayList<PageFragment> createPages() {
		ArrayList<PageFragment> pages = new ArrayList<PageFragment>();
		pages2 = pages;
		// Only the news page is created, so hasTabStrip returns false.
		pages.add(getNewsPage());
		return pages;
	}

	protected final boolean hasTabStrip() {
		return pages2.size() > 1;
	}

	public void onResume() {
		super.onResume();

		// Queues and refreshes on the first resume; later resumes queue the lists again.
		if (!started) {
			started = true;
			repository.queueTypes();

			// Skips starting an update while the repository reports one in progress.
			if (!ReportRepository.isRefreshingAny()) {
				refresh();
			}
		} else {
			repository.queueTypes();
		}
	}

	/**
	 * Pause stops every running task; the started flag is reset when an update was running, so the
	 * next resume starts it again.
	 */
	public void onPause() {
		super.onPause();

		if (repository.isReportLoading()) {
			started = false;
		}
		// stopReportTask also clears the repository's refreshing flag, so the next resume's
		// isRefreshingAny check passes.
		repository.stopReportTask();
		repository.cancelAll();
		setSpinnerVisible(false);
	}

	public void onDestroy() {
		if (repository != null) {
			repository.removeListener(this);
			repository.stopReportTask();
			repository.cancelAll();
			repository = null;
		}

		ResultCache<?> callback = getSubject();

		if (callback != null) {
			callback.clear();
		}

		super.onDestroy();
	}

	public CharSequence getFallbackTitle() {
		return getString(R.string.title_fragment_reports);
	}

	public void onItemClick(AdapterView<?> list, View view, int position,
			long id) {
		// The clicked position indexes the selectedType list, which must already be loaded.
		ReportItem item = repository.getReport(selectedType, position);
		Report report = item.report;
		openDetail(report);
		// Setting read in memory makes the row draw as read on its next bind; markRead persists
		// it.
		item.read = true;
		ReportDao.getInstance().markRead(report);
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.reports_options, menu);
		menu.findItem(R.id.reports_reset).setVisible(false);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.reports_update:
			refresh();
			return true;

		// This item is hidden in onCreateOptionsMenu; selecting it only consumes the event.
		case R.id.reports_reset:
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	public final void onUpdateFailed() {
		cancelRefresh();
		Toast.makeText(getActivity(), R.string.ReportFolder_updatefailed_toast,
				Toast.LENGTH_LONG).show();
	}

	public final void onUpdateCompleted(UpdateStats stats) {
		cancelRefresh();
		setLastUpdate(stats.lastUpdate);

		// Lists are reloaded when the update reports any new or total items, and the spinner is
		// updated again afterwards to reflect the queued loads.
		if (stats.newCount > 0 || stats.totalCount > 0) {
			repository.queueTypes();
		}

		updateRefreshing();
	}

	public final void onItemTypeChanged(final int type) {
		ArrayList<PageFragment> pages = this.pages;
		for (int i = 0, size = pages.size(); i < size; i++) {
			PageFragment page = pages.get(i);

			// A negative type refreshes every page; pages whose list view does not exist yet are
			// skipped.
			if (type < 0 || page.getType() == type) {
				ListView list = page.listView;
				if (list != null) {
					onPageReady(list, page);
				}
			}
		}

		updateRefreshing();
	}

	public final void onPageReady(ListView list, PageFragment page) {
		final int type = page.getType();
		final List<ReportItem> items = repository.getReports(type);

		ReportListAdapter adapter = (ReportListAdapter) list.getAdapter();

		// An existing adapter keeps its own list, refilled in place with one notify at the end. A
		// new adapter gets its own ArrayList copy, so neither path touches the repository's cached
		// list.
		if (adapter != null) {
			adapter.setNotifyOnChange(false);	
			List<ReportItem> reports = adapter.getItems();
			reports.clear();
			reports.addAll(ListUtil.nonNullCopy(items));
			adapter.notifyDataSetChanged();
		} else {			
			adapter = new ReportListAdapter(getActivity(),
					new ArrayList<ReportItem>(ListUtil.nonNullCopy(items)));
			adapter.setIconCallback(getSubject());
			list.setAdapter(adapter);
		}

		list.setOnItemClickListener(this);

		// The footer shows the selected type's count, so only that page's load updates it.
		if (type == selectedType) {
			updateFooter();
		}
	}

	public final PageFragment createPage(int type, int title) {
		PageFragment page = super.createPage(type, title);
		page.getArguments().putInt("empty", R.string.ReportFolder_label_empty);
		return page;
	}

	public void onPageSelected(int position) {
		super.onPageSelected(position);
		updateFooter();
	}

	private void updateRefreshing() {
		setSpinnerVisible(repository.isReportLoading()
				|| repository.isDetailLoading());
	}

	private void refresh() {
		repository.refresh();
		updateRefreshing();
	}

	private void cancelRefresh() {
		if (repository != null) {
			repository.stopReportTask();
		}

		updateRefreshing();
	}

	private void updateFooter() {
		SpannableStringBuilder text = SpanStyles
				.toSpannable(infoMessage);
		final int type = selectedType;
		List<ReportItem> list = repository.getReports(type);

		if (list != null) {
			int format = ReportRepository.formatCount(getActivity(), "string",
					type, "reportcount");
			text.append(getActivity()
					.getString(format, String.valueOf(list.size())));
			text.append("\n");
		}

		long lastUpdate = this.lastUpdate;

		// Zero means no refresh time was stored. Otherwise the time is written as day.month.year
		// hours:minutes in 24-hour form.
		if (lastUpdate == 0) {
			text.append(getString(R.string.footer_lastrefresh_time_never));
		} else {
			text.append(getString(R.string.footer_lastrefresh_time,
					String.format("%td.%tm.%tY %tR", lastUpdate, lastUpdate,
							lastUpdate, lastUpdate)));
		}

		infoMessage = text;
		super.updateInfoText();
	}

	private void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
		updateFooter();
	}

	private void openDetail(Report report) {
		ReportDetailFragment fragment = new ReportDetailFragment();
		Bundle args = new Bundle();
		args.putParcelable(ReportDetailFragment.REPORT_ARG, report);
		fragment.setArguments(args);
		fragment.inheritCache = true;
		startChild(fragment);
	}

	public final void handleResult(UpdateStats stats) {
		Report report = stats.firstImportantItem;
		
		if (report != null) {			
			// firstItemType maps to a tab: 0 goes to 3 (news) and 1 to 0 (live). 2 goes to 2 for
			// an important DisruptionPeriod and to 1 otherwise. Any other value keeps the current
			// tab.
			int type = -1;
			
			switch (stats.firstItemType) {
			case 0:
				type = 3;
				break;
			case 1:
				type = 0;
				break;
			case 2:
				if (report instanceof DisruptionPeriod) {					
					type = ((DisruptionPeriod) report).isImportant() ? 2 : 1;
				}
				break;
			}

			if (type != -1) {
				this.selectedType = type;
			}

			// The detail opens only when exactly one new important item arrived, and that item is
			// marked read.
			if (stats.newImportantCount == 1) {
				openDetail(report);
				ReportDao.getInstance().markRead(report);
			}
		}
	}
}
