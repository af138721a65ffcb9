/*
 * Lets the user switch product groups of the surroundings map on and off, and returns the result
 * as a FeatureToggles extra. newInstance puts a new FeatureToggles built from the caller's options
 * into the arguments. onCreateView turns each ProductRegistry group into a toggle observed by this
 * fragment. onSettingChanged writes each change back into options, and onPause hands options back
 * as the fragment result.
 */
package app.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import de.allavan.uptrade.android.fahrinfo.R;

public class SurroundingOptionsFragment extends BaseFragment implements SettingObserver {

    public static final String OPTIONS_EXTRA =
            SurroundingOptionsFragment.class.getName() + ".OPTIONS";

    public static SurroundingOptionsFragment newInstance(FeatureToggles options) {
        SurroundingOptionsFragment instance = new SurroundingOptionsFragment();
        Bundle args = new Bundle();
        args.putParcelable(OPTIONS_EXTRA, new FeatureToggles(options));
        instance.setArguments(args);
        return instance;
    }

    private FeatureToggles options;

    private AdjustmentAdapter optionsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        options = (FeatureToggles) args.getParcelable(OPTIONS_EXTRA);
        setTitle(getString(R.string.title_fragment_surrounding_options));

        // Without options there is nothing to edit, so the fragment closes itself.
        if (options == null) {
            finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_surrounding_options, container, false);

        ListView listView = (ListView) root.findViewById(R.id.list_options);

        optionsAdapter = new AdjustmentAdapter(getActivity(), buildItems());
        listView.setAdapter(optionsAdapter);

        return root;
    }

    @Override
    public void onPause() {
        Intent data = new Intent();
        data.putExtra(OPTIONS_EXTRA, options);
        // Set on every pause with RESULT_OK, so leaving the screen by any route returns the
        // current toggles.
        setResult(Activity.RESULT_OK, data);

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Nulled so onSettingChanged skips refreshing a list that no longer exists.
        optionsAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        options = null;
        super.onDestroy();
    }

    @Override
    public final void onSettingChanged(Setting setting) {
        // Only the value "1" enables the group; any other value disables it.
        options.setValue(setting.getKey(), "1".equals(setting.getValue()));

        if (optionsAdapter != null) {
            optionsAdapter.notifyDataSetChanged();
        }
    }

    private List<AdjustmentItem> buildItems() {
        final List<AdjustmentItem> result = new ArrayList<AdjustmentItem>();

        String title = getString(R.string.header_surrounding_option_providers);
        // The list starts with a header row, followed by one toggle per product group.
        result.add(new SeparatorItem(getActivity(), title));

        final List<ProductGroup> groups = ProductRegistry.getInstance().getGroups();
        for (ProductGroup group : groups) {
            final String groupName = group.name;
            // Each toggle starts from the group's current state, "1" for enabled and "0" for
            // disabled, matching what onSettingChanged reads.
            final String currentValue = options.isEnabled(groupName) ? "1" : "0";
            final String localizedName = ResourceNameResolver.getLocalizedString(getActivity(), "surrounding_option", groupName);
            final StringSetting setting = new StringSetting(localizedName, null, groupName, "1", currentValue,
                    new Option("0", "", null), new Option("1", "", null));
            result.add(new ToggleItem(getActivity(), setting));
            // Registering this fragment makes every toggle change reach onSettingChanged.
            setting.registerObserver(this);
        }

        return result;
    }

}
