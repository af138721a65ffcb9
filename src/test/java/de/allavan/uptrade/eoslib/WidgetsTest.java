/*
 * Robolectric tests of the eoslib views. Before each test, the example layout is inflated under
 * AppTheme, and each test finds one widget by id in it or builds one from a hand-made attribute
 * set. The tests check the values each widget took from its attributes, through public getters or
 * through private fields read by reflection. The expandable list's expand state is saved, sent
 * through a Parcel and restored into a second copy of the list, and adapter() gives both copies
 * the same two groups.
 */
package de.allavan.uptrade.eoslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.TimePicker;

import de.allavan.uptrade.android.fahrinfo.R;
import de.allavan.uptrade.eoslib.login.LoginView;
import de.allavan.uptrade.eoslib.view.ThemeButton;
import de.allavan.uptrade.eoslib.view.datetime.DateTimePicker;
import de.allavan.uptrade.eoslib.view.expandable.ExpandableNoseListView;
import de.allavan.uptrade.eoslib.view.expandable.NoseView;
import de.allavan.uptrade.eoslib.view.titlebar.TitleBar;

import app.timetable.FlagsAndPayload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The eoslib widgets inflated from the README example layout (res/layout/eoslib_example.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The themed context shared by the setUp inflation and by the widgets the tests build
     * themselves.
     */
    private Context context;
    private View example;

    @Before
    public void inflateExample() {
        // The ContextThemeWrapper applies AppTheme, so the theme attributes and styles in the
        // layout resolve while it is inflated.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        example = LayoutInflater.from(context).inflate(R.layout.eoslib_example, null);
    }

    @Test
    public void titleBarShowsItsTextOnTheShadowBackground() {
        TitleBar bar = (TitleBar) example.findViewById(R.id.example_titlebar);
        assertEquals("Departures", ((TextView) bar.findViewById(R.id.titlebar_title)).getText().toString());
        // getCreatedFromResId tells which drawable resource the background was loaded from, so the
        // check covers the resource and not just the drawable type.
        assertEquals(R.drawable.titlebar_background, shadowOf(bar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void titleBarWithoutAttributesShowsThePlaceholderOnThePlainBackground() {
        // With an empty attribute set the bar falls back to the "TitleText" placeholder and the
        // plain color background resource.
        TitleBar bar = new TitleBar(context, Robolectric.buildAttributeSet().build());
        assertEquals("TitleText", ((TextView) bar.findViewById(R.id.titlebar_title)).getText().toString());
        assertEquals(R.drawable.titlebar_background_color, shadowOf(bar.getBackground()).getCreatedFromResId());
    }

    @Test
    public void themeButtonWithoutABackgroundTakesItsColorAsBackground() {
        // Only the color attribute is given and no background, so the button builds a
        // ColorDrawable from it; 0xFF1F4E79 is that color as opaque ARGB.
        ThemeButton button = new ThemeButton(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.eoslibColorThemeButton, "#FF1F4E79").build());
        assertEquals(0xFF1F4E79, ((ColorDrawable) button.getBackground()).getColor());
    }

    @Test
    public void themeButtonInTheExampleKeepsItsStyledBackground() {
        ThemeButton button = (ThemeButton) example.findViewById(R.id.example_button);
        // The example's styled StateListDrawable background stays in place and is not replaced by
        // the theme color.
        assertTrue(button.getBackground() instanceof StateListDrawable);
        assertEquals("OK", button.getText().toString());
    }

    @Test
    public void noseViewReadsItsAttributes() {
        NoseView nose = (NoseView) example.findViewById(R.id.example_nose);
        // The attribute values are private fields, read by reflection and unboxed through the
        // casts.
        assertEquals(1, (int) ReflectionHelpers.getField(nose, "anchor"));
        assertEquals(90, (int) ReflectionHelpers.getField(nose, "angle"));
        assertEquals(0xFFEEEEEE, (int) ReflectionHelpers.getField(nose, "noseColor"));
        assertEquals(0xFF888888, (int) ReflectionHelpers.getField(nose, "lineColor"));
        assertEquals(0xFFFFFFFF, (int) ReflectionHelpers.getField(nose, "bottomColor"));
        float density = context.getResources().getDisplayMetrics().density;
        // anchorMargin is kept in pixels: 24 dp times the density, for example 24 at density 1.0
        // and 36 at density 1.5.
        assertEquals(24 * density, (float) ReflectionHelpers.getField(nose, "anchorMargin"), 0.01f);
    }

    @Test
    public void expandableNoseListViewKeepsTheExpandStateThroughAParcel() {
        ExpandableNoseListView list = (ExpandableNoseListView) example.findViewById(R.id.example_list);
        // The list needs its adapter before a group can be expanded; only group 1 is expanded
        // before the state is saved.
        list.setAdapter(adapter());
        list.expandGroup(1);
        Parcelable state = list.onSaveInstanceState();

        Parcel parcel = Parcel.obtain();
        // The state is written with its class name and read back from position 0; the test
        // classes' loader lets readParcelable find the saved-state class.
        parcel.writeParcelable(state, 0);
        parcel.setDataPosition(0);
        Parcelable restored = parcel.readParcelable(FlagsAndPayload.class.getClassLoader());
        parcel.recycle();

        // A second inflation gives a separate list, which receives an equal adapter before the
        // parceled state is restored into it.
        ExpandableNoseListView other = (ExpandableNoseListView) LayoutInflater.from(context)
                .inflate(R.layout.eoslib_example, null).findViewById(R.id.example_list);
        other.setAdapter(adapter());
        other.onRestoreInstanceState(restored);
        assertFalse(other.isGroupExpanded(0));
        assertTrue(other.isGroupExpanded(1));
    }

    @Test
    public void dateTimePickerHoldsA24HourTimePickerAndADatePicker() {
        DateTimePicker picker = (DateTimePicker) example.findViewById(R.id.example_datetime);
        // Exactly two children are expected: a TimePicker in 24-hour mode first, then a
        // DatePicker.
        assertEquals(2, picker.getChildCount());
        assertTrue(((TimePicker) picker.getChildAt(0)).is24HourView());
        assertTrue(picker.getChildAt(1) instanceof DatePicker);
    }

    @Test
    public void loginButtonIsEnabledOnlyWithUserAndPasswordAndReachesTheListener() {
        LoginView login = (LoginView) example.findViewById(R.id.example_login);
        EditText user = (EditText) login.findViewById(R.id.tickeos_login_user);
        EditText pass = (EditText) login.findViewById(R.id.tickeos_login_pass);
        Button button = (Button) login.findViewById(R.id.eoslib_login_btn_login);

        assertEquals(context.getString(R.string.eoslib_email_address), user.getHint().toString());
        user.setText("anna@example.org");
        // The button depends on both fields: it stays disabled while only the user is filled in,
        // turns on once the password is set, and turns off again when the user is cleared.
        assertFalse(button.isEnabled());
        pass.setText("secret");
        assertTrue(button.isEnabled());
        List<String> logins = new ArrayList<>();
        // The listener receives user, password and the stay flag; "true" in the expected string
        // shows the flag is true when the click comes without the user touching it.
        login.addOnLoginListener((u, p, stay) -> logins.add(u + " " + p + " " + stay));
        button.performClick();
        assertEquals(Collections.singletonList("anna@example.org secret true"), logins);
        user.setText("");
        assertFalse(button.isEnabled());
    }

    /**
     * Two groups, "North" and "South", each with one child that is the group's own map, so the
     * child row shows the same name through the "name" to text1 mapping.
     */
    private static SimpleExpandableListAdapter adapter() {
        List<Map<String, String>> groups = new ArrayList<>();
        List<List<Map<String, String>>> children = new ArrayList<>();
        for (String name : new String[] {"North", "South"}) {
            Map<String, String> group = new HashMap<>();
            group.put("name", name);
            groups.add(group);
            children.add(Collections.singletonList(group));
        }
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        return new SimpleExpandableListAdapter(RuntimeEnvironment.getApplication(),
                groups, android.R.layout.simple_expandable_list_item_1, from, to,
                children, android.R.layout.simple_list_item_1, from, to);
    }
}
