package telterel.com.v7idea;

public final class R {

    public static final class anim {
        public static final int button_menu_ani = 2130968576;
        public static final int mbutton_ani = 2130968577;
        public static final int mbutton_ani_center_top = 2130968578;
        public static final int mbutton_ani_left_top = 2130968579;
        public static final int mbutton_ani_right_top = 2130968580;
        public static final int rec_icon_ani = 2130968581;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int alphaZero = 2131165185;
        public static final int color_rec = 2131165188;
        public static final int color_white = 2131165189;
        public static final int gray = 2131165184;
        public static final int speed_text_color = 2131165186;
        public static final int speed_text_name_color = 2131165187;
    }

    public static final class drawable {
        public static final int alphaZero2 = 2130837669;
        public static final int arrow_left = 2130837504;
        public static final int arrow_right = 2130837505;
        public static final int backgound_alert_red = 2130837506;
        public static final int bottom_bar = 2130837507;
        public static final int bottom_icon_mp4 = 2130837508;
        public static final int bottom_icon_mp4_selected = 2130837509;
        public static final int bottom_icon_temp_video = 2130837510;
        public static final int bottom_icon_temp_video_selected = 2130837511;
        public static final int bottom_menu_bar = 2130837512;
        public static final int bottom_select = 2130837513;
        public static final int btn_buttom_add = 2130837514;
        public static final int btn_buttom_add_click = 2130837515;
        public static final int btn_buttom_add_type2 = 2130837516;
        public static final int btn_buttom_add_type2_click = 2130837517;
        public static final int btn_buttom_minus = 2130837518;
        public static final int btn_buttom_minus_click = 2130837519;
        public static final int btn_buttom_minus_type2 = 2130837520;
        public static final int btn_buttom_minus_type2_click = 2130837521;
        public static final int btn_camera = 2130837522;
        public static final int btn_camera_click = 2130837523;
        public static final int btn_camera_close = 2130837524;
        public static final int btn_left_add = 2130837525;
        public static final int btn_left_add_click = 2130837526;
        public static final int btn_left_minus = 2130837527;
        public static final int btn_left_minus_click = 2130837528;
        public static final int btn_menu = 2130837529;
        public static final int btn_menu_click = 2130837530;
        public static final int btn_record = 2130837531;
        public static final int btn_record_click = 2130837532;
        public static final int btn_record_start_dark = 2130837533;
        public static final int btn_record_start_light = 2130837534;
        public static final int btn_record_stop_dark = 2130837535;
        public static final int btn_record_stop_light = 2130837536;
        public static final int btn_right_add = 2130837537;
        public static final int btn_right_add_click = 2130837538;
        public static final int btn_right_minus = 2130837539;
        public static final int btn_right_minus_click = 2130837540;
        public static final int btn_shoot = 2130837541;
        public static final int btn_speed = 2130837542;
        public static final int btn_speed_click = 2130837543;
        public static final int btn_time_back = 2130837544;
        public static final int btn_time_count = 2130837545;
        public static final int btn_time_lap = 2130837546;
        public static final int btn_time_start = 2130837547;
        public static final int btn_time_stop = 2130837548;
        public static final int btn_time_time = 2130837549;
        public static final int btn_timer = 2130837550;
        public static final int btn_timer_click = 2130837551;
        public static final int btn_timer_result_close = 2130837552;
        public static final int btn_toggle = 2130837553;
        public static final int button_back = 2130837554;
        public static final int button_back_click = 2130837555;
        public static final int button_bin = 2130837556;
        public static final int button_checked = 2130837557;
        public static final int button_menu = 2130837558;
        public static final int button_menu_back = 2130837559;
        public static final int button_menu_back_click = 2130837560;
        public static final int button_menu_bottom_2ch = 2130837561;
        public static final int button_menu_bottom_2ch_selected = 2130837562;
        public static final int button_menu_bottom_6ch = 2130837563;
        public static final int button_menu_bottom_6ch_selected = 2130837564;
        public static final int button_menu_ch1 = 2130837565;
        public static final int button_menu_ch1_selected = 2130837566;
        public static final int button_menu_ch2 = 2130837567;
        public static final int button_menu_ch2_selected = 2130837568;
        public static final int button_menu_ch3 = 2130837569;
        public static final int button_menu_ch3_selected = 2130837570;
        public static final int button_menu_ch4 = 2130837571;
        public static final int button_menu_ch4_selected = 2130837572;
        public static final int button_menu_ch5 = 2130837573;
        public static final int button_menu_ch5_selected = 2130837574;
        public static final int button_menu_ch6 = 2130837575;
        public static final int button_menu_ch6_selected = 2130837576;
        public static final int button_menu_click = 2130837577;
        public static final int button_menu_model_select = 2130837578;
        public static final int button_menu_model_select_click = 2130837579;
        public static final int button_menu_new = 2130837580;
        public static final int button_menu_new_click = 2130837581;
        public static final int button_mute = 2130837582;
        public static final int button_new = 2130837583;
        public static final int button_new_about = 2130837584;
        public static final int button_new_about_click = 2130837585;
        public static final int button_new_camrea = 2130837586;
        public static final int button_new_camrea_click = 2130837587;
        public static final int button_new_camrea_off = 2130837588;
        public static final int button_new_camrea_off_click = 2130837589;
        public static final int button_new_rec = 2130837590;
        public static final int button_new_rec_click = 2130837591;
        public static final int button_new_rec_stop = 2130837592;
        public static final int button_new_rec_stop_click = 2130837593;
        public static final int button_new_save = 2130837594;
        public static final int button_new_save_click = 2130837595;
        public static final int button_play_video = 2130837596;
        public static final int button_reset = 2130837597;
        public static final int button_setting = 2130837598;
        public static final int button_sound = 2130837599;
        public static final int button_toggle_click = 2130837600;
        public static final int button_video_convert = 2130837601;
        public static final int button_video_utility = 2130837602;
        public static final int button_video_utility_click = 2130837603;
        public static final int control_area = 2130837604;
        public static final int control_ball_freeway = 2130837605;
        public static final int control_ball_left_right = 2130837606;
        public static final int control_ball_up_down = 2130837607;
        public static final int control_circle = 2130837608;
        public static final int control_circle_center_empty = 2130837609;
        public static final int control_logo = 2130837610;
        public static final int control_point = 2130837611;
        public static final int control_selected = 2130837612;
        public static final int controll_new_bg = 2130837613;
        public static final int fail_safe_control_bar = 2130837614;
        public static final int fly_channel5_button = 2130837615;
        public static final int fly_channel6_button = 2130837616;
        public static final int ic_launcher = 2130837617;
        public static final int main_menu_icon = 2130837618;
        public static final int main_menu_icon1 = 2130837619;
        public static final int main_menu_icon2 = 2130837620;
        public static final int main_menu_icon3 = 2130837621;
        public static final int main_menu_icon4 = 2130837622;
        public static final int main_menu_icon5 = 2130837623;
        public static final int main_menu_icon6 = 2130837624;
        public static final int main_menu_icon7 = 2130837625;
        public static final int main_menu_icon_click = 2130837626;
        public static final int main_menu_type6_cam_normal = 2130837627;
        public static final int main_menu_type6_cam_reverse = 2130837628;
        public static final int menu1_item_bg = 2130837629;
        public static final int menu1_sub_icon_airplane = 2130837630;
        public static final int menu1_sub_icon_car = 2130837631;
        public static final int menu2_control_type_car_1 = 2130837632;
        public static final int menu2_control_type_car_2 = 2130837633;
        public static final int menu2_control_type_plane_1 = 2130837634;
        public static final int menu2_control_type_plane_2 = 2130837635;
        public static final int menu3_bg = 2130837636;
        public static final int menu4_adj_bar = 2130837637;
        public static final int menu4_bg = 2130837638;
        public static final int menu4_bottom_button_channel = 2130837639;
        public static final int menu4_left_right_button = 2130837640;
        public static final int menu4_middle_button = 2130837641;
        public static final int menu7_bottom_icon = 2130837642;
        public static final int menu7_select_icon_bg = 2130837643;
        public static final int menu_list_bg = 2130837644;
        public static final int rec_image = 2130837645;
        public static final int static_type_1 = 2130837646;
        public static final int static_type_2 = 2130837647;
        public static final int static_type_3 = 2130837648;
        public static final int static_type_4 = 2130837649;
        public static final int static_type_5 = 2130837650;
        public static final int switch_off = 2130837651;
        public static final int switch_on = 2130837652;
        public static final int timer_result_bg = 2130837653;
        public static final int title_menu = 2130837654;
        public static final int title_menu_1 = 2130837655;
        public static final int title_menu_2 = 2130837656;
        public static final int title_menu_3 = 2130837657;
        public static final int title_menu_4 = 2130837658;
        public static final int title_menu_5 = 2130837659;
        public static final int title_menu_6 = 2130837660;
        public static final int title_menu_7 = 2130837661;
        public static final int title_menu_language = 2130837662;
        public static final int title_video_utility = 2130837663;
        public static final int top_bar = 2130837664;
        public static final int unknowname = 2130837665;
        public static final int warning_page = 2130837666;
        public static final int wifi_button_setting = 2130837667;
        public static final int wifibackground = 2130837668;
    }

    public static final class id {
        public static final int Channel1 = 2131361802;
        public static final int Channel2 = 2131361801;
        public static final int Channel3 = 2131361803;
        public static final int Channel4 = 2131361804;
        public static final int Channel5 = 2131361805;
        public static final int Channel6 = 2131361806;
        public static final int Channel7 = 2131361807;
        public static final int Channel8 = 2131361808;
        public static final int ControlPoint = 2131361799;
        public static final int RelativeLayout1 = 2131361792;
        public static final int backgroundImage = 2131361800;
        public static final int buttonCloseResult = 2131361818;
        public static final int buttonDelete = 2131361795;
        public static final int buttonSelectIcon = 2131361796;
        public static final int checkCloseButton = 2131361821;
        public static final int closeButton = 2131361822;
        public static final int editText1 = 2131361798;
        public static final int imageButton1 = 2131361794;
        public static final int listView1 = 2131361816;
        public static final int mCovertFile = 2131361813;
        public static final int mDeleteFile = 2131361814;
        public static final int mDivider = 2131361811;
        public static final int mFileName = 2131361812;
        public static final int mPlayFile = 2131361815;
        public static final int menu_settings = 2131361823;
        public static final int mtextView1 = 2131361793;
        public static final int mtextView3 = 2131361797;
        public static final int recTextView = 2131361810;
        public static final int timeCountNumberPicker = 2131361817;
        public static final int timerResultScroll = 2131361819;
        public static final int timerResultTextView = 2131361820;
        public static final int trimSeekbar = 2131361809;
    }

    public static final class layout {
        public static final int adapteritem = 2130903040;
        public static final int alerdialoginputedittext = 2130903041;
        public static final int controler = 2130903042;
        public static final int empty = 2130903043;
        public static final int expotentail = 2130903044;
        public static final int filepathadapteritem = 2130903045;
        public static final int menu = 2130903046;
        public static final int mixing = 2130903047;
        public static final int mjpgandmpfour = 2130903048;
        public static final int modelselect = 2130903049;
        public static final int mspinner = 2130903050;
        public static final int screen_config_mode = 2130903051;
        public static final int servo__reverse = 2130903052;
        public static final int sub_trim__end_adj = 2130903053;
        public static final int time_count_select = 2130903054;
        public static final int timer_result_layout = 2130903055;
        public static final int warning_page = 2130903056;
    }

    public static final class menu {
        public static final int controler = 2131296256;
    }

    public static final class raw {
        public static final int cube = 2131034112;
        public static final int diffuse = 2131034113;
        public static final int diffuse_old = 2131034114;
        public static final int diffusenormalmap = 2131034115;
        public static final int diffusenormalmap_deepbig = 2131034116;
        public static final int diffusenormalmap_flat = 2131034117;
        public static final int diffusenormalmap_old = 2131034118;
        public static final int gouraud_ps = 2131034119;
        public static final int gouraud_vs = 2131034120;
        public static final int normalmap_ps = 2131034121;
        public static final int normalmap_vs = 2131034122;
        public static final int octahedron = 2131034123;
        public static final int phong_ps = 2131034124;
        public static final int phong_vs = 2131034125;
        public static final int robot = 2131034126;
        public static final int tetrahedron = 2131034127;
        public static final int texturedcube = 2131034128;
    }

    public static final class string {
        public static final int NewObjAlertDialogTitle = 2131099654;
        public static final int No = 2131099656;
        public static final int OFF = 2131099660;
        public static final int OK = 2131099655;
        public static final int ON = 2131099659;
        public static final int app_name = 2131099650;
        public static final int hello_world = 2131099651;
        public static final int menu_settings = 2131099652;
        public static final int menu_sub_item_cam_reverse = 2131099672;
        public static final int menu_sub_item_expotential = 2131099670;
        public static final int menu_sub_item_mixing = 2131099671;
        public static final int menu_sub_item_servo_reverse = 2131099668;
        public static final int menu_sub_item_sub_trim_adj = 2131099669;
        public static final int menu_sub_item_title_screen_config = 2131099667;
        public static final int rec_text = 2131099666;
        public static final int title_activity_controler = 2131099664;
        public static final int title_activity_expotentail = 2131099662;
        public static final int title_activity_menu = 2131099653;
        public static final int title_activity_mixing = 2131099661;
        public static final int title_activity_screen_config_mode = 2131099657;
        public static final int title_activity_servo__reverse = 2131099658;
        public static final int title_activity_sub_trim__end_adj = 2131099663;
        public static final int version_info = 2131099665;
        public static final int warning_ask = 2131099648;
        public static final int warning_understand = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
