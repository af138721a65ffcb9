/*
 * Shows stored notifications from FavoriteRepository in a list and deletes old entries when the
 * fragment is created. A tap or a long press on a row opens a confirmation dialog, and its delete
 * button acts through DeleteDialogListener, which reaches back into this fragment's
 * package-visible store and adapter fields. The store is set in onCreate and cleared in onDestroy,
 * and the adapter is set in onCreateView and cleared in onDestroyView, so each is usable only
 * between those calls.
 */
package app.timetable;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

public class ContentFragment extends BaseTabFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = ContentFragment.class.getSimpleName();

    /**
     * Package-visible so DeleteDialogListener can remove items; it is null after onDestroy.
     */
    FavoriteRepository store;
    /**
     * Package-visible for DeleteDialogListener; it is null between onDestroyView and the next
     * onCreateView.
     */
    NotificationAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = FavoriteRepository.getInstance(getActivity().getApplicationContext());
        // Pruning runs before any view is built, so the adapter created in onCreateView never
        // receives the deleted entries.
        store.deleteOld();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        adapter = new NotificationAdapter(getActivity(), store.getAll());

        final ListView lv = (ListView) view.findViewById(R.id.listview);
        // The list shows this view instead whenever the adapter holds no items.
        lv.setEmptyView(view.findViewById(R.id.tv_empty));
        lv.setAdapter(adapter);
        lv.setOnItemLongClickListener(this);
        lv.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        store = null;
        super.onDestroy();
    }

    @Override
    public final CharSequence getFallbackTitle() {
        return getText(R.string.tab_notifications_title);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        showDeleteDialog(parent, position);
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        showDeleteDialog(parent, position);
        // Returning true marks the long press as consumed, so the same touch does not also fire
        // onItemClick and open a second dialog.
        return true;
    }

    private void showDeleteDialog(final AdapterView<?> parent, final int position) {
        final Object item = parent.getItemAtPosition(position);

        // Rows that do not hold a NotificationItem are ignored and no dialog is shown.
        if (item instanceof NotificationItem) {
            NotificationItem notification = (NotificationItem) item;
            new AlertDialog.Builder(getActivity()).setMessage(R.string.notification_cancel_msg)
                    .setPositiveButton(R.string.notification_btn_delete, new DeleteDialogListener(this, notification))
                    .setNegativeButton(R.string.notification_btn_cancel, new CancelDialogListener()).show();
        }
    }
}
