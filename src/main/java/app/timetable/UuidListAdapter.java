/*
 * Backs a list view with the UUIDs held by UuidRegistry, showing in each row a title from a string
 * resource and the UUID text. A list position maps to a key and a value of the registry's sparse
 * array through keyAt and valueAt. The key serves as both the title's string resource id and the
 * item id. Tapping a row copies its UUID to the clipboard and shows a short toast with a formatted
 * confirmation.
 */
package app.timetable;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.UUID;

public final class UuidListAdapter extends BaseAdapter implements View.OnClickListener {

  private final Context context;
  private final LayoutInflater inflater;

  private final ClipboardManager clipboard;

  /**
   * This is the registry's own array as returned by getUuids, not a copy, and its keys are string
   * resource ids.
   */
  private SparseArray<UUID> uuids;

  public UuidListAdapter(Context context) {
    this.context = context;

    this.uuids = UuidRegistry.getInstance().getUuids();

    inflater = LayoutInflater.from(context);

    clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
  }

  @Override
  public int getCount() {
    return uuids.size();
  }

  @Override
  public Object getItem(int position) {
    return getUuid(position);
  }

  private UUID getUuid(int position) {
    return uuids.valueAt(position);
  }

  @Override
  public long getItemId(int position) {
    // return the resource id of the string
    return uuids.keyAt(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    if (view == null) {
      view = inflater.inflate(LayoutIds.uuid_row, parent, false);
    }
    // Set on every call because recycled views can come from any row; the tag set below tells
    // onClick which UUID to copy.
    view.setOnClickListener(this);
    TextView keyTextView = (TextView) view.findViewById(ViewIds.km_uuid_title);
    TextView uuidTextView = (TextView) view.findViewById(ViewIds.km_uuid_uuid);

    // get the string for the given uuid
    String uuidTitle = context.getString(uuids.keyAt(position));

    if (uuidTitle != null) {
      keyTextView.setText(uuidTitle);
    }

    uuidTextView.setText(getUuid(position).toString());
    view.setTag(getUuid(position));
    return view;
  }

  @Override
  public void onClick(View v) {
    // The row's UUID, stored as the view tag in getView.
    UUID uuid = (UUID) v.getTag();
    clipboard.setText(uuid.toString());

    String str = context.getString(StringIds.eoslib_uuid_copy_to_clipboard, uuid.toString());

    Toast.makeText(context, str, Toast.LENGTH_SHORT).show();

  }
}
