/*
 * Holds one selectable adjustment option: a string value, a localized label and an image name.
 * NONE is a NullSelectOption whose isReal is false, and EMPTY is a shared zero-length array.
 */
package app.timetable;

public class AdjustmentOption implements RealObject {

    public static final AdjustmentOption NONE = new NullSelectOption();
    public static final AdjustmentOption[] EMPTY = new AdjustmentOption[0];

    private String value;
    private LocalizedText label;
	private String image_name;
	
	public AdjustmentOption() {
		super();
		this.image_name = null;
	}

    @Override
    public boolean isReal() {
        return true;
    }

    public final String getValue() {
        return value;
    }

    public final LocalizedText getLabel() {
        // A missing label comes back as LocalizedText.NONE, never null.
        return label == null ? LocalizedText.NONE : label;
    }

    public String toString() {
        return AdjustmentOption.class.getSimpleName() + "{" + "value=" + value + ", label=" + label + "}";
    }
	public final String getImageName() {
		return image_name;
	}
}
