/*
 * The placeholder option behind AdjustmentOption.NONE; its isReal reports false.
 */
package app.timetable;

final class NullSelectOption extends AdjustmentOption {
    @Override
    public final boolean isReal() {
        return false;
    }
}
