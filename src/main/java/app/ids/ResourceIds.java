/*
 * Maps each of 669 names to a distinct int constant, and holds nothing else: no methods, no state
 * that changes, no order of calls to keep. The values climb by exactly one per declaration, from
 * 2131361792 for ALT to 2131362460 for zoom, so any value names exactly one field. The names run
 * in character-code order, with every uppercase letter and digit sorting ahead of the underscore
 * and the underscore ahead of lowercase letters. Callers only read the fields. Because each field
 * is a static final int set to a literal, Java treats it as a compile-time constant and copies the
 * number into every class that reads it.
 */
package app.ids;

/**
 * Every member is a public static final int set to a literal, so each is a constant expression.
 * That lets callers use these names as case labels in a switch or as annotation arguments. It also
 * means the compiler copies each number into the reading class, so a class compiled against one
 * set of values keeps those numbers until it is itself recompiled. Any value here can be found
 * from its place in the list: the value of the n-th declaration, counting ALT as zero, is
 * 2131361792 plus n.
 */
public final class ResourceIds {

  /**
   * ALT opens the run and sets its lowest value, 2131361792. Counting from here gives any other
   * value: the declaration 208 places later is effect_player_view, and 2131361792 plus 208 is
   * 2131362000, which is the literal it holds. The nine uppercase names from ALT to SYM come first
   * because uppercase letters have lower character codes than any lowercase letter.
   */
  public static final int ALT = 2131361792;

  public static final int CTRL = 2131361793;

  /**
   * FILL and the lowercase fill further down are two separate Java identifiers, since Java names
   * are case-sensitive. They hold different values, 2131361794 here and 2131362043 for fill.
   * Writing one where the other was meant still compiles and simply yields the other number.
   */
  public static final int FILL = 2131361794;

  public static final int FUNCTION = 2131361795;

  public static final int KARAOKE = 2131361796;

  public static final int META = 2131361797;

  public static final int SHIFT = 2131361798;

  public static final int STROKE = 2131361799;

  /**
   * SYM holds 2131361800 and is the last uppercase name. The lowercase names begin right after it
   * with access_text at 2131361801, so the run has no gap where the case changes.
   */
  public static final int SYM = 2131361800;

  public static final int access_text = 2131361801;

  public static final int accessibility_action_clickable_span = 2131361802;

  /**
   * The thirty-two accessibility_custom_action names, from _0 to _31, sort by their characters and
   * not by their numbers. After _1 come _10 through _19, then _2, then _20 and so on. So the value
   * for action k cannot be found as the value of _0 plus k, except for k equal to 0 or 1.
   */
  public static final int accessibility_custom_action_0 = 2131361803;

  public static final int accessibility_custom_action_1 = 2131361804;

  /**
   * Worked example of the character ordering: accessibility_custom_action_1 is 2131361804 and _10
   * is 2131361805. They differ by one because the string "10" sorts straight after "1". Action 2,
   * by contrast, sits eleven places after action 1.
   */
  public static final int accessibility_custom_action_10 = 2131361805;

  public static final int accessibility_custom_action_11 = 2131361806;

  public static final int accessibility_custom_action_12 = 2131361807;

  public static final int accessibility_custom_action_13 = 2131361808;

  public static final int accessibility_custom_action_14 = 2131361809;

  public static final int accessibility_custom_action_15 = 2131361810;

  public static final int accessibility_custom_action_16 = 2131361811;

  public static final int accessibility_custom_action_17 = 2131361812;

  public static final int accessibility_custom_action_18 = 2131361813;

  public static final int accessibility_custom_action_19 = 2131361814;

  /**
   * accessibility_custom_action_2 is 2131361815, which is 11 above _1 at 2131361804. The ten names
   * _10 through _19 fill the values between them. Any code that turns an action number into one of
   * these ids needs a lookup by name or a table, not plain addition.
   */
  public static final int accessibility_custom_action_2 = 2131361815;

  public static final int accessibility_custom_action_20 = 2131361816;

  public static final int accessibility_custom_action_21 = 2131361817;

  public static final int accessibility_custom_action_22 = 2131361818;

  public static final int accessibility_custom_action_23 = 2131361819;

  public static final int accessibility_custom_action_24 = 2131361820;

  public static final int accessibility_custom_action_25 = 2131361821;

  public static final int accessibility_custom_action_26 = 2131361822;

  public static final int accessibility_custom_action_27 = 2131361823;

  public static final int accessibility_custom_action_28 = 2131361824;

  public static final int accessibility_custom_action_29 = 2131361825;

  /**
   * accessibility_custom_action_3 is 2131361826, again 11 above _2. That gap comes from _20
   * through _29 sitting between them.
   */
  public static final int accessibility_custom_action_3 = 2131361826;

  public static final int accessibility_custom_action_30 = 2131361827;

  /**
   * accessibility_custom_action_31 is the last two-digit name of the group, at 2131361828. Only _4
   * through _9 follow it, each one higher than the last.
   */
  public static final int accessibility_custom_action_31 = 2131361828;

  public static final int accessibility_custom_action_4 = 2131361829;

  public static final int accessibility_custom_action_5 = 2131361830;

  public static final int accessibility_custom_action_6 = 2131361831;

  public static final int accessibility_custom_action_7 = 2131361832;

  public static final int accessibility_custom_action_8 = 2131361833;

  /**
   * accessibility_custom_action_9 closes the group at 2131361834. That is 31 above _0 at
   * 2131361803, which is consistent with the 32 names in the group.
   */
  public static final int accessibility_custom_action_9 = 2131361834;

  /**
   * action0 sorts after every accessibility_ name because the third character 't' comes after 'c'.
   * It also sorts before action_bar, because the digit '0' has a lower code than the underscore.
   */
  public static final int action0 = 2131361835;

  public static final int action_bar = 2131361836;

  public static final int action_bar_activity_content = 2131361837;

  public static final int action_bar_container = 2131361838;

  public static final int action_bar_root = 2131361839;

  public static final int action_bar_spinner = 2131361840;

  public static final int action_bar_subtitle = 2131361841;

  public static final int action_bar_title = 2131361842;

  public static final int action_container = 2131361843;

  public static final int action_context_bar = 2131361844;

  public static final int action_divider = 2131361845;

  public static final int action_image = 2131361846;

  public static final int action_menu_divider = 2131361847;

  public static final int action_menu_presenter = 2131361848;

  public static final int action_mode_bar = 2131361849;

  public static final int action_mode_bar_stub = 2131361850;

  public static final int action_mode_close_button = 2131361851;

  public static final int action_text = 2131361852;

  /**
   * actions holds 2131361853 and comes after action_text at 2131361852. It falls there because the
   * underscore has a lower character code than 's', so every action_ name sorts ahead of actions.
   */
  public static final int actions = 2131361853;

  public static final int activity_chooser_view_content = 2131361854;

  public static final int ad_bar = 2131361855;

  public static final int ad_external_link = 2131361856;

  public static final int ad_launch = 2131361857;

  public static final int ad_notification_view = 2131361858;

  public static final int ad_remaining = 2131361859;

  public static final int ad_skip_time = 2131361860;

  public static final int ad_text = 2131361861;

  public static final int add = 2131361862;

  public static final int adjust_height = 2131361863;

  public static final int adjust_width = 2131361864;

  public static final int advice_frame = 2131361865;

  public static final int album = 2131361866;

  public static final int album_card = 2131361867;

  public static final int album_image = 2131361868;

  public static final int album_recycler = 2131361869;

  public static final int alertTitle = 2131361870;

  /**
   * all and always are distinct constants one apart, 2131361871 and 2131361872. always sorts after
   * all because "all" is a prefix of it.
   */
  public static final int all = 2131361871;

  public static final int always = 2131361872;

  public static final int arfl_result_size = 2131361873;

  public static final int arfl_wrap_content = 2131361874;

  public static final int artist = 2131361875;

  public static final int aspect_ratio = 2131361876;

  public static final int async = 2131361877;

  public static final int auto = 2131361878;

  public static final int automatic = 2131361879;

  public static final int back_button = 2131361880;

  public static final int background = 2131361881;

  public static final int background_image = 2131361882;

  public static final int bannerView = 2131361883;

  public static final int barrier = 2131361884;

  public static final int baseline = 2131361885;

  public static final int basic_controls = 2131361886;

  public static final int beginning = 2131361887;

  public static final int blocking = 2131361888;

  public static final int blur_mask = 2131361889;

  public static final int body = 2131361890;

  public static final int bottom = 2131361891;

  public static final int bottom_bar_background = 2131361892;

  public static final int bottom_bar_left = 2131361893;

  public static final int box_count = 2131361894;

  public static final int browser_actions_header_text = 2131361895;

  public static final int browser_actions_menu_item_icon = 2131361896;

  public static final int browser_actions_menu_item_text = 2131361897;

  public static final int browser_actions_menu_items = 2131361898;

  public static final int browser_actions_menu_view = 2131361899;

  public static final int btn_ad_free = 2131361900;

  public static final int btn_copyLink = 2131361901;

  public static final int btn_email = 2131361902;

  public static final int btn_facebook = 2131361903;

  public static final int btn_instagram = 2131361904;

  public static final int btn_more = 2131361905;

  public static final int btn_purchase = 2131361906;

  public static final int btn_save = 2131361907;

  public static final int btn_unlock_all = 2131361908;

  public static final int btn_whats_app = 2131361909;

  /**
   * button is 2131361910 and buttonPanel is 2131361911. A name that is a prefix of another always
   * sorts, and so numbers, directly before any longer name sharing that prefix, unless a name
   * between them is shorter.
   */
  public static final int button = 2131361910;

  public static final int buttonPanel = 2131361911;

  public static final int cameraPreview_afl = 2131361912;

  public static final int cameraPreview_surfaceView = 2131361913;

  public static final int cancel_action = 2131361914;

  public static final int cancel_button = 2131361915;

  public static final int cancel_record = 2131361916;

  public static final int center = 2131361917;

  public static final int center_horizontal = 2131361918;

  public static final int center_vertical = 2131361919;

  public static final int center_view = 2131361920;

  public static final int center_view_background = 2131361921;

  public static final int chains = 2131361922;

  public static final int check = 2131361923;

  public static final int checkbox = 2131361924;

  /**
   * checked holds 2131361925 and unchecked much later holds 2131362437. These are unrelated
   * integers, so no arithmetic on one yields the other.
   */
  public static final int checked = 2131361925;

  public static final int chronometer = 2131361926;

  public static final int circle_progress = 2131361927;

  public static final int cl_bottom = 2131361928;

  public static final int cl_content = 2131361929;

  /**
   * cl_root_view (2131361930) and csl_root_view (2131361958) are different constants 28 apart, and
   * fl_root_view is a third. Code that compares a value against one of them will not match the
   * others.
   */
  public static final int cl_root_view = 2131361930;

  public static final int clear_sharePreference = 2131361931;

  public static final int clip_horizontal = 2131361932;

  public static final int clip_vertical = 2131361933;

  public static final int collapseActionView = 2131361934;

  public static final int column = 2131361935;

  public static final int column_reverse = 2131361936;

  public static final int com_facebook_body_frame = 2131361937;

  public static final int com_facebook_button_xout = 2131361938;

  public static final int com_facebook_device_auth_instructions = 2131361939;

  public static final int com_facebook_fragment_container = 2131361940;

  public static final int com_facebook_login_fragment_progress_bar = 2131361941;

  public static final int com_facebook_smart_instructions_0 = 2131361942;

  public static final int com_facebook_smart_instructions_or = 2131361943;

  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131361944;

  public static final int com_facebook_tooltip_bubble_view_text_body = 2131361945;

  public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131361946;

  public static final int confirmation_code = 2131361947;

  public static final int constraintLayout = 2131361948;

  public static final int container = 2131361949;

  public static final int content = 2131361950;

  public static final int contentPanel = 2131361951;

  public static final int coordinator = 2131361952;

  public static final int countdown_image = 2131361953;

  public static final int csl_bottom = 2131361954;

  public static final int csl_bottom_share = 2131361955;

  public static final int csl_media = 2131361956;

  public static final int csl_root = 2131361957;

  public static final int csl_root_view = 2131361958;

  public static final int csl_start_free_trial = 2131361959;

  public static final int csl_tool_bar = 2131361960;

  public static final int cstv_ghost = 2131361961;

  public static final int csv_afl = 2131361962;

  public static final int csv_count_down = 2131361963;

  public static final int csv_invite_view = 2131361964;

  public static final int csv_media_guide = 2131361965;

  /**
   * cta, ctaParent and cta_parent are three separate ids with consecutive values 2131361966,
   * 2131361967 and 2131361968. ctaParent sorts before cta_parent because 'P' has a lower character
   * code than the underscore.
   */
  public static final int cta = 2131361966;

  public static final int ctaParent = 2131361967;

  public static final int cta_parent = 2131361968;

  public static final int custom = 2131361969;

  public static final int customPanel = 2131361970;

  public static final int cv_background = 2131361971;

  public static final int cv_bg = 2131361972;

  public static final int cv_continue = 2131361973;

  public static final int cv_middle = 2131361974;

  public static final int cv_share = 2131361975;

  public static final int cv_wrap_ghost = 2131361976;

  public static final int daily_free_text = 2131361977;

  public static final int dark = 2131361978;

  public static final int decor_content_parent = 2131361979;

  public static final int default_activity_button = 2131361980;

  public static final int delete_button = 2131361981;

  public static final int delete_preview = 2131361982;

  public static final int design_bottom_sheet = 2131361983;

  public static final int design_menu_item_action_area = 2131361984;

  public static final int design_menu_item_action_area_stub = 2131361985;

  public static final int design_menu_item_text = 2131361986;

  public static final int design_navigation_view = 2131361987;

  public static final int details_label = 2131361988;

  public static final int dialog_button = 2131361989;

  /**
   * dialog_effect_player_view (2131361990) is its own constant and is not the same value as
   * effect_player_view (2131362000), though one name ends with the other.
   */
  public static final int dialog_effect_player_view = 2131361990;

  public static final int dimensions = 2131361991;

  public static final int direct = 2131361992;

  public static final int disableHome = 2131361993;

  public static final int display_always = 2131361994;

  public static final int duration_text = 2131361995;

  public static final int edit_query = 2131361996;

  public static final int effect_card = 2131361997;

  public static final int effect_image = 2131361998;

  public static final int effect_name_text = 2131361999;

  /**
   * effect_player_view is the worked example of the position rule: it is the 209th declaration,
   * 208 places after ALT, and 2131361792 plus 208 gives 2131362000.
   */
  public static final int effect_player_view = 2131362000;

  public static final int effect_recycler = 2131362001;

  public static final int embedded_transport_controls = 2131362002;

  public static final int empty_album_image = 2131362003;

  public static final int empty_album_text = 2131362004;

  public static final int empty_favorite_image = 2131362005;

  public static final int empty_favorite_text = 2131362006;

  public static final int end = 2131362007;

  public static final int end_padder = 2131362008;

  public static final int enterAlways = 2131362009;

  public static final int enterAlwaysCollapsed = 2131362010;

  public static final int exitUntilCollapsed = 2131362011;

  public static final int exo_ad_overlay = 2131362012;

  public static final int exo_artwork = 2131362013;

  public static final int exo_buffering = 2131362014;

  public static final int exo_content_frame = 2131362015;

  public static final int exo_controller = 2131362016;

  public static final int exo_controller_placeholder = 2131362017;

  public static final int exo_duration = 2131362018;

  public static final int exo_error_message = 2131362019;

  public static final int exo_ffwd = 2131362020;

  public static final int exo_next = 2131362021;

  public static final int exo_overlay = 2131362022;

  public static final int exo_pause = 2131362023;

  public static final int exo_play = 2131362024;

  public static final int exo_position = 2131362025;

  public static final int exo_prev = 2131362026;

  public static final int exo_progress = 2131362027;

  public static final int exo_progress_placeholder = 2131362028;

  public static final int exo_repeat_toggle = 2131362029;

  public static final int exo_rew = 2131362030;

  public static final int exo_shuffle = 2131362031;

  public static final int exo_shutter = 2131362032;

  public static final int exo_subtitles = 2131362033;

  public static final int exo_track_selection_view = 2131362034;

  public static final int exo_vr = 2131362035;

  public static final int expand_activities_button = 2131362036;

  public static final int expanded_menu = 2131362037;

  public static final int extra_controls = 2131362038;

  public static final int favorite_card = 2131362039;

  public static final int favorite_checkbox = 2131362040;

  public static final int favorite_recycler = 2131362041;

  public static final int ffwd = 2131362042;

  /**
   * fill is the lowercase counterpart of FILL and differs from it by 249. A search that ignores
   * case would find both names, but the compiler treats them as unrelated fields.
   */
  public static final int fill = 2131362043;

  public static final int fill_horizontal = 2131362044;

  public static final int fill_vertical = 2131362045;

  public static final int filled = 2131362046;

  public static final int fit = 2131362047;

  public static final int fixed = 2131362048;

  public static final int fixed_height = 2131362049;

  public static final int fixed_width = 2131362050;

  public static final int fl_aspect = 2131362051;

  public static final int fl_root_view = 2131362052;

  public static final int flex_end = 2131362053;

  public static final int flex_start = 2131362054;

  public static final int forever = 2131362055;

  public static final int free_bg_img = 2131362056;

  public static final int free_effect_image = 2131362057;

  public static final int full_transport_controls = 2131362058;

  public static final int fullscreen = 2131362059;

  public static final int get_button = 2131362060;

  public static final int ghost_view = 2131362061;

  public static final int gl_center = 2131362062;

  public static final int glide_custom_view_target_tag = 2131362063;

  public static final int gmts_action_button = 2131362064;

  public static final int gmts_ad_view_frame = 2131362065;

  public static final int gmts_caption_image = 2131362066;

  public static final int gmts_caption_label = 2131362067;

  public static final int gmts_captions_container = 2131362068;

  public static final int gmts_check_image = 2131362069;

  public static final int gmts_checkbox = 2131362070;

  public static final int gmts_confirmation_text = 2131362071;

  public static final int gmts_container = 2131362072;

  public static final int gmts_content = 2131362073;

  public static final int gmts_content_view = 2131362074;

  public static final int gmts_detail_text = 2131362075;

  public static final int gmts_disclaimer_body = 2131362076;

  public static final int gmts_header_image = 2131362077;

  public static final int gmts_header_title = 2131362078;

  public static final int gmts_image_view = 2131362079;

  public static final int gmts_load_ads = 2131362080;

  public static final int gmts_main_toolbar = 2131362081;

  public static final int gmts_native_assets = 2131362082;

  public static final int gmts_pager = 2131362083;

  public static final int gmts_recycler = 2131362084;

  public static final int gmts_search = 2131362085;

  public static final int gmts_search_view = 2131362086;

  public static final int gmts_secondary_toolbar = 2131362087;

  public static final int gmts_tab = 2131362088;

  public static final int gmts_title_text = 2131362089;

  public static final int gmts_toolbar = 2131362090;

  public static final int gnt_body = 2131362091;

  /**
   * gone (2131362092), invisible (2131362130) and visible (2131362450) are three unrelated values
   * spread across the table by name order. No ordering between them carries any meaning beyond
   * their names.
   */
  public static final int gone = 2131362092;

  public static final int group_divider = 2131362093;

  public static final int groups = 2131362094;

  public static final int guide_button = 2131362095;

  public static final int guide_lrc_view = 2131362096;

  public static final int guide_text = 2131362097;

  public static final int guide_tips = 2131362098;

  public static final int gv_gift = 2131362099;

  public static final int hardware = 2131362100;

  public static final int headline = 2131362101;

  /**
   * The height_ constants sort by their characters, giving height_250, height_280, height_50 and
   * height_90 in that order. So height_50 (2131362104) is numerically larger than height_250
   * (2131362102), and the id values say nothing about the sizes in their names.
   */
  public static final int height_250 = 2131362102;

  public static final int height_280 = 2131362103;

  /**
   * height_50 holds 2131362104, two above height_250. The digit '5' sorts after '2' no matter how
   * many digits follow.
   */
  public static final int height_50 = 2131362104;

  public static final int height_90 = 2131362105;

  public static final int home = 2131362106;

  public static final int homeAsUp = 2131362107;

  public static final int home_container = 2131362108;

  public static final int home_pager = 2131362109;

  public static final int home_tab = 2131362110;

  public static final int ib_back = 2131362111;

  public static final int ib_cancel = 2131362112;

  public static final int ib_close = 2131362113;

  public static final int ib_home = 2131362114;

  public static final int ib_save = 2131362115;

  public static final int ib_scale = 2131362116;

  /**
   * The five ib_star names are consecutive and single-digit, so their numbers sort in the same
   * order as their values. Star k therefore equals 2131362116 plus k: star1 is 2131362117, and
   * star3 is 2131362119.
   */
  public static final int ib_star1 = 2131362117;

  public static final int ib_star2 = 2131362118;

  public static final int ib_star3 = 2131362119;

  public static final int ib_star4 = 2131362120;

  /**
   * ib_star5 ends that run at 2131362121, four above ib_star1, as the formula 2131362116 plus 5
   * gives.
   */
  public static final int ib_star5 = 2131362121;

  public static final int icon = 2131362122;

  public static final int icon_group = 2131362123;

  public static final int icon_only = 2131362124;

  public static final int ifRoom = 2131362125;

  public static final int image = 2131362126;

  public static final int imageView = 2131362127;

  public static final int info = 2131362128;

  public static final int inline = 2131362129;

  public static final int invisible = 2131362130;

  public static final int invite_button = 2131362131;

  public static final int is_new_image = 2131362132;

  public static final int italic = 2131362133;

  public static final int item_touch_helper_previous_elevation = 2131362134;

  public static final int iv_ad_image = 2131362135;

  public static final int iv_check = 2131362136;

  public static final int iv_close = 2131362137;

  public static final int iv_crown = 2131362138;

  public static final int iv_effect = 2131362139;

  public static final int iv_ghost_guide = 2131362140;

  public static final int iv_gift = 2131362141;

  public static final int iv_guide_hand = 2131362142;

  public static final int iv_icon = 2131362143;

  public static final int iv_infinite = 2131362144;

  public static final int iv_lock_with_no_mask = 2131362145;

  public static final int iv_logo = 2131362146;

  public static final int iv_pro = 2131362147;

  public static final int iv_right_arrow = 2131362148;

  public static final int iv_splash = 2131362149;

  public static final int iv_tag = 2131362150;

  public static final int iv_top_bg = 2131362151;

  public static final int label = 2131362152;

  public static final int labeled = 2131362153;

  public static final int large = 2131362154;

  public static final int largeLabel = 2131362155;

  public static final int left = 2131362156;

  public static final int light = 2131362157;

  /**
   * line1 (2131362158) and line3 (2131362159) are adjacent values. The digit in each name cannot
   * be turned into its id by arithmetic.
   */
  public static final int line1 = 2131362158;

  public static final int line3 = 2131362159;

  public static final int listMode = 2131362160;

  public static final int listView = 2131362161;

  public static final int list_item = 2131362162;

  public static final int literal = 2131362163;

  public static final int ll_ad_container = 2131362164;

  public static final int ll_remove_ad = 2131362165;

  public static final int lock_image = 2131362166;

  public static final int lock_mask_constraint = 2131362167;

  public static final int logo_img = 2131362168;

  public static final int lottie_layer_name = 2131362169;

  public static final int main_text = 2131362170;

  public static final int mask = 2131362171;

  public static final int masked = 2131362172;

  public static final int match_view = 2131362173;

  public static final int md_button_layout = 2131362174;

  public static final int md_button_negative = 2131362175;

  public static final int md_button_neutral = 2131362176;

  public static final int md_button_positive = 2131362177;

  public static final int md_checkbox_prompt = 2131362178;

  public static final int md_content_layout = 2131362179;

  public static final int md_control = 2131362180;

  public static final int md_icon_title = 2131362181;

  public static final int md_recyclerview_content = 2131362182;

  public static final int md_root = 2131362183;

  public static final int md_scrollview_content = 2131362184;

  public static final int md_scrollview_frame_content = 2131362185;

  public static final int md_text_message = 2131362186;

  public static final int md_text_title = 2131362187;

  public static final int md_title = 2131362188;

  public static final int md_title_layout = 2131362189;

  public static final int measureView = 2131362190;

  public static final int media_actions = 2131362191;

  public static final int media_view = 2131362192;

  public static final int message = 2131362193;

  public static final int messenger_send_button = 2131362194;

  public static final int middle = 2131362195;

  public static final int mini = 2131362196;

  public static final int minimal_fullscreen = 2131362197;

  public static final int minimal_fullscreen_view = 2131362198;

  public static final int minimal_transport_controls = 2131362199;

  public static final int mtrl_child_content_container = 2131362200;

  public static final int mtrl_internal_children_alpha_tag = 2131362201;

  public static final int multiply = 2131362202;

  public static final int my_template = 2131362203;

  public static final int native_ad_view = 2131362204;

  public static final int navigation_album = 2131362205;

  public static final int navigation_bar = 2131362206;

  public static final int navigation_header_container = 2131362207;

  public static final int navigation_home = 2131362208;

  public static final int navigation_setting = 2131362209;

  public static final int never = 2131362210;

  public static final int never_display = 2131362211;

  public static final int next = 2131362212;

  public static final int none = 2131362213;

  public static final int normal = 2131362214;

  public static final int not_now_text = 2131362215;

  public static final int notification_background = 2131362216;

  public static final int notification_main_column = 2131362217;

  public static final int notification_main_column_container = 2131362218;

  public static final int nowrap = 2131362219;

  /**
   * off is 2131362220 and on is 2131362221. They are adjacent only because no name sorts between
   * them, and neither is zero or one.
   */
  public static final int off = 2131362220;

  public static final int on = 2131362221;

  public static final int one = 2131362222;

  public static final int open_graph = 2131362223;

  public static final int outline = 2131362224;

  public static final int overflow_hide = 2131362225;

  public static final int overflow_show = 2131362226;

  public static final int packed = 2131362227;

  public static final int page = 2131362228;

  public static final int parallax = 2131362229;

  public static final int parent = 2131362230;

  public static final int parentPanel = 2131362231;

  public static final int parent_matrix = 2131362232;

  public static final int pause = 2131362233;

  /**
   * pcv_1 and pcv_2 are adjacent, 2131362234 and 2131362235, so the second equals the first plus
   * one.
   */
  public static final int pcv_1 = 2131362234;

  public static final int pcv_2 = 2131362235;

  public static final int percent = 2131362236;

  public static final int pin = 2131362237;

  public static final int place_center = 2131362238;

  public static final int play_video_button = 2131362239;

  public static final int player_card = 2131362240;

  public static final int player_progress = 2131362241;

  public static final int player_view = 2131362242;

  public static final int prev = 2131362243;

  public static final int preview_surfaceView = 2131362244;

  public static final int primary = 2131362245;

  public static final int progress = 2131362246;

  public static final int progress_bar = 2131362247;

  public static final int progress_circular = 2131362248;

  public static final int progress_horizontal = 2131362249;

  /**
   * pv_item_1 through pv_item_3 run from 2131362250 to 2131362252. Item k equals 2131362249 plus k
   * for k from 1 to 3.
   */
  public static final int pv_item_1 = 2131362250;

  public static final int pv_item_2 = 2131362251;

  public static final int pv_item_3 = 2131362252;

  public static final int radio = 2131362253;

  public static final int rate_button = 2131362254;

  public static final int rate_frame = 2131362255;

  public static final int rate_text = 2131362256;

  public static final int rating_bar = 2131362257;

  public static final int record_button = 2131362258;

  public static final int record_finish_button = 2131362259;

  public static final int relativeLayout = 2131362260;

  public static final int restart = 2131362261;

  public static final int restore_text = 2131362262;

  public static final int reverse = 2131362263;

  public static final int rew = 2131362264;

  public static final int right = 2131362265;

  public static final int right_icon = 2131362266;

  public static final int right_side = 2131362267;

  public static final int rl_already_vip = 2131362268;

  public static final int rl_bg = 2131362269;

  public static final int row = 2131362270;

  public static final int row_reverse = 2131362271;

  public static final int rv_effect = 2131362272;

  public static final int save_button = 2131362273;

  public static final int save_image_matrix = 2131362274;

  public static final int save_non_transition_alpha = 2131362275;

  public static final int save_scale_type = 2131362276;

  public static final int screen = 2131362277;

  public static final int scroll = 2131362278;

  public static final int scrollIndicatorDown = 2131362279;

  public static final int scrollIndicatorUp = 2131362280;

  public static final int scrollView = 2131362281;

  public static final int scroll_image = 2131362282;

  public static final int scrollable = 2131362283;

  public static final int search_badge = 2131362284;

  public static final int search_bar = 2131362285;

  public static final int search_button = 2131362286;

  public static final int search_close_btn = 2131362287;

  public static final int search_edit_frame = 2131362288;

  public static final int search_go_btn = 2131362289;

  public static final int search_mag_icon = 2131362290;

  public static final int search_plate = 2131362291;

  public static final int search_src_text = 2131362292;

  public static final int search_voice_btn = 2131362293;

  public static final int secondary = 2131362294;

  public static final int select_button = 2131362295;

  public static final int select_checked_text = 2131362296;

  public static final int select_dialog_listview = 2131362297;

  public static final int selected = 2131362298;

  public static final int settings = 2131362299;

  public static final int shortcut = 2131362300;

  public static final int showCustom = 2131362301;

  public static final int showHome = 2131362302;

  public static final int showTitle = 2131362303;

  public static final int small = 2131362304;

  public static final int smallLabel = 2131362305;

  public static final int snackbar_action = 2131362306;

  public static final int snackbar_text = 2131362307;

  public static final int snap = 2131362308;

  public static final int snapMargins = 2131362309;

  public static final int software = 2131362310;

  public static final int space_around = 2131362311;

  public static final int space_between = 2131362312;

  public static final int space_evenly = 2131362313;

  public static final int spacer = 2131362314;

  public static final int spherical_gl_surface_view = 2131362315;

  public static final int split_action_bar = 2131362316;

  public static final int spread = 2131362317;

  public static final int spread_inside = 2131362318;

  public static final int src_atop = 2131362319;

  public static final int src_in = 2131362320;

  public static final int src_over = 2131362321;

  public static final int standard = 2131362322;

  public static final int start = 2131362323;

  public static final int started = 2131362324;

  public static final int status_bar_latest_event_content = 2131362325;

  public static final int stopped = 2131362326;

  public static final int stretch = 2131362327;

  public static final int sub_text = 2131362328;

  public static final int submenuarrow = 2131362329;

  public static final int submit_area = 2131362330;

  public static final int subscribe_bg_image = 2131362331;

  public static final int subscribe_image = 2131362332;

  public static final int subtitle = 2131362333;

  /**
   * surfaceView (2131362334) and surface_view (2131362335) are separate constants one apart, and
   * preview_surfaceView and sv_preview are others again. Mixing up the camel-case and underscore
   * forms compiles but selects a different id.
   */
  public static final int surfaceView = 2131362334;

  public static final int surface_view = 2131362335;

  public static final int sv_guide_surfaceView = 2131362336;

  public static final int sv_preview = 2131362337;

  public static final int switch_button = 2131362338;

  public static final int switch_text = 2131362339;

  public static final int tabMode = 2131362340;

  public static final int tag_accessibility_actions = 2131362341;

  public static final int tag_accessibility_clickable_spans = 2131362342;

  public static final int tag_accessibility_heading = 2131362343;

  public static final int tag_accessibility_pane_title = 2131362344;

  public static final int tag_screen_reader_focusable = 2131362345;

  public static final int tag_transition_group = 2131362346;

  public static final int tag_unhandled_key_event_manager = 2131362347;

  public static final int tag_unhandled_key_listeners = 2131362348;

  public static final int tertiary = 2131362349;

  /**
   * text is 2131362350 and text2 is 2131362351. text2 sorts ahead of textSpacerNoButtons because
   * the digit '2' has a lower code than any letter.
   */
  public static final int text = 2131362350;

  public static final int text2 = 2131362351;

  public static final int textSpacerNoButtons = 2131362352;

  public static final int textSpacerNoTitle = 2131362353;

  public static final int textStart = 2131362354;

  public static final int textView = 2131362355;

  public static final int textView2 = 2131362356;

  public static final int text_delete = 2131362357;

  /**
   * text_input_password_toggle (2131362358) sorts before textinput_counter (2131362359). The
   * underscore's character code is lower than 'i', even though the two names differ only by that
   * underscore.
   */
  public static final int text_input_password_toggle = 2131362358;

  public static final int textinput_counter = 2131362359;

  public static final int textinput_error = 2131362360;

  public static final int textinput_helper_text = 2131362361;

  /**
   * textureView (2131362362) and texture_view (2131362363) are one apart and distinct, and
   * texture_view_ghost, texture_view_provider_source_bitmap and texture_view_source follow in
   * order. Each must be referenced by its exact name.
   */
  public static final int textureView = 2131362362;

  public static final int texture_view = 2131362363;

  public static final int texture_view_ghost = 2131362364;

  public static final int texture_view_provider_source_bitmap = 2131362365;

  public static final int texture_view_source = 2131362366;

  public static final int third_line = 2131362367;

  public static final int time = 2131362368;

  public static final int time_choose_button = 2131362369;

  public static final int time_choose_text = 2131362370;

  public static final int time_current = 2131362371;

  public static final int time_end = 2131362372;

  public static final int time_interpunct = 2131362373;

  public static final int title = 2131362374;

  public static final int titleDividerNoCustom = 2131362375;

  public static final int title_bar = 2131362376;

  public static final int title_bar_left = 2131362377;

  public static final int title_bar_right = 2131362378;

  public static final int title_template = 2131362379;

  public static final int title_text = 2131362380;

  public static final int toolbar = 2131362381;

  public static final int top = 2131362382;

  public static final int topPanel = 2131362383;

  public static final int top_bottom = 2131362384;

  public static final int touch_outside = 2131362385;

  public static final int transition_current_scene = 2131362386;

  public static final int transition_layout_save = 2131362387;

  public static final int transition_position = 2131362388;

  public static final int transition_scene_layoutid_cache = 2131362389;

  public static final int transition_transform = 2131362390;

  public static final int trash_button = 2131362391;

  public static final int tv_access_all_features = 2131362392;

  public static final int tv_already_vip = 2131362393;

  public static final int tv_cancel_anywhere = 2131362394;

  public static final int tv_congratulations = 2131362395;

  public static final int tv_continue = 2131362396;

  public static final int tv_continue_bottom = 2131362397;

  public static final int tv_continue_top = 2131362398;

  public static final int tv_count_down = 2131362399;

  public static final int tv_count_invite_friends = 2131362400;

  public static final int tv_create_video = 2131362401;

  public static final int tv_description = 2131362402;

  public static final int tv_deserve_explain = 2131362403;

  public static final int tv_deserve_more_effect = 2131362404;

  public static final int tv_explain = 2131362405;

  public static final int tv_feature1 = 2131362406;

  public static final int tv_feature2 = 2131362407;

  /**
   * The tv_..._second names sort by their spelled-out words: fifteen (2131362408), five
   * (2131362409), ten (2131362427) and three (2131362430). The id values therefore do not rise
   * with the durations in the names.
   */
  public static final int tv_fifteen_second = 2131362408;

  public static final int tv_five_second = 2131362409;

  public static final int tv_free_unlock = 2131362410;

  public static final int tv_instagram_link = 2131362411;

  public static final int tv_join_offer = 2131362412;

  public static final int tv_no_thanks = 2131362413;

  public static final int tv_number = 2131362414;

  public static final int tv_off = 2131362415;

  public static final int tv_one_link = 2131362416;

  public static final int tv_policy = 2131362417;

  public static final int tv_popular = 2131362418;

  public static final int tv_price = 2131362419;

  public static final int tv_remove_ad = 2131362420;

  public static final int tv_restore = 2131362421;

  public static final int tv_selected_center_title = 2131362422;

  public static final int tv_selected_sub_title = 2131362423;

  public static final int tv_selected_title = 2131362424;

  public static final int tv_share_label = 2131362425;

  public static final int tv_start_free_trial = 2131362426;

  /**
   * tv_ten_second holds 2131362427, and tv_terms, tv_then_per_year sit between it and
   * tv_three_second. The second-named ids are not even adjacent to one another.
   */
  public static final int tv_ten_second = 2131362427;

  public static final int tv_terms = 2131362428;

  public static final int tv_then_per_year = 2131362429;

  public static final int tv_three_second = 2131362430;

  public static final int tv_title = 2131362431;

  /**
   * tv_try_3_days_free is 2131362432. The '3' in the name plays no part in the value, which comes
   * only from the name's place in the ordering.
   */
  public static final int tv_try_3_days_free = 2131362432;

  public static final int tv_unit = 2131362433;

  public static final int tv_unlock_video = 2131362434;

  public static final int tv_unselected_title = 2131362435;

  public static final int tv_update_weekly = 2131362436;

  /**
   * unchecked follows tv_update_weekly at 2131362437. It is 512 above checked, a distance set
   * purely by how many names sort between them.
   */
  public static final int unchecked = 2131362437;

  public static final int uniform = 2131362438;

  public static final int unknown = 2131362439;

  public static final int unlabeled = 2131362440;

  public static final int unlock_all_text = 2131362441;

  public static final int unlock_button = 2131362442;

  public static final int up = 2131362443;

  public static final int upper = 2131362444;

  public static final int useLogo = 2131362445;

  public static final int v_holder = 2131362446;

  public static final int video_decoder_gl_surface_view = 2131362447;

  public static final int view_offset_helper = 2131362448;

  public static final int view_splite = 2131362449;

  /**
   * visible holds 2131362450, the highest of the three visibility-like names. That order comes
   * from the alphabet alone.
   */
  public static final int visible = 2131362450;

  public static final int vv_vip_video = 2131362451;

  public static final int want_more = 2131362452;

  public static final int watch_video_text = 2131362453;

  public static final int when_playing = 2131362454;

  public static final int wide = 2131362455;

  public static final int withText = 2131362456;

  public static final int wrap = 2131362457;

  public static final int wrap_content = 2131362458;

  public static final int wrap_reverse = 2131362459;

  /**
   * zoom closes the table at 2131362460, exactly 668 above ALT, which fits the 669 declarations
   * with a step of one. Every value lies between these two bounds, well below Integer.MAX_VALUE,
   * so all are positive and fit an int with room to spare.
   */
  public static final int zoom = 2131362460;
}
