/*
 * Writes a report's display text into the given builder. The headline goes first with a colour
 * span and a large-text span, then the publication date on a new line with a grey span. Parts
 * without text are left out.
 */
package app.timetable;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class ReportTextFormatter {

	public static CharSequence formatReport(Report report,
			boolean isOldReport, SpannableStringBuilder text) {
		int headerTerminator = 0;

		String header = report.getHeadline();

		if (CharSequenceUtil.hasText(header)) {
			text.append(header);
			headerTerminator = text.length();

			// header in grey for old
			text.setSpan(isOldReport ? SpanStyles.greyColorSpan
					: SpanStyles.blackColorSpan, 0, headerTerminator,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(SpanStyles.largeSpan, 0, headerTerminator,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		String publicationDate = report.getPublicationDateText();

		if (CharSequenceUtil.hasText(publicationDate)) {
			if (text.length() > 0) {
				text.append("\n");
			}

			text.append(publicationDate);

			// date in grey
			text.setSpan(SpanStyles.greyColorSpan, headerTerminator,
					text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return text;
	}	
}
