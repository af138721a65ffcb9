/*
 * Edits a StringSetting through a single-choice dialog, one option per row. selectedIndex is the
 * committed choice and pendingIndex the choice made while the dialog is open. OK stores the
 * pending option's key in the setting and Cancel reverts pendingIndex. showDialog and getSummary
 * look the index up again from the setting's current value, falling back to its default.
 */
package app.timetable;

import android.content.Context;
import android.content.DialogInterface;

import de.allavan.uptrade.android.fahrinfo.R;

public class SingleChoiceItem extends DialogItem {
  
  private String[] labels;
  private int selectedIndex = 0;
  private int pendingIndex = 0;

  public SingleChoiceItem(Context context, StringSetting setting) {
    super(context, setting);

    final Option[] options = ((StringSetting) getSetting()).getOptions();
    final int length = options.length;
    final String[] tmps = new String[length];

    for (int i = 0; i < length; i++) {
      tmps[i] = options[i].label;
    }

    // Labels are captured once at construction; options added later are not shown in the summary.
    this.labels = tmps;
  }

  private int indexOfValue(String val) {
    final Option[] options = ((StringSetting) getSetting()).getOptions();

    for (int i = 0, length = options.length; i < length; i++) {
    	final String key = options[i].key;
      
    	// Options with a null key never match.
    	if ((key != null) && key.equals(val)) {
        return i;
      }
    }

    return -1;
  }

  // 체크된 항목 index 가져오기
  private int getCheckedIndex() {
    final StringSetting setting = (StringSetting) getSetting();
    int index = indexOfValue(setting.getStringValue()); // 현재 값으로 인덱스 찾기

    if (index < 0) {
      // Example: a value matching no option key falls back to the default's position; when neither
      // matches, -1 is returned.
      index = indexOfValue(setting.getDefaultString()); // 디폴트 값으로 인덱스 찾기
    }

    return index;
  }

  @Override
  protected final boolean isItemChecked(int index) { return index == this.selectedIndex; }

  @Override
  final protected void showDialog() {
    this.selectedIndex = getCheckedIndex(); // 체크된 항목 index를 지정

    if (this.selectedIndex >= 0) // selectedIndex -1 보다 커야함
    {
      // When no index is found, pendingIndex keeps its previous value.
      this.pendingIndex = this.selectedIndex;
    }

    super.showDialog();
  }

  @Override
  public final CharSequence getSummary() {
    return this.context.getResources().getString(R.string.Settings_selectedOption) + " " + this.labels[getCheckedIndex()];
  }

  /*
   * DialogInterface.OnClickListener
   */
  @Override
  public void onClick(DialogInterface dialog, int button) {
    switch (button) {
      // 취소
      case DialogInterface.BUTTON_NEGATIVE:
        onCancel(dialog);
        break;
      // ok 버튼    
      case DialogInterface.BUTTON_POSITIVE:
        // The key is stored only after OK, and the setting's observers are notified through
        // setValue.
        this.selectedIndex = this.pendingIndex;
        ((StringSetting) getSetting()).setValue(((StringSetting) getSetting()).getOptions()[this.selectedIndex].key); // 세팅값을 options에서 선택된 key 값으로 변경
        break;
      default:
        // key
      	if (button >= 0 && button < ((StringSetting) getSetting()).getOptions().length) {
      		// Positions outside the option range are ignored.
      		this.pendingIndex = button;
      	}

        break;
    }
  }

  /*
   * DialogInterface.OnCancelListener
   */
  @Override
  public void onCancel(DialogInterface dialog) { this.pendingIndex = this.selectedIndex; }

  @Override
  protected final int getLayoutResId() { return R.layout.row_adjustmentchoice_single; }

  @Override
  protected final boolean isMultiChoice() { return false; }

  @Override
  protected final void setItemChecked(int index, boolean checked) {
    { if (checked) this.pendingIndex = index; }
  }
}
