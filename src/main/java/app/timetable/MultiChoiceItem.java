/*
 * Edits a MultiSetting through a dialog with one checkbox per option. checked mirrors the keys
 * stored in the setting, and pending holds the edits made while the dialog is open. Both arrays
 * are indexed by option position and have the options' length. OK copies pending into checked and
 * stores the chosen keys, while Cancel copies checked back over pending. getSummary and showDialog
 * resynchronise from the setting, so any edit that was never confirmed is dropped.
 */
package app.timetable;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public final class MultiChoiceItem extends DialogItem {

  private String[] labels;
  private boolean[] checked;
  private boolean[] pending;

  public MultiChoiceItem(Context context, MultiSetting setting) {
    super(context, setting);

    final Option[] options = setting.getOptions();
    this.labels = new String[options.length];
    this.checked = new boolean[options.length];
    this.pending = new boolean[options.length];

    // An option is checked when its key appears in the setting's list; the order of that list does
    // not matter.
    final List<String> selectedKeys = setting.getList(); // 선택된 key 리스트
    int i=0;

    for (Option option : options) {
      final String key = option.key;
      this.labels[i] = option.label;
      this.checked[i] = selectedKeys.contains(key);
      i++;
    }

    // The dialog starts from the committed state.
    copyStates(this.checked, this.pending);
  }

  @Override
  protected final boolean isItemChecked(int index) { return this.pending[index]; }

  @Override
  public final CharSequence getSummary() {

    final MultiSetting setting = (MultiSetting)getSetting(); // getSetting() 값 MultiSetting 로 캐스팅   
    final List<String> selectedKeys = setting.getList();

    // 현재 설정값으로 체크 상태 갱신
    int i=0;

    for (final Option option : setting.getOptions()) {
      // Re-reads the setting on every bind, so a value changed elsewhere through setValue shows up
      // here too.
      this.checked[i] = selectedKeys.contains(option.key);
      i++;
    }

    // Any unconfirmed dialog edits are discarded whenever the summary is rebuilt.
    copyStates(this.checked, this.pending);

    final StringBuilder sb = new StringBuilder();

    // in-place implementation of "join": 선택된 요소 label을 텍스트로 추가
    int n = 0;

    for (i=0; i < this.checked.length; i++) {
      if (this.checked[i]) {
        if (n > 0) {
          sb.append(", ");
        } else {
          // The prefix is written once, before the first label. Example: with labels A, B, C and A
          // and C selected, the text is the prefix, a space, then "A, C".
          sb.append(this.context.getString(R.string.Settings_label_selected)).append(' ');
        }
        sb.append(this.labels[i]);
        n++;
      }
    }

    // With nothing selected, a separate "none selected" string is returned instead of the empty
    // builder.
    return n > 0 ? sb : this.context.getString(R.string.no_itm_selected);
  }

  @Override
  protected final void showDialog() {
    // Reset before the dialog builds its list, so the list opens with the committed checks.
    copyStates(this.checked, this.pending);
    super.showDialog();
  }

  /*
   * DialogInterface.OnClickListener
   */
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (which) {
      // 취소
      case DialogInterface.BUTTON_NEGATIVE:
        // BUTTON_NEGATIVE is -2 and BUTTON_POSITIVE is -1; both end the handling here and never
        // fall through to the toggle below.
        onCancel(dialog);
        return;
      // ok 버튼  
      case DialogInterface.BUTTON_POSITIVE:
        // Commits first, so checked matches what is about to be stored.
        copyStates(this.pending, this.checked);
        final List<String> values = new ArrayList<String>();

        for (int i = 0; i < this.checked.length; i++) {
          if (this.checked[i]) {
            // Keys are collected in option order, not in the order they were clicked.
            values.add(((MultiSetting)getSetting()).getOptions()[i].key);
          }
        }

        ((MultiSetting)getSetting()).setValue(values); // Setting 에 values 값을 저장
        // setValue stores this new list directly and notifies the setting's observers.
        return;
    }

    // Any other value is taken as an option position and flips that option's pending flag.
    this.pending[which] ^= true;
  }

  /**
   * Copies src.length entries; both arrays are created with the options' length, so the lengths
   * always match.
   */
  private static void copyStates(boolean[] src, boolean[] dst) { System.arraycopy(src, 0, dst, 0, src.length); }

  /*
   * DialogInterface.OnCancelListener
   */
  @Override
  public final void onCancel(DialogInterface dialog) {
    // Dropping the dialog edits restores pending to the committed state.
    copyStates(this.checked, this.pending);
  }

  @Override
  protected final int getLayoutResId() { return R.layout.row_adjustmentchoice_multi; }

  @Override
  protected final boolean isMultiChoice() { return true; }

  @Override
  protected final void setItemChecked(int index, boolean checked) { this.pending[index] = checked; }
}
