/*
 * Shows each Ticket as a row with a styled name block and a fare. The name block is built in one
 * SpannableStringBuilder kept by the adapter. It holds the ticket name in a large span, then
 * optional grey lines for the tariff level and, for purchasable tickets with a mobile fare, the
 * normal fare. The fare column shows the mobile fare when that extra line is present, and the
 * normal fare otherwise.
 */
package app.timetable;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import java.util.List;

/**
 * Der Adapter für die Tickets
 */
public
class TicketAdapter
    extends ArrayAdapter< Ticket > {

    private static final String TAG = TicketAdapter.class.getSimpleName();

    private final int layoutRes;

    /**
     * Reused for every row; getView passes it through SpanStyles.clearText and builds on the
     * result.
     */
    private final SpannableStringBuilder spanBuilder =
        new SpannableStringBuilder();

    /**
     * Initialisiert über einen Kontext und eine Liste von Tickets den Adapter.
     *
     * @param context Der Kontext
     * @param tickets Die Liste von Tickets
     */
    public TicketAdapter(final Context context, final List< Ticket > tickets) {
        super(
            context,
            R.layout.row_ticket,
            tickets);

        this.layoutRes = R.layout.row_ticket;
    }

    @Override
    public View getView(final int position,
                        View convertView,
                        final ViewGroup parent) {
        if (convertView == null) {
            final LayoutInflater inflater =
                LayoutInflater.from(
                    getContext());

            convertView =
                inflater.inflate(
                    this.layoutRes,
                    parent,
                    false);
        }

        final TextView tvName =
            (TextView) convertView.findViewById(R.id.tv_ticketname);

        final TextView btnBuy =
            (TextView) convertView.findViewById(
                R.id.btn_buyticket);

        final TextView tvFare =
            (TextView) convertView.findViewById(R.id.tv_fare);

        final Ticket ticket = getItem(position);
        float fare;

        final SpannableStringBuilder b = SpanStyles.clearText(this.spanBuilder);

        b.append(ticket.getName());
        // e marks where the name ends; e.g. a 6-character name gives e = 6 and a large span over
        // 0..6.
        final int e = b.length();
        b.setSpan(SpanStyles.largeSpan, 0, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final String tariffLevel = ticket.getTariffLevelDescription().trim();
        // After trimming, the line is added only when CharSequenceUtil.hasText accepts it.
        if (CharSequenceUtil.hasText(tariffLevel)) {
            b.append("\n").append(tariffLevel);
        }

        // The mobile fare goes in the fare column and the normal fare moves into the grey text, so
        // both prices are visible.
        if (ticket.isPurchasable() && ticket.hasMobileFare()) {
            fare = ticket.getMobileFare();

            b.append("\n");
            b.append(getContext().getString(R.string.PersonalTimetable_fare_normalfare,
                    Ticket.formatCurrency(ticket.getFare())));
        } else {
            fare = ticket.getFare();
        }

        // Grey styling covers only what follows the name; e.g. a newline plus a 7-character tariff
        // level after e = 6 greys 6..14, and if nothing was appended there is no grey span.
        if (b.length() > e) {
            b.setSpan(SpanStyles.greyColorSpan, e, b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvName.setText(b);

        tvFare.setText(Ticket.formatCurrency(fare));

        if (ticket.isPurchasable()) {
            btnBuy.setVisibility(View.GONE);

            tvFare.setVisibility(View.VISIBLE);
        } else {
            btnBuy.setVisibility(View.GONE);

            tvFare.setVisibility(View.VISIBLE);
        }
        // Resource id 0 removes any background the row had.
        convertView.setBackgroundResource(0);
        return convertView;
    }
}
