/*
 * Maps drawable resource names to the int ids that the Android resource system uses to look them
 * up. The map is a flat table of static final int constants on a final class that cannot be
 * instantiated. Other code reads a field such as R$drawable.ic_launcher and passes the id to
 * resource APIs, which resolve it against the packaged resource table at runtime. There is no
 * mutable state and no required call order, because every value is a compile-time constant. Fields
 * are listed in sorted name order, and each value is one more than the one before it, from
 * 0x7f070010 to 0x7f070253, giving 580 distinct ids.
 */
package com.dorratia.mash;

/**
 * The class holds only static constants, and the private constructor at the end keeps anyone from
 * creating an instance. The $ in the class name is a legal identifier character, so callers write
 * R$drawable.name. Each field is a static final int set from a literal, so javac copies the value
 * into every class that reads it. A value changed here has no effect on classes compiled against
 * the old value until they are rebuilt. An id with no matching entry in the packaged resources
 * makes Resources.getDrawable throw Resources.NotFoundException.
 */
public final class R$drawable {
  /**
   * Each id follows the Android layout 0xPPTTEEEE: the top byte 0x7f is the package, the next byte
   * 0x07 is the resource type shared by every field here, and the low 16 bits are the entry index.
   * For this first field, 0x7f070010 splits into package 0x7f, type 0x07 and entry 0x0010, which
   * is 16.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070010;
  public static final int abc_action_bar_item_background_material = 0x7f070011;
  public static final int abc_btn_borderless_material = 0x7f070012;
  public static final int abc_btn_check_material = 0x7f070013;
  /**
   * Ordering is by full name, so a name that is a prefix of another comes first.
   * abc_btn_check_material has 0x7f070013, and abc_btn_check_material_anim follows one step later
   * at 0x7f070014.
   */
  public static final int abc_btn_check_material_anim = 0x7f070014;
  /**
   * The numeric suffixes _000 and _015 compare as text one character at a time. Here that gives
   * the same order as comparing them as numbers: 0x7f070015, then 0x7f070016.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070015;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070016;
  public static final int abc_btn_colored_material = 0x7f070017;
  public static final int abc_btn_default_mtrl_shape = 0x7f070018;
  public static final int abc_btn_radio_material = 0x7f070019;
  public static final int abc_btn_radio_material_anim = 0x7f07001a;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07001b;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f07001c;
  /**
   * The same text ordering puts abc_btn_switch_to_on_mtrl_00001 at 0x7f07001d ahead of _00012 at
   * 0x7f07001e. At the first differing position, '0' precedes '1'.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07001d;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07001e;
  public static final int abc_cab_background_internal_bg = 0x7f07001f;
  public static final int abc_cab_background_top_material = 0x7f070020;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070021;
  public static final int abc_control_background_material = 0x7f070022;
  public static final int abc_dialog_material_background = 0x7f070023;
  public static final int abc_edit_text_material = 0x7f070024;
  public static final int abc_ic_ab_back_material = 0x7f070025;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070026;
  public static final int abc_ic_clear_material = 0x7f070027;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070028;
  public static final int abc_ic_go_search_api_material = 0x7f070029;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07002a;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07002b;
  public static final int abc_ic_menu_overflow_material = 0x7f07002c;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07002d;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07002e;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07002f;
  public static final int abc_ic_search_api_material = 0x7f070030;
  public static final int abc_ic_star_black_16dp = 0x7f070031;
  public static final int abc_ic_star_black_36dp = 0x7f070032;
  public static final int abc_ic_star_black_48dp = 0x7f070033;
  public static final int abc_ic_star_half_black_16dp = 0x7f070034;
  public static final int abc_ic_star_half_black_36dp = 0x7f070035;
  public static final int abc_ic_star_half_black_48dp = 0x7f070036;
  public static final int abc_ic_voice_search_api_material = 0x7f070037;
  public static final int abc_item_background_holo_dark = 0x7f070038;
  public static final int abc_item_background_holo_light = 0x7f070039;
  /**
   * Names are compared character by character. abc_list_divider_material precedes
   * abc_list_divider_mtrl_alpha because at the first difference 'a' comes before 't', so they take
   * 0x7f07003a and 0x7f07003b.
   */
  public static final int abc_list_divider_material = 0x7f07003a;
  public static final int abc_list_divider_mtrl_alpha = 0x7f07003b;
  public static final int abc_list_focused_holo = 0x7f07003c;
  public static final int abc_list_longpressed_holo = 0x7f07003d;
  public static final int abc_list_pressed_holo_dark = 0x7f07003e;
  public static final int abc_list_pressed_holo_light = 0x7f07003f;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070040;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070041;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f070042;
  public static final int abc_list_selector_disabled_holo_light = 0x7f070043;
  public static final int abc_list_selector_holo_dark = 0x7f070044;
  public static final int abc_list_selector_holo_light = 0x7f070045;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070046;
  public static final int abc_popup_background_mtrl_mult = 0x7f070047;
  public static final int abc_ratingbar_indicator_material = 0x7f070048;
  public static final int abc_ratingbar_material = 0x7f070049;
  public static final int abc_ratingbar_small_material = 0x7f07004a;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07004b;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07004c;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07004d;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07004e;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f07004f;
  public static final int abc_seekbar_thumb_material = 0x7f070050;
  public static final int abc_seekbar_tick_mark_material = 0x7f070051;
  public static final int abc_seekbar_track_material = 0x7f070052;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f070053;
  public static final int abc_spinner_textfield_background_material = 0x7f070054;
  public static final int abc_switch_thumb_material = 0x7f070055;
  public static final int abc_switch_track_mtrl_alpha = 0x7f070056;
  public static final int abc_tab_indicator_material = 0x7f070057;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f070058;
  public static final int abc_text_cursor_material = 0x7f070059;
  /**
   * The text select handles run left, middle, right, each with a dark entry before its light one
   * ('d' precedes 'l'), over the six ids 0x7f07005a to 0x7f07005f.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07005a;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f07005b;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f07005c;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f07005d;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f07005e;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f07005f;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070060;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070061;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070062;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070063;
  public static final int abc_textfield_search_material = 0x7f070064;
  /**
   * abc_vector_test closes the abc_ run. The 86 names starting with abc_ hold the contiguous span
   * 0x7f070010 to 0x7f070065, since 0x65 - 0x10 + 1 = 86.
   */
  public static final int abc_vector_test = 0x7f070065;
  /**
   * The 27 applovin_ names fill 0x7f070066 to 0x7f070080. The id after the last one in a run goes
   * to the next name in sorted order, so avd_hide_password continues at 0x7f070081.
   */
  public static final int applovin_ic_check_mark = 0x7f070066;
  public static final int applovin_ic_disclosure_arrow = 0x7f070067;
  public static final int applovin_ic_mediation_adcolony_network = 0x7f070068;
  public static final int applovin_ic_mediation_admob_network = 0x7f070069;
  public static final int applovin_ic_mediation_amazon_network = 0x7f07006a;
  public static final int applovin_ic_mediation_applovin_network = 0x7f07006b;
  public static final int applovin_ic_mediation_chartboost_network = 0x7f07006c;
  public static final int applovin_ic_mediation_facebook_mediate = 0x7f07006d;
  public static final int applovin_ic_mediation_fyber_network = 0x7f07006e;
  public static final int applovin_ic_mediation_google_ad_manager_network = 0x7f07006f;
  public static final int applovin_ic_mediation_inmobi_network = 0x7f070070;
  public static final int applovin_ic_mediation_ironsource_network = 0x7f070071;
  public static final int applovin_ic_mediation_maio_network = 0x7f070072;
  public static final int applovin_ic_mediation_mintegral_network = 0x7f070073;
  public static final int applovin_ic_mediation_mytarget_network = 0x7f070074;
  public static final int applovin_ic_mediation_nend_network = 0x7f070075;
  public static final int applovin_ic_mediation_ogury_presage_network = 0x7f070076;
  public static final int applovin_ic_mediation_pangle_network = 0x7f070077;
  /**
   * The sequence stays sorted with a step of one. A name added in the middle would therefore shift
   * every later value up by one, and classes compiled against the old numbers would then name a
   * different drawable.
   */
  public static final int applovin_ic_mediation_placeholder_network = 0x7f070078;
  public static final int applovin_ic_mediation_smaato_network = 0x7f070079;
  public static final int applovin_ic_mediation_tapjoy_network = 0x7f07007a;
  public static final int applovin_ic_mediation_tiktok_network = 0x7f07007b;
  public static final int applovin_ic_mediation_unity_network = 0x7f07007c;
  public static final int applovin_ic_mediation_verizon_network = 0x7f07007d;
  public static final int applovin_ic_mediation_vungle_network = 0x7f07007e;
  public static final int applovin_ic_mediation_yandex_network = 0x7f07007f;
  public static final int applovin_ic_x_mark = 0x7f070080;
  /**
   * avd_hide_password and avd_show_password take 0x7f070081 and 0x7f070082; 'h' sorts before 's'.
   */
  public static final int avd_hide_password = 0x7f070081;
  public static final int avd_show_password = 0x7f070082;
  /**
   * Eight btn_ names follow, from 0x7f070083 to 0x7f07008a. cancel_btn takes the next id,
   * 0x7f07008b, because 'c' sorts after 'b'.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f070083;
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070084;
  public static final int btn_checkbox_unchecked_mtrl = 0x7f070085;
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070086;
  public static final int btn_radio_off_mtrl = 0x7f070087;
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070088;
  public static final int btn_radio_on_mtrl = 0x7f070089;
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07008a;
  public static final int cancel_btn = 0x7f07008b;
  /**
   * The three ccp_ names hold 0x7f07008c to 0x7f07008e, with ccp_down_arrow first because 'd'
   * precedes 'i' and 's'.
   */
  public static final int ccp_down_arrow = 0x7f07008c;
  public static final int ccp_ic_arrow_drop_down = 0x7f07008d;
  public static final int ccp_selectable_bg = 0x7f07008e;
  /**
   * checkin_opened precedes checkin_opened_no_bg because it is a prefix of that name, giving
   * 0x7f070090 and 0x7f070091.
   */
  public static final int checkin_closed = 0x7f07008f;
  public static final int checkin_opened = 0x7f070090;
  public static final int checkin_opened_no_bg = 0x7f070091;
  /**
   * circle comes before circle_black, circle_blue and circle_yellow, which hold 0x7f070092 to
   * 0x7f070095. The shorter prefix name sorts first, and the suffixes then order by their letters;
   * black precedes blue since 'a' comes before 'u'.
   */
  public static final int circle = 0x7f070092;
  public static final int circle_black = 0x7f070093;
  public static final int circle_blue = 0x7f070094;
  public static final int circle_yellow = 0x7f070095;
  public static final int code_bg = 0x7f070096;
  public static final int color_cursor_white = 0x7f070097;
  public static final int common_full_open_on_phone = 0x7f070098;
  /**
   * Eighteen common_google_signin_btn_ names run from 0x7f070099 to 0x7f0700aa, with icon variants
   * before text variants since 'i' precedes 't'. Within each variant, dark precedes disabled
   * precedes light.
   */
  public static final int common_google_signin_btn_icon_dark = 0x7f070099;
  public static final int common_google_signin_btn_icon_dark_focused = 0x7f07009a;
  public static final int common_google_signin_btn_icon_dark_normal = 0x7f07009b;
  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f07009c;
  public static final int common_google_signin_btn_icon_disabled = 0x7f07009d;
  public static final int common_google_signin_btn_icon_light = 0x7f07009e;
  public static final int common_google_signin_btn_icon_light_focused = 0x7f07009f;
  public static final int common_google_signin_btn_icon_light_normal = 0x7f0700a0;
  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0700a1;
  public static final int common_google_signin_btn_text_dark = 0x7f0700a2;
  public static final int common_google_signin_btn_text_dark_focused = 0x7f0700a3;
  public static final int common_google_signin_btn_text_dark_normal = 0x7f0700a4;
  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0700a5;
  public static final int common_google_signin_btn_text_disabled = 0x7f0700a6;
  public static final int common_google_signin_btn_text_light = 0x7f0700a7;
  public static final int common_google_signin_btn_text_light_focused = 0x7f0700a8;
  public static final int common_google_signin_btn_text_light_normal = 0x7f0700a9;
  public static final int common_google_signin_btn_text_light_normal_background = 0x7f0700aa;
  public static final int connect_with_google = 0x7f0700ab;
  public static final int contest = 0x7f0700ac;
  public static final int cursor_black = 0x7f0700ad;
  /**
   * curved_shape at 0x7f0700ae precedes curved_shape2 at 0x7f0700af, again because the shorter
   * name is a prefix of the longer.
   */
  public static final int curved_shape = 0x7f0700ae;
  public static final int curved_shape2 = 0x7f0700af;
  public static final int customer_support = 0x7f0700b0;
  /**
   * The six design_ names occupy 0x7f0700b1 to 0x7f0700b6. design_ic_visibility precedes
   * design_ic_visibility_off as its prefix.
   */
  public static final int design_bottom_navigation_item_background = 0x7f0700b1;
  public static final int design_fab_background = 0x7f0700b2;
  public static final int design_ic_visibility = 0x7f0700b3;
  public static final int design_ic_visibility_off = 0x7f0700b4;
  public static final int design_password_eye = 0x7f0700b5;
  public static final int design_snackbar_background = 0x7f0700b6;
  public static final int dialog_accent = 0x7f0700b7;
  public static final int dialog_main_bg = 0x7f0700b8;
  public static final int drop_rounded_btn = 0x7f0700b9;
  public static final int exit = 0x7f0700ba;
  public static final int fab_background = 0x7f0700bb;
  public static final int failed_img = 0x7f0700bc;
  /**
   * The two fastscroll__ names keep their double underscore as written and take 0x7f0700bd and
   * 0x7f0700be. Any lookup by name must match them exactly.
   */
  public static final int fastscroll__default_bubble = 0x7f0700bd;
  public static final int fastscroll__default_handle = 0x7f0700be;
  /**
   * The 247 flag_ names span 0x7f0700bf to 0x7f0701b5, the largest run in the class. A flag's id
   * follows from its position: flag_afghanistan is first at entry 0x00bf, which is 191, and
   * flag_aland is 192.
   */
  public static final int flag_afghanistan = 0x7f0700bf;
  public static final int flag_aland = 0x7f0700c0;
  public static final int flag_albania = 0x7f0700c1;
  public static final int flag_algeria = 0x7f0700c2;
  public static final int flag_american_samoa = 0x7f0700c3;
  public static final int flag_andorra = 0x7f0700c4;
  public static final int flag_angola = 0x7f0700c5;
  public static final int flag_anguilla = 0x7f0700c6;
  public static final int flag_antarctica = 0x7f0700c7;
  public static final int flag_antigua_and_barbuda = 0x7f0700c8;
  public static final int flag_argentina = 0x7f0700c9;
  public static final int flag_armenia = 0x7f0700ca;
  public static final int flag_aruba = 0x7f0700cb;
  public static final int flag_australia = 0x7f0700cc;
  public static final int flag_austria = 0x7f0700cd;
  public static final int flag_azerbaijan = 0x7f0700ce;
  public static final int flag_bahamas = 0x7f0700cf;
  public static final int flag_bahrain = 0x7f0700d0;
  public static final int flag_bangladesh = 0x7f0700d1;
  public static final int flag_barbados = 0x7f0700d2;
  public static final int flag_belarus = 0x7f0700d3;
  public static final int flag_belgium = 0x7f0700d4;
  public static final int flag_belize = 0x7f0700d5;
  public static final int flag_benin = 0x7f0700d6;
  public static final int flag_bermuda = 0x7f0700d7;
  public static final int flag_bhutan = 0x7f0700d8;
  public static final int flag_bolivia = 0x7f0700d9;
  public static final int flag_bosnia = 0x7f0700da;
  public static final int flag_botswana = 0x7f0700db;
  public static final int flag_brazil = 0x7f0700dc;
  public static final int flag_british_indian_ocean_territory = 0x7f0700dd;
  public static final int flag_british_virgin_islands = 0x7f0700de;
  public static final int flag_brunei = 0x7f0700df;
  public static final int flag_bulgaria = 0x7f0700e0;
  public static final int flag_burkina_faso = 0x7f0700e1;
  public static final int flag_burundi = 0x7f0700e2;
  public static final int flag_cambodia = 0x7f0700e3;
  public static final int flag_cameroon = 0x7f0700e4;
  public static final int flag_canada = 0x7f0700e5;
  public static final int flag_cape_verde = 0x7f0700e6;
  public static final int flag_cayman_islands = 0x7f0700e7;
  public static final int flag_central_african_republic = 0x7f0700e8;
  public static final int flag_chad = 0x7f0700e9;
  public static final int flag_chile = 0x7f0700ea;
  public static final int flag_china = 0x7f0700eb;
  public static final int flag_christmas_island = 0x7f0700ec;
  public static final int flag_cocos = 0x7f0700ed;
  public static final int flag_colombia = 0x7f0700ee;
  public static final int flag_comoros = 0x7f0700ef;
  public static final int flag_cook_islands = 0x7f0700f0;
  public static final int flag_costa_rica = 0x7f0700f1;
  public static final int flag_cote_divoire = 0x7f0700f2;
  public static final int flag_croatia = 0x7f0700f3;
  public static final int flag_cuba = 0x7f0700f4;
  public static final int flag_curacao = 0x7f0700f5;
  public static final int flag_cyprus = 0x7f0700f6;
  public static final int flag_czech_republic = 0x7f0700f7;
  public static final int flag_democratic_republic_of_the_congo = 0x7f0700f8;
  public static final int flag_denmark = 0x7f0700f9;
  public static final int flag_djibouti = 0x7f0700fa;
  public static final int flag_dominica = 0x7f0700fb;
  public static final int flag_dominican_republic = 0x7f0700fc;
  public static final int flag_ecuador = 0x7f0700fd;
  public static final int flag_egypt = 0x7f0700fe;
  public static final int flag_el_salvador = 0x7f0700ff;
  public static final int flag_equatorial_guinea = 0x7f070100;
  public static final int flag_eritrea = 0x7f070101;
  public static final int flag_estonia = 0x7f070102;
  public static final int flag_ethiopia = 0x7f070103;
  public static final int flag_falkland_islands = 0x7f070104;
  public static final int flag_faroe_islands = 0x7f070105;
  public static final int flag_fiji = 0x7f070106;
  public static final int flag_finland = 0x7f070107;
  public static final int flag_france = 0x7f070108;
  public static final int flag_french_polynesia = 0x7f070109;
  public static final int flag_gabon = 0x7f07010a;
  public static final int flag_gambia = 0x7f07010b;
  public static final int flag_georgia = 0x7f07010c;
  public static final int flag_germany = 0x7f07010d;
  public static final int flag_ghana = 0x7f07010e;
  public static final int flag_gibraltar = 0x7f07010f;
  public static final int flag_greece = 0x7f070110;
  public static final int flag_greenland = 0x7f070111;
  public static final int flag_grenada = 0x7f070112;
  public static final int flag_guadeloupe = 0x7f070113;
  public static final int flag_guam = 0x7f070114;
  public static final int flag_guatemala = 0x7f070115;
  public static final int flag_guernsey = 0x7f070116;
  public static final int flag_guinea = 0x7f070117;
  public static final int flag_guinea_bissau = 0x7f070118;
  public static final int flag_guyana = 0x7f070119;
  public static final int flag_guyane = 0x7f07011a;
  public static final int flag_haiti = 0x7f07011b;
  public static final int flag_honduras = 0x7f07011c;
  public static final int flag_hong_kong = 0x7f07011d;
  public static final int flag_hungary = 0x7f07011e;
  public static final int flag_iceland = 0x7f07011f;
  public static final int flag_india = 0x7f070120;
  public static final int flag_indonesia = 0x7f070121;
  public static final int flag_iran = 0x7f070122;
  public static final int flag_iraq = 0x7f070123;
  /**
   * flag_iraq at 0x7f070123 precedes flag_iraq_new at 0x7f070124 because it is a prefix of the
   * longer name.
   */
  public static final int flag_iraq_new = 0x7f070124;
  public static final int flag_ireland = 0x7f070125;
  public static final int flag_isleof_man = 0x7f070126;
  public static final int flag_israel = 0x7f070127;
  public static final int flag_italy = 0x7f070128;
  public static final int flag_jamaica = 0x7f070129;
  public static final int flag_japan = 0x7f07012a;
  public static final int flag_jersey = 0x7f07012b;
  public static final int flag_jordan = 0x7f07012c;
  public static final int flag_kazakhstan = 0x7f07012d;
  public static final int flag_kenya = 0x7f07012e;
  public static final int flag_kiribati = 0x7f07012f;
  public static final int flag_kosovo = 0x7f070130;
  public static final int flag_kuwait = 0x7f070131;
  public static final int flag_kyrgyzstan = 0x7f070132;
  public static final int flag_laos = 0x7f070133;
  public static final int flag_latvia = 0x7f070134;
  public static final int flag_lebanon = 0x7f070135;
  public static final int flag_lesotho = 0x7f070136;
  public static final int flag_liberia = 0x7f070137;
  public static final int flag_libya = 0x7f070138;
  public static final int flag_liechtenstein = 0x7f070139;
  public static final int flag_lithuania = 0x7f07013a;
  public static final int flag_luxembourg = 0x7f07013b;
  public static final int flag_macao = 0x7f07013c;
  public static final int flag_macedonia = 0x7f07013d;
  public static final int flag_madagascar = 0x7f07013e;
  public static final int flag_malawi = 0x7f07013f;
  public static final int flag_malaysia = 0x7f070140;
  public static final int flag_maldives = 0x7f070141;
  public static final int flag_mali = 0x7f070142;
  public static final int flag_malta = 0x7f070143;
  public static final int flag_marshall_islands = 0x7f070144;
  public static final int flag_martinique = 0x7f070145;
  public static final int flag_mauritania = 0x7f070146;
  public static final int flag_mauritius = 0x7f070147;
  public static final int flag_mexico = 0x7f070148;
  public static final int flag_micronesia = 0x7f070149;
  public static final int flag_moldova = 0x7f07014a;
  public static final int flag_monaco = 0x7f07014b;
  public static final int flag_mongolia = 0x7f07014c;
  public static final int flag_montserrat = 0x7f07014d;
  public static final int flag_morocco = 0x7f07014e;
  public static final int flag_mozambique = 0x7f07014f;
  public static final int flag_myanmar = 0x7f070150;
  public static final int flag_namibia = 0x7f070151;
  public static final int flag_nauru = 0x7f070152;
  public static final int flag_nepal = 0x7f070153;
  public static final int flag_netherlands = 0x7f070154;
  public static final int flag_netherlands_antilles = 0x7f070155;
  public static final int flag_new_caledonia = 0x7f070156;
  public static final int flag_new_zealand = 0x7f070157;
  public static final int flag_nicaragua = 0x7f070158;
  public static final int flag_niger = 0x7f070159;
  public static final int flag_nigeria = 0x7f07015a;
  public static final int flag_niue = 0x7f07015b;
  public static final int flag_norfolk_island = 0x7f07015c;
  public static final int flag_north_korea = 0x7f07015d;
  public static final int flag_northern_mariana_islands = 0x7f07015e;
  public static final int flag_norway = 0x7f07015f;
  /**
   * flag_of_montenegro is ordered by its literal name. It therefore falls among the o names at
   * 0x7f070160, between flag_norway and flag_oman, rather than beside flag_serbia_and_montenegro
   * at 0x7f070180.
   */
  public static final int flag_of_montenegro = 0x7f070160;
  public static final int flag_oman = 0x7f070161;
  public static final int flag_pakistan = 0x7f070162;
  public static final int flag_palau = 0x7f070163;
  public static final int flag_palestine = 0x7f070164;
  public static final int flag_panama = 0x7f070165;
  public static final int flag_papua_new_guinea = 0x7f070166;
  public static final int flag_paraguay = 0x7f070167;
  public static final int flag_peru = 0x7f070168;
  public static final int flag_philippines = 0x7f070169;
  public static final int flag_pitcairn_islands = 0x7f07016a;
  public static final int flag_poland = 0x7f07016b;
  public static final int flag_portugal = 0x7f07016c;
  public static final int flag_puerto_rico = 0x7f07016d;
  public static final int flag_qatar = 0x7f07016e;
  public static final int flag_republic_of_the_congo = 0x7f07016f;
  public static final int flag_romania = 0x7f070170;
  public static final int flag_russian_federation = 0x7f070171;
  public static final int flag_rwanda = 0x7f070172;
  public static final int flag_saint_barthelemy = 0x7f070173;
  public static final int flag_saint_helena = 0x7f070174;
  public static final int flag_saint_kitts_and_nevis = 0x7f070175;
  public static final int flag_saint_lucia = 0x7f070176;
  public static final int flag_saint_martin = 0x7f070177;
  public static final int flag_saint_pierre = 0x7f070178;
  public static final int flag_saint_vicent_and_the_grenadines = 0x7f070179;
  public static final int flag_samoa = 0x7f07017a;
  public static final int flag_san_marino = 0x7f07017b;
  public static final int flag_sao_tome_and_principe = 0x7f07017c;
  public static final int flag_saudi_arabia = 0x7f07017d;
  public static final int flag_senegal = 0x7f07017e;
  /**
   * flag_serbia at 0x7f07017f precedes flag_serbia_and_montenegro at 0x7f070180, following the
   * same prefix rule.
   */
  public static final int flag_serbia = 0x7f07017f;
  public static final int flag_serbia_and_montenegro = 0x7f070180;
  public static final int flag_seychelles = 0x7f070181;
  public static final int flag_sierra_leone = 0x7f070182;
  public static final int flag_singapore = 0x7f070183;
  public static final int flag_sint_maarten = 0x7f070184;
  public static final int flag_slovakia = 0x7f070185;
  public static final int flag_slovenia = 0x7f070186;
  public static final int flag_soloman_islands = 0x7f070187;
  public static final int flag_somalia = 0x7f070188;
  public static final int flag_south_africa = 0x7f070189;
  public static final int flag_south_georgia = 0x7f07018a;
  public static final int flag_south_korea = 0x7f07018b;
  public static final int flag_south_sudan = 0x7f07018c;
  public static final int flag_soviet_union = 0x7f07018d;
  public static final int flag_spain = 0x7f07018e;
  public static final int flag_sri_lanka = 0x7f07018f;
  public static final int flag_sudan = 0x7f070190;
  public static final int flag_suriname = 0x7f070191;
  public static final int flag_swaziland = 0x7f070192;
  public static final int flag_sweden = 0x7f070193;
  public static final int flag_switzerland = 0x7f070194;
  public static final int flag_syria = 0x7f070195;
  public static final int flag_taiwan = 0x7f070196;
  public static final int flag_tajikistan = 0x7f070197;
  public static final int flag_tanzania = 0x7f070198;
  public static final int flag_thailand = 0x7f070199;
  public static final int flag_tibet = 0x7f07019a;
  public static final int flag_timor_leste = 0x7f07019b;
  public static final int flag_togo = 0x7f07019c;
  public static final int flag_tokelau = 0x7f07019d;
  public static final int flag_tonga = 0x7f07019e;
  /**
   * flag_transparent is placed purely by its name at 0x7f07019f. It follows flag_tonga ('o' before
   * 'r') and precedes flag_trinidad_and_tobago ('a' before 'i').
   */
  public static final int flag_transparent = 0x7f07019f;
  public static final int flag_trinidad_and_tobago = 0x7f0701a0;
  public static final int flag_tunisia = 0x7f0701a1;
  public static final int flag_turkey = 0x7f0701a2;
  public static final int flag_turkmenistan = 0x7f0701a3;
  public static final int flag_turks_and_caicos_islands = 0x7f0701a4;
  public static final int flag_tuvalu = 0x7f0701a5;
  public static final int flag_uae = 0x7f0701a6;
  public static final int flag_uganda = 0x7f0701a7;
  public static final int flag_ukraine = 0x7f0701a8;
  public static final int flag_united_kingdom = 0x7f0701a9;
  public static final int flag_united_states_of_america = 0x7f0701aa;
  public static final int flag_uruguay = 0x7f0701ab;
  public static final int flag_us_virgin_islands = 0x7f0701ac;
  public static final int flag_uzbekistan = 0x7f0701ad;
  public static final int flag_vanuatu = 0x7f0701ae;
  public static final int flag_vatican_city = 0x7f0701af;
  public static final int flag_venezuela = 0x7f0701b0;
  public static final int flag_vietnam = 0x7f0701b1;
  public static final int flag_wallis_and_futuna = 0x7f0701b2;
  public static final int flag_yemen = 0x7f0701b3;
  public static final int flag_zambia = 0x7f0701b4;
  /**
   * flag_zimbabwe ends the flag_ run at 0x7f0701b5, and the two googleg_ names continue at
   * 0x7f0701b6 and 0x7f0701b7, disabled before standard.
   */
  public static final int flag_zimbabwe = 0x7f0701b5;
  public static final int googleg_disabled_color_18 = 0x7f0701b6;
  public static final int googleg_standard_color_18 = 0x7f0701b7;
  public static final int grey_rectangle = 0x7f0701b8;
  public static final int home_white = 0x7f0701b9;
  public static final int hot_text = 0x7f0701ba;
  public static final int hurray = 0x7f0701bb;
  /**
   * The 71 ic_ names hold 0x7f0701bc to 0x7f070202. ic_account precedes
   * ic_account_balance_wallet_black_24dp and ic_account_circle_black_24dp as their common prefix.
   */
  public static final int ic_account = 0x7f0701bc;
  public static final int ic_account_balance_wallet_black_24dp = 0x7f0701bd;
  public static final int ic_account_circle_black_24dp = 0x7f0701be;
  public static final int ic_action_action_search = 0x7f0701bf;
  public static final int ic_action_navigation_arrow_back = 0x7f0701c0;
  public static final int ic_action_navigation_arrow_back_inverted = 0x7f0701c1;
  public static final int ic_action_navigation_close = 0x7f0701c2;
  public static final int ic_action_navigation_close_inverted = 0x7f0701c3;
  public static final int ic_action_voice_search = 0x7f0701c4;
  public static final int ic_action_voice_search_inverted = 0x7f0701c5;
  public static final int ic_add = 0x7f0701c6;
  public static final int ic_assignment_black_24dp = 0x7f0701c7;
  public static final int ic_assignment_return_black_24dp = 0x7f0701c8;
  public static final int ic_attach_money_black_24dp = 0x7f0701c9;
  public static final int ic_back = 0x7f0701ca;
  public static final int ic_backspace_black_24dp = 0x7f0701cb;
  public static final int ic_camera_alt_black_24dp = 0x7f0701cc;
  public static final int ic_chart = 0x7f0701cd;
  public static final int ic_chat = 0x7f0701ce;
  /**
   * Digits sort before letters here, so ic_clear_24dp at 0x7f0701cf precedes ic_clear_black_24dp
   * at 0x7f0701d0.
   */
  public static final int ic_clear_24dp = 0x7f0701cf;
  public static final int ic_clear_black_24dp = 0x7f0701d0;
  /**
   * ic_close_black precedes ic_close_black_24dp as its prefix. Both come before
   * ic_close_white_24dp because 'b' precedes 'w'.
   */
  public static final int ic_close_black = 0x7f0701d1;
  public static final int ic_close_black_24dp = 0x7f0701d2;
  public static final int ic_close_white_24dp = 0x7f0701d3;
  public static final int ic_code_black_24dp = 0x7f0701d4;
  public static final int ic_console = 0x7f0701d5;
  public static final int ic_create_black_24dp = 0x7f0701d6;
  public static final int ic_dashboard_black_24dp = 0x7f0701d7;
  public static final int ic_help_black_24dp = 0x7f0701d8;
  public static final int ic_home_black_24dp = 0x7f0701d9;
  public static final int ic_info_black_24dp = 0x7f0701da;
  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0701db;
  public static final int ic_language_black_24dp = 0x7f0701dc;
  /**
   * ic_launcher and ic_launcher_round take adjacent ids 0x7f0701dd and 0x7f0701de, the shorter
   * name first.
   */
  public static final int ic_launcher = 0x7f0701dd;
  public static final int ic_launcher_round = 0x7f0701de;
  public static final int ic_live_help_black_24dp = 0x7f0701df;
  public static final int ic_lock_black_24dp = 0x7f0701e0;
  public static final int ic_logout = 0x7f0701e1;
  public static final int ic_message_black_24dp = 0x7f0701e2;
  public static final int ic_monetization_on_black_24dp = 0x7f0701e3;
  public static final int ic_mtrl_chip_checked_black = 0x7f0701e4;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0701e5;
  public static final int ic_mtrl_chip_close_circle = 0x7f0701e6;
  public static final int ic_navigate = 0x7f0701e7;
  public static final int ic_notifications_active_black_24dp = 0x7f0701e8;
  public static final int ic_notifications_black_24dp = 0x7f0701e9;
  public static final int ic_people_black_24dp = 0x7f0701ea;
  public static final int ic_people_grey_24dp = 0x7f0701eb;
  public static final int ic_perm_phone_msg_black_24dp = 0x7f0701ec;
  public static final int ic_person_black_24dp = 0x7f0701ed;
  public static final int ic_refresh = 0x7f0701ee;
  public static final int ic_results = 0x7f0701ef;
  public static final int ic_rupee = 0x7f0701f0;
  public static final int ic_search = 0x7f0701f1;
  public static final int ic_share_black_24dp = 0x7f0701f2;
  public static final int ic_share_center_24dp = 0x7f0701f3;
  public static final int ic_star_black_24dp = 0x7f0701f4;
  public static final int ic_star_empty = 0x7f0701f5;
  public static final int ic_star_filled = 0x7f0701f6;
  public static final int ic_star_half = 0x7f0701f7;
  /**
   * ic_stopwatch1 keeps its trailing digit as written. It sorts before ic_suggestion at 0x7f0701f9
   * because 't' precedes 'u'.
   */
  public static final int ic_stopwatch1 = 0x7f0701f8;
  public static final int ic_suggestion = 0x7f0701f9;
  public static final int ic_thumb_up_black_24dp = 0x7f0701fa;
  public static final int ic_timer = 0x7f0701fb;
  public static final int ic_timer_black_24dp = 0x7f0701fc;
  public static final int ic_vibration_black_24dp = 0x7f0701fd;
  public static final int ic_videocam_black_24dp = 0x7f0701fe;
  public static final int ic_videogame_asset_black_24dp = 0x7f0701ff;
  public static final int ic_volume_up_black_24dp = 0x7f070200;
  /**
   * ic_wallet at 0x7f070201 precedes ic_walletimg at 0x7f070202, the last of the ic_ run.
   * indian_rupee_symbol follows at 0x7f070203.
   */
  public static final int ic_wallet = 0x7f070201;
  public static final int ic_walletimg = 0x7f070202;
  public static final int indian_rupee_symbol = 0x7f070203;
  public static final int indicator_default = 0x7f070204;
  public static final int indicator_selected = 0x7f070205;
  public static final int indicator_selector = 0x7f070206;
  /**
   * intro_img1, intro_img2 and intro_img3 take 0x7f070207 to 0x7f070209, their single-digit
   * suffixes ascending with the ids.
   */
  public static final int intro_img1 = 0x7f070207;
  public static final int intro_img2 = 0x7f070208;
  public static final int intro_img3 = 0x7f070209;
  public static final int mtrl_snackbar_background = 0x7f07020a;
  public static final int mtrl_tabs_default_indicator = 0x7f07020b;
  public static final int mute_to_unmute = 0x7f07020c;
  public static final int nav_btn_color = 0x7f07020d;
  public static final int navigation_empty_icon = 0x7f07020e;
  public static final int near_me = 0x7f07020f;
  public static final int new_text = 0x7f070210;
  public static final int no_internet_connection = 0x7f070211;
  /**
   * Twelve notification_ names fill 0x7f070212 to 0x7f07021d. notify_panel_notification_icon_bg
   * follows at 0x7f07021e because notifi sorts before notify.
   */
  public static final int notification_action_background = 0x7f070212;
  public static final int notification_bg = 0x7f070213;
  public static final int notification_bg_low = 0x7f070214;
  public static final int notification_bg_low_normal = 0x7f070215;
  public static final int notification_bg_low_pressed = 0x7f070216;
  public static final int notification_bg_normal = 0x7f070217;
  public static final int notification_bg_normal_pressed = 0x7f070218;
  public static final int notification_icon_background = 0x7f070219;
  public static final int notification_small = 0x7f07021a;
  public static final int notification_template_icon_bg = 0x7f07021b;
  public static final int notification_template_icon_low_bg = 0x7f07021c;
  public static final int notification_tile_bg = 0x7f07021d;
  public static final int notify_panel_notification_icon_bg = 0x7f07021e;
  public static final int paypal_img = 0x7f07021f;
  public static final int paytm_icon = 0x7f070220;
  public static final int pending_img = 0x7f070221;
  public static final int pollfish_indicator = 0x7f070222;
  public static final int pollfish_logo = 0x7f070223;
  public static final int profile_white = 0x7f070224;
  /**
   * The seven radio_ names run from 0x7f070225 to 0x7f07022b. radio_color comes first, then the
   * left trio, then the right trio, since 'c' precedes 'l' and 'l' precedes 'r'.
   */
  public static final int radio_color = 0x7f070225;
  public static final int radio_left_active = 0x7f070226;
  public static final int radio_left_inactive = 0x7f070227;
  public static final int radio_left_state = 0x7f070228;
  public static final int radio_right_active = 0x7f070229;
  public static final int radio_right_inactive = 0x7f07022a;
  public static final int radio_right_state = 0x7f07022b;
  public static final int rectangle_outline = 0x7f07022c;
  public static final int refer_icon = 0x7f07022d;
  public static final int reference_code_img = 0x7f07022e;
  public static final int review_border = 0x7f07022f;
  /**
   * rounded_bg at 0x7f070230 precedes rounded_border_edittext at 0x7f070231; at the first
   * difference 'g' comes before 'o'.
   */
  public static final int rounded_bg = 0x7f070230;
  public static final int rounded_border_edittext = 0x7f070231;
  public static final int scratch_card_bg = 0x7f070232;
  /**
   * scrim at 0x7f070233 follows scratch_card_bg because 'i' comes after 'a' at the first
   * difference.
   */
  public static final int scrim = 0x7f070233;
  public static final int shadow = 0x7f070234;
  public static final int startapp_logo_black_18 = 0x7f070235;
  public static final int success_img = 0x7f070236;
  public static final int tab_selector = 0x7f070237;
  public static final int task = 0x7f070238;
  public static final int telegram_vector = 0x7f070239;
  public static final int toolbar = 0x7f07023a;
  public static final int tooltip_frame_dark = 0x7f07023b;
  public static final int tooltip_frame_light = 0x7f07023c;
  /**
   * The 19 ucrop_ names run from 0x7f07023d to 0x7f07024f. They all sort ahead of unmute_to_mute
   * at 0x7f070250 because 'c' precedes 'n'.
   */
  public static final int ucrop_crop = 0x7f07023d;
  public static final int ucrop_ic_angle = 0x7f07023e;
  public static final int ucrop_ic_crop = 0x7f07023f;
  public static final int ucrop_ic_crop_unselected = 0x7f070240;
  public static final int ucrop_ic_cross = 0x7f070241;
  public static final int ucrop_ic_done = 0x7f070242;
  public static final int ucrop_ic_next = 0x7f070243;
  public static final int ucrop_ic_reset = 0x7f070244;
  public static final int ucrop_ic_rotate = 0x7f070245;
  public static final int ucrop_ic_rotate_unselected = 0x7f070246;
  public static final int ucrop_ic_scale = 0x7f070247;
  public static final int ucrop_ic_scale_unselected = 0x7f070248;
  public static final int ucrop_rotate = 0x7f070249;
  public static final int ucrop_scale = 0x7f07024a;
  public static final int ucrop_shadow_upside = 0x7f07024b;
  public static final int ucrop_vector_ic_crop = 0x7f07024c;
  public static final int ucrop_vector_loader = 0x7f07024d;
  public static final int ucrop_vector_loader_animated = 0x7f07024e;
  public static final int ucrop_wrapper_controls_shape = 0x7f07024f;
  public static final int unmute_to_mute = 0x7f070250;
  public static final int update = 0x7f070251;
  public static final int user = 0x7f070252;
  /**
   * white_ripple is the last entry, at 0x7f070253. Counting from 0x7f070010 gives 0x253 - 0x10 + 1
   * = 580 ids, one for each field line above.
   */
  public static final int white_ripple = 0x7f070253;

  /**
   * The empty private constructor blocks instantiation from outside; all fields are static, so an
   * instance would carry no data. Because the class is also final, it cannot be subclassed.
   */
  private R$drawable() {}
}
