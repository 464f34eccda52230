package com.app.cmrl;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int dialog_enter = 2130771997;

    public static int dialog_exit = 2130771998;

    public static int fade_in = 2130772001;

    public static int fade_out = 2130772002;

    public static int slide_in_bottom = 2130772019;

    public static int slide_out_bottom = 2130772020;

    public static int sv_fade_in = 2130772021;

    public static int sv_fade_out = 2130772022;
  }

  public static final class attr {
    private attr() {}

    public static int pickerview_dividerColor = 2130903959;

    public static int pickerview_gravity = 2130903960;

    public static int pickerview_textColorCenter = 2130903961;

    public static int pickerview_textColorOut = 2130903962;

    public static int pickerview_textSize = 2130903963;
  }

  public static final class color {
    private color() {}

    public static int black = 2131034145;

    public static int clearColor = 2131034158;

    public static int color00C8 = 2131034159;

    public static int color0B = 2131034160;

    public static int color14 = 2131034161;

    public static int color1B76 = 2131034162;

    public static int color22 = 2131034163;

    public static int color25B0 = 2131034164;

    public static int color29 = 2131034165;

    public static int color3291 = 2131034166;

    public static int color33 = 2131034167;

    public static int color35 = 2131034168;

    public static int color66 = 2131034169;

    public static int color8888 = 2131034170;

    public static int color905B = 2131034171;

    public static int color99 = 2131034172;

    public static int color9A9B = 2131034173;

    public static int color9F = 2131034174;

    public static int colorAA = 2131034175;

    public static int colorB3 = 2131034176;

    public static int colorB4 = 2131034177;

    public static int colorB8 = 2131034178;

    public static int colorCC = 2131034179;

    public static int colorCEDF = 2131034180;

    public static int colorD8 = 2131034181;

    public static int colorD9E0 = 2131034182;

    public static int colorE4F1 = 2131034183;

    public static int colorE5EA = 2131034184;

    public static int colorE671 = 2131034185;

    public static int colorE8F6 = 2131034186;

    public static int colorEDFOF3 = 2131034187;

    public static int colorEE = 2131034188;

    public static int colorF3F6 = 2131034189;

    public static int colorF5 = 2131034190;

    public static int colorF6BE = 2131034191;

    public static int colorF7E1 = 2131034192;

    public static int colorF8 = 2131034193;

    public static int colorFEF6 = 2131034194;

    public static int colorFF78 = 2131034195;

    public static int colorFFEB = 2131034196;

    public static int pickerview_wheelview_textcolor_center = 2131034895;

    public static int pickerview_wheelview_textcolor_divider = 2131034896;

    public static int pickerview_wheelview_textcolor_out = 2131034897;

    public static int purple_200 = 2131034909;

    public static int purple_500 = 2131034910;

    public static int purple_700 = 2131034911;

    public static int sv_error = 2131034919;

    public static int sv_info = 2131034920;

    public static int sv_primary = 2131034921;

    public static int sv_success = 2131034922;

    public static int teal_200 = 2131034929;

    public static int teal_700 = 2131034930;

    public static int themeColor = 2131034931;

    public static int white = 2131034934;
  }

  public static final class dimen {
    private dimen() {}

    public static int pickerview_textsize = 2131100438;

    public static int pickerview_topbar_btn_textsize = 2131100439;

    public static int pickerview_topbar_height = 2131100440;

    public static int pickerview_topbar_paddingleft = 2131100441;

    public static int pickerview_topbar_paddingright = 2131100442;

    public static int pickerview_topbar_title_textsize = 2131100443;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg_ios_alert = 2131165318;

    public static int bottom_sheet_background = 2131165319;

    public static int bottom_view_bg = 2131165320;

    public static int divider_vertical = 2131165338;

    public static int hud_background = 2131165339;

    public static int ic_launcher_background = 2131165349;

    public static int ic_launcher_foreground = 2131165350;

    public static int progress_bar_states = 2131165435;

    public static int shape_advantages_2 = 2131165436;

    public static int shape_advantages_select = 2131165437;

    public static int shape_album_submit = 2131165438;

    public static int shape_alert = 2131165439;

    public static int shape_attached = 2131165440;

    public static int shape_bottom_top = 2131165441;

    public static int shape_bubble = 2131165442;

    public static int shape_cancle_3 = 2131165443;

    public static int shape_change = 2131165444;

    public static int shape_chat_input = 2131165445;

    public static int shape_company_job = 2131165446;

    public static int shape_corners = 2131165447;

    public static int shape_cz = 2131165448;

    public static int shape_f8_2 = 2131165449;

    public static int shape_gray = 2131165450;

    public static int shape_green = 2131165451;

    public static int shape_image = 2131165452;

    public static int shape_input = 2131165453;

    public static int shape_job_resume = 2131165454;

    public static int shape_line_dp = 2131165455;

    public static int shape_loginout = 2131165456;

    public static int shape_my_8 = 2131165457;

    public static int shape_normal = 2131165458;

    public static int shape_normal_3 = 2131165459;

    public static int shape_pay_wx_3 = 2131165460;

    public static int shape_pay_zfb_3 = 2131165461;

    public static int shape_pay_zz_3 = 2131165462;

    public static int shape_phone_3 = 2131165463;

    public static int shape_qr = 2131165464;

    public static int shape_radius = 2131165465;

    public static int shape_receiver_bg = 2131165466;

    public static int shape_red_dot = 2131165467;

    public static int shape_red_mes = 2131165468;

    public static int shape_resume_3 = 2131165469;

    public static int shape_resume_chat_agin = 2131165470;

    public static int shape_resume_chat_blue = 2131165471;

    public static int shape_resume_chat_green = 2131165472;

    public static int shape_resume_chat_grey = 2131165473;

    public static int shape_resume_chat_red = 2131165474;

    public static int shape_search = 2131165475;

    public static int shape_select_job = 2131165476;

    public static int shape_select_month = 2131165477;

    public static int shape_selected = 2131165478;

    public static int shape_selected_2 = 2131165479;

    public static int shape_send = 2131165480;

    public static int shape_send_resume = 2131165481;

    public static int shape_sender_bg = 2131165482;

    public static int shape_sex_change = 2131165483;

    public static int shape_share_hb = 2131165484;

    public static int shape_share_qcode = 2131165485;

    public static int shape_theme_3 = 2131165486;

    public static int shape_theme_5 = 2131165487;

    public static int shape_type_2 = 2131165488;

    public static int shape_user_radius = 2131165489;

    public static int shape_wechat_3 = 2131165490;

    public static int shape_white = 2131165491;

    public static int tabbar_chat = 2131165492;

    public static int tabbar_company = 2131165493;

    public static int tabbar_home = 2131165494;

    public static int tabbar_information = 2131165495;

    public static int tabbar_my = 2131165496;

    public static int tabbar_resume = 2131165497;
  }

  public static final class id {
    private id() {}

    public static int about_layout = 2131230734;

    public static int about_rlxk_layout = 2131230735;

    public static int about_version_text = 2131230736;

    public static int about_yyzz_layout = 2131230737;

    public static int accept_disabled_people_layout = 2131230739;

    public static int accept_disabled_people_text = 2131230740;

    public static int account_center_layout = 2131230774;

    public static int account_date_text = 2131230775;

    public static int account_download_num_text = 2131230776;

    public static int account_equity_swipe_refresh_layout = 2131230777;

    public static int account_more_img = 2131230778;

    public static int account_name_text = 2131230779;

    public static int account_phone_text = 2131230780;

    public static int account_switch_img = 2131230781;

    public static int ad_view_page = 2131230805;

    public static int add_job_Layout = 2131230807;

    public static int add_useful_layout = 2131230808;

    public static int advantages_all_recycler = 2131230809;

    public static int advantages_desc_text = 2131230810;

    public static int advantages_selected_recycler = 2131230811;

    public static int advantages_tag_img = 2131230812;

    public static int advantages_tag_layout = 2131230813;

    public static int advantages_tag_text = 2131230814;

    public static int advantages_title_text = 2131230815;

    public static int agree_layout = 2131230817;

    public static int agree_text = 2131230818;

    public static int album_delete_img = 2131230820;

    public static int ali_pay_layout = 2131230824;

    public static int apply_job_location_img = 2131230833;

    public static int attached_img = 2131230837;

    public static int attached_more_img = 2131230838;

    public static int attached_size_text = 2131230839;

    public static int attached_title_text = 2131230840;

    public static int attached_toast_layout = 2131230841;

    public static int attention_matters_text = 2131230842;

    public static int back_close_Layout = 2131230865;

    public static int background_view = 2131230866;

    public static int bah_text = 2131230867;

    public static int bar_change_layout = 2131230868;

    public static int bar_layout = 2131230869;

    public static int bg_back_img = 2131230875;

    public static int bg_img_layout = 2131230876;

    public static int bg_layout = 2131230877;

    public static int bind_code_edit = 2131230878;

    public static int bind_code_send_text = 2131230879;

    public static int bind_code_step = 2131230880;

    public static int bind_next_step_layout = 2131230881;

    public static int bind_next_step_text = 2131230882;

    public static int bind_phone_edit = 2131230883;

    public static int birth_day_text = 2131230884;

    public static int body_change_layout = 2131230886;

    public static int bottom_btn_text = 2131230888;

    public static int bottom_delete_layout = 2131230889;

    public static int bottom_delete_text = 2131230890;

    public static int bottom_layout = 2131230891;

    public static int bottom_ljty_img = 2131230892;

    public static int bottom_loading_img = 2131230893;

    public static int bottom_loading_progress_img = 2131230894;

    public static int bottom_save_layout = 2131230895;

    public static int bottom_share_layout = 2131230896;

    public static int bottom_view = 2131230898;

    public static int boy_change_text = 2131230903;

    public static int boy_text = 2131230904;

    public static int brith_day_layout = 2131230905;

    public static int btnNegative = 2131230906;

    public static int btnPositive = 2131230907;

    public static int btnSingle = 2131230908;

    public static int btn_change_layout = 2131230909;

    public static int bubble_text = 2131230910;

    public static int business_license_img = 2131230911;

    public static int button_layout = 2131230915;

    public static int buy_package_layout = 2131230917;

    public static int buy_shop_name_text = 2131230918;

    public static int cache_num_text = 2131230920;

    public static int call_phone_text = 2131230922;

    public static int camera_chat_layout = 2131230923;

    public static int cancel_btn = 2131230925;

    public static int cancle_order_layout = 2131230927;

    public static int center = 2131230929;

    public static int cer_line_view = 2131230934;

    public static int cer_name_text = 2131230935;

    public static int cer_search_edit = 2131230936;

    public static int cer_search_layout = 2131230937;

    public static int certificate_confim_layout = 2131230938;

    public static int certificate_item_layout = 2131230939;

    public static int certificate_item_text = 2131230940;

    public static int certificate_recycler_view = 2131230941;

    public static int change_bar_text = 2131230945;

    public static int change_btn_text = 2131230946;

    public static int change_resume_layout = 2131230947;

    public static int change_resume_text = 2131230948;

    public static int change_text = 2131230949;

    public static int chat_card_view = 2131230950;

    public static int chat_cell_layout = 2131230951;

    public static int chat_emoji_layout = 2131230952;

    public static int chat_image = 2131230953;

    public static int chat_input_edit = 2131230954;

    public static int chat_input_emoji_img = 2131230955;

    public static int chat_input_image_img = 2131230956;

    public static int chat_input_useful_img = 2131230957;

    public static int chat_interview_layout = 2131230958;

    public static int chat_interview_time_layout = 2131230959;

    public static int chat_interview_time_text = 2131230960;

    public static int chat_job_text = 2131230961;

    public static int chat_last_text = 2131230962;

    public static int chat_message_recycler = 2131230963;

    public static int chat_name_text = 2131230964;

    public static int chat_notice_img = 2131230965;

    public static int chat_num_text = 2131230966;

    public static int chat_send_use_layout = 2131230967;

    public static int chat_setting_img = 2131230968;

    public static int chat_swipe_refresh_layout = 2131230969;

    public static int chat_time_text = 2131230970;

    public static int chat_title_layout = 2131230971;

    public static int chat_use_ful_text = 2131230972;

    public static int chat_user_img = 2131230973;

    public static int choose_img = 2131230977;

    public static int choose_layout = 2131230978;

    public static int city_layout = 2131230981;

    public static int city_name_text = 2131230982;

    public static int city_recycler = 2131230983;

    public static int city_recycler_view = 2131230984;

    public static int city_search_back_layout = 2131230985;

    public static int city_search_recycler_view = 2131230986;

    public static int city_select_layout = 2131230987;

    public static int city_title_text = 2131230988;

    public static int clear_cache_layout = 2131230989;

    public static int click_boy = 2131230991;

    public static int click_girl = 2131230992;

    public static int close_attached_img = 2131230996;

    public static int close_dialog = 2131230997;

    public static int close_job_layout = 2131230998;

    public static int close_job_text = 2131230999;

    public static int cm_protocol_text = 2131231001;

    public static int collection_back_Layout = 2131231003;

    public static int collection_job_layout = 2131231004;

    public static int collection_swipe_refresh_layout = 2131231005;

    public static int collecton_company_layout = 2131231006;

    public static int collecton_company_text = 2131231007;

    public static int collecton_job_text = 2131231008;

    public static int company_address_layout = 2131231011;

    public static int company_address_text = 2131231012;

    public static int company_album_item_img = 2131231013;

    public static int company_album_recycler_view = 2131231014;

    public static int company_city_d = 2131231015;

    public static int company_city_txt = 2131231016;

    public static int company_collection_img = 2131231017;

    public static int company_data_text = 2131231018;

    public static int company_detail_data_text = 2131231019;

    public static int company_detail_img = 2131231020;

    public static int company_detail_logo_img = 2131231021;

    public static int company_detail_name_text = 2131231022;

    public static int company_end_time_layout = 2131231023;

    public static int company_end_time_text = 2131231024;

    public static int company_filtrate_img = 2131231025;

    public static int company_filtrate_layout = 2131231026;

    public static int company_filtrate_text = 2131231027;

    public static int company_img = 2131231028;

    public static int company_introduce_text = 2131231029;

    public static int company_job_line_img = 2131231030;

    public static int company_job_name_text = 2131231031;

    public static int company_job_num_text = 2131231032;

    public static int company_job_search_edit = 2131231033;

    public static int company_location_img = 2131231034;

    public static int company_location_layout = 2131231035;

    public static int company_location_text = 2131231036;

    public static int company_logo_img = 2131231037;

    public static int company_name_text = 2131231038;

    public static int company_salary_text = 2131231039;

    public static int company_scale_layout = 2131231040;

    public static int company_scale_text = 2131231041;

    public static int company_screen_img = 2131231042;

    public static int company_search_edit = 2131231043;

    public static int company_search_job_layout = 2131231044;

    public static int company_search_layout = 2131231045;

    public static int company_share_img = 2131231046;

    public static int company_start_time_layout = 2131231047;

    public static int company_start_time_text = 2131231048;

    public static int company_swipe_refresh_layout = 2131231049;

    public static int company_title_layout = 2131231050;

    public static int company_work_time_text = 2131231051;

    public static int confim_layout = 2131231053;

    public static int confirm_btn = 2131231054;

    public static int confirm_company_personal_btn = 2131231056;

    public static int confirm_layout = 2131231057;

    public static int contact_person_edit = 2131231059;

    public static int container_frame = 2131231061;

    public static int contract_address_text = 2131231066;

    public static int contract_company_name_text = 2131231067;

    public static int contract_copy_layout = 2131231068;

    public static int contract_date_text = 2131231069;

    public static int contract_order_id_text = 2131231070;

    public static int contract_price_text = 2131231071;

    public static int contract_tc_name_text = 2131231072;

    public static int contract_user_name_text = 2131231073;

    public static int contract_user_phone_text = 2131231074;

    public static int count_text = 2131231077;

    public static int countries_regions_layout = 2131231079;

    public static int countries_regions_text = 2131231080;

    public static int create_job_city_layout = 2131231082;

    public static int create_job_city_text = 2131231083;

    public static int create_job_company_name_text = 2131231084;

    public static int create_job_name_text = 2131231085;

    public static int create_job_type_layout = 2131231086;

    public static int create_job_type_text = 2131231087;

    public static int create_zp_num_edit = 2131231088;

    public static int credential_cell_layout = 2131231089;

    public static int credential_cell_text = 2131231090;

    public static int credential_layout = 2131231091;

    public static int credential_text = 2131231092;

    public static int crop_scroll_view = 2131231093;

    public static int czkj_text = 2131231098;

    public static int data_img = 2131231099;

    public static int data_resume_layout = 2131231100;

    public static int deadline_time_layout = 2131231102;

    public static int deadline_time_text = 2131231103;

    public static int delivery_record_title_text = 2131231108;

    public static int delivery_recycler_view = 2131231109;

    public static int delivery_swipe_refresh_layout = 2131231110;

    public static int delivery_title_text = 2131231111;

    public static int desc_edit_num_text = 2131231114;

    public static int desc_edit_text = 2131231115;

    public static int desc_max_num_text = 2131231116;

    public static int detail_job_title_layout = 2131231122;

    public static int detail_mapView = 2131231123;

    public static int dialog_select_job_rc = 2131231128;

    public static int edit_job_layout = 2131231150;

    public static int edit_num = 2131231151;

    public static int edit_profile_text = 2131231152;

    public static int edu_bg_name_text = 2131231154;

    public static int edu_date_picker_view = 2131231155;

    public static int edu_date_text = 2131231156;

    public static int edu_exp_desc_layout = 2131231157;

    public static int edu_exp_desc_text = 2131231158;

    public static int edu_exp_end_layout = 2131231159;

    public static int edu_exp_end_text = 2131231160;

    public static int edu_exp_item_layout = 2131231161;

    public static int edu_exp_item_text = 2131231162;

    public static int edu_exp_name_edit = 2131231163;

    public static int edu_exp_specialty_edit = 2131231164;

    public static int edu_exp_start_layout = 2131231165;

    public static int edu_exp_start_text = 2131231166;

    public static int edu_major_text = 2131231167;

    public static int edu_max_xl_layout = 2131231168;

    public static int edu_max_xl_text = 2131231169;

    public static int edu_rc_exp = 2131231170;

    public static int edu_right_arrow = 2131231171;

    public static int edu_university_recycler_view = 2131231172;

    public static int edu_university_text = 2131231173;

    public static int education_layout = 2131231174;

    public static int education_text = 2131231175;

    public static int education_title_text = 2131231176;

    public static int educational_item_recycler = 2131231177;

    public static int educational_rc_exp = 2131231178;

    public static int emoji_recycler_view = 2131231181;

    public static int emoji_text = 2131231182;

    public static int empty_img = 2131231183;

    public static int empty_layout = 2131231184;

    public static int empty_text = 2131231185;

    public static int end_date_layout = 2131231190;

    public static int end_date_text = 2131231191;

    public static int end_hour_number_picker = 2131231192;

    public static int end_minute_number_picker = 2131231193;

    public static int end_salary_text = 2131231195;

    public static int equity_buy_package_layout = 2131231198;

    public static int equity_date_text = 2131231199;

    public static int equity_date_time_text = 2131231200;

    public static int equity_day_chat_num_text = 2131231201;

    public static int equity_detail_swipe_refresh_layout = 2131231202;

    public static int equity_detail_text = 2131231203;

    public static int equity_item_layout = 2131231204;

    public static int equity_job_num_text = 2131231205;

    public static int equity_max_job_num_text = 2131231206;

    public static int equity_name_text = 2131231207;

    public static int equity_package_date_text = 2131231208;

    public static int equity_package_name_text = 2131231209;

    public static int equity_package_num_text = 2131231210;

    public static int equity_total_num_text = 2131231211;

    public static int exchange_cancle_layout = 2131231212;

    public static int exchange_confim_layout = 2131231213;

    public static int exchange_desc_text = 2131231214;

    public static int exchange_phone_layout = 2131231215;

    public static int exchange_title_text = 2131231216;

    public static int exchange_wechat_layout = 2131231217;

    public static int expected_salary_wheel_first = 2131231221;

    public static int expected_salary_wheel_second = 2131231222;

    public static int experience_layout = 2131231223;

    public static int experience_text = 2131231224;

    public static int explain_text = 2131231225;

    public static int feed_back_edit = 2131231227;

    public static int feed_back_num_text = 2131231228;

    public static int feed_close_img = 2131231229;

    public static int feed_code_edit = 2131231230;

    public static int feed_pic_img = 2131231231;

    public static int feed_submit_layout = 2131231232;

    public static int fragment_layout = 2131231249;

    public static int fresh_graduate_layout = 2131231250;

    public static int furx_text = 2131231253;

    public static int general_setting_text = 2131231254;

    public static int girl_change_text = 2131231258;

    public static int girl_text = 2131231259;

    public static int graduation_time_layout = 2131231261;

    public static int graduation_time_text = 2131231262;

    public static int grid_filtrate = 2131231265;

    public static int grid_status = 2131231266;

    public static int gril_change_layout = 2131231267;

    public static int group_title_text = 2131231269;

    public static int h_cer_recycler_view = 2131231272;

    public static int handicapped_layout = 2131231273;

    public static int handicapped_recycler = 2131231274;

    public static int hb_bg_img = 2131231275;

    public static int hb_company_address_text = 2131231276;

    public static int hb_company_data_layout = 2131231277;

    public static int hb_company_introduce_text = 2131231278;

    public static int hb_company_name_text = 2131231279;

    public static int hb_data_text = 2131231280;

    public static int hb_date_text = 2131231281;

    public static int hb_day_text = 2131231282;

    public static int hb_job_data_layout = 2131231283;

    public static int hb_job_name_text = 2131231284;

    public static int hb_job_position_text = 2131231285;

    public static int hb_num_text = 2131231286;

    public static int hb_resume_recycler = 2131231287;

    public static int hb_state_text = 2131231288;

    public static int hb_work_time_text = 2131231289;

    public static int header_loading_img = 2131231290;

    public static int home_add_layout = 2131231296;

    public static int home_distance_down_img = 2131231297;

    public static int home_distance_layout = 2131231298;

    public static int home_distance_text = 2131231299;

    public static int home_filtrate_img = 2131231300;

    public static int home_filtrate_layout = 2131231301;

    public static int home_filtrate_text = 2131231302;

    public static int home_job_name_text = 2131231303;

    public static int home_job_salary = 2131231304;

    public static int home_location_layout = 2131231305;

    public static int home_location_text = 2131231306;

    public static int home_nearby_layout = 2131231307;

    public static int home_nearby_text = 2131231308;

    public static int home_new_layout = 2131231309;

    public static int home_new_text = 2131231310;

    public static int home_qz_rc_change = 2131231311;

    public static int home_recommend_layout = 2131231312;

    public static int home_recommend_text = 2131231313;

    public static int home_recycler_view_change = 2131231314;

    public static int home_resume_refresh_layout = 2131231315;

    public static int home_search_layout = 2131231316;

    public static int huawei_body_text = 2131231319;

    public static int identification_num_edit = 2131231322;

    public static int image_num_text = 2131231327;

    public static int image_view_pager = 2131231329;

    public static int img_cv = 2131231330;

    public static int img_recycler_view = 2131231331;

    public static int individual_work_desc_layout = 2131231335;

    public static int individual_work_desc_text = 2131231336;

    public static int individual_work_link_edit = 2131231337;

    public static int individual_work_name_edit = 2131231338;

    public static int info_author_layout = 2131231340;

    public static int info_author_text = 2131231341;

    public static int info_detail_web = 2131231342;

    public static int info_swipe_refresh_layout = 2131231343;

    public static int info_time_text = 2131231344;

    public static int info_title_text = 2131231345;

    public static int information_date_text = 2131231346;

    public static int information_title_text = 2131231347;

    public static int inputLayout = 2131231348;

    public static int input_code = 2131231349;

    public static int input_company = 2131231350;

    public static int input_company_full_name = 2131231351;

    public static int input_company_j_name = 2131231352;

    public static int input_company_personal_name = 2131231353;

    public static int input_company_personal_zw = 2131231354;

    public static int input_jajor = 2131231355;

    public static int input_job = 2131231356;

    public static int input_max_num_text = 2131231357;

    public static int input_name = 2131231358;

    public static int input_num_text = 2131231359;

    public static int input_phone = 2131231360;

    public static int input_root_layout = 2131231361;

    public static int input_text_edit = 2131231362;

    public static int input_university = 2131231363;

    public static int intention_arrow_img = 2131231364;

    public static int intention_city_text = 2131231365;

    public static int intention_data_layout = 2131231366;

    public static int intention_job_text = 2131231367;

    public static int intention_salary_text = 2131231368;

    public static int intention_status_text = 2131231369;

    public static int intention_title_img = 2131231370;

    public static int intention_title_text = 2131231371;

    public static int inter_agree_layout = 2131231372;

    public static int inter_agree_text = 2131231373;

    public static int inter_lxr_phone_text = 2131231374;

    public static int inter_qz_phone_text = 2131231375;

    public static int inter_refuse_layout = 2131231376;

    public static int inter_refuse_text = 2131231377;

    public static int inter_user_name_text = 2131231378;

    public static int inter_view_address_text = 2131231379;

    public static int inter_view_bottom_layout = 2131231380;

    public static int inter_view_chat_layout = 2131231381;

    public static int inter_view_close_img = 2131231382;

    public static int inter_view_date_text = 2131231383;

    public static int inter_view_dz_text = 2131231384;

    public static int inter_view_job_text = 2131231385;

    public static int inter_view_time_text = 2131231386;

    public static int inter_view_title_text = 2131231387;

    public static int inter_view_user_img = 2131231388;

    public static int inter_view_zw_text = 2131231389;

    public static int internship_select_layout = 2131231390;

    public static int interview_address_edit = 2131231391;

    public static int interview_calendar = 2131231392;

    public static int interview_date_text = 2131231393;

    public static int interview_img = 2131231394;

    public static int interview_job_text = 2131231395;

    public static int interview_status_text = 2131231396;

    public static int interview_swipe_refresh_layout = 2131231397;

    public static int interview_title_text = 2131231398;

    public static int interview_type_text = 2131231399;

    public static int invite_account_qy_layout = 2131231401;

    public static int invite_collection_layout = 2131231402;

    public static int invite_collection_num_text = 2131231403;

    public static int invite_collection_swipe_refresh_layout = 2131231404;

    public static int invite_company_address_layout = 2131231405;

    public static int invite_company_address_text = 2131231406;

    public static int invite_company_city_layout = 2131231407;

    public static int invite_company_city_text = 2131231408;

    public static int invite_company_jc_edit = 2131231409;

    public static int invite_company_name_text = 2131231410;

    public static int invite_company_text = 2131231411;

    public static int invite_email_click_layout = 2131231412;

    public static int invite_financeType_name_layout = 2131231413;

    public static int invite_financeType_name_text = 2131231414;

    public static int invite_gtg_num_text = 2131231415;

    public static int invite_home_add_layout = 2131231416;

    public static int invite_home_filtrate_img = 2131231417;

    public static int invite_home_filtrate_layout = 2131231418;

    public static int invite_home_filtrate_text = 2131231419;

    public static int invite_home_location_layout = 2131231420;

    public static int invite_home_location_text = 2131231421;

    public static int invite_home_new_layout = 2131231422;

    public static int invite_home_new_text = 2131231423;

    public static int invite_home_qz_rc_change = 2131231424;

    public static int invite_home_recommend_layout = 2131231425;

    public static int invite_home_recommend_text = 2131231426;

    public static int invite_home_screen_img = 2131231427;

    public static int invite_home_search_layout = 2131231428;

    public static int invite_industry_layout = 2131231429;

    public static int invite_industry_name_text = 2131231430;

    public static int invite_interview_calendar_layout = 2131231431;

    public static int invite_introduce_layout = 2131231432;

    public static int invite_introduce_text = 2131231433;

    public static int invite_job_manager_layout = 2131231434;

    public static int invite_job_num_text = 2131231435;

    public static int invite_kf_center_layout = 2131231436;

    public static int invite_kf_phone_text = 2131231437;

    public static int invite_label_name_layout = 2131231438;

    public static int invite_label_name_text = 2131231439;

    public static int invite_ms_num_text = 2131231440;

    public static int invite_my_company_layout = 2131231441;

    public static int invite_my_contract_layout = 2131231442;

    public static int invite_my_gtg_layout = 2131231443;

    public static int invite_my_ms_layout = 2131231444;

    public static int invite_my_order_layout = 2131231445;

    public static int invite_my_resume_layout = 2131231446;

    public static int invite_my_setting_img = 2131231447;

    public static int invite_my_toggle_img = 2131231448;

    public static int invite_my_user_img = 2131231449;

    public static int invite_my_user_text = 2131231450;

    public static int invite_my_ytd_layout = 2131231451;

    public static int invite_num_data_l = 2131231452;

    public static int invite_phone_click_layout = 2131231453;

    public static int invite_rc_attached = 2131231454;

    public static int invite_rc_collection = 2131231455;

    public static int invite_rc_contract = 2131231456;

    public static int invite_rc_home_resume = 2131231457;

    public static int invite_rc_infomation = 2131231458;

    public static int invite_rc_job_manager = 2131231459;

    public static int invite_rc_notice = 2131231460;

    public static int invite_rc_resume = 2131231461;

    public static int invite_rc_sub_account = 2131231462;

    public static int invite_rc_use_ful = 2131231463;

    public static int invite_rlzyxkz_text = 2131231464;

    public static int invite_scale_name_layout = 2131231465;

    public static int invite_scale_name_text = 2131231466;

    public static int invite_search_job_edit = 2131231467;

    public static int invite_search_job_layout = 2131231468;

    public static int invite_search_job_text = 2131231469;

    public static int invite_search_swipe_refresh_layout = 2131231470;

    public static int invite_sub_account_layout = 2131231471;

    public static int invite_title_bar_layout = 2131231472;

    public static int invite_user_email_text = 2131231473;

    public static int invite_user_image = 2131231474;

    public static int invite_user_mes_l = 2131231475;

    public static int invite_user_name_edit = 2131231476;

    public static int invite_user_phone_text = 2131231477;

    public static int invite_user_wechat_edit = 2131231478;

    public static int invite_user_zw_edit = 2131231479;

    public static int invite_ytd_num_text = 2131231480;

    public static int invite_yyzz_text = 2131231481;

    public static int invoice_content_text = 2131231482;

    public static int invoice_edit = 2131231483;

    public static int invoice_issuance_layout = 2131231484;

    public static int invoice_issuance_text = 2131231485;

    public static int invoice_price_text = 2131231486;

    public static int invoice_scroll_view = 2131231487;

    public static int invoice_type_layout = 2131231488;

    public static int invoice_type_text = 2131231489;

    public static int item_album_img = 2131231493;

    public static int job_cell_layout = 2131231495;

    public static int job_city_text = 2131231496;

    public static int job_collection_img = 2131231497;

    public static int job_company_data_text = 2131231498;

    public static int job_company_img = 2131231499;

    public static int job_company_name_text = 2131231500;

    public static int job_delete_img = 2131231501;

    public static int job_detail_address_layout = 2131231502;

    public static int job_detail_address_text = 2131231503;

    public static int job_detail_back_Layout = 2131231504;

    public static int job_detail_chat_layout = 2131231505;

    public static int job_detail_chat_text = 2131231506;

    public static int job_detail_city_text = 2131231507;

    public static int job_detail_company_layout = 2131231508;

    public static int job_detail_edu_text = 2131231509;

    public static int job_detail_exp_text = 2131231510;

    public static int job_detail_name_text = 2131231511;

    public static int job_detail_office_require = 2131231512;

    public static int job_detail_salary_text = 2131231513;

    public static int job_detail_tip_recycler = 2131231514;

    public static int job_detail_user_img = 2131231515;

    public static int job_detail_username_text = 2131231516;

    public static int job_detail_work_text = 2131231517;

    public static int job_edu_text = 2131231518;

    public static int job_experience_text = 2131231519;

    public static int job_industry_text = 2131231520;

    public static int job_intention_cancle_layout = 2131231521;

    public static int job_intention_confim_layout = 2131231522;

    public static int job_intention_layout = 2131231523;

    public static int job_intention_name = 2131231524;

    public static int job_is_new_img = 2131231525;

    public static int job_layout = 2131231526;

    public static int job_manager_swipe_refresh_layout = 2131231527;

    public static int job_name_text = 2131231528;

    public static int job_requirements_layout = 2131231529;

    public static int job_requirements_text = 2131231530;

    public static int job_responsibilities_layout = 2131231531;

    public static int job_responsibilities_text = 2131231532;

    public static int job_share_img = 2131231533;

    public static int job_swipe_refresh_layout = 2131231534;

    public static int job_tdjl_layout = 2131231535;

    public static int job_tdjl_text = 2131231536;

    public static int job_title_text = 2131231537;

    public static int job_user_rs_text = 2131231538;

    public static int kh_bank_edit = 2131231541;

    public static int label_recycler_view = 2131231542;

    public static int label_tag_text = 2131231543;

    public static int language_requirement_layout = 2131231545;

    public static int language_requirement_text = 2131231546;

    public static int left = 2131231548;

    public static int letterIndexView = 2131231551;

    public static int line = 2131231552;

    public static int line_view = 2131231555;

    public static int llButtons = 2131231559;

    public static int llSingleButton = 2131231560;

    public static int loading_agree_layout = 2131231561;

    public static int loading_refuse_layout = 2131231562;

    public static int loading_title_text = 2131231563;

    public static int login_btn = 2131231564;

    public static int login_out_layout = 2131231565;

    public static int logo_image = 2131231566;

    public static int logo_img = 2131231567;

    public static int logo_view_pager = 2131231568;

    public static int look_me_num_text = 2131231569;

    public static int manager_job_data_text = 2131231573;

    public static int manager_job_name_text = 2131231574;

    public static int manager_job_status_text = 2131231575;

    public static int manager_operate_img = 2131231576;

    public static int max_city_num_text = 2131231602;

    public static int max_gt_num_text = 2131231603;

    public static int max_job_num_text = 2131231604;

    public static int means_payments_layout = 2131231605;

    public static int means_payments_text = 2131231606;

    public static int min_month_internship_text = 2131231611;

    public static int min_week_days_text = 2131231612;

    public static int miss_layout = 2131231614;

    public static int modify_code_edit = 2131231615;

    public static int modify_desc_text = 2131231616;

    public static int modify_phone_edit = 2131231617;

    public static int modify_phone_layout = 2131231618;

    public static int modify_phone_title = 2131231619;

    public static int modify_title_text = 2131231620;

    public static int module_select_layout = 2131231621;

    public static int my_account_swipe_refresh_layout = 2131231653;

    public static int my_collection_layout = 2131231654;

    public static int my_collection_num_text = 2131231655;

    public static int my_contract_swipe_refresh_layout = 2131231656;

    public static int my_cyy_layout = 2131231657;

    public static int my_feedback_layout = 2131231658;

    public static int my_fjjl_layout = 2131231659;

    public static int my_job_swipe_refresh_layout = 2131231660;

    public static int my_kf_layout = 2131231661;

    public static int my_kf_phone_text = 2131231662;

    public static int my_order_swipe_refresh_layout = 2131231663;

    public static int my_qzyx_layout = 2131231664;

    public static int my_resume_download_text = 2131231665;

    public static int my_resume_swipe_refresh_layout = 2131231666;

    public static int my_resume_tj_text = 2131231667;

    public static int my_rlzyxkz_text = 2131231668;

    public static int my_setting_img = 2131231669;

    public static int my_toggle_img = 2131231670;

    public static int my_user_img = 2131231671;

    public static int my_user_text = 2131231672;

    public static int my_ygt_layout = 2131231673;

    public static int my_ygt_num_text = 2131231674;

    public static int my_yms_layout = 2131231675;

    public static int my_yms_num_text = 2131231676;

    public static int my_yszc_layout = 2131231677;

    public static int my_ytd_layout = 2131231678;

    public static int my_ytd_num_text = 2131231679;

    public static int my_yyzz_text = 2131231680;

    public static int my_zxjl_layout = 2131231681;

    public static int name_copy_layout = 2131231682;

    public static int name_layout = 2131231683;

    public static int nav_bar_back = 2131231684;

    public static int nav_right_layout = 2131231685;

    public static int nav_right_title = 2131231686;

    public static int navi_back_img = 2131231687;

    public static int navigation_title = 2131231695;

    public static int next_step = 2131231699;

    public static int no_add_text = 2131231702;

    public static int no_code_text = 2131231703;

    public static int no_job_layout = 2131231704;

    public static int notice_body_text = 2131231708;

    public static int notice_date_text = 2131231709;

    public static int notice_red_dot_img = 2131231710;

    public static int notice_swipe_refresh_layout = 2131231711;

    public static int notice_title_text = 2131231712;

    public static int notice_tx_layout = 2131231713;

    public static int nsr_sbh_edit = 2131231718;

    public static int num_card = 2131231719;

    public static int num_data_l = 2131231720;

    public static int offline_btn_layout = 2131231722;

    public static int offline_btn_text = 2131231723;

    public static int offline_resume_img = 2131231724;

    public static int offline_resume_layout = 2131231725;

    public static int online_btn_layout = 2131231728;

    public static int online_btn_text = 2131231729;

    public static int online_resume_img = 2131231730;

    public static int online_resume_layout = 2131231731;

    public static int order_buy_layout = 2131231746;

    public static int order_copy_layout = 2131231747;

    public static int order_date_text = 2131231748;

    public static int order_line_view = 2131231749;

    public static int order_name_text = 2131231750;

    public static int order_no_text = 2131231751;

    public static int order_operate_layout = 2131231752;

    public static int order_pay_layout = 2131231753;

    public static int order_price_text = 2131231754;

    public static int order_signing_contract_layout = 2131231755;

    public static int order_signing_contract_text = 2131231756;

    public static int order_status_text = 2131231757;

    public static int overseas_duration_layout = 2131231762;

    public static int overseas_duration_text = 2131231763;

    public static int overseas_layout = 2131231764;

    public static int package_attention_matters_text = 2131231766;

    public static int package_buy_layout = 2131231767;

    public static int package_choose_img = 2131231768;

    public static int package_cm_protocol_text = 2131231769;

    public static int package_explain_text = 2131231770;

    public static int package_num_text = 2131231771;

    public static int package_price_text = 2131231772;

    public static int package_tc_text = 2131231773;

    public static int package_title_text = 2131231774;

    public static int part_deadline_time_layout = 2131231782;

    public static int part_deadline_time_text = 2131231783;

    public static int part_time_job_layout = 2131231784;

    public static int payment_close_img = 2131231788;

    public static int payment_price_text = 2131231789;

    public static int payment_title_text = 2131231790;

    public static int pdfView = 2131231791;

    public static int persional_image_img = 2131231794;

    public static int persional_wheel_first = 2131231795;

    public static int persional_wheel_second = 2131231796;

    public static int person_advantage_layout = 2131231797;

    public static int person_advantage_text = 2131231798;

    public static int personal_advantages_text = 2131231799;

    public static int personal_content_text = 2131231800;

    public static int personal_grid = 2131231801;

    public static int personal_name_text = 2131231802;

    public static int personal_user_email_edit = 2131231803;

    public static int personal_user_img = 2131231804;

    public static int personal_user_name_edit = 2131231805;

    public static int personal_user_phone_edit = 2131231806;

    public static int personal_user_wechant_edit = 2131231807;

    public static int photoView = 2131231808;

    public static int photo_chat_layout = 2131231809;

    public static int pic_chat_layout = 2131231810;

    public static int picker_view = 2131231811;

    public static int position_benefits_layout = 2131231820;

    public static int position_benefits_text = 2131231821;

    public static int progressBar = 2131231824;

    public static int progress_img_2 = 2131231827;

    public static int progress_img_3 = 2131231828;

    public static int progress_text_1 = 2131231829;

    public static int progress_text_2 = 2131231830;

    public static int progress_text_3 = 2131231831;

    public static int project_exp_desc_layout = 2131231832;

    public static int project_exp_desc_text = 2131231833;

    public static int project_exp_end_layout = 2131231834;

    public static int project_exp_end_text = 2131231835;

    public static int project_exp_job_edit = 2131231836;

    public static int project_exp_name_edit = 2131231837;

    public static int project_exp_start_layout = 2131231838;

    public static int project_exp_start_text = 2131231839;

    public static int protocol_agree_layout = 2131231840;

    public static int protocol_refuse_layout = 2131231841;

    public static int protocol_title_text = 2131231842;

    public static int publish_job_layout = 2131231843;

    public static int pwd_login = 2131231844;

    public static int qq_img = 2131231845;

    public static int qrcode_img = 2131231846;

    public static int qw_city_text = 2131231847;

    public static int qw_job_text = 2131231848;

    public static int qw_salary_text = 2131231849;

    public static int qw_status_text = 2131231850;

    public static int qy_album_recycler_view = 2131231851;

    public static int qz_bottom_text = 2131231852;

    public static int qz_job_layout = 2131231853;

    public static int qz_qw_city_layout = 2131231854;

    public static int qz_qw_job_layout = 2131231855;

    public static int qz_qw_salary_layout = 2131231856;

    public static int qz_qw_status_layout = 2131231857;

    public static int qz_resume_user_img = 2131231858;

    public static int qz_user_data_text = 2131231859;

    public static int qz_user_edit_img = 2131231860;

    public static int qz_user_email_text = 2131231861;

    public static int qz_user_name_text = 2131231862;

    public static int qz_user_phone_text = 2131231863;

    public static int r_agree_layout = 2131231864;

    public static int r_button_layout = 2131231865;

    public static int r_mes_text = 2131231866;

    public static int r_qx_layout = 2131231867;

    public static int rc_account_equity = 2131231870;

    public static int rc_chat = 2131231871;

    public static int rc_chat_title = 2131231872;

    public static int rc_collection = 2131231873;

    public static int rc_company = 2131231874;

    public static int rc_company_album = 2131231875;

    public static int rc_company_job = 2131231876;

    public static int rc_deliver_record = 2131231877;

    public static int rc_delivery = 2131231878;

    public static int rc_detail_equity_change = 2131231879;

    public static int rc_filtrate_left = 2131231880;

    public static int rc_filtrate_right = 2131231881;

    public static int rc_home_job = 2131231882;

    public static int rc_information_img = 2131231883;

    public static int rc_interview = 2131231884;

    public static int rc_job_search = 2131231885;

    public static int rc_left = 2131231886;

    public static int rc_my_order = 2131231887;

    public static int rc_my_resume = 2131231888;

    public static int rc_order_change = 2131231889;

    public static int rc_package = 2131231890;

    public static int rc_right = 2131231891;

    public static int rc_search = 2131231892;

    public static int rc_vip_change = 2131231893;

    public static int received_chat_layout = 2131231894;

    public static int received_header_img = 2131231895;

    public static int received_message_text = 2131231896;

    public static int record_date_text = 2131231897;

    public static int record_status_text = 2131231898;

    public static int record_title_text = 2131231899;

    public static int recruitment_type_layout = 2131231900;

    public static int recruitment_type_text = 2131231901;

    public static int recycle_vip = 2131231903;

    public static int recycler_change = 2131231904;

    public static int recycler_my_job = 2131231905;

    public static int recyclerview_calendar = 2131231907;

    public static int recyclerview_equity = 2131231908;

    public static int red_dot_img = 2131231909;

    public static int red_layout = 2131231910;

    public static int refuse_layout = 2131231911;

    public static int refuse_text = 2131231912;

    public static int register_btn_layout = 2131231913;

    public static int register_btn_title = 2131231914;

    public static int register_choose_img = 2131231915;

    public static int register_furx_text = 2131231916;

    public static int register_input_code = 2131231917;

    public static int register_input_phone = 2131231918;

    public static int register_input_pwd = 2131231919;

    public static int register_input_pwd_again = 2131231920;

    public static int register_login_text = 2131231921;

    public static int register_send_code_text = 2131231922;

    public static int register_sendcode_layout = 2131231923;

    public static int register_service_choose_layout = 2131231924;

    public static int register_service_txt = 2131231925;

    public static int register_text = 2131231926;

    public static int register_title_text = 2131231927;

    public static int register_zzzz_text = 2131231928;

    public static int remark_edit = 2131231929;

    public static int reset_layout = 2131231931;

    public static int resume_back_Layout = 2131231932;

    public static int resume_btn_layout = 2131231933;

    public static int resume_cell_layout = 2131231934;

    public static int resume_chat_img = 2131231935;

    public static int resume_chat_layout = 2131231936;

    public static int resume_chat_text = 2131231937;

    public static int resume_collection_img = 2131231938;

    public static int resume_desc_text = 2131231939;

    public static int resume_detail_chat_img = 2131231940;

    public static int resume_detail_chat_layout = 2131231941;

    public static int resume_detail_chat_text = 2131231942;

    public static int resume_detail_recycler = 2131231943;

    public static int resume_edu_data_text = 2131231944;

    public static int resume_edu_date_text = 2131231945;

    public static int resume_header_data_text = 2131231946;

    public static int resume_header_desc_text = 2131231947;

    public static int resume_header_download_layout = 2131231948;

    public static int resume_header_email_text = 2131231949;

    public static int resume_header_local_layout = 2131231950;

    public static int resume_header_name_text = 2131231951;

    public static int resume_header_phone_text = 2131231952;

    public static int resume_header_sex_img = 2131231953;

    public static int resume_header_user_img = 2131231954;

    public static int resume_hs_layout = 2131231955;

    public static int resume_hs_text = 2131231956;

    public static int resume_label_rc = 2131231957;

    public static int resume_label_text = 2131231958;

    public static int resume_logo_img = 2131231959;

    public static int resume_name_text = 2131231960;

    public static int resume_operate_layout = 2131231961;

    public static int resume_operate_text = 2131231962;

    public static int resume_share_img = 2131231963;

    public static int resume_status_layout = 2131231964;

    public static int resume_status_text = 2131231965;

    public static int resume_user_data_text = 2131231966;

    public static int resume_user_img = 2131231967;

    public static int resume_user_name_text = 2131231968;

    public static int resume_user_sex_img = 2131231969;

    public static int resume_work_data_text = 2131231970;

    public static int resume_work_date_text = 2131231971;

    public static int right = 2131231973;

    public static int right_navi_img = 2131231976;

    public static int rlzg_text = 2131231978;

    public static int salary_range_change_layout = 2131231984;

    public static int salary_range_end_text = 2131231985;

    public static int salary_range_select_layout = 2131231986;

    public static int salary_range_start_text = 2131231987;

    public static int salary_type_text = 2131231988;

    public static int save_pic_layout = 2131231991;

    public static int screen_layout = 2131231995;

    public static int search_back_Layout = 2131232001;

    public static int search_city_edit = 2131232005;

    public static int search_city_item_layout = 2131232006;

    public static int search_city_layout = 2131232007;

    public static int search_city_name_layout = 2131232008;

    public static int search_city_name_text = 2131232009;

    public static int search_city_text = 2131232010;

    public static int search_company_layout = 2131232012;

    public static int search_company_text = 2131232013;

    public static int search_confim_layout = 2131232014;

    public static int search_filtrate_layout = 2131232016;

    public static int search_filtrate_text = 2131232017;

    public static int search_img = 2131232019;

    public static int search_j_c_text = 2131232020;

    public static int search_job_layout = 2131232021;

    public static int search_job_text = 2131232022;

    public static int search_location_text = 2131232023;

    public static int search_ss_layout = 2131232027;

    public static int search_swipe_refresh_layout = 2131232028;

    public static int select_bubble_text = 2131232030;

    public static int select_city_all_layout = 2131232031;

    public static int select_city_num_text = 2131232032;

    public static int select_city_recycler = 2131232033;

    public static int select_city_search_layout = 2131232034;

    public static int select_city_t_rc = 2131232035;

    public static int select_job_close_img = 2131232037;

    public static int select_job_edit = 2131232038;

    public static int select_job_img = 2131232039;

    public static int select_job_layout = 2131232040;

    public static int select_job_num_text = 2131232041;

    public static int select_job_rc = 2131232042;

    public static int select_job_rc_left = 2131232043;

    public static int select_job_rc_right = 2131232044;

    public static int select_job_text = 2131232045;

    public static int select_job_title_text = 2131232046;

    public static int select_letterIndexView = 2131232047;

    public static int select_month_close_img = 2131232048;

    public static int select_num_text = 2131232049;

    public static int send_chat_message_layout = 2131232053;

    public static int send_close_img = 2131232054;

    public static int send_code_layout = 2131232055;

    public static int send_code_text = 2131232056;

    public static int send_interview_layout = 2131232057;

    public static int send_phone_text = 2131232058;

    public static int send_resume_layout = 2131232059;

    public static int send_resume_recycler_view = 2131232060;

    public static int send_resume_text = 2131232061;

    public static int send_resume_title_text = 2131232062;

    public static int sendcode_layout = 2131232063;

    public static int sender_header_img = 2131232064;

    public static int sender_message_layout = 2131232065;

    public static int sender_message_text = 2131232066;

    public static int service_txt = 2131232067;

    public static int setting_toggle_layout = 2131232068;

    public static int setting_zx_account = 2131232069;

    public static int settlement_payments_layout = 2131232070;

    public static int sfzw_recycler = 2131232071;

    public static int share_close_img = 2131232072;

    public static int share_img = 2131232073;

    public static int share_other_close_img = 2131232074;

    public static int share_recycler_view = 2131232075;

    public static int share_text = 2131232076;

    public static int sheet_camera_layout = 2131232079;

    public static int sheet_cancle_layout = 2131232080;

    public static int sheet_photo_layout = 2131232081;

    public static int sign_address_edit = 2131232086;

    public static int sign_bank_edit = 2131232087;

    public static int sign_company_name_text = 2131232088;

    public static int sign_dzyx_edit = 2131232089;

    public static int sign_scroll_view = 2131232090;

    public static int sign_telephone_edit = 2131232091;

    public static int skill_name_text = 2131232094;

    public static int skill_type_text = 2131232095;

    public static int skills_name_edit = 2131232096;

    public static int skills_slcd_layout = 2131232097;

    public static int skills_slcd_text = 2131232098;

    public static int smscode_login = 2131232102;

    public static int sort_menu_img = 2131232107;

    public static int start_date_layout = 2131232128;

    public static int start_date_text = 2131232129;

    public static int start_hour_number_picker = 2131232130;

    public static int start_minute_number_picker = 2131232131;

    public static int start_salary_text = 2131232132;

    public static int study_university_text = 2131232138;

    public static int sub_account_name_edit = 2131232139;

    public static int sub_account_phone_edit = 2131232140;

    public static int sub_all_download_text = 2131232141;

    public static int sub_download_num_edit = 2131232142;

    public static int sub_job_name_edit = 2131232143;

    public static int sub_job_name_layout = 2131232144;

    public static int sub_send_code_layout = 2131232145;

    public static int sub_send_code_text = 2131232146;

    public static int sub_sms_code_edit = 2131232147;

    public static int sub_sms_code_layout = 2131232148;

    public static int sv_container = 2131232152;

    public static int sv_determinate_progress_bar = 2131232153;

    public static int sv_hud_tag = 2131232154;

    public static int sv_hud_view = 2131232155;

    public static int sv_icon = 2131232156;

    public static int sv_message = 2131232157;

    public static int sv_progress_bar = 2131232158;

    public static int tab_chat_img = 2131232160;

    public static int tab_chat_layout = 2131232161;

    public static int tab_chat_text = 2131232162;

    public static int tab_click_layout = 2131232163;

    public static int tab_company_img = 2131232164;

    public static int tab_company_layout = 2131232165;

    public static int tab_company_text = 2131232166;

    public static int tab_information_img = 2131232167;

    public static int tab_information_layout = 2131232168;

    public static int tab_information_text = 2131232169;

    public static int tab_job_img = 2131232170;

    public static int tab_job_layout = 2131232171;

    public static int tab_job_text = 2131232172;

    public static int tab_my_img = 2131232173;

    public static int tab_my_layout = 2131232174;

    public static int tab_my_text = 2131232175;

    public static int take_company_photo_url = 2131232189;

    public static int take_photo_url = 2131232190;

    public static int timer_qd_layout = 2131232208;

    public static int timer_qx_layout = 2131232209;

    public static int timer_wheel_first = 2131232210;

    public static int timer_wheel_second = 2131232211;

    public static int tip_phone_text = 2131232212;

    public static int tip_toast_text = 2131232213;

    public static int title_attr_text = 2131232216;

    public static int title_bar_layout = 2131232217;

    public static int title_bar_text = 2131232218;

    public static int title_layout = 2131232219;

    public static int title_name_l = 2131232220;

    public static int title_name_text = 2131232221;

    public static int title_type_text = 2131232223;

    public static int title_vip_l = 2131232224;

    public static int tj_layout = 2131232225;

    public static int toggle_btn_text = 2131232227;

    public static int toggle_identity_img = 2131232228;

    public static int toggle_identity_text = 2131232229;

    public static int toggle_l = 2131232230;

    public static int toggle_layout = 2131232231;

    public static int transfer_call_img = 2131232237;

    public static int tvMessage = 2131232246;

    public static int tvTitle = 2131232247;

    public static int tv_title = 2131232248;

    public static int tx_text = 2131232249;

    public static int ty_setting_layout = 2131232250;

    public static int university_name_list = 2131232253;

    public static int university_name_rc = 2131232254;

    public static int university_text = 2131232255;

    public static int update_password_layout = 2131232258;

    public static int update_phone_layout = 2131232259;

    public static int update_useful_layout = 2131232260;

    public static int upload_hzd_img = 2131232261;

    public static int upload_img_layout = 2131232262;

    public static int use_ful_bottom_layout = 2131232264;

    public static int use_ful_edit_layout = 2131232265;

    public static int use_ful_layout = 2131232266;

    public static int use_ful_recycler_view = 2131232267;

    public static int use_ful_title_text = 2131232268;

    public static int use_title_text = 2131232269;

    public static int useful_swipe_refresh_layout = 2131232270;

    public static int useful_view_layout = 2131232271;

    public static int user_contact_layout = 2131232272;

    public static int user_mes_l = 2131232273;

    public static int user_telephone_text = 2131232274;

    public static int version_number_text = 2131232275;

    public static int version_up_layout = 2131232276;

    public static int vip_account_num_text = 2131232286;

    public static int vip_bar_title_text = 2131232287;

    public static int vip_buy_layout = 2131232288;

    public static int vip_choose_img = 2131232289;

    public static int vip_count_text = 2131232290;

    public static int vip_date_text = 2131232291;

    public static int vip_day_chat_num_text = 2131232292;

    public static int vip_day_num_text = 2131232293;

    public static int vip_desc_text = 2131232294;

    public static int vip_download_resume_text = 2131232295;

    public static int vip_free_img = 2131232296;

    public static int vip_img = 2131232297;

    public static int vip_job_name_text = 2131232298;

    public static int vip_label_text = 2131232299;

    public static int vip_layout = 2131232300;

    public static int vip_name_text = 2131232301;

    public static int vip_operation_img = 2131232302;

    public static int vip_price_text = 2131232303;

    public static int vip_tc_text = 2131232304;

    public static int vip_title_text = 2131232305;

    public static int wechat_friend_layout = 2131232309;

    public static int wechat_img = 2131232310;

    public static int wechat_pay_layout = 2131232311;

    public static int week_days_change_layout = 2131232312;

    public static int week_days_change_text = 2131232313;

    public static int wheel_first = 2131232315;

    public static int wheel_second = 2131232316;

    public static int wk_web_view = 2131232320;

    public static int work_address_layout = 2131232321;

    public static int work_address_text = 2131232322;

    public static int work_company_name_text = 2131232323;

    public static int work_content_text = 2131232324;

    public static int work_date_change_layout = 2131232325;

    public static int work_date_change_text = 2131232326;

    public static int work_date_layout = 2131232327;

    public static int work_date_picker_view = 2131232328;

    public static int work_date_text = 2131232329;

    public static int work_exp_desc_layout = 2131232330;

    public static int work_exp_desc_text = 2131232331;

    public static int work_exp_end_layout = 2131232332;

    public static int work_exp_end_text = 2131232333;

    public static int work_exp_job_edit = 2131232334;

    public static int work_exp_name_edit = 2131232335;

    public static int work_exp_start_layout = 2131232336;

    public static int work_exp_start_text = 2131232337;

    public static int work_job_text = 2131232338;

    public static int work_rc_exp = 2131232339;

    public static int work_right_arrow = 2131232340;

    public static int work_time_change_layout = 2131232341;

    public static int work_time_change_text = 2131232342;

    public static int work_time_period_change_layout = 2131232343;

    public static int work_time_period_change_text = 2131232344;

    public static int wx_friend_q_layout = 2131232349;

    public static int xg_password_text = 2131232352;

    public static int xg_phone_text = 2131232353;

    public static int yp_btn = 2131232354;

    public static int yyzz_img = 2131232355;

    public static int yyzz_text = 2131232356;

    public static int zp_btn = 2131232357;

    public static int zp_job_layout = 2131232358;

    public static int zplx_recycler = 2131232359;

    public static int zz_pay_layout = 2131232360;

    public static int zzzz_text = 2131232361;
  }

  public static final class layout {
    private layout() {}

    public static int activity_about = 2131427356;

    public static int activity_account_equity = 2131427357;

    public static int activity_account_manager = 2131427358;

    public static int activity_adver = 2131427359;

    public static int activity_attached_resume = 2131427360;

    public static int activity_bind_code = 2131427361;

    public static int activity_bind_phone = 2131427362;

    public static int activity_calendar = 2131427363;

    public static int activity_chat_message = 2131427364;

    public static int activity_city = 2131427365;

    public static int activity_company_album = 2131427366;

    public static int activity_company_auth = 2131427367;

    public static int activity_company_detail = 2131427368;

    public static int activity_company_mes = 2131427369;

    public static int activity_company_personal = 2131427370;

    public static int activity_company_profile = 2131427371;

    public static int activity_company_work_time = 2131427372;

    public static int activity_create_job = 2131427373;

    public static int activity_create_sub_account = 2131427374;

    public static int activity_create_use_ful = 2131427375;

    public static int activity_delivery = 2131427376;

    public static int activity_edit_user = 2131427377;

    public static int activity_education_exp = 2131427378;

    public static int activity_educational_exp = 2131427379;

    public static int activity_employed_company = 2131427380;

    public static int activity_equity_detail = 2131427381;

    public static int activity_expected_salary = 2131427382;

    public static int activity_feed_back = 2131427383;

    public static int activity_filtrate = 2131427384;

    public static int activity_general_settings = 2131427385;

    public static int activity_identity = 2131427386;

    public static int activity_image_view_pager = 2131427387;

    public static int activity_individual_works = 2131427388;

    public static int activity_infomation_detail = 2131427389;

    public static int activity_input = 2131427390;

    public static int activity_interview = 2131427391;

    public static int activity_invoice = 2131427392;

    public static int activity_job_detail = 2131427393;

    public static int activity_job_intention = 2131427394;

    public static int activity_job_search = 2131427395;

    public static int activity_last_step_avatar = 2131427396;

    public static int activity_loading = 2131427397;

    public static int activity_login = 2131427398;

    public static int activity_main = 2131427399;

    public static int activity_member_vip = 2131427402;

    public static int activity_modify_phone = 2131427403;

    public static int activity_my_contract = 2131427404;

    public static int activity_my_job = 2131427405;

    public static int activity_my_order = 2131427406;

    public static int activity_my_resume = 2131427407;

    public static int activity_notice = 2131427408;

    public static int activity_persional_resume = 2131427409;

    public static int activity_professional_advantages = 2131427410;

    public static int activity_project_exp = 2131427411;

    public static int activity_public_transfer = 2131427412;

    public static int activity_qualification_certificate = 2131427413;

    public static int activity_qzcollection = 2131427414;

    public static int activity_qzjajor = 2131427415;

    public static int activity_qzresume = 2131427416;

    public static int activity_qzstatus = 2131427417;

    public static int activity_register = 2131427418;

    public static int activity_resume_detail = 2131427419;

    public static int activity_resume_package = 2131427420;

    public static int activity_search = 2131427421;

    public static int activity_search_city = 2131427422;

    public static int activity_select_city = 2131427423;

    public static int activity_select_job = 2131427424;

    public static int activity_settings = 2131427425;

    public static int activity_sign_contract = 2131427426;

    public static int activity_study_period = 2131427427;

    public static int activity_sub_account = 2131427428;

    public static int activity_toggle = 2131427430;

    public static int activity_university = 2131427431;

    public static int activity_use_ful = 2131427432;

    public static int activity_vocational_skills = 2131427433;

    public static int activity_web_view = 2131427434;

    public static int activity_wkweb_view = 2131427435;

    public static int activity_work_city = 2131427436;

    public static int activity_work_exp = 2131427437;

    public static int activity_work_job = 2131427438;

    public static int activity_work_time = 2131427439;

    public static int activity_zpcollection = 2131427440;

    public static int activity_zpcompany = 2131427441;

    public static int activity_zppersonal = 2131427442;

    public static int bottom_service = 2131427447;

    public static int fragment_apply_chat = 2131427471;

    public static int fragment_apply_company = 2131427472;

    public static int fragment_apply_infomation = 2131427473;

    public static int fragment_apply_job = 2131427474;

    public static int fragment_apply_my = 2131427475;

    public static int fragment_invite_my = 2131427476;

    public static int fragment_job = 2131427477;

    public static int fragment_resume = 2131427480;

    public static int item_image_viewer = 2131427481;

    public static int jobintention_item = 2131427482;

    public static int layout_account_item = 2131427483;

    public static int layout_advantages_item = 2131427484;

    public static int layout_album = 2131427485;

    public static int layout_apply_change_item = 2131427486;

    public static int layout_attached_item = 2131427487;

    public static int layout_bar_item = 2131427488;

    public static int layout_bottom_alert_sheet = 2131427489;

    public static int layout_button_item = 2131427490;

    public static int layout_calendar_inter_item = 2131427491;

    public static int layout_chat_emoji_item = 2131427492;

    public static int layout_chat_item = 2131427493;

    public static int layout_chat_message_item = 2131427494;

    public static int layout_chat_useful_item = 2131427495;

    public static int layout_choose_salary = 2131427496;

    public static int layout_city_cell_item = 2131427497;

    public static int layout_city_item = 2131427498;

    public static int layout_company_album_item = 2131427499;

    public static int layout_company_item = 2131427500;

    public static int layout_company_job = 2131427501;

    public static int layout_contract_item = 2131427502;

    public static int layout_credential_bottom_sheet = 2131427503;

    public static int layout_credential_cell_item = 2131427504;

    public static int layout_credential_end_item = 2131427505;

    public static int layout_credential_item = 2131427506;

    public static int layout_delivery_item = 2131427507;

    public static int layout_delivery_record_item = 2131427508;

    public static int layout_dialog_ios_alert = 2131427509;

    public static int layout_edu_exp_item = 2131427510;

    public static int layout_edu_item = 2131427511;

    public static int layout_education_experience = 2131427512;

    public static int layout_educational_exp_item = 2131427513;

    public static int layout_empty = 2131427514;

    public static int layout_equity_detail_item = 2131427515;

    public static int layout_equity_package_item = 2131427516;

    public static int layout_equity_vip_item = 2131427517;

    public static int layout_exchange_dialog = 2131427518;

    public static int layout_feed_back_dialog = 2131427519;

    public static int layout_filtrade_select_item = 2131427520;

    public static int layout_filtrate_data = 2131427521;

    public static int layout_filtrate_view = 2131427522;

    public static int layout_huawei_dialog = 2131427523;

    public static int layout_image_item = 2131427524;

    public static int layout_image_view_page = 2131427525;

    public static int layout_individual_works_item = 2131427526;

    public static int layout_infomation_item = 2131427527;

    public static int layout_input_edit = 2131427528;

    public static int layout_inter_view_dialog = 2131427529;

    public static int layout_interview_item = 2131427530;

    public static int layout_job_item = 2131427531;

    public static int layout_job_manager_item = 2131427532;

    public static int layout_label_tag_item = 2131427533;

    public static int layout_left_cer_item = 2131427534;

    public static int layout_loading_dialog = 2131427535;

    public static int layout_member_vip_item = 2131427536;

    public static int layout_month_select_dialog = 2131427537;

    public static int layout_notice_item = 2131427538;

    public static int layout_order_item = 2131427539;

    public static int layout_payment_dialog = 2131427540;

    public static int layout_personal_advantages = 2131427541;

    public static int layout_professional_advantages = 2131427542;

    public static int layout_progress_hud = 2131427543;

    public static int layout_qzintention_item = 2131427544;

    public static int layout_qzresume_header = 2131427545;

    public static int layout_recruitment_type_item = 2131427546;

    public static int layout_register_dialog = 2131427547;

    public static int layout_resume_bottom = 2131427548;

    public static int layout_resume_delivery_record = 2131427549;

    public static int layout_resume_header = 2131427550;

    public static int layout_resume_item = 2131427551;

    public static int layout_resume_label_item = 2131427552;

    public static int layout_resume_package_item = 2131427553;

    public static int layout_search_city_item = 2131427554;

    public static int layout_select_job_dialog = 2131427555;

    public static int layout_select_job_item = 2131427556;

    public static int layout_send_resume_dialog = 2131427557;

    public static int layout_send_resume_item = 2131427558;

    public static int layout_share = 2131427559;

    public static int layout_share_item = 2131427560;

    public static int layout_share_other = 2131427561;

    public static int layout_skill_item = 2131427562;

    public static int layout_timer_dialog = 2131427563;

    public static int layout_title_bar_item = 2131427564;

    public static int layout_university_item = 2131427565;

    public static int layout_useful_item = 2131427566;

    public static int layout_vip_bar = 2131427567;

    public static int layout_work_experience = 2131427568;

    public static int layout_work_item = 2131427569;

    public static int navigationbar = 2131427623;

    public static int nextstep_bottom = 2131427624;

    public static int progress_display_view = 2131427641;

    public static int protocol_alertsheet = 2131427642;

    public static int qualification_certificates = 2131427643;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131558401;

    public static int ic_launcher_round = 2131558402;

    public static int icon_about_logo = 2131558403;

    public static int icon_account_more = 2131558404;

    public static int icon_add_job_red = 2131558405;

    public static int icon_add_white = 2131558406;

    public static int icon_app = 2131558407;

    public static int icon_arrow_down_grey = 2131558408;

    public static int icon_attached_help = 2131558409;

    public static int icon_bar_share = 2131558410;

    public static int icon_bottom_close = 2131558411;

    public static int icon_business_license = 2131558412;

    public static int icon_button_close = 2131558413;

    public static int icon_button_close_red = 2131558414;

    public static int icon_change_normal = 2131558415;

    public static int icon_change_selected = 2131558416;

    public static int icon_chat_emoji = 2131558417;

    public static int icon_chat_file = 2131558418;

    public static int icon_chat_invate = 2131558419;

    public static int icon_chat_nav_notice = 2131558420;

    public static int icon_chat_nav_setting = 2131558421;

    public static int icon_chat_phone = 2131558422;

    public static int icon_chat_phone_bg = 2131558423;

    public static int icon_chat_photo = 2131558424;

    public static int icon_chat_receiver = 2131558425;

    public static int icon_chat_resume_bg = 2131558426;

    public static int icon_chat_send_phone = 2131558427;

    public static int icon_chat_send_resume = 2131558428;

    public static int icon_chat_send_wechat = 2131558429;

    public static int icon_chat_sender = 2131558430;

    public static int icon_chat_useful = 2131558431;

    public static int icon_chat_useful_add = 2131558432;

    public static int icon_chat_useful_edit = 2131558433;

    public static int icon_chat_wechat = 2131558434;

    public static int icon_chat_wechat_bg = 2131558435;

    public static int icon_choose_normal = 2131558436;

    public static int icon_choose_selected = 2131558437;

    public static int icon_choose_vip = 2131558438;

    public static int icon_city_search = 2131558439;

    public static int icon_close_attached = 2131558440;

    public static int icon_coll_normal = 2131558441;

    public static int icon_coll_red = 2131558442;

    public static int icon_company_default = 2131558443;

    public static int icon_company_job_search = 2131558444;

    public static int icon_contract_phone = 2131558445;

    public static int icon_contract_user = 2131558446;

    public static int icon_cyy = 2131558447;

    public static int icon_default_empty = 2131558448;

    public static int icon_default_nan = 2131558449;

    public static int icon_default_nv = 2131558450;

    public static int icon_dgzz_pay = 2131558451;

    public static int icon_down_black = 2131558452;

    public static int icon_down_s = 2131558453;

    public static int icon_edit_name = 2131558454;

    public static int icon_equity_down = 2131558455;

    public static int icon_equity_down_red = 2131558456;

    public static int icon_feedback = 2131558457;

    public static int icon_file_normal = 2131558458;

    public static int icon_filtrate = 2131558459;

    public static int icon_filtrate_red = 2131558460;

    public static int icon_find_job = 2131558461;

    public static int icon_find_job_selected = 2131558462;

    public static int icon_fjjl = 2131558463;

    public static int icon_free_label = 2131558464;

    public static int icon_home_header = 2131558465;

    public static int icon_hud_error = 2131558466;

    public static int icon_hud_info = 2131558467;

    public static int icon_hud_success = 2131558468;

    public static int icon_image_delete = 2131558469;

    public static int icon_interview_invite = 2131558470;

    public static int icon_job_detail_city = 2131558471;

    public static int icon_job_detail_edu = 2131558472;

    public static int icon_job_detail_exe = 2131558473;

    public static int icon_job_isnew = 2131558474;

    public static int icon_job_line = 2131558475;

    public static int icon_job_logo = 2131558476;

    public static int icon_job_search = 2131558477;

    public static int icon_jobmanager_more = 2131558478;

    public static int icon_kefu = 2131558479;

    public static int icon_keybord_gray = 2131558480;

    public static int icon_kfrx_call = 2131558481;

    public static int icon_kfzx = 2131558482;

    public static int icon_laststep_avatar = 2131558483;

    public static int icon_launch_image = 2131558484;

    public static int icon_loading_b_1 = 2131558485;

    public static int icon_loading_b_2 = 2131558486;

    public static int icon_loading_b_3 = 2131558487;

    public static int icon_loading_h_1 = 2131558488;

    public static int icon_loading_h_2 = 2131558489;

    public static int icon_loading_h_3 = 2131558490;

    public static int icon_loading_ljty = 2131558491;

    public static int icon_loading_viewpage_bg = 2131558492;

    public static int icon_location_d = 2131558493;

    public static int icon_login_leftline = 2131558494;

    public static int icon_login_rightline = 2131558495;

    public static int icon_manager_red_arrow = 2131558496;

    public static int icon_msrl = 2131558497;

    public static int icon_my_arrow = 2131558498;

    public static int icon_my_bg = 2131558499;

    public static int icon_my_edit = 2131558500;

    public static int icon_my_qzp = 2131558501;

    public static int icon_my_setting = 2131558502;

    public static int icon_nav_back = 2131558503;

    public static int icon_new_chat = 2131558504;

    public static int icon_no_mes = 2131558505;

    public static int icon_onclick_login = 2131558506;

    public static int icon_order_flow = 2131558507;

    public static int icon_personal_resume = 2131558508;

    public static int icon_poster_bg = 2131558509;

    public static int icon_poster_company_bg = 2131558510;

    public static int icon_poster_logo = 2131558511;

    public static int icon_poster_resume_bg = 2131558512;

    public static int icon_progress_bar_1 = 2131558513;

    public static int icon_progress_bar_2 = 2131558514;

    public static int icon_progress_display_1 = 2131558515;

    public static int icon_progress_display_2 = 2131558516;

    public static int icon_progress_display_3 = 2131558517;

    public static int icon_progress_enabled_1 = 2131558518;

    public static int icon_progress_enabled_2 = 2131558519;

    public static int icon_qq = 2131558520;

    public static int icon_qz = 2131558521;

    public static int icon_qzyx = 2131558522;

    public static int icon_recruit = 2131558523;

    public static int icon_resume_add = 2131558524;

    public static int icon_resume_chat = 2131558525;

    public static int icon_resume_download = 2131558526;

    public static int icon_resume_edu = 2131558527;

    public static int icon_resume_work = 2131558528;

    public static int icon_right_black_back = 2131558529;

    public static int icon_search_white = 2131558530;

    public static int icon_select_add = 2131558531;

    public static int icon_select_camera = 2131558532;

    public static int icon_select_photo = 2131558533;

    public static int icon_select_red = 2131558534;

    public static int icon_sex_boy = 2131558535;

    public static int icon_sex_girl = 2131558536;

    public static int icon_share_copylink = 2131558537;

    public static int icon_share_pic = 2131558538;

    public static int icon_share_qq = 2131558539;

    public static int icon_share_savepic = 2131558540;

    public static int icon_sort_menu = 2131558541;

    public static int icon_status_chat = 2131558542;

    public static int icon_switch_off = 2131558543;

    public static int icon_switch_on = 2131558544;

    public static int icon_tab_chat = 2131558545;

    public static int icon_tab_company = 2131558546;

    public static int icon_tab_company_selected = 2131558547;

    public static int icon_tab_my = 2131558548;

    public static int icon_tab_my_selected = 2131558549;

    public static int icon_tab_recommend = 2131558550;

    public static int icon_tab_recommend_selected = 2131558551;

    public static int icon_tab_zixun = 2131558552;

    public static int icon_tab_zixun_selected = 2131558553;

    public static int icon_take_photo_white = 2131558554;

    public static int icon_takephoto = 2131558555;

    public static int icon_toast_gt = 2131558556;

    public static int icon_toggle = 2131558557;

    public static int icon_useful_edit = 2131558558;

    public static int icon_user_default = 2131558559;

    public static int icon_user_edit_gt = 2131558560;

    public static int icon_user_email = 2131558561;

    public static int icon_user_phone = 2131558562;

    public static int icon_vip_black = 2131558563;

    public static int icon_vip_kt = 2131558564;

    public static int icon_vip_sj = 2131558565;

    public static int icon_vip_tip = 2131558566;

    public static int icon_vip_xf = 2131558567;

    public static int icon_vip_yellow = 2131558568;

    public static int icon_wddd = 2131558569;

    public static int icon_wdgs = 2131558570;

    public static int icon_wdht = 2131558571;

    public static int icon_wdjl = 2131558572;

    public static int icon_web_author = 2131558573;

    public static int icon_web_time = 2131558574;

    public static int icon_wechat = 2131558575;

    public static int icon_wechat_hy = 2131558576;

    public static int icon_wechat_pyq = 2131558577;

    public static int icon_wx_pay = 2131558578;

    public static int icon_yszc = 2131558579;

    public static int icon_zfb_pay = 2131558580;

    public static int icon_zhqy = 2131558581;

    public static int icon_zp = 2131558582;

    public static int icon_zxjl = 2131558583;

    public static int icon_zzhgl = 2131558584;
  }

  public static final class string {
    private string() {}

    public static int _0 = 2131689472;

    public static int _0_20 = 2131689473;

    public static int _13656712296 = 2131689474;

    public static int _1k_1000 = 2131689475;

    public static int _2_25_4_50 = 2131689476;

    public static int _3 = 2131689477;

    public static int _30 = 2131689478;

    public static int _331000503009127 = 2131689479;

    public static int _3_3 = 2131689480;

    public static int _400_608_9619 = 2131689481;

    public static int _50 = 2131689482;

    public static int _500 = 2131689483;

    public static int _5000 = 2131689484;

    public static int _6 = 2131689485;

    public static int _8_00_22_00 = 2131689486;

    public static int about_text = 2131689514;

    public static int add_86_text = 2131689515;

    public static int add_text = 2131689516;

    public static int address_text = 2131689517;

    public static int again_srmm_text = 2131689518;

    public static int ajl_text = 2131689546;

    public static int alipay_text = 2131689551;

    public static int app_name = 2131689553;

    public static int bank_name_text = 2131689556;

    public static int bbgx_text = 2131689557;

    public static int bc_text = 2131689558;

    public static int bcdbd_text = 2131689559;

    public static int bind_phone_t_text = 2131689560;

    public static int birth_day_text = 2131689561;

    public static int bjjl_text = 2131689562;

    public static int bjzxjl_text = 2131689563;

    public static int btn_delete = 2131689570;

    public static int btn_save = 2131689571;

    public static int bynf_text = 2131689580;

    public static int bysj_text = 2131689581;

    public static int bzsm_text = 2131689582;

    public static int camera_text = 2131689583;

    public static int cancle_order_text = 2131689584;

    public static int cancle_text = 2131689585;

    public static int cckj_gl_text = 2131689586;

    public static int change_text = 2131689587;

    public static int chat_fjl_text = 2131689591;

    public static int chat_hdh_text = 2131689592;

    public static int chat_hwx_text = 2131689593;

    public static int chat_text = 2131689594;

    public static int chat_yms_text = 2131689595;

    public static int cj_worktime_text = 2131689596;

    public static int close_job_text = 2131689598;

    public static int cm_company_name_text = 2131689599;

    public static int cmrl_zg_text = 2131689600;

    public static int cmrlzzfwxy_text = 2131689601;

    public static int company_gs_text = 2131689602;

    public static int company_text = 2131689603;

    public static int company_user_phone = 2131689604;

    public static int confim_text = 2131689605;

    public static int copy_text = 2131689606;

    public static int cyy_text = 2131689607;

    public static int cz_text = 2131689608;

    public static int czkjfp_text = 2131689609;

    public static int czwjsdcjr_text = 2131689610;

    public static int dgzz_text = 2131689611;

    public static int download_fp_text = 2131689612;

    public static int download_resume_text = 2131689613;

    public static int drjs_text = 2131689614;

    public static int drzw_text = 2131689615;

    public static int dw_fen_text = 2131689616;

    public static int dwmc_text = 2131689617;

    public static int dxwggw_text = 2131689618;

    public static int dzyx_text = 2131689619;

    public static int education_text = 2131689620;

    public static int email_text = 2131689621;

    public static int end_date_text = 2131689623;

    public static int end_time_text = 2131689624;

    public static int experience_text = 2131689636;

    public static int fbxzpgw_text = 2131689640;

    public static int feed_back_text = 2131689641;

    public static int ffjbsty_text = 2131689642;

    public static int filtrate_text = 2131689643;

    public static int fj_text = 2131689644;

    public static int fjjl_text = 2131689645;

    public static int fpje_text = 2131689646;

    public static int fplx_text = 2131689647;

    public static int fpnr_text = 2131689648;

    public static int fptt_text = 2131689649;

    public static int fqms_yq_text = 2131689650;

    public static int fwrx_text = 2131689651;

    public static int fxz_text = 2131689652;

    public static int fzzh_xx_text = 2131689653;

    public static int gezp_text = 2131689654;

    public static int glfj_text = 2131689655;

    public static int glzw_text = 2131689656;

    public static int gm_text = 2131689657;

    public static int gmjlb_text = 2131689658;

    public static int gmspmc_text = 2131689659;

    public static int gmtc_text = 2131689660;

    public static int gsdz_text = 2131689661;

    public static int gsjc_text = 2131689662;

    public static int gsjj_text = 2131689663;

    public static int gsmc_text = 2131689664;

    public static int gsqc_text = 2131689665;

    public static int gssc_text = 2131689666;

    public static int gtg_text = 2131689667;

    public static int gwzz_text = 2131689668;

    public static int gzjl_text = 2131689669;

    public static int gzsj_text = 2131689670;

    public static int gzxzw_text = 2131689671;

    public static int hello_blank_fragment = 2131689672;

    public static int hq_yzm_text = 2131689674;

    public static int htgysff_login = 2131689675;

    public static int htje_text = 2131689676;

    public static int hy_use_cm_text = 2131689677;

    public static int hytcjqy_text = 2131689678;

    public static int icp_005500502_1 = 2131689680;

    public static int jdsj_text = 2131689682;

    public static int jdsjd_text = 2131689683;

    public static int jiezsj_text = 2131689684;

    public static int jj_text = 2131689685;

    public static int jljfs_text = 2131689686;

    public static int jlxq_text = 2131689687;

    public static int jlxz_f_text = 2131689688;

    public static int jlxzcs_text = 2131689689;

    public static int jnmc_text = 2131689690;

    public static int job_text = 2131689691;

    public static int js_no_code_text = 2131689692;

    public static int js_text = 2131689693;

    public static int jsfs_text = 2131689694;

    public static int jsjlyx_text = 2131689695;

    public static int jxgt_text = 2131689696;

    public static int jyjl_text = 2131689697;

    public static int jyyx_fs_zpj_text = 2131689698;

    public static int jz_time_text = 2131689699;

    public static int jzsj_text = 2131689700;

    public static int k_yy_text = 2131689701;

    public static int kf_400_608_9619 = 2131689702;

    public static int kf_text = 2131689703;

    public static int kfdh_text = 2131689704;

    public static int kfrx_text = 2131689705;

    public static int kfzx_text = 2131689706;

    public static int kgw_text = 2131689707;

    public static int khh_text = 2131689708;

    public static int khyh_text = 2131689709;

    public static int kssz_hl_text = 2131689710;

    public static int kt_vip_text = 2131689711;

    public static int ligt_text = 2131689712;

    public static int ling_xg_text = 2131689713;

    public static int ljdr_text = 2131689714;

    public static int ljgm_text = 2131689715;

    public static int ljzc_text = 2131689716;

    public static int loading_body_text = 2131689717;

    public static int loading_hy_text = 2131689718;

    public static int loading_t_text = 2131689719;

    public static int location_text = 2131689720;

    public static int lxdh_text = 2131689721;

    public static int lxdz_text = 2131689722;

    public static int lxr_text = 2131689723;

    public static int max_upload_5_resume = 2131689762;

    public static int mh_text = 2131689763;

    public static int mrgtgs_text = 2131689764;

    public static int ms_text = 2131689765;

    public static int msdz_text = 2131689766;

    public static int msrl_text = 2131689767;

    public static int mssj_text = 2131689768;

    public static int myzh_qzc_text = 2131689831;

    public static int n_n_n_20m = 2131689832;

    public static int nan_text = 2131689833;

    public static int nbyy_text = 2131689834;

    public static int ndqws_text = 2131689835;

    public static int ndqwyx_text = 2131689836;

    public static int ndzys_text = 2131689837;

    public static int new_text = 2131689838;

    public static int next_step = 2131689839;

    public static int next_step_text = 2131689840;

    public static int nlxd_gzcs_text = 2131689841;

    public static int no_data_text = 2131689842;

    public static int no_job_desc_text = 2131689843;

    public static int no_register_text = 2131689844;

    public static int normal_edit_hint = 2131689845;

    public static int normal_no_add = 2131689846;

    public static int nsrsbh_text = 2131689847;

    public static int nv_text = 2131689848;

    public static int nzj_jzgs_text = 2131689849;

    public static int nzjyf_gzzz_text = 2131689850;

    public static int nznx_work_text = 2131689851;

    public static int pass_text = 2131689852;

    public static int pic_text = 2131689859;

    public static int project_time_text = 2131689860;

    public static int pwd_login_text = 2131689862;

    public static int pyq_text = 2131689863;

    public static int qd_text = 2131689864;

    public static int qhsf_text = 2131689865;

    public static int qr_text = 2131689866;

    public static int qsc_grtx_text = 2131689867;

    public static int qsr_byzy_text = 2131689868;

    public static int qsr_dxyzm_text = 2131689869;

    public static int qsr_email_text = 2131689870;

    public static int qsr_gsmc_text = 2131689871;

    public static int qsr_gzmc_text = 2131689872;

    public static int qsr_job_name_text = 2131689873;

    public static int qsr_mm_text = 2131689874;

    public static int qsr_qyjc_text = 2131689875;

    public static int qsr_qyqc_text = 2131689876;

    public static int qsr_sjh_text = 2131689877;

    public static int qsr_telephone_text = 2131689878;

    public static int qsr_wechat_text = 2131689879;

    public static int qsr_yzm_text = 2131689880;

    public static int qsr_zprs_text = 2131689881;

    public static int qsr_zsxm_text = 2131689882;

    public static int qtgn_text = 2131689883;

    public static int qtjc_text = 2131689884;

    public static int qtx_job_text = 2131689885;

    public static int qtx_msdz_text = 2131689886;

    public static int qtx_text = 2131689887;

    public static int qtx_xxdz_text = 2131689888;

    public static int qtxzsyxdz_text = 2131689889;

    public static int qwcs_text = 2131689890;

    public static int qwgw_text = 2131689891;

    public static int qwtx_xxjs_text = 2131689892;

    public static int qwxz_text = 2131689893;

    public static int qwzpz_text = 2131689894;

    public static int qxsy_sm_text = 2131689895;

    public static int qxz_city_text = 2131689896;

    public static int qxz_gj_dq_text = 2131689897;

    public static int qxz_gz_sjd_text = 2131689898;

    public static int qxz_gzcs_text = 2131689899;

    public static int qxz_gzsj_text = 2131689900;

    public static int qxz_lxgz_text = 2131689901;

    public static int qxz_mssj_text = 2131689902;

    public static int qxz_mz_gzts_text = 2131689903;

    public static int qxz_pay_fs_text = 2131689904;

    public static int qxz_qygm_text = 2131689905;

    public static int qxz_send_file_text = 2131689906;

    public static int qxz_text = 2131689907;

    public static int qxz_yyyq_text = 2131689908;

    public static int qxz_zwlx_text = 2131689909;

    public static int qxz_zwsc_text = 2131689910;

    public static int qxzgzrq_text = 2131689911;

    public static int qxzqsfs_text = 2131689912;

    public static int qy_work_time_text = 2131689913;

    public static int qybq_text = 2131689914;

    public static int qyd_alert_text = 2131689915;

    public static int qygm_text = 2131689916;

    public static int qyjs_text = 2131689917;

    public static int qymc_text = 2131689918;

    public static int qyqc_text = 2131689919;

    public static int qyrz_text = 2131689920;

    public static int qyxc_text = 2131689921;

    public static int qyxgxxjs_text = 2131689922;

    public static int qyxhmx_text = 2131689923;

    public static int qz_status_text = 2131689924;

    public static int qzf_text = 2131689925;

    public static int qzqw_bt_tj_text = 2131689926;

    public static int qzqw_text = 2131689927;

    public static int qzyx_text = 2131689928;

    public static int qzzt_yxpl_text = 2131689929;

    public static int rdf_text = 2131689941;

    public static int resume_bhs_text = 2131689942;

    public static int resume_hs_text = 2131689943;

    public static int resume_package_text = 2131689944;

    public static int resume_ytg_text = 2131689945;

    public static int resume_zxgt_text = 2131689946;

    public static int rgywt_text = 2131689947;

    public static int rlzy_d_text = 2131689948;

    public static int rlzyxkz_text = 2131689949;

    public static int rsr_dxmc_text = 2131689950;

    public static int rxnf_text = 2131689951;

    public static int rygm_text = 2131689952;

    public static int rz_text = 2131689953;

    public static int rzjd_text = 2131689954;

    public static int rzyq_text = 2131689955;

    public static int save_pic_text = 2131689956;

    public static int sc_text = 2131689957;

    public static int scfkhzd_text = 2131689958;

    public static int scgsmc_text = 2131689959;

    public static int scqy_logo_text = 2131689960;

    public static int sctx_kskn_text = 2131689961;

    public static int scyyzz_text = 2131689962;

    public static int scyyzzxz_text = 2131689963;

    public static int search_text = 2131689965;

    public static int send_code_text = 2131689969;

    public static int send_text = 2131689970;

    public static int send_yq_text = 2131689971;

    public static int sex_text = 2131689972;

    public static int sfjs_cjr_text = 2131689973;

    public static int sfzw_text = 2131689974;

    public static int sgs_text = 2131689975;

    public static int shaix_text = 2131689976;

    public static int sj_text = 2131689979;

    public static int sjh_jh_gz_text = 2131689980;

    public static int sjh_text = 2131689981;

    public static int slcd_text = 2131689982;

    public static int smxz_text = 2131689983;

    public static int sousuo_text = 2131689984;

    public static int sqkp_text = 2131689985;

    public static int sqqsht_text = 2131689986;

    public static int sr_sms_code_text = 2131689987;

    public static int srsjh_text = 2131689988;

    public static int ss_job_name_text = 2131689989;

    public static int sscsm_py_text = 2131689990;

    public static int sscsm_text = 2131689991;

    public static int sshy_text = 2131689992;

    public static int sszs_mc_text = 2131689993;

    public static int sszw_gs_text = 2131689994;

    public static int start_date_text = 2131689995;

    public static int start_time_text = 2131689996;

    public static int sub_account_text = 2131689998;

    public static int sure_create_job_text = 2131689999;

    public static int sxyq_text = 2131690000;

    public static int sxzy_text = 2131690001;

    public static int sz_city_text = 2131690002;

    public static int szcs_text = 2131690003;

    public static int szw_text = 2131690004;

    public static int tc_login_text = 2131690005;

    public static int tddjl_text = 2131690006;

    public static int tdjl_text = 2131690007;

    public static int tgcs_text = 2131690008;

    public static int tj_text = 2131690009;

    public static int tjbjysbq_text = 2131690010;

    public static int tjqz_yx_text = 2131690011;

    public static int ttlx_text = 2131690012;

    public static int tx_text = 2131690013;

    public static int txgrxx_text = 2131690014;

    public static int ty_text = 2131690015;

    public static int tysz_text = 2131690016;

    public static int tzytx_text = 2131690017;

    public static int update_phone_text = 2131690018;

    public static int update_pwd = 2131690019;

    public static int update_pwd_succ_login = 2131690020;

    public static int update_success_login = 2131690021;

    public static int update_text = 2131690022;

    public static int use_ful_edit = 2131690023;

    public static int use_hr_text = 2131690024;

    public static int use_xm_text = 2131690025;

    public static int vim_sm_text = 2131690026;

    public static int vip_account_text = 2131690027;

    public static int vip_ge_text = 2131690028;

    public static int vip_mrgtgs_text = 2131690029;

    public static int vip_online_zq_text = 2131690030;

    public static int vip_tc_text = 2131690031;

    public static int vip_tian_text = 2131690032;

    public static int vip_title_text = 2131690033;

    public static int vip_xzjlf_text = 2131690034;

    public static int vip_zhbhdx_text = 2131690035;

    public static int vip_zwfbggs_text = 2131690036;

    public static int wcn_bhf_text = 2131690037;

    public static int wd_text = 2131690038;

    public static int wddd_text = 2131690039;

    public static int wdgs_text = 2131690040;

    public static int wdht_text = 2131690041;

    public static int wdjl_text = 2131690042;

    public static int wdzw_text = 2131690043;

    public static int wechat_pay_text = 2131690044;

    public static int wechat_text = 2131690045;

    public static int wechat_zd_jh_text = 2131690046;

    public static int wecome_cm_text = 2131690047;

    public static int wmjtgyxtj_text = 2131690048;

    public static int work_address_text = 2131690049;

    public static int work_ms_text = 2131690050;

    public static int work_time_sj_text = 2131690051;

    public static int wsgsxx_kq_text = 2131690052;

    public static int wsgsxx_text = 2131690053;

    public static int wx_hy_text = 2131690054;

    public static int wxh_text = 2131690055;

    public static int wyyp_text = 2131690056;

    public static int wyzr_text = 2131690057;

    public static int xc_text = 2131690058;

    public static int xgsjh_sjdr_text = 2131690059;

    public static int xj_text = 2131690060;

    public static int xm_text = 2131690061;

    public static int xmmc_text = 2131690062;

    public static int xmms_text = 2131690063;

    public static int xsqs_text = 2131690064;

    public static int xsqsxyqyeqb_text = 2131690065;

    public static int xxdz_text = 2131690066;

    public static int xxjsqy_text = 2131690067;

    public static int xxmc_text = 2131690068;

    public static int xxqs_text = 2131690069;

    public static int xxx_text = 2131690070;

    public static int xzcs_text = 2131690071;

    public static int xzdjl_text = 2131690072;

    public static int xzfw_text = 2131690073;

    public static int xzgtgw_text = 2131690074;

    public static int xzxq_text = 2131690075;

    public static int y_t_text = 2131690076;

    public static int yf_price_text = 2131690077;

    public static int yfxz_text = 2131690078;

    public static int ygt_text = 2131690079;

    public static int yhzc_text = 2131690080;

    public static int yhzh_text = 2131690081;

    public static int yjfk_text = 2131690082;

    public static int yms_text = 2131690083;

    public static int ys_zc_text = 2131690084;

    public static int yszc_text = 2131690085;

    public static int ytd_text = 2131690086;

    public static int ytoud_text = 2131690087;

    public static int yuan_text = 2131690088;

    public static int yulan_text = 2131690089;

    public static int yx_text = 2131690090;

    public static int yydbty_text = 2131690091;

    public static int yyyq_text = 2131690092;

    public static int yyzh_qdr_text = 2131690093;

    public static int yyzx_d_text = 2131690094;

    public static int yyzz_text = 2131690095;

    public static int yzm_login_text = 2131690096;

    public static int yzm_text = 2131690097;

    public static int zdcj_zw_text = 2131690098;

    public static int zdxz_text = 2131690099;

    public static int zgxl_text = 2131690100;

    public static int zgxz_text = 2131690101;

    public static int zgz_text = 2131690102;

    public static int zgzs_text = 2131690103;

    public static int zhaqzx_text = 2131690104;

    public static int zhmc_text = 2131690105;

    public static int zhqy_text = 2131690106;

    public static int zhuwai_sc_text = 2131690107;

    public static int zhyb_tjtx_text = 2131690108;

    public static int zp_link_text = 2131690109;

    public static int zpjs_text = 2131690110;

    public static int zplx_text = 2131690111;

    public static int zpmc_text = 2131690112;

    public static int zprs_text = 2131690113;

    public static int zsdj_text = 2131690114;

    public static int zsdzw_ydxr_text = 2131690115;

    public static int zssxys_text = 2131690116;

    public static int zsxm_text = 2131690117;

    public static int zszdgts_text = 2131690118;

    public static int zw_m_text = 2131690119;

    public static int zw_text = 2131690120;

    public static int zwfbcgh_text = 2131690121;

    public static int zwfbzs_text = 2131690122;

    public static int zwfl_text = 2131690123;

    public static int zwgjhdq_text = 2131690124;

    public static int zwjbxx_text = 2131690125;

    public static int zwlx_text = 2131690126;

    public static int zwmc_text = 2131690127;

    public static int zwqh_text = 2131690128;

    public static int zwsc_text = 2131690129;

    public static int zwxq_text = 2131690130;

    public static int zwyq_text = 2131690131;

    public static int zx_account_text = 2131690132;

    public static int zx_resume_text = 2131690133;

    public static int zx_text = 2131690134;

    public static int zxjl_text = 2131690135;

    public static int zxjl_xgjl_text = 2131690136;

    public static int zysx_text = 2131690137;

    public static int zyys_text = 2131690138;

    public static int zzhgl_text = 2131690139;

    public static int zzzp_job_text = 2131690140;

    public static int zzzp_text = 2131690141;

    public static int zzzz_text = 2131690142;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 2131755019;

    public static int BottomDialogAnimation = 2131755296;

    public static int BottomDialogStyle = 2131755297;

    public static int BottomDialogStyle1 = 2131755298;

    public static int DatePickerStyle = 2131755302;

    public static int DateTextAppearance = 2131755303;

    public static int IOSAlertButton = 2131755309;

    public static int IOSAlertDialog = 2131755310;

    public static int IOSDialogAnimation = 2131755311;

    public static int SVProgressHUD = 2131755367;

    public static int SVProgressHUDAnimation = 2131755368;

    public static int Theme_CMApp = 2131755578;

    public static int Theme_CMRL = 2131755579;

    public static int WeekDayTextAppearance = 2131755776;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] pickerview = {
    2130903959, 2130903960, 2130903961, 2130903962, 2130903963
    };

    public static int pickerview_pickerview_dividerColor = 0;

    public static int pickerview_pickerview_gravity = 1;

    public static int pickerview_pickerview_textColorCenter = 2;

    public static int pickerview_pickerview_textColorOut = 3;

    public static int pickerview_pickerview_textSize = 4;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131886080;

    public static int data_extraction_rules = 2131886081;

    public static int file_paths = 2131886082;

    public static int network_security_config = 2131886083;
  }
}
