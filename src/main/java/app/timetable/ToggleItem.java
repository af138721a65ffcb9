/*
 * A row with a checkbox that switches a StringSetting between its first two options.
 */
package app.timetable;

import android.content.Context;
import android.view.View;

public class ToggleItem extends AdjustmentItem {
  
  private int firstIndex;
  private int secondIndex;

  public ToggleItem(Context context, StringSetting setting) {
    super(context, setting);

    final Option[] options = setting.getOptions();
    // -1 marks a missing option; fewer than two options disables real toggling.
    this.firstIndex = options.length > 0 ? 0 : -1;
    this.secondIndex = options.length > 1 ? 1 : -1;
  }

  private boolean isSecondOptionSelected() {
    StringSetting optionSetting = (StringSetting) getSetting();
    final Option[] options = optionSetting.getOptions();
    // The checkbox counts as checked only when the current value equals the second option's key.
    return this.secondIndex >= 0 ? (this.secondIndex < options.length ? optionSetting.getStringValue().equals(options[this.secondIndex].key) : false) : false;
  }

  // 2: 체크됨, 1: 체크안됨
  @Override
  protected final int getCheckState() {
    return isSecondOptionSelected() ? 2 : 1;
  }

  @Override
  public final CharSequence getSummary() {
    return null;
  }

  @Override
  public void onClick(View v) {
    final StringSetting optionSetting = (StringSetting) getSetting();
    // Despite its name, true means the second option is not currently selected, and that second
    // option is the one stored next.
    final boolean nextIsOption1 = !isSecondOptionSelected();
    final StringSetting setting = (StringSetting) getSetting();
    final Option option;

    // With fewer than two options, the current value is set again when it matches an option; this
    // changes nothing except notifying the observers.
    if (this.secondIndex == -1 || this.firstIndex == -1) {
      int optionIndex = setting.indexOfKey(setting.getStringValue());
      option = optionIndex < 0 ? null : setting.getOptions()[optionIndex];
    } else {
      // Example: options ["off", "on"] with value "off" stores "on", and a further click stores
      // "off".
      option = setting.getOptions()[nextIsOption1 ? this.secondIndex : this.firstIndex];
    }

    if (option != null) {
      optionSetting.setValue(option.key);
    }
  }
}
