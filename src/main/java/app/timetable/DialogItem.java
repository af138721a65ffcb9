package app.timetable;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import de.allavan.uptrade.android.fahrinfo.R;

/**
 * Base class for items that open a list dialog of the setting's options; the dialog's button, item
 * and cancel callbacks all go to this object.
 */
public abstract class DialogItem extends AdjustmentItem implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {

  // 팝업창을 만드는 역할
  private AlertDialog.Builder dialogBuilder;

  public DialogItem(Context context, Setting setting) {
    super(context, setting);

    // A single builder is reused, so each showDialog builds a new dialog with the same adapter.
    final AlertDialog.Builder builder = new AlertDialog.Builder(context)
    .setTitle(getSetting().getName()) // 팝업창에 추가되는 타이틀 문자열
    .setCancelable(true) //  백버튼으로 팝업창이 닫힐지 여부를 지정한다.
    .setOnCancelListener(this) // 팝업창이 캔슬될 때
    .setPositiveButton(context.getString(R.string.ok), this) // 디폴트로 제공하는 버튼(이름과 이벤트헨들러 지정)
    .setNegativeButton(context.getString(R.string.cancel), this)
    .setAdapter(new OptionAdapter(this, context, getLayoutResId(), getSetting().getOptions()), null); // 팝업창에 보여줄 View를 지정하는 어댑터

    this.dialogBuilder = builder;
  }

  // 팝업창에 Item Check 세팅
  protected abstract void setItemChecked(int index, boolean checked); 
  // 팝업창에 체크상태인지 확인
  protected abstract boolean isItemChecked(int index);
  // MultiChoice 여부
  protected abstract boolean isMultiChoice(); 
  // 레이아웃 리소스 ID
  protected abstract int getLayoutResId();

  protected void showDialog() {
    // The list view is set up before show, and its checks are set after show.
    final AlertDialog dialog = this.dialogBuilder.create();
    
    final ListView list = dialog.getListView();
    list.setItemsCanFocus(false);
    list.setChoiceMode(isMultiChoice() ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
    dialog.show();

    final Option[] options = getSetting().getOptions();

    for (int i = 0; i < options.length; i++) {
      boolean checked = isItemChecked(i);

      // In single-choice mode only the checked row is set, which leaves the rest unchecked by
      // default.
      if (checked || isMultiChoice()) {
        list.setItemChecked(i, checked);
      }
    }
  }

  @Override
  public void onClick(View v) {
    showDialog();
  }
}
