/*
 * Holds integer identifiers for strings under fixed names: each field is a blank final that one
 * static initializer assigns, grouped by name prefix.
 */
package app.timetable;

public final class StringIds {

    /**
     * Blank finals must be assigned exactly once in the static block; a new field left unassigned,
     * or assigned twice, fails to compile.
     */
    public static final int abc_action_bar_home_description;
	public static final int abc_action_bar_up_description;
	public static final int abc_action_menu_overflow_description;
	public static final int abc_action_mode_done;

	public static final int abc_activity_chooser_view_see_all;

	public static final int abc_activitychooserview_choose_application;

    /**
     * These values are set in a static initializer, so they are not compile-time constants: other
     * classes read them at run time and cannot use them as switch case labels.
     */
    public static final int abc_searchview_description_clear;
    public static final int abc_searchview_description_query;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit;
    public static final int abc_searchview_description_voice;

	public static final int abc_shareactionprovider_share_with;
	public static final int abc_shareactionprovider_share_with_application;

    /**
     * eoslib_login_btn_login here is a string identifier with a different value from the field of
     * the same name in ViewIds; both are plain ints, so passing one for the other compiles without
     * complaint.
     */
    public static final int eoslib_app_name;
    public static final int eoslib_cancel;
    public static final int eoslib_dialog_cancel;
    public static final int eoslib_dialog_delete;
    public static final int eoslib_dialog_set;
    public static final int eoslib_email_address;
    public static final int eoslib_error_wrong_auth;
    public static final int eoslib_headline_confirm;
    public static final int eoslib_headline_login;
    public static final int eoslib_login;
    public static final int eoslib_login_btn_buy;
    public static final int eoslib_login_btn_buy_short;
    public static final int eoslib_login_btn_confirm;
    public static final int eoslib_login_btn_login;
    public static final int eoslib_login_btn_register;
    public static final int eoslib_login_btn_start;
    public static final int eoslib_login_chk_stay;
    public static final int eoslib_login_confirm_chk_stay;
    public static final int eoslib_login_info_text;
    public static final int eoslib_login_password;
    public static final int eoslib_login_title_text;
    public static final int eoslib_login_user;
    public static final int eoslib_logout;
    public static final int eoslib_logout_success;
    public static final int eoslib_logout_success_msg;
    public static final int eoslib_ok;
    public static final int eoslib_reservate;
    public static final int eoslib_uuid_copy_to_clipboard;
    public static final int eoslib_error_wrong_confirm_auth;
	public static final int eoslib_error_wrong_confirm_auth_title;

	static {
        // Assignments are by name, so their order need not follow the declarations or the numbers;
        // abc_action_mode_done, declared fourth, holds this group's smallest value.
        abc_action_bar_home_description = 2131427329;
        abc_action_bar_up_description = 2131427330;
        abc_action_menu_overflow_description = 2131427331;
        abc_action_mode_done = 2131427328;

        abc_activity_chooser_view_see_all = 2131427338;

        abc_activitychooserview_choose_application = 2131427337;

        // No two fields share a value: the abc group uses each integer from 2131427328 to
        // 2131427340 once, and the eoslib group each from 2131427341 to 2131427370 once.
        abc_searchview_description_clear = 2131427334;
        abc_searchview_description_query = 2131427333;
        abc_searchview_description_search = 2131427332;
        abc_searchview_description_submit = 2131427335;
        abc_searchview_description_voice = 2131427336;

        abc_shareactionprovider_share_with = 2131427340;
        abc_shareactionprovider_share_with_application = 2131427339;

        // Reading any field first triggers this class's initialization, which runs the whole block
        // before the value is returned.
        eoslib_app_name = 2131427341;
        eoslib_cancel = 2131427342;
        eoslib_dialog_cancel = 2131427358;
        eoslib_dialog_delete = 2131427359;
        eoslib_dialog_set = 2131427357;
        eoslib_email_address = 2131427368;
        eoslib_error_wrong_auth = 2131427365;
        eoslib_headline_confirm = 2131427361;
        eoslib_headline_login = 2131427360;
        eoslib_login = 2131427343;
        eoslib_login_btn_buy = 2131427350;
        eoslib_login_btn_buy_short = 2131427351;
        eoslib_login_btn_confirm = 2131427352;
        eoslib_login_btn_login = 2131427349;
        eoslib_login_btn_register = 2131427353;
        eoslib_login_btn_start = 2131427348;
        eoslib_login_chk_stay = 2131427355;
        eoslib_login_confirm_chk_stay = 2131427356;
        eoslib_login_info_text = 2131427354;
        eoslib_login_password = 2131427347;
        eoslib_login_title_text = 2131427367;
        eoslib_login_user = 2131427346;
        eoslib_logout = 2131427345;
        eoslib_logout_success = 2131427362;
        eoslib_logout_success_msg = 2131427363;
        eoslib_ok = 2131427369;
        eoslib_reservate = 2131427344;
        eoslib_uuid_copy_to_clipboard = 2131427370;
        eoslib_error_wrong_confirm_auth = 2131427366;
        eoslib_error_wrong_confirm_auth_title = 2131427364;
	}
}
