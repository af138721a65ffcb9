/*
 * Holds integer view identifiers under fixed names, one blank final field each, all assigned in a
 * single static initializer.
 */
package app.timetable;

/**
 * View ids.
 */

public final class ViewIds {

	/**
	 * Each field must be assigned exactly once in the static block below; a declared but
	 * unassigned field, or a second assignment, fails to compile.
	 */
	public static final int action_bar;
	public static final int action_bar_activity_content;
	public static final int action_bar_container;
	public static final int action_bar_overlay_layout;
	public static final int action_bar_root;
	public static final int action_bar_subtitle;
	public static final int action_bar_title;
	public static final int action_context_bar;

	public static final int action_menu_divider;
	public static final int action_menu_presenter;
	public static final int action_mode_close_button;
	public static final int activity_chooser_view_content;

	/**
	 * Short generic names such as always, left, end or none are only reached as ViewIds.name
	 * unless statically imported, which keeps them from clashing with local names elsewhere.
	 */
	public static final int always;
	public static final int beginning;
	public static final int center;
	public static final int collapseActionView;
	public static final int dialog;
	public static final int disableHome;
	public static final int dropdown;
	public static final int end;
	public static final int expand_activities_button;
	public static final int homeAsUp;
	public static final int ifRoom;
	public static final int left;
	public static final int listMode;
	public static final int middle;
	public static final int never;
	public static final int none;
	public static final int normal;
	public static final int radio;
	public static final int right;
	public static final int shortcut;
	public static final int showCustom;
	public static final int showHome;
	public static final int showTitle;
	public static final int tabMode;
	public static final int useLogo;
	public static final int withText;

	public static final int default_activity_button;

	public static final int expanded_menu;

	public static final int home;

	public static final int list_item;

	public static final int progress_circular;
	public static final int progress_horizontal;

	public static final int split_action_bar;

	public static final int top_action_bar;

	public static final int up;

	public static final int image;
    /**
     * As the values come from a static block they are not compile-time constants, so they cannot
     * serve as switch case labels, unlike the R.id values the adapters use as case labels.
     */
    public static final int icon;
    public static final int title;

    public static final int checkbox;

    public static final int search_voice_btn;
    public static final int search_go_btn;
    public static final int search_bar;
    public static final int search_close_btn;
    public static final int search_button;
    public static final int search_plate;
    public static final int submit_area;
    public static final int search_badge;
    public static final int search_edit_frame;
    public static final int search_mag_icon;
    public static final int search_src_text;
    public static final int edit_query;

    public static final int expandable_title;
    public static final int expandable_line_bottom;
    public static final int expandable_arrow;
    public static final int expandable_nose;

    public static final int titlebar_layout;
    public static final int titlebar_progress;
    public static final int titlebar_title;
    public static final int titlebar_progress_mid;
    public static final int titlebar_rightgroup;
    public static final int titlebar_button;
    public static final int titlebar_rightgroup_btn;

    /**
     * eoslib_login_btn_login shares its name with a StringIds field but holds a different value;
     * both are plain ints, so passing the wrong one compiles.
     */
    public static final int eoslib_login_btn_login;
    public static final int km_uuid_title;
    public static final int km_uuid_uuid;
    public static final int tickeos_login_linear_parent;
    public static final int tickeos_login_user;
    public static final int tickeos_login_pass;
    public static final int tickeos_login_chk_stay_logged_in;
    public static final int tickeos_login_btn_register;
    public static final int tickeos_register_divider;
    public static final int tickeos_register_layout;

	static {
		// Assignment order differs from both declaration order and numeric order; each field is
		// bound by name, so lines can be moved freely within the block.
		action_bar = 2131361848;
		action_bar_activity_content = 2131361793;
		action_bar_container = 2131361847;
		action_bar_overlay_layout = 2131361851;
		action_bar_root = 2131361846;
		action_bar_subtitle = 2131361855;
		action_bar_title = 2131361854;
		action_context_bar = 2131361849;

		action_menu_divider = 2131361794;
		action_menu_presenter = 2131361795;
		action_mode_close_button = 2131361856;
		activity_chooser_view_content = 2131361857;

		// No two fields here share a value, so each id maps back to exactly one name.
		always = 2131361810;
		beginning = 2131361817;
		center = 2131361821;
		collapseActionView = 2131361811;
		dialog = 2131361815;
		disableHome = 2131361804;
		dropdown = 2131361816;
		end = 2131361818;
		expand_activities_button = 2131361858;
		homeAsUp = 2131361805;
		ifRoom = 2131361812;
		left = 2131361822;
		listMode = 2131361801;
		middle = 2131361819;
		never = 2131361813;
		none = 2131361820;
		normal = 2131361802;
		radio = 2131361867;
		right = 2131361823;
		shortcut = 2131361866;
		showCustom = 2131361806;
		showHome = 2131361807;
		showTitle = 2131361808;
		tabMode = 2131361803;
		useLogo = 2131361809;
		withText = 2131361814;

		default_activity_button = 2131361860;

		expanded_menu = 2131361864;

		home = 2131361792;

		list_item = 2131361861;

		progress_circular = 2131361796;
		progress_horizontal = 2131361797;

		split_action_bar = 2131361850;

		top_action_bar = 2131361852;

		up = 2131361853;

		image = 2131361859;
		icon = 2131361862;
        title = 2131361863;

        checkbox = 2131361865;

        // The search group's values form the consecutive run 2131361868 to 2131361879, each used
        // once, assigned in a different order than declared.
        search_voice_btn = 2131361879;
        search_go_btn = 2131361878;
        search_bar = 2131361869;
        search_close_btn = 2131361876;
        search_button = 2131361871;
        search_plate = 2131361874;
        submit_area = 2131361877;
        search_badge = 2131361870;
        search_edit_frame = 2131361872;
        search_mag_icon = 2131361873;
        search_src_text = 2131361875;
        edit_query = 2131361868;

        expandable_title = 2131361912;
        expandable_line_bottom = 2131361914;
        expandable_arrow = 2131361911;
        expandable_nose = 2131361913;

        // The titlebar fields take each value from 2131362044 to 2131362050, and the km_uuid
        // fields the two values right after.
        titlebar_layout = 2131362044;
        titlebar_progress = 2131362045;
        titlebar_title = 2131362046;
        titlebar_progress_mid = 2131362047;
        titlebar_rightgroup = 2131362049;
        titlebar_button = 2131362048;
        titlebar_rightgroup_btn = 2131362050;

        // eoslib_login_btn_login takes 2131361981, inside the run 2131361977 to 2131361984 that it
        // shares with the tickeos fields.
        eoslib_login_btn_login = 2131361981;
        km_uuid_title = 2131362051;
        km_uuid_uuid = 2131362052;
        tickeos_login_linear_parent = 2131361977;
        tickeos_login_user = 2131361978;
        tickeos_login_pass = 2131361979;
        tickeos_login_chk_stay_logged_in = 2131361980;
        tickeos_login_btn_register = 2131361984;
        tickeos_register_divider = 2131361982;
        tickeos_register_layout = 2131361983;
	}
}
