/*
 * Drives one row of the search form: an autocomplete field plus a clear button, a locate button
 * and a locating indicator. Typing replaces any chosen point with the text, and picking a
 * suggestion sets a point and submits it. The locate button starts a LocatingListener and a
 * 30-second LocatingTimeout, which end through onLocation or stopLocating. State changes inherited
 * from ListItem switch the background, the focus and the keyboard. setCallback must come before
 * setView, which reads the callback's context, and setupAdapter needs the field that setView
 * finds.
 */
package app.timetable;

import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.InvalidParameterException;

import de.allavan.uptrade.android.fahrinfo.R;

public class SearchRow extends ListItem implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private static final String TAG = SearchRow.class.getSimpleName();

    private final int mode;
    private SearchMenu adapter;
    private ImageView locateButton, clearButton;
    private View locatingIndicator;
    /**
     * The current location request, or null; LocatingListener compares itself with this field so
     * that it ignores callbacks once it has been replaced or stopped.
     */
    GpsLocationRequester locator;
    private Runnable timeoutTask;
    /**
     * Null until a point is set or getPoint builds a default from the text; typing resets it to
     * null.
     */
    public Place2 point;
    private CharSequence text, hint = null;
    private boolean showLocate;
    private AutoCompleteTextView searchField;

    public SearchRow(int id, int mode, boolean showLocate) {
        super(id);
        this.mode = mode;
        this.showLocate = showLocate;
    }

    public final void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public final int getMode() {
        return mode;
    }

    @Override
    protected final void setView(View view) {
        super.setView(view);
        searchField = (AutoCompleteTextView) view.findViewById(R.id.tv_autocomplete);
        clearButton = (ImageView) view.findViewById(R.id.img_clear);
        locateButton = (ImageView) view.findViewById(R.id.img_locate);
        locatingIndicator = view.findViewById(R.id.locating);

        TextView labelView = (TextView) view.findViewById(R.id.tv_label);
        view.setTouchDelegate(new TouchAreaDelegate(searchField));
        String label = ResourceNameResolver.getLocalizedStringMin(callback.getContext(), 1, "searchrow_label", hint);
        if (CharSequenceUtil.hasText(label)) {
            labelView.setText(label);
            labelView.setVisibility(View.VISIBLE);
        } else {
            labelView.setText(null);
            labelView.setVisibility(View.GONE);
        }
        searchField.setHint(ResourceNameResolver.findResourceIdMin(callback.getContext(), "string", 1, "searchrow_hint", hint));
        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(this);
        searchField.setOnItemClickListener(this);
        searchField.setOnFocusChangeListener(this);
        // Matches SearchMenu, which runs no query for fewer than three characters.
        searchField.setThreshold(3);
        // The framework does not restore the field's text, so the text and the point are kept only
        // in this object.
        searchField.setSaveEnabled(false);
        // The suggestion drop-down is anchored to the whole row rather than only to the text
        // field.
        searchField.setDropDownAnchor(viewId);
        if (showLocate) {
            int imeOptions = searchField.getImeOptions() | EditorInfo.IME_ACTION_SEARCH;
            searchField.setImeOptions(imeOptions);
        }
        locateButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        locatingIndicator.setOnClickListener(this);

        // The view may be bound after the state has changed, so the current state is applied now.
        applyState(state);
    }

    public final void setupAdapter() {
        searchField.setAdapter(adapter = callback.getMenuHelper());
    }

    @Override
    protected final void clearView(View view, boolean full) {
        // stopLocating runs before super.clearView drops the view, because it needs the view to
        // cancel a pending timeout.
        stopLocating();
        if (full) {
            locateButton = null;
            clearButton = null;
            locatingIndicator = null;
            searchField = null;
            adapter = null;
        }

        super.clearView(view, full);
    }

    private boolean hasLocator() {
        return locator != null;
    }

    @Override
    public final boolean hasContent() {
        return hasLocator() || super.hasContent();
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        super.onFocusChanged(hasFocus);
        // Losing focus cancels locating and turns an ACTIVE row into a CONTENT row.
        if (!hasFocus) {
            stopLocating();
            if (searchField != null) {
                if (isActive())
                    setState(CONTENT);
                searchField.clearFocus();
            }
        }
    }

    protected final void showToast(int msgId) {
        if (hasView())
            Toaster.makeText(callback.getContext(), msgId).show();
    }

    public void stopLocating() {
        if (locator != null) {
            // The field is cleared before stop(), so any callback that arrives during stop no
            // longer matches and is ignored.
            GpsLocationRequester tmpLocator = locator;
            locator = null;
            tmpLocator.stop();
            updateDisplay();
        }
        if (timeoutTask != null) {
            view.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    public void onLocation(Location location) {
        stopLocating();
        setPoint(new PoiPoint(location));
    }

    private void updateDisplay() {
        updateVisibility(state, getText());
    }

    public final Place2 getPoint() {
        // The default is created lazily, so isEmpty and RowSwapper's swap also turn typed text
        // into a NamedPoint.
        if (point == null)
            point = createDefaultPoint();
        return point;
    }

    public Place2 createDefaultPoint() {
        return new NamedPoint(getText().toString(), null, null);
    }

    public final boolean hasValidPoint() {
        // Reads the field directly, so an unset point counts as valid.
        return isAcceptable(point);
    }

    /**
     * True while the row holds no real point: no typed text and no chosen place.
     */
    public final boolean isEmpty() {
        return !getPoint().isReal();
    }

    /**
     * In setPoint, an acceptable point (null or a NamedPoint) puts the caret at the end of the
     * text and turns select-all on focus off. Any other point puts the caret at the start, and
     * focusing then selects the whole text.
     */
    protected boolean isAcceptable(Place2 point) {
        return point == null || point instanceof NamedPoint;
    }

    public final void setPoint(@NonNull Place2 point) {
        if (point == null)
            throw new InvalidParameterException("point is mandatory");
        CharSequence label;
        // An interactive point shows a location badge instead of its name; afterTextChanged strips
        // that badge on the next edit.
        if (point.isInteractive())
            label = LocationBadgeSpan.createLocationBadge(callback.getContext());
        else
            label = point.getFullName();
        showText(label, isAcceptable(point));
        // point is assigned after showText, whose text change never reaches afterTextChanged, so
        // the point is not reset to null.
        this.point = point;
        onTextResolved(label);
    }

    public final void clear() {
        showText("", false);
        this.point = null;
        onTextResolved("");
    }

    public final CharSequence getText() {
        return text != null ? text : (text = "");
    }

    private void showText(CharSequence text, boolean select) {
        if (hasView()) {
            searchField.setSelection(0, 0);
            // The watcher and the adapter are detached while the text is replaced, so a change
            // made in code neither clears the point nor starts a suggestion query.
            searchField.removeTextChangedListener(this);
            searchField.setAdapter(null);
            searchField.setText(text);
            searchField.setAdapter(adapter);
            searchField.addTextChangedListener(this);

            int selectionIndex = select ? text.length() : 0;
            searchField.setSelection(selectionIndex, selectionIndex);
        }
        this.text = text;
    }

    public void onTextResolved(CharSequence text) {
        if (hasView()) {
            updateVisibility(state, text);
            searchField.setSelectAllOnFocus(!isAcceptable(point));
        }
        // Any text change, whether typed or set in code, cancels a running location request.
        stopLocating();
    }

    public final void submit() {
        // Flag 2 is sent only when showLocate is set, and the state then moves up to the parent.
        if (showLocate)
            notifyCallback(2);
        moveToParent();
    }

    @Override
    public final View getFocusView() {
        return searchField;
    }

    @Override
    protected final void onStateChanged(int state) {
        super.onStateChanged(state);
        // Becoming ACTIVE cancels any location request and sends flag 3.
        if (state == ACTIVE) {
            stopLocating();
            notifyCallback(3);
        }
        if (hasView())
            applyState(state);
    }

    private void applyState(int state) {
        updateVisibility(state, getText());

        // Padding is saved and restored because setting a background resource can replace it with
        // the drawable's padding.
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop(), bottom = view.getPaddingBottom();
        int bg = state != NONE ? R.drawable.apptheme_textfield_activated_holo_light : R.drawable.apptheme_textfield_default_holo_light;
        view.setBackgroundResource(bg);
        view.setPadding(left, top, right, bottom);

        if (state == ACTIVE) {
            searchField.requestFocus();
            UiHelper.showKeyboard(callback.getContext(), searchField);
        }
    }

    private void updateVisibility(int state, CharSequence content) {
        boolean hasLocator = hasLocator();
        // Exactly one control is shown: the indicator while locating, otherwise the clear button
        // for an ACTIVE row with text, and otherwise the locate button.
        boolean setClear = !hasLocator && content.length() > 0 && state == ACTIVE;
        clearButton.setVisibility(setClear ? View.VISIBLE : View.GONE);
        locateButton.setVisibility(!setClear && !hasLocator ? View.VISIBLE : View.GONE);
        locatingIndicator.setVisibility(hasLocator ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action sends flag 1 and is consumed; any other action sends flag 3 and is
        // left unconsumed for the default handling.
        boolean consume = true;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                notifyCallback(1);
                break;
            default:
                notifyCallback(3);
                consume = false;
                break;
        }
        return consume;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Removes every location badge span together with the text it covers.
        for (LocationBadgeSpan span : s.getSpans(0, s.length(), LocationBadgeSpan.class)) {
            s.replace(s.getSpanStart(span), s.getSpanEnd(span), "");
            s.removeSpan(span);
        }

        text = s;
        point = null;
        onTextResolved(text);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        // Suggestions are cursor rows; the adapter turns the row into a point, which is set and
        // submitted at once.
        if (item instanceof Cursor) {
            setPoint(adapter.toPoint((Cursor) item));
            submit();
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus)
            setState(ACTIVE);
    }

    @Override
    public void onClick(View view) {
        if (view == locatingIndicator)
            stopLocating();
        else if (view == locateButton) {
            if (showLocate)
                setState(CONTENT);
            else
                moveToParent();
            notifyCallback(3);

            // Ends any earlier request first, so that only one listener and one timeout are live.
            stopLocating();

            final int LOCATE_TIMEOUT = 30;

            locator = new LocatingListener(this, callback.getContext());
            timeoutTask = new LocatingTimeout(this);
            // The timeout fires 30 × 1000 = 30000 ms after the request starts.
            this.view.postDelayed(timeoutTask, 1000l * LOCATE_TIMEOUT);

            updateDisplay();
            boolean requested = locator.requestUpdate(LocationManager.GPS_PROVIDER);
            // Both providers are requested, and the toast appears only if neither request was
            // accepted.
            requested |= locator.requestUpdate(LocationManager.NETWORK_PROVIDER);
            if (!requested) {
                showToast(1);
            }
        } else if (view == clearButton) {
            clear();
            // Clearing reactivates the row and brings up the keyboard for new input.
            setState(ACTIVE);
            UiHelper.showKeyboard(callback.getContext(), searchField);
        }
    }
}
