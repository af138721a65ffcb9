package app.timetable;

/**
 * Options bar entry bound to no menu item; it keeps the option list at its fixed size.
 */
final class SearchOptionPlaceholder extends SearchOption {

  SearchOptionPlaceholder() {
    // Id 0 is Menu.NONE, so it ties the entry to no real menu item.
    super(0);
  }
}
