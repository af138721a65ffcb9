/*
 * Binds one dialog row per Option for a DialogItem. A row is inflated from the layout the owner
 * names, and a ViewHolder caches its views on the first inflate. Each bind sets the icon, the
 * label and the checkbox from the owner's isItemChecked, and attaches a new RowClickListener that
 * writes clicks back to the owner.
 */
package app.timetable;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.android.fahrinfo.view.adjustments.CheckedRelativeLayout;

// xml을 바운드할 어뎁터 구현
public final class OptionAdapter extends ArrayAdapter<Option> {

	  /**
	   * Package-private so RowClickListener can reach the owner's setItemChecked.
	   */
	  final DialogItem owner;
	  private final int layoutResId;

	  public OptionAdapter(DialogItem owner, Context context, int layoutResId, Option[] options) {
	    super(context, 0, options);
	    this.owner = owner;
	    this.layoutResId = layoutResId;
	  }

	  @Override
	  public final View getView(int rowIndex, View convertView, ViewGroup parent) {
	    final View row;
	    final ViewHolder holder;

	    if (convertView == null) {
	      row = LayoutInflater.from(getContext()).inflate(this.layoutResId, parent, false);

	      // The inflated layout's root must be a CheckedRelativeLayout, because the cast fails
	      // otherwise; its checkbox is passed to setDelegate.
	      CheckedRelativeLayout outer = ((CheckedRelativeLayout)row);
	      holder = new ViewHolder();
	      holder.iconView = ((ImageView)row.findViewById(R.id.img_icon)); // 아이콘 url 사용
	      holder.textView = ((TextView)row.findViewById(R.id.tv_text)); // 옵션에 label 값
	      holder.checkBox = ((CompoundButton)row.findViewById(R.id.cb_check)); // 체크박스
	      outer.setDelegate(holder.checkBox);
	      
	      // Later calls with a recycled row read the holder from the tag instead of calling
	      // findViewById again.
	      row.setTag(holder);
	    } else {
	      row = convertView;
	      holder = (ViewHolder)row.getTag();
	    }

	    // Options are read from the owner's setting, which is the same array DialogItem passed to
	    // this adapter.
	    final Option[] options = this.owner.getSetting().getOptions();
	    boolean hasIcon = options[rowIndex].iconUrl != null;

	    // 아이콘 URL이 있는 경우 해당 URL의 아이콘을 ResourceManager를 peek 하여 이미지뷰에 set 해줌
	    if (hasIcon) {
	      final Bitmap bitmap = ResourceManager.getInstance().getBitmap(options[rowIndex].iconUrl);

	      if (bitmap != null) {
	        holder.iconView.setImageBitmap(bitmap);
	        holder.iconView.setVisibility(View.VISIBLE);
	      } else {
	        // Also hidden when the bitmap is not yet available, so a recycled row never shows a
	        // stale icon.
	        holder.iconView.setVisibility(View.GONE);
	      }
	    } else {
	      holder.iconView.setVisibility(View.GONE);
	    }

	    // MultiChoiceItem answers from its pending flags, SingleChoiceItem from its selected
	    // index.
	    final boolean isCheckSet = this.owner.isItemChecked(rowIndex); // 체크박스 선택되어있는지 확인

	    // 체크박스 여부에 따라 셋팅해줌
	    holder.checkBox.setChecked(isCheckSet);
	    holder.textView.setText(options[rowIndex].label);

	    // A new listener on each bind captures the current position, so a recycled row reports its
	    // new index.
	    final RowClickListener l = new RowClickListener(this, this.owner.isMultiChoice(), parent, rowIndex);
	    row.setOnClickListener(l);

	    return row;
	  }
	}
