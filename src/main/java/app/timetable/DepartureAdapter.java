/*
 * Shows a list of StationEvent rows from the row_departure layout, reusing row views and their
 * DepartureViewHolder tags. The adapter creates one MarkerIconLoader up front and a TextSpanLoader
 * on demand. setCache gives both loaders a shared ResultCache. getCount caps the number of rows at
 * maxCount, and isEmpty follows that capped count.
 */
package app.timetable;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.List;

public class DepartureAdapter extends ArrayAdapter<StationEvent>
{
   private LayoutInflater inflater;
   private int layoutRes;
   /**
    * getCount reports at most this many rows. At Integer.MAX_VALUE the cap has no effect, so every
    * item is shown.
    */
   private int maxCount = Integer.MAX_VALUE;
   private TextSpanLoader lineLabelLoader = null;
   final SpannableStringBuilder textBuilder = new SpannableStringBuilder();
   Collection<String> dataSource;
   FavoriteRepository alarmStore;
   final MarkerIconLoader lineIconLoader;
   private ResultCache<Object> cache;

   public DepartureAdapter(Context context, List<StationEvent> events, Collection<String> dataSource)
   {
      super(context, de.allavan.uptrade.android.fahrinfo.R.layout.row_departure, events);
      this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.layoutRes = de.allavan.uptrade.android.fahrinfo.R.layout.row_departure;
      this.dataSource = dataSource;
      this.alarmStore = FavoriteRepository.getInstance(this.getContext().getApplicationContext());
      this.lineIconLoader = new MarkerIconLoader(context);
   }

   public final void setCache(ResultCache<Object> cache)
   {
      this.lineIconLoader.setCache(cache);
      if(this.lineLabelLoader != null)
      {
         this.lineLabelLoader.setCache(cache);
      }

      // The cache is kept so that getRowFormatter can pass it to a label loader that is created
      // after this call.
      this.cache = cache;
   }

   public boolean isEmpty()
   {
      // This uses the capped count rather than the base list size, so an adapter whose cap is 0
      // counts as empty.
      return this.getCount() <= 0;
   }

   public int getCount()
   {
      // For example, 12 events with maxCount 5 give 5.
      return Math.min(super.getCount(), this.maxCount);
   }

   public View getView(int position, View convertView, ViewGroup parent)
   {
      View targetView = null;
      // A recycled view is reused only when its tag is a DepartureViewHolder. Any other view, or
      // none, leads to a new inflate and a new holder.
      if(convertView != null)
      {
         Object tag = convertView.getTag();
         if((tag instanceof DepartureViewHolder))
         {
            targetView = convertView;
         }
      }

      DepartureViewHolder holder;
      if(targetView == null)
      {
         targetView = this.inflater.inflate(this.layoutRes, parent, false);
         holder = new DepartureViewHolder(this, targetView);
      }
      else
      {
         // This branch runs only when convertView passed the tag check above, so the cast matches.
         holder = (DepartureViewHolder)convertView.getTag();
      }

      holder.bind(this.getItem(position));
      return targetView;
   }

   /**
    * Created lazily, and given whatever cache is set at that moment. setCache also updates
    * it once it exists.
    */
   public final TextSpanLoader getRowFormatter()
   {
      if(this.lineLabelLoader == null)
      {
         this.lineLabelLoader = new TextSpanLoader(this.getContext());
         this.lineLabelLoader.setCache(this.cache);
      }

      return this.lineLabelLoader;
   }
}
