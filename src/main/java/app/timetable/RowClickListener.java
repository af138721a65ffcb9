/*
 * Handles a click on one option row of a choice dialog. It updates both the dialog's ListView
 * check state and the owning DialogItem, so that the list and the item's pending choice agree.
 */
package app.timetable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

 final class RowClickListener implements View.OnClickListener
{
    private int position;
    private OptionAdapter adapter;
    private boolean multiChoice;
    /**
     * Must be a ListView, because onClick casts it.
     */
    private ViewGroup parent;

    RowClickListener(OptionAdapter adapter, boolean multiChoice, ViewGroup parent, int position)
    {
      this.adapter = adapter;
      this.multiChoice = multiChoice;
      this.parent = parent;
      this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
      // multi-choice -> toggle
      if (this.multiChoice)
      {
        // Multi-choice reads the list's current check and flips it, then gives the owner the same
        // new value.
        final boolean hasCheck_before = ((ListView)this.parent).isItemChecked(this.position);
        boolean hasCheck_after = !hasCheck_before; // 체크 상태 앞뒤로 변화
        ((ListView)this.parent).setItemChecked(this.position, hasCheck_after);
        this.adapter.owner.setItemChecked(this.position, hasCheck_after); // 선택한 버튼의 체크상태를 지정하는 메소드
      }
      // single-choice -> enable and disable all others
      else
      {
        // Only true is passed here. The list is put in single-choice mode by
        // DialogItem.showDialog, so checking this row unchecks the previous one in the ListView.
        this.adapter.owner.setItemChecked(this.position, true);
        ((ListView)this.parent).setItemChecked(this.position, true);
      }
    }
  }
