/*
 * A settings entry that has a fixed localized title and no summary. When tapped, it opens a
 * WebViewFragment that shows the "impress" resource, passing the resource path and title as
 * arguments, and hands the fragment to the MessageFragment's startChild.
 */
package app.timetable;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public final class ImprintItem extends AdjustmentItem
{
   private final MessageFragment listener;

   public ImprintItem(Context context, MessageFragment tileListener)
   {
      super(context, null);
      this.listener = tileListener;
   }

   @Override
   public final String getTitle()
   {
      return this.context.getResources().getString(de.allavan.uptrade.android.fahrinfo.R.string.btn_imprint);
   }

   @Override
   public final CharSequence getSummary()
   {
      return null;
   }

   @Override
   public final void onClick(View view)
   {
      WebViewFragment fragment = new WebViewFragment();
      Bundle bundle = new Bundle();
      // This is the same resource name that SettingsManager checks with isResourceAvailable before
      // it adds this item.
      bundle.putString(WebViewFragment.ARG_RES_PATH, "impress");
      bundle.putString(WebViewFragment.ARG_TITLE, this.context.getResources().getString(de.allavan.uptrade.android.fahrinfo.R.string.WebView_impress_title));
      fragment.setArguments(bundle);
      this.listener.startChild(fragment);
   }
}
