/*
 * Lists map plans from MapPlanRepository and opens one in a WebViewFragment when tapped. If the
 * plan's manifest is not available locally and the device is online, it shows a cancelable
 * progress dialog and runs a LoadMapTask that is given this fragment. onMapLoaded dismisses the
 * dialog, then opens the map or reports a failure. A plan left in pendingPlan is passed to
 * onMapLoaded on resume. The package-private fields are shared with DownloadCancelListener, which
 * cancels the task and refreshes the adapter.
 */
package app.timetable;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

public class MapListFragment extends BaseTabFragment implements AdapterView.OnItemClickListener {

    public final static String TAG = MapListFragment.class.getSimpleName();
    /**
     * Created once per fragment and reused for every progress dialog. It holds this fragment to
     * reach its task and adapter.
     */
    private DialogInterface.OnCancelListener cancelListener = new DownloadCancelListener(this);
    private List<DataProvider> plans;
    private ListView listView;
    Dialog progressDialog;
    DataProvider pendingPlan;
    AsyncTask<DataProvider, Void, DataProvider> downloadTask;
    MapListAdapter adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapPlanRepository planRepository = new MapPlanRepository();
        // Plans load once per fragment, while the adapter below is rebuilt each time the view is
        // created.
        plans = planRepository.getPlans();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_maplist, container, false);
        adapter = new MapListAdapter(getActivity(), plans);
        listView = (ListView) root.findViewById(R.id.list_plans);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pendingPlan != null) {
            DataProvider plan = pendingPlan;
            // Cleared before the call so the pending plan is handled only once.
            pendingPlan = null;
            onMapLoaded(plan);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Map usage closed, see why.
                if (resultCode == 2) {
                    new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.maps_corrupt_msg)
                            .setNeutralButton(R.string.ok, null)
                            .show();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    @Override
    public final CharSequence getFallbackTitle() {
        return getText(R.string.tab_maps_title);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Items that are not DataProvider instances are ignored.
        if (item instanceof DataProvider) {
            DataProvider plan = (DataProvider)item;
            // A manifest that is already available opens at once, with no network check.
            if (ResourceManager.getInstance().isResourceAvailable(plan.getMapManifestPath())) {
                openMap(plan);
            } else if (NetworkUtils.isOnline(getActivity())) {
                // Any earlier download is cancelled first, so only one task is tracked in
                // downloadTask.
                if (downloadTask != null) {
                    downloadTask.cancel(true);
                    downloadTask = null;
                }

                ProgressDialog dialog = new ProgressDialog(getActivity());
                dialog.setTitle(getResources().getString(R.string.Maps_dialog_download_title));
                // A cancel from the user reaches cancelListener, which stops the task.
                dialog.setCancelable(true);
                dialog.setOnCancelListener(cancelListener);
                dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setIndeterminate(true);
                dialog.setMessage(getString(R.string.Maps_dialog_download_text));
                progressDialog = dialog;
                progressDialog.show();

                ResourceManager resources = ResourceManager.getInstance();
                downloadTask = new LoadMapTask(this, resources);
                // noinspection unchecked
                downloadTask.execute(plan);
            } else {
                Toast.makeText(getActivity(), R.string.Maps_NotOnline_toast, Toast.LENGTH_LONG).show();
            }
        }
    }


    private void openMap(DataProvider plan) {
        WebViewFragment webFragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(WebViewFragment.ARG_RES_PATH, plan.getMapManifestPath());
        webFragment.setArguments(args);
        startChild(webFragment);
    }


    void onMapLoaded(DataProvider plan) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // A null plan and a manifest still missing after the load both take the failure toast
        // path.
        if (plan != null && ResourceManager.getInstance().isResourceAvailable(plan.getMapManifestPath())) {
            adapter.notifyDataSetChanged();
            openMap(plan);
        } else {
            Toast.makeText(getActivity(), R.string.Maps_DownloadFailed_toast, Toast.LENGTH_SHORT).show();
        }
    }
}
