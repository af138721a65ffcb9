/*
 * A settings row with no Setting whose title is a fixed string resource and whose click hands the
 * context to FeedbackMailer.sendFeedbackMail.
 */
package app.timetable;

import android.content.Context;
import android.view.View;

import de.allavan.uptrade.android.fahrinfo.R;

public final class FeedbackItem extends AdjustmentItem {

	public FeedbackItem(Context context) {
		super(context, null);
	}

	@Override
  public final void onClick(View v) { FeedbackMailer.sendFeedbackMail(this.context); }

  @Override
  public final String getTitle() { return this.context.getResources().getString(R.string.btn_feedback); }

  /**
   * With no setting and a null summary, the row shows only the title.
   */
  @Override
  public final CharSequence getSummary() { return null; }
}
