/*
 * Turns a FormPage description of adjustable options into list rows, and checks or seeds a map of
 * custom values against it. Each method walks the page's blocks in order, then each block's
 * fields, and keys values by the field name. fillDefaults seeds a map with hidden defaults, and
 * matches compares a map with the page defaults. buildItems creates one separator per block plus
 * one row per field, and registers the given observer on every Setting it creates so that later
 * edits reach the caller.
 */
package app.timetable;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdjustmentHelper
{
    private final static String TAG = AdjustmentHelper.class.getSimpleName();

    /**
     * Copies each AdjustmentOption into an Option at the same index, taking its value, localized
     * label and image name. An empty choices array yields an empty Option array.
     */
    private static Option[] convertAdjustments( AdjustmentOption[] result )
    {
        final Option[] options = new Option[ result.length ];
        for ( int i = 0 ; i < result.length ; ++i )
        {
            final AdjustmentOption opt = result[ i ];
            options[ i ] = new Option( opt.getValue() , opt.getLabel().getLocalized() ,
                opt.getImageName() );
        }
        return options;
    }

    /**
     * Returns false as soon as a field has both a non-null default and a non-null custom value
     * that are not equal. Fields missing from the map or holding null are ignored, and a null map
     * counts as a match. For example, default "1" with custom "2" gives false, while default "1"
     * with no entry gives true.
     */
    public static boolean matches( final FormPage pb , final AdjustmentValues adj )
    {
        boolean result = true;
        final HashMap<String, Object> custom = adj.getAdjustments();
        if ( custom != null )
        {
            assert pb != null;
            assert custom != null;
            for ( final FormBlock block : pb.getBlocks() )
            {
                for ( final FormItem item : block.getFields() )
                {
                    final String itemName = item.getName();
                    final Object defaultValue = item.getContent().getValue();
                    final Object customValue = custom.get( itemName );
                    if ( defaultValue != null && customValue != null && !defaultValue.equals( customValue ) )
                    {
                        return false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Only hidden fields marked to send their default are filled in, and only when the map holds
     * no non-null value for that name, so values already present are kept. Null names and null
     * defaults are skipped.
     */
    public static void fillDefaults( final FormPage pb , final HashMap<String, Object> map )
    {
        assert map != null;
        assert pb != null;
        for ( final FormBlock block : pb.getBlocks() )
        {
            for ( final FormItem item : block.getFields() )
            {
                if ( item.isHidden() )
                {
                    final String name = item.getName();
                    if ( name != null && item.isSendDefault() && map.get( name ) == null )
                    {
                        final Object obj = item.getContent().getValue();
                        if ( obj != null )
                        {
                            map.put( name , obj );
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the flat list the adapter shows: for each block, a SeparatorItem with the localized
     * headline, followed by one row per field. The custom map supplies each Setting's current
     * value. That value is cast by field kind, to String for text fields and to List<String> for
     * list fields, so a value of another type fails with a ClassCastException.
     */
    public static List<AdjustmentItem> buildItems( final Context context ,
        final FormPage pb ,
        final HashMap<String, Object> custom ,
        final SettingObserver observer )
    {
        Setting setting;
        AdjustmentItem item;
        final ArrayList<AdjustmentItem> list = new ArrayList<AdjustmentItem>();
        for ( final FormBlock b : pb.getBlocks() )
        {
            FormBlock block = b;
            // A null block here, and a null field below, is replaced by its EMPTY placeholder so
            // that a row is still built.
            if ( block == null )
            {
                block = FormBlock.EMPTY;
            }
            list.add( new SeparatorItem( context , block.getHeadline().getLocalized() ) );
            for ( final FormItem f : block.getFields() )
            {
                FormItem unit;
                final FormItem fi = f;
                if ( fi == null )
                {
                    unit = FormItem.EMPTY;
                }
                else
                {
                    unit = fi;
                }
                final String label = unit.getLabel().getLocalized();
                final String summary = unit.getDescription().getLocalized();
                final String optionName = unit.getName();
                // Null when the map has no entry for this option; the Setting then receives null
                // as its current value.
                final Object c = custom.get( optionName );
                final FormField field = unit.getContent();
                final Option[] opts = convertAdjustments( field.getChoices() );
                // The field kind picks both the Setting type and the row class: TextFormField
                // gives a ToggleItem, DefaultTextFormField a SingleChoiceItem, and ListField a
                // MultiChoiceItem. Any other kind aborts the whole build with a RuntimeException.
                if ( field instanceof TextFormField )
                {
                    final TextFormField textField = ( TextFormField )
                            field;
                    final String def = textField.getDefaultOption();
                    final StringSetting s = new StringSetting( label , summary , optionName ,
                        def , ( String ) c , opts );
                    setting = s;
                    item = new ToggleItem( context , s );
                }
                else if ( field instanceof DefaultTextFormField )
                {
                    final DefaultTextFormField defaultField = ( DefaultTextFormField )
                            field;
                    final String def = defaultField.getDefaultOption();
                    final StringSetting t = new StringSetting( label , summary , optionName ,
                        def , ( String ) c , opts );
                    setting = t;
                    item = new SingleChoiceItem( context , t );
                }
                else if ( field instanceof ListField )
                {
                    final ListField defaultOpts = ( ListField )
                            field;
                    final List<String> defs = defaultOpts.getDefaultOptions();
                    final MultiSetting m = new MultiSetting( label , summary , optionName ,
                        defs , ( List<String> ) c , opts );
                    setting = m;
                    item = new MultiChoiceItem( context , m );
                }
                else
                {
                    throw new RuntimeException(
                        "Unknown object class: " + field.getClass().getName() );
                }
                item.setHidden( unit.isHidden() );
                item.setIconUrl( unit.getImageName() );
                // Without this registration, later changes to the Setting would not reach the
                // caller's onSettingChanged.
                setting.registerObserver( observer );
                unit.isSendDefault();
                Setting.preload();
                list.add( item );
            }
        }
        return list;
    }
}
