package com.alibaba.security.biometrics.facelivenesssdk;

public final class R {
  private R() {}

  public static final class anim {
    public static final int anim_face_alpha_repeater = 2130771989;

    public static final int anim_face_alpha_shotcut = 2130771990;

    public static final int anim_face_circle_scale = 2130771991;

    public static final int anim_face_nav_movein = 2130771992;

    public static final int anim_face_result_icon_show = 2130771993;

    public static final int anim_face_rotate_anti_clock = 2130771994;

    public static final int anim_face_rotate_clock = 2130771995;

    public static final int anim_face_scan_line_trans = 2130771996;

    public static final int anim_face_step_alpha = 2130771997;

    public static final int anim_face_step_rotate = 2130771998;

    public static final int anim_face_step_scale = 2130771999;

    public static final int anim_face_step_trans = 2130772000;

    public static final int anim_face_steptext_trans_in = 2130772001;

    public static final int anim_face_steptext_trans_out = 2130772002;

    private anim() {}
  }

  public static final class attr {
    public static final int facelivnesssdk_color = 2130969058;

    public static final int facelivnesssdk_enabled = 2130969059;

    public static final int facelivnesssdk_interval = 2130969060;

    public static final int facelivnesssdk_process_color = 2130969061;

    public static final int facelivnesssdk_process_width = 2130969062;

    public static final int navLeftButtonIcon = 2130969328;

    public static final int navRightButtonIcon = 2130969329;

    public static final int navRightText = 2130969330;

    public static final int navShowBackButton = 2130969331;

    public static final int navShowSoundButton = 2130969332;

    public static final int navTitleText = 2130969333;

    public static final int nav_title_color = 2130969334;

    public static final int navleftText = 2130969338;

    private attr() {}
  }

  public static final class color {
    public static final int C_white = 2131099674;

    public static final int aliceblue = 2131099883;

    public static final int alpha40white = 2131099938;

    public static final int antiquewhite = 2131099942;

    public static final int aqua = 2131099944;

    public static final int aquamarine = 2131099945;

    public static final int azure = 2131099950;

    public static final int beige = 2131099968;

    public static final int bisque = 2131099987;

    public static final int black = 2131099988;

    public static final int blanchedalmond = 2131099990;

    public static final int blue = 2131099991;

    public static final int blueviolet = 2131099993;

    public static final int brown = 2131100000;

    public static final int burlywood = 2131100004;

    public static final int cadetblue = 2131100015;

    public static final int chartreuse = 2131100025;

    public static final int chocolate = 2131100026;

    public static final int coral = 2131100045;

    public static final int cornflowerblue = 2131100046;

    public static final int cornsilk = 2131100047;

    public static final int crimson = 2131100058;

    public static final int cyan = 2131100131;

    public static final int darkblue = 2131100137;

    public static final int darkcyan = 2131100138;

    public static final int darkgoldenrod = 2131100139;

    public static final int darkgray = 2131100140;

    public static final int darkgreen = 2131100141;

    public static final int darkgrey = 2131100142;

    public static final int darkkhaki = 2131100143;

    public static final int darkmagenta = 2131100144;

    public static final int darkolivegreen = 2131100145;

    public static final int darkorange = 2131100146;

    public static final int darkorchid = 2131100147;

    public static final int darkred = 2131100148;

    public static final int darksalmon = 2131100149;

    public static final int darkseagreen = 2131100150;

    public static final int darkslateblue = 2131100151;

    public static final int darkslategray = 2131100152;

    public static final int darkslategrey = 2131100153;

    public static final int darkturquoise = 2131100154;

    public static final int darkviolet = 2131100155;

    public static final int deeppink = 2131100157;

    public static final int deepskyblue = 2131100158;

    public static final int dimgray = 2131100190;

    public static final int dimgrey = 2131100191;

    public static final int dodgerblue = 2131100195;

    public static final int faceCaptchaTip = 2131100206;

    public static final int faceCaptchaTipSuccess = 2131100207;

    public static final int firebrick = 2131100212;

    public static final int floralwhite = 2131100214;

    public static final int forestgreen = 2131100217;

    public static final int fuchsia = 2131100220;

    public static final int gainsboro = 2131100221;

    public static final int ghostwhite = 2131100222;

    public static final int gold = 2131100224;

    public static final int goldenrod = 2131100225;

    public static final int gray = 2131100227;

    public static final int green = 2131100229;

    public static final int greenyellow = 2131100230;

    public static final int grey = 2131100231;

    public static final int honeydew = 2131100257;

    public static final int hotpink = 2131100259;

    public static final int indianred = 2131100265;

    public static final int indigo = 2131100266;

    public static final int ivory = 2131100267;

    public static final int khaki = 2131100278;

    public static final int lavender = 2131100279;

    public static final int lavenderblush = 2131100280;

    public static final int lawngreen = 2131100281;

    public static final int lemonchiffon = 2131100282;

    public static final int lightblue = 2131100291;

    public static final int lightcoral = 2131100292;

    public static final int lightcyan = 2131100293;

    public static final int lightgoldenrodyellow = 2131100294;

    public static final int lightgray = 2131100295;

    public static final int lightgreen = 2131100296;

    public static final int lightgrey = 2131100297;

    public static final int lightpink = 2131100298;

    public static final int lightsalmon = 2131100299;

    public static final int lightseagreen = 2131100300;

    public static final int lightskyblue = 2131100301;

    public static final int lightslategray = 2131100302;

    public static final int lightslategrey = 2131100303;

    public static final int lightsteelblue = 2131100304;

    public static final int lightyellow = 2131100305;

    public static final int lime = 2131100306;

    public static final int limegreen = 2131100307;

    public static final int linen = 2131100311;

    public static final int magenta = 2131100315;

    public static final int maroon = 2131100320;

    public static final int mediumaquamarine = 2131100340;

    public static final int mediumblue = 2131100341;

    public static final int mediumorchid = 2131100342;

    public static final int mediumpurple = 2131100343;

    public static final int mediumseagreen = 2131100344;

    public static final int mediumslateblue = 2131100345;

    public static final int mediumspringgreen = 2131100346;

    public static final int mediumturquoise = 2131100347;

    public static final int mediumvioletred = 2131100348;

    public static final int midnightblue = 2131100365;

    public static final int mintcream = 2131100372;

    public static final int mistyrose = 2131100373;

    public static final int moccasin = 2131100374;

    public static final int navajowhite = 2131100382;

    public static final int navy = 2131100383;

    public static final int oldlace = 2131100388;

    public static final int olive = 2131100389;

    public static final int olivedrab = 2131100390;

    public static final int orange = 2131100391;

    public static final int orangered = 2131100392;

    public static final int orchid = 2131100393;

    public static final int palegoldenrod = 2131100462;

    public static final int palegreen = 2131100463;

    public static final int paleturquoise = 2131100464;

    public static final int palevioletred = 2131100465;

    public static final int papayawhip = 2131100466;

    public static final int peachpuff = 2131100467;

    public static final int peru = 2131100473;

    public static final int pink = 2131100474;

    public static final int plum = 2131100495;

    public static final int powderblue = 2131100497;

    public static final int purple = 2131100528;

    public static final int red = 2131100550;

    public static final int rosybrown = 2131100556;

    public static final int royalblue = 2131100557;

    public static final int saddlebrown = 2131100574;

    public static final int salmon = 2131100577;

    public static final int sandybrown = 2131100578;

    public static final int seagreen = 2131100580;

    public static final int seashell = 2131100581;

    public static final int sienna = 2131100600;

    public static final int silver = 2131100601;

    public static final int skyblue = 2131100602;

    public static final int slateblue = 2131100603;

    public static final int slategray = 2131100604;

    public static final int slategrey = 2131100605;

    public static final int snow = 2131100609;

    public static final int springgreen = 2131100610;

    public static final int steelblue = 2131100613;

    public static final int tan = 2131100627;

    public static final int teal = 2131100629;

    public static final int thistle = 2131100672;

    public static final int tomato = 2131100678;

    public static final int transparent = 2131100689;

    public static final int turquoise = 2131100692;

    public static final int violet = 2131100741;

    public static final int wheat = 2131100754;

    public static final int white = 2131100755;

    public static final int whitesmoke = 2131100757;

    public static final int yellow = 2131100759;

    private color() {}
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131165304;

    public static final int activity_vertical_margin = 2131165306;

    public static final int title_bar_icon_height = 2131165765;

    public static final int title_bar_icon_width = 2131165766;

    private dimen() {}
  }

  public static final class drawable {
    public static final int face_action_mask = 2131231318;

    public static final int face_action_mask_center = 2131231319;

    public static final int face_border_white = 2131231320;

    public static final int face_button_corner = 2131231321;

    public static final int face_circle_inner_bg = 2131231322;

    public static final int face_circle_inner_fail = 2131231323;

    public static final int face_circle_inner_ok = 2131231324;

    public static final int face_confirm_shape_corner = 2131231325;

    public static final int face_guide_bg = 2131231326;

    public static final int face_guide_blink1 = 2131231327;

    public static final int face_guide_blink2 = 2131231328;

    public static final int face_guide_blink3 = 2131231329;

    public static final int face_guide_blink4 = 2131231330;

    public static final int face_guide_blink_anim = 2131231331;

    public static final int face_guide_mouth1 = 2131231332;

    public static final int face_guide_mouth2 = 2131231333;

    public static final int face_guide_mouth3 = 2131231334;

    public static final int face_guide_mouth4 = 2131231335;

    public static final int face_guide_mouth5 = 2131231336;

    public static final int face_guide_mouth6 = 2131231337;

    public static final int face_guide_mouth_anim = 2131231338;

    public static final int face_guide_pitch1 = 2131231339;

    public static final int face_guide_pitch10 = 2131231340;

    public static final int face_guide_pitch11 = 2131231341;

    public static final int face_guide_pitch12 = 2131231342;

    public static final int face_guide_pitch13 = 2131231343;

    public static final int face_guide_pitch2 = 2131231344;

    public static final int face_guide_pitch3 = 2131231345;

    public static final int face_guide_pitch4 = 2131231346;

    public static final int face_guide_pitch5 = 2131231347;

    public static final int face_guide_pitch6 = 2131231348;

    public static final int face_guide_pitch7 = 2131231349;

    public static final int face_guide_pitch8 = 2131231350;

    public static final int face_guide_pitch9 = 2131231351;

    public static final int face_guide_pitch_anim = 2131231352;

    public static final int face_guide_yaw1 = 2131231353;

    public static final int face_guide_yaw10 = 2131231354;

    public static final int face_guide_yaw11 = 2131231355;

    public static final int face_guide_yaw2 = 2131231356;

    public static final int face_guide_yaw3 = 2131231357;

    public static final int face_guide_yaw4 = 2131231358;

    public static final int face_guide_yaw5 = 2131231359;

    public static final int face_guide_yaw6 = 2131231360;

    public static final int face_guide_yaw7 = 2131231361;

    public static final int face_guide_yaw8 = 2131231362;

    public static final int face_guide_yaw9 = 2131231363;

    public static final int face_guide_yaw_anim = 2131231364;

    public static final int face_nav_button = 2131231365;

    public static final int face_nav_dialog_button_shape = 2131231366;

    public static final int face_nav_dialog_shape = 2131231367;

    public static final int face_result_icon_fail_bg = 2131231368;

    public static final int face_result_icon_ok_bg = 2131231369;

    public static final int face_start_circle_half = 2131231370;

    public static final int face_start_circle_inner = 2131231371;

    public static final int face_start_circle_radius = 2131231372;

    public static final int face_start_icon = 2131231373;

    public static final int face_title_bar_text_back_color = 2131231374;

    public static final int face_top_back = 2131231375;

    public static final int face_top_sound_off = 2131231376;

    public static final int face_top_sound_on = 2131231377;

    public static final int face_waiting = 2131231378;

    public static final int face_warning_bg = 2131231379;

    private drawable() {}
  }

  public static final class id {
    public static final int abface_camera_surfaceview = 2131361838;

    public static final int abface_camera_surfaceview_framelayout = 2131361839;

    public static final int abface_coverimage = 2131361840;

    public static final int abface_dialog_button_container = 2131361841;

    public static final int abface_dialog_cancel = 2131361842;

    public static final int abface_dialog_cancel_text = 2131361843;

    public static final int abface_dialog_msg = 2131361844;

    public static final int abface_dialog_msg_2 = 2131361845;

    public static final int abface_dialog_msg_icons = 2131361846;

    public static final int abface_dialog_ok = 2131361847;

    public static final int abface_dialog_ok_text = 2131361848;

    public static final int abface_dialog_split = 2131361849;

    public static final int abface_facedetect_pattern = 2131361850;

    public static final int abface_title_bar_title = 2131361851;

    public static final int abface_title_bar_title_second = 2131361852;

    public static final int abface_title_bar_top_ll = 2131361853;

    public static final int face_action_close = 2131362703;

    public static final int face_action_mask = 2131362704;

    public static final int face_action_mask_bottom = 2131362705;

    public static final int face_action_mask_center = 2131362706;

    public static final int face_action_mask_top = 2131362707;

    public static final int face_action_sound_switch = 2131362708;

    public static final int face_action_tips_layout = 2131362709;

    public static final int face_action_tips_textview = 2131362710;

    public static final int face_auth_announce_text = 2131362711;

    public static final int face_circle_inner_background = 2131362712;

    public static final int face_detect_action = 2131362713;

    public static final int face_error_prompt = 2131362714;

    public static final int face_error_prompt_button = 2131362715;

    public static final int face_error_prompt_button_back = 2131362716;

    public static final int face_error_prompt_content_text = 2131362717;

    public static final int face_error_prompt_other_button = 2131362718;

    public static final int face_error_prompt_title_text = 2131362719;

    public static final int face_frameinfo_textview = 2131362720;

    public static final int face_liveness_title_bar = 2131362721;

    public static final int face_nav_button = 2131362722;

    public static final int face_nav_button_back = 2131362723;

    public static final int face_nav_dialog = 2131362724;

    public static final int face_nav_dialog_layout = 2131362725;

    public static final int face_nav_dialog_text = 2131362726;

    public static final int face_nav_title_bar_back_button = 2131362727;

    public static final int face_nav_title_bar_sound_button = 2131362728;

    public static final int face_result_icon_background = 2131362729;

    public static final int face_start_circle_half = 2131362730;

    public static final int face_start_circle_inner = 2131362731;

    public static final int face_start_circle_radius = 2131362732;

    public static final int face_start_icon = 2131362733;

    public static final int face_waiting_image = 2131362734;

    public static final int face_waiting_layout = 2131362735;

    public static final int liveness_action_prompt = 2131363102;

    public static final int liveness_action_prompt_image = 2131363103;

    public static final int liveness_action_prompt_image_bg = 2131363104;

    public static final int rl_dialog_content = 2131363794;

    public static final int simple_close_area = 2131363995;

    public static final int simple_mine = 2131363996;

    public static final int simple_sound_switch_area = 2131363997;

    public static final int simple_time = 2131363998;

    private id() {}
  }

  public static final class layout {
    public static final int face_action = 2131493085;

    public static final int face_action_titlebar = 2131493086;

    public static final int face_confirm_dialog = 2131493087;

    public static final int face_liveness_activity = 2131493088;

    public static final int face_nav_layout = 2131493089;

    public static final int face_nav_title_bar = 2131493090;

    private layout() {}
  }

  public static final class raw {
    public static final int face_blink = 2131689482;

    public static final int face_ding = 2131689483;

    public static final int face_open_mouth = 2131689484;

    public static final int face_pitch_up = 2131689485;

    public static final int face_yaw_left_right = 2131689486;

    private raw() {}
  }

  public static final class string {
    public static final int face_auth_announce = 2131755497;

    public static final int face_detect_action_blink = 2131755499;

    public static final int face_detect_action_face_in_screen = 2131755500;

    public static final int face_detect_action_mirror = 2131755501;

    public static final int face_detect_action_mounth = 2131755502;

    public static final int face_detect_action_movein_circle = 2131755503;

    public static final int face_detect_action_pitch_down_head = 2131755504;

    public static final int face_detect_action_raise_head = 2131755505;

    public static final int face_detect_action_turn_left = 2131755506;

    public static final int face_detect_action_turn_right = 2131755507;

    public static final int face_detect_action_turn_right_or_left = 2131755508;

    public static final int face_detect_alert_dialog_msg_cancle_text = 2131755509;

    public static final int face_detect_alert_dialog_msg_exit_text = 2131755510;

    public static final int face_detect_alert_dialog_msg_light_enough = 2131755511;

    public static final int face_detect_alert_dialog_msg_not_too_fast = 2131755512;

    public static final int face_detect_alert_dialog_msg_ok_text = 2131755513;

    public static final int face_detect_alert_dialog_msg_right_pose = 2131755514;

    public static final int face_detect_alert_dialog_msg_timeout = 2131755515;

    public static final int face_detect_auth_begin_cancel = 2131755516;

    public static final int face_detect_auth_begin_ok = 2131755517;

    public static final int face_detect_auth_begin_text = 2131755518;

    public static final int face_detect_auth_begin_title = 2131755519;

    public static final int face_detect_auth_pass = 2131755520;

    public static final int face_detect_btn_text = 2131755522;

    public static final int face_detect_camera_configuration_cpu_low_title = 2131755523;

    public static final int face_detect_camera_configuration_nofront_text = 2131755524;

    public static final int face_detect_camera_configuration_nofront_title = 2131755525;

    public static final int face_detect_camera_no_permission_text = 2131755528;

    public static final int face_detect_camera_no_permission_title = 2131755529;

    public static final int face_detect_camera_open_permission_text = 2131755530;

    public static final int face_detect_camera_unconnect_cancle_text = 2131755531;

    public static final int face_detect_camera_unconnect_ok_text = 2131755532;

    public static final int face_detect_camera_unconnect_text = 2131755533;

    public static final int face_detect_camera_unconnect_title = 2131755534;

    public static final int face_detect_circle_process_dialog_success = 2131755535;

    public static final int face_detect_circle_process_dialog_upload = 2131755536;

    public static final int face_detect_dialog_algorithm_init_error = 2131755538;

    public static final int face_detect_dialog_btn_cancel = 2131755539;

    public static final int face_detect_dialog_btn_ok = 2131755540;

    public static final int face_detect_dialog_btn_retry = 2131755541;

    public static final int face_detect_dialog_btn_reupload = 2131755542;

    public static final int face_detect_dialog_btn_sure = 2131755543;

    public static final int face_detect_dialog_interrupt_error = 2131755544;

    public static final int face_detect_dialog_network_error = 2131755545;

    public static final int face_detect_dialog_quality_not_enough_error = 2131755547;

    public static final int face_detect_dialog_timeout_error = 2131755548;

    public static final int face_detect_dialog_too_much_error = 2131755549;

    public static final int face_detect_error_upload_retry_text = 2131755550;

    public static final int face_detect_identify = 2131755556;

    public static final int face_detect_mine = 2131755559;

    public static final int face_detect_recap_fail = 2131755564;

    public static final int face_detect_reflect_fail = 2131755565;

    public static final int face_detect_sample = 2131755567;

    public static final int face_detect_toast_action_too_small = 2131755571;

    public static final int face_detect_toast_face_light = 2131755572;

    public static final int face_detect_toast_no_dectect_action = 2131755573;

    public static final int face_detect_toast_not_in_region = 2131755574;

    public static final int face_detect_toast_pitch_angle_not_suitable = 2131755575;

    public static final int face_detect_toast_raise_phone = 2131755576;

    public static final int face_detect_toast_too_close = 2131755577;

    public static final int face_detect_toast_too_dark = 2131755578;

    public static final int face_detect_toast_too_far = 2131755579;

    public static final int face_detect_toast_too_shake = 2131755580;

    public static final int face_detect_top_back_text = 2131755583;

    public static final int face_detect_upload_process_text = 2131755585;

    public static final int face_detect_windows_close = 2131755589;

    public static final int face_liveness_action_fail = 2131755602;

    public static final int face_liveness_action_fail_msg = 2131755603;

    public static final int face_liveness_adjust_fail = 2131755609;

    public static final int face_liveness_adjust_fail_msg = 2131755610;

    public static final int face_liveness_business_reach_retry_threshold_1 = 2131755611;

    public static final int face_liveness_business_reach_retry_threshold_2 = 2131755612;

    public static final int face_liveness_business_reach_retry_threshold_first = 2131755613;

    public static final int face_liveness_env_too_bright = 2131755614;

    public static final int face_liveness_nav_button_text = 2131755616;

    public static final int face_liveness_nav_hint_text = 2131755617;

    public static final int face_liveness_nav_tip_text = 2131755618;

    public static final int face_liveness_nav_title = 2131755619;

    public static final int face_liveness_ok = 2131755620;

    public static final int face_liveness_reach_retry_threshold = 2131755621;

    public static final int face_liveness_recognize_fail = 2131755622;

    public static final int face_liveness_recognize_fail_msg = 2131755624;

    public static final int face_liveness_upload_fail = 2131755628;

    public static final int face_liveness_upload_fail_msg = 2131755629;

    public static final int face_nav_btn_video = 2131755630;

    private string() {}
  }

  public static final class style {
    public static final int ConfirmDialog = 2131820764;

    public static final int text_20 = 2131821447;

    public static final int text_28 = 2131821448;

    private style() {}
  }

  public static final class styleable {
    public static final int[] NavTitleBar = {
            2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969338
    };

    public static final int NavTitleBar_navLeftButtonIcon = 0;

    public static final int NavTitleBar_navRightButtonIcon = 1;

    public static final int NavTitleBar_navRightText = 2;

    public static final int NavTitleBar_navShowBackButton = 3;

    public static final int NavTitleBar_navShowSoundButton = 4;

    public static final int NavTitleBar_navTitleText = 5;

    public static final int NavTitleBar_nav_title_color = 6;

    public static final int NavTitleBar_navleftText = 7;

    public static final int[] circle = {
            2130969058, 2130969060, 2130969061, 2130969062
    };

    public static final int circle_facelivnesssdk_color = 0;

    public static final int circle_facelivnesssdk_interval = 1;

    public static final int circle_facelivnesssdk_process_color = 2;

    public static final int circle_facelivnesssdk_process_width = 3;

    public static final int[] circleFrameLayout = {
            2130969059
    };

    public static final int circleFrameLayout_facelivnesssdk_enabled = 0;

    private styleable() {}
  }
}
