/*
 * Shows a journey's start and destination above a collapsible table of the search settings whose
 * values differ from the form defaults. bindAdjustments fills the two endpoints. It then rebuilds
 * the table rows by comparing the journey's adjustments with a form template. Finally it either
 * shows the toggle button or shrinks it to a small invisible gap. A click on the toggle flips the
 * expanded flag and animates from the old height to the newly measured one; onAnimationEnd then
 * applies the final visibility and returns the height to wrap-content. The toggle's click listener
 * is only attached in bindAdjustments, which also looks up the table and button that onClick uses.
 */
package de.allavan.uptrade.android.fahrinfo.view.adjustments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.allavan.uptrade.android.fahrinfo.R;

import app.timetable.FormItem;
import app.timetable.ResourceManager;
import app.timetable.FormPage;
import app.timetable.AdjustmentValues;
import app.timetable.Place2;
import app.timetable.ResizeAnimation;
import app.timetable.CharSequenceUtil;
import app.timetable.Journey;

import java.util.List;
import java.util.Map;

/**
 * Komponente, die Abweichungen von Standardwerten der Verkehrsauskunft
 * darstellt
 */
public class AdjustmentsOverviewView extends LinearLayout implements View.OnClickListener, Animation.AnimationListener {

	@SuppressWarnings("unused")
	private static final String TAG = AdjustmentsOverviewView.class.getSimpleName();

	/**
	 * Assigned by bindAdjustments, not by a constructor, so it is null until the first bind.
	 */
	private ImageView toggleButton;
	private ViewGroup adjustmentsTable;
	private View divider;
	/**
	 * Button width read from the layout at construction, so it can be restored after a bind
	 * without rows has narrowed the button.
	 */
	private int toggleWidth;
	/**
	 * Kept across binds: bindAdjustments reapplies it through setExpanded, so a re-bound view
	 * keeps its open or closed table.
	 */
	private boolean expanded = false;

	/**
	 * Inflates no layout and leaves divider and toggleWidth unset; only the attribute constructor
	 * below sets them up.
	 */
	public AdjustmentsOverviewView(Context context) {
		super(context);
	}

	public AdjustmentsOverviewView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflates into this view itself, so the findViewById calls here and in bindAdjustments
		// search the inflated children.
		LayoutInflater.from(getContext()).inflate(R.layout.view_adjustments, this);

		this.setOrientation(VERTICAL);

		divider = findViewById(R.id.divider);
		toggleWidth = findViewById(R.id.btn_adjustments_toggle).getLayoutParams().width;
	}

	/**
	 * Can be called again for a new journey: the table is emptied first and all rows are rebuilt
	 * from scratch.
	 */
	public final void bindAdjustments(final Journey viewModel) {
		final TextView startTitle = (TextView) findViewById(R.id.tv_start);
		final TextView startSubtitle = (TextView) findViewById(R.id.tv_start_region);
		final TextView destTitle = (TextView) findViewById(R.id.tv_dest);
		final TextView destSubtitle = (TextView) findViewById(R.id.tv_dest_region);
		toggleButton = (ImageView) findViewById(R.id.btn_adjustments_toggle);
		adjustmentsTable = (ViewGroup) findViewById(R.id.tbl_adjustments);

		fillEndpoint(viewModel.getStartPoint(), startTitle, startSubtitle);
		fillEndpoint(viewModel.getDestinationPoint(), destTitle, destSubtitle);

		adjustmentsTable.removeAllViews();
		boolean rowsAdded = false;
		if (viewModel.hasAdjustments()) {
			final ViewGroup table = adjustmentsTable;

			final AdjustmentValues adjustments = viewModel.getAdjustments();
			// The template supplies the label, default value and choice labels for each adjustment
			// key; without it no rows are built and the toggle is hidden.
			final FormPage template = ResourceManager.getInstance().tryGetAdjustments("vba");
			if (template != null) {
				for (final Map.Entry<String, Object> entry : adjustments.getAdjustments().entrySet()) {
					final String key = entry.getKey();
					final Object value = entry.getValue();

					final FormItem field = template.getField(key);
					final Object defaultValue = field.getContent().getValue();
					// A setting is only listed when its value differs from the field's default or
					// the field has no default; a value equal to the default is skipped.
					if ((defaultValue == null) || (!defaultValue.equals(value))) {
						final String keyText = field.getLabel().getLocalized();

						// Mehrfachwahl --> String erzeugen
						String valueText = "";
						// A single choice is shown as its localized label; values that are neither
						// String nor List leave valueText empty, so no row is added for them.
						if (value instanceof String) {
							valueText = field.getChoice((String) value).getLabel().getLocalized();
						} else if (value instanceof List) {
							final List<?> list = (List<?>) value;
							boolean divide = false;

							final StringBuilder sb = new StringBuilder();
							// Choices are joined with ", ", skipping non-String entries and blank
							// labels; e.g. labels A, blank, B give "A, B", because divide is only
							// set after a real label has been appended.
							for (final Object curOption : list) {
								if (curOption instanceof String) {
									final String text = field.getChoice((String) curOption).getLabel().getLocalized();
									if (!CharSequenceUtil.isBlank(text)) {
										if (divide) {
											sb.append(", ");
										}

										sb.append(text);

										divide = true;
									}
								}
							}

							valueText = sb.toString();
						}

						// Rows are added only when both the key text and the value text are present.
						if (!CharSequenceUtil.isEmpty(keyText) && !CharSequenceUtil.isEmpty(valueText)) {
							// Inflated with attachToRoot false so the row gets the table's layout
							// params, then added explicitly below.
							final View row = LayoutInflater.from(getContext()).inflate(
									R.layout.tablerow_adjustment, table, false);
							final TextView keyView = (TextView) row.findViewById(R.id.tv_key);
							final TextView valueView = (TextView) row.findViewById(R.id.key_value);

							keyView.setText(keyText);
							valueView.setText(valueText);

							table.addView(row);
							rowsAdded = true;
						}
					}
				}
			}
		}

		// Restores the full button width and the expand icon, then applies the current expanded
		// flag to table and divider.
		if (rowsAdded) {
			toggleButton.setVisibility(VISIBLE);
			toggleButton.getLayoutParams().width = toggleWidth;
			toggleButton.requestLayout();
			toggleButton.setOnClickListener(this);
			toggleButton.setImageResource(R.drawable.ic_expand);

			setExpanded(expanded);
		} else {
			// The button stays INVISIBLE rather than GONE and narrows to 10 dp, e.g. 20 px at
			// density 2, so a small gap remains.
			toggleButton.setVisibility(INVISIBLE);
			toggleButton.getLayoutParams().width = (int) (10 * getResources().getDisplayMetrics().density);
			adjustmentsTable.setVisibility(GONE);
		}
	}

	private static void fillEndpoint(final Place2 viewModel, final TextView listTitle, final TextView listSubtitle) {
		listTitle.setText(viewModel.getName());
		listSubtitle.setText(viewModel.getRegion());
		if (listSubtitle.getText() != null) {
			listSubtitle.setText(listSubtitle.getText());
		}
	}

	/**
	 * The null check covers calls made before bindAdjustments has looked the table up.
	 */
	private void setExpanded(final boolean value) {
		if (adjustmentsTable != null) {
			adjustmentsTable.setVisibility(value ? VISIBLE : GONE);
		}

		divider.setVisibility(value ? VISIBLE : GONE);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.btn_adjustments_toggle:
			final boolean newValue = !expanded;
			if (newValue != expanded) {
				// The flag is flipped before animating so onAnimationEnd, which reads it, applies
				// the new state.
				expanded = newValue;
				// Setting the target visibility first makes the measure call below compute the
				// target height.
				adjustmentsTable.setVisibility(newValue ? VISIBLE : GONE);
				toggleButton.setImageResource(newValue ? R.drawable.ic_collapse : R.drawable.ic_expand);

				// Höhe speichern
				final int oldHeight = getMeasuredHeight();

				// Existierende Animation? --> Endstand
				final Animation oldAnimation = getAnimation();
				// A resize still running is jumped to its final padding so the new measurement
				// starts from a settled layout.
				if ((oldAnimation instanceof ResizeAnimation) && (!oldAnimation.hasEnded())) {
					((ResizeAnimation) oldAnimation).applyFinalPadding();
				}

				// Messen der neuen Größe (mit gleichem Padding-Wert)
				measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED));

				// Animation vorbereiten
				final ResizeAnimation resizeAnimation = new ResizeAnimation(this, getHeight(), getMeasuredHeight());

				// Ansicht auf die alte Größe zurücksetzen
				setMeasuredDimension(getMeasuredWidth(), oldHeight);
				// During the animation table and divider are both shown, even when collapsing, so
				// content stays visible while the height changes; onAnimationEnd hides them if
				// needed.
				adjustmentsTable.setVisibility(VISIBLE);
				divider.setVisibility(VISIBLE);

				// Übergang zur neuen Größe
				clearAnimation();
				resizeAnimation.setAnimationListener(this);
				// A short linear transition of 75 ms.
				resizeAnimation.setDuration(75);
				resizeAnimation.setInterpolator(new LinearInterpolator());
				resizeAnimation.useBottomPadding();

				setAnimation(resizeAnimation);
				startAnimation(resizeAnimation);
			}
			break;
		}
	}

	@Override
	public void onAnimationStart(final Animation animation) {
		// nichts tun
	}

	@Override
	public void onAnimationEnd(final Animation animation) {
		// Applies visibility for the current flag, settles the padding and returns to wrap-content
		// so later content changes resize the view normally.
		setExpanded(expanded);
		if (animation instanceof ResizeAnimation) {
			((ResizeAnimation) animation).applyFinalPadding();
		}

		getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
		requestLayout();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
		// nichts tun
	}

}
