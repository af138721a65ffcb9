package app.timetable;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdjustmentAdapter extends ArrayAdapter<AdjustmentItem> {

	/**
	 * Hidden items are dropped once, here, so later changes to setHidden have no effect on this
	 * adapter.
	 */
	public AdjustmentAdapter(Context context, List<AdjustmentItem> data) { super(context, 0, filterHidden(data)); }

	private static List<AdjustmentItem> filterHidden(List<AdjustmentItem> data) {
		ArrayList<AdjustmentItem> result = new ArrayList<AdjustmentItem>(data.size());

		for (AdjustmentItem item : data) {
			if (!item.isHidden()) {
				result.add(item);
			}
		}

		return result;
	}

	@Override
  	public View getView(int position, View convertView, ViewGroup parent) {
		final AdjustmentItem item = getItem(position);
		final View view;

		// 새로 View 생성하는 대신 convertView 를 재사용한다. 매번 새로 뷰를 만들지 않고 재사용함으로써 성능이 좋아진다.
		if (convertView != null) {
			// The tag holds the item the row was last bound to, as set below.
			final Object view_tag = convertView.getTag();

			// another item's view cached
			if (view_tag != item && view_tag instanceof AdjustmentItem) {
				// The recycled row still has the previous item's click listener; it is cleared
				// before the new item binds its own.
				AdjustmentItem.clearClick(convertView);
			}

			view = item.bindView(convertView);
		} else {
			view = item.createView(LayoutInflater.from(getContext()), parent);
		}

		view.setTag(item);
		return view;
	}

  	@Override
  	public int getViewTypeCount() {
  		// Must cover every value returned by getViewType, which is 0 for normal rows and 1 for
  		// separators.
  		return 2;
  	}

  	@Override
  	public int getItemViewType(int position) { return getItem(position).getViewType(); }

  	// 데이터에 변경이 있을 때 다른 객체에서 이 명령어를 호출해서 알려준다.
  	@Override
  	public void notifyDataSetChanged() {
  		super.notifyDataSetChanged();
  	}

  	// 데이터를 교체되었을 때 다른 객체에서 이 명령어를 호출해서 알려준다.
  	@Override
  	public void notifyDataSetInvalidated() {
  		super.notifyDataSetInvalidated();
  	}

  	// Adapter에 연결된 모든 항목이 Enalbe인지 여부를 리턴
    @Override
    public boolean areAllItemsEnabled() {
      // Returning false makes the list call isEnabled for each row, so separators can be disabled.
      return false;
    }

    // 지정된 인덱스의 항목이 사용 가능한 상태이면 true 그렇지 않으면 false 리턴
    @Override
    public boolean isEnabled(int position) {
      return getItem(position).isEnabled();
    }
}
