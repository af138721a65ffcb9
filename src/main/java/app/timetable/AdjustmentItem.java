/*
 * Builds one row of a settings list from an optional Setting. bindView writes the title, the
 * setting's description and the subclass summary into one styled text, shows a checkbox when
 * getCheckState is nonzero, shows a cached icon when one is available, and registers the item
 * itself as the row's click listener. Subclasses supply getSummary and onClick, and may override
 * the check state, view type and enabled flag that AdjustmentAdapter reads. The hidden flag is
 * read only when an AdjustmentAdapter is built, so changing it later does not change an adapter
 * that already exists.
 */
package app.timetable;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

public abstract class AdjustmentItem implements View.OnClickListener {
	  
	  // Context 객체
	  public final Context context;
	  // Setting 값 선언
	  private final Setting setting;
	  // Icon url 선언
	  private String iconUrl;
	  /**
	   * Reused on every bind: bindView clears it through SpanStyles.clearText before writing, so
	   * the row text is rebuilt each time instead of growing.
	   */
	  private final SpannableStringBuilder spannable = new SpannableStringBuilder();
	  
	  private boolean hidden = false;
	  
	  public AdjustmentItem(Context context, Setting setting) {
	    this.context = context;
	    this.setting = setting;
	  }

	  public Setting getSetting() { return this.setting; }

	  public final void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

	  // XML(row_adjustment)로부터 새로운 View 객체 생성 후 bindView 함수 호출
	  public View createView(LayoutInflater inflater, ViewGroup parent) {
	    return bindView(inflater.inflate(R.layout.row_adjustment, parent, false));
	  }

	  // view에 내용을 채우고 클릭 이벤트를 바인드한다.
	  public View bindView(View view) {
	    final TextView contentView = (TextView)view.findViewById(R.id.tv_content);
	    final ImageView iconView = (ImageView)view.findViewById(R.id.img_icon);
	    // XML(row_adjustment)에서 체크박스 찾기
	    final CheckBox checkBox = (CheckBox)view.findViewById(R.id.adjustment_row_chekbox);
	    final SpannableStringBuilder spannableBuilder = SpanStyles.clearText(this.spannable);
	    // End offset of the text written so far; the description span starts here, and a value
	    // above zero means a newline separator is needed.
	    int lastSize = 0;
	    
	    final String title = getTitle();
	    final String desc;

	    if (CharSequenceUtil.hasText(title)) {
	      spannableBuilder.append(title);
	      lastSize = spannableBuilder.length();
	      // The title span covers exactly the title characters, 0 up to lastSize.
	      spannableBuilder.setSpan(SpanStyles.xLargeSpan, 0, lastSize, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }

	    if (this.setting != null) {
	      desc = this.setting.getDescription();
	    } else {
	      desc = null;
	    }

	    // Settings description
	    if (CharSequenceUtil.hasText(desc)) {
	      // A newline is added only when a title was written; with no title the description starts
	      // at offset 0.
	      if (lastSize > 0) {
	        spannableBuilder.append("\n");
	      }

	      spannableBuilder.append(desc);
	      final int lastSize_desc = spannableBuilder.length();
	      // Example: title "Sound" gets the extra-large span over 0..5, then a newline goes in at
	      // 5 and "On alert" takes 6..14, so the grey span runs from 5 to 14 and also covers the
	      // newline.
	      spannableBuilder.setSpan(SpanStyles.greyColorSpan, lastSize, lastSize_desc, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	      lastSize = lastSize_desc;
	    }

	    final CharSequence summary = getSummary();

	    // Settings result
	    if (CharSequenceUtil.hasText(summary)) {
	      if (lastSize > 0) {
	        spannableBuilder.append("\n");
	      }

	      // The summary is appended without a span of its own, so it keeps only the spans it
	      // already carries.
	      spannableBuilder.append(summary);
	    }

	    contentView.setText(spannableBuilder);
	    final int checkState = getCheckState();

	    // 0 hides the checkbox, 1 shows it unchecked and 2 shows it checked.
	    if (checkState != 0) {
	      checkBox.setVisibility(View.VISIBLE);
	      checkBox.setChecked(checkState == 2);
	    } else {
	      checkBox.setVisibility(View.GONE);
	    }

	    // Hidden first so that a recycled view never keeps another item's icon; it is made visible
	    // again only when a URL is set and its bitmap is already available.
	    iconView.setVisibility(View.GONE);

	    // 아이콘 URL이 있는 경우 해당 URL의 아이콘을 ResourceManager를 peek 하여 이미지뷰에 set 해줌
	    if (this.iconUrl != null) {
	      final Bitmap bitmap = ResourceManager.getInstance().getBitmap(this.iconUrl);

	      if (bitmap != null) {
	        iconView.setImageBitmap(bitmap);
	        iconView.setVisibility(View.VISIBLE);
	      }
	    }

	    // Binding replaces any listener left on a recycled view by another item.
	    view.setOnClickListener(this);
	    return view;
	  }
	  
	  public String getTitle() { return this.setting != null ? this.setting.getName() : null; }
	  // XML(row_adjustment)에 정의된 TextView(R.id.tv_content)에 보여줄 텍스트
	  public abstract CharSequence getSummary(); 

	  // 체크박스 상태 0 : 체크박스 없음, 1 : 체크안됨, 2: 체크됨
	  protected int getCheckState() { return 0; }

	  /**
	   * AdjustmentAdapter calls this when a recycled view last showed a different item, so that
	   * the old item stops receiving clicks.
	   */
	  public static void clearClick(View view) { view.setOnClickListener(null); }

	  /*
	   * OnClickListener
	   */
	  @Override
	  public abstract void onClick(View v);

	  // row 숨김 여부
	  public final boolean isHidden() { return this.hidden; }
	  
	  public final void setHidden(boolean hidden) { this.hidden = hidden; }
	  
	  /**
	   * Standard rows use type 0; any value must stay below the adapter's view type count of 2.
	   */
	  public int getViewType() { return 0; }
	  
	  public boolean isEnabled() { return true; }

}
