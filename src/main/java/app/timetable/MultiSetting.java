/*
 * A Setting whose value is a list of selected option keys. It creates the list lazily, and at
 * construction it copies the incoming collection into that list rather than keeping the caller's
 * object.
 */
package app.timetable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class MultiSetting extends Setting {
  public MultiSetting(String name, String description, String key, List<String> defaultValue, List<String> initialValue, Option[] options) {
    super(name, description, key, defaultValue, initialValue, options);
  }

  // 세팅값 가져오기
  @Override
  public final Object getValue() { return getList(); }

  // 리스트형 세팅값을 가져온다.
  public final List<String> getList() {
    // 아직 설정값이 없으면 설정옵션 개수 사이즈의 새 리스트 생성
    if (super.getValue() == null) {
      // The capacity is the option count. This runs during construction too, because Setting's
      // constructor calls storeValue after options has been assigned.
      this.value = new ArrayList<String>(options.length);
    }

    return (List<String>)super.getValue();
  }

  @Override
  @SuppressWarnings("unchecked")
  protected final void storeValue(Object value) {
    // A value that is not a Collection falls back to the default value, which is then expected to
    // be a list of strings.
    Collection<String> newList = value instanceof Collection ? (Collection<String>) value : (List<String>) getDefaultValue();

    final List<String> list = getList();
    // Copies into the existing list, so the list instance stays the same.
    list.clear();
    list.addAll(newList);
  }
}
