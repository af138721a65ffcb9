/*
 * The placeholder LocalizedText behind LocalizedText.NONE; its isReal reports false.
 */
package app.timetable;

final class NullLocalizedText extends LocalizedText {
    @Override
    public final boolean isReal() {
        return false;
    }
}
