package com.welvoro.android.stickdraw.video;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int grow_from_bottom=0x7f040002;
        public static final int grow_from_bottomleft_to_topright=0x7f040003;
        public static final int grow_from_bottomright_to_topleft=0x7f040004;
        public static final int grow_from_top=0x7f040005;
        public static final int grow_from_topleft_to_bottomright=0x7f040006;
        public static final int grow_from_topright_to_bottomleft=0x7f040007;
        public static final int rail=0x7f040008;
        public static final int shrink_from_bottom=0x7f040009;
        public static final int shrink_from_bottomleft_to_topright=0x7f04000a;
        public static final int shrink_from_bottomright_to_topleft=0x7f04000b;
        public static final int shrink_from_top=0x7f04000c;
        public static final int shrink_from_topleft_to_bottomright=0x7f04000d;
        public static final int shrink_from_topright_to_bottomleft=0x7f04000e;
        public static final int slide_in_bottom=0x7f04000f;
        public static final int slide_in_left=0x7f040010;
        public static final int slide_in_right=0x7f040011;
        public static final int slide_in_top=0x7f040012;
        public static final int slide_out_bottom=0x7f040013;
        public static final int slide_out_left=0x7f040014;
        public static final int slide_out_right=0x7f040015;
        public static final int slide_out_top=0x7f040016;
    }
    public static final class array {
        public static final int encoding_formats=0x7f060000;
    }
    public static final class attr {
        public static final int dragndrop_background=0x7f010003;
        public static final int expanded_height=0x7f010001;
        public static final int grabber=0x7f010002;
        public static final int image=0x7f010005;
        public static final int imageHeight=0x7f010007;
        public static final int imageWidth=0x7f010006;
        public static final int normal_height=0x7f010000;
        public static final int remove_mode=0x7f010004;
        public static final int text=0x7f010008;
    }
    public static final class color {
        public static final int background_holo_dark=0x7f070000;
        public static final int background_holo_light=0x7f070001;
        public static final int border=0x7f070002;
        public static final int bright_foreground_disabled_holo_dark=0x7f070003;
        public static final int bright_foreground_disabled_holo_light=0x7f070004;
        public static final int card_border=0x7f070005;
        public static final int card_grid_text=0x7f070006;
        public static final int card_light_text=0x7f070007;
        public static final int card_separator=0x7f070008;
        public static final int card_text=0x7f070009;
        public static final int card_title_text=0x7f07000a;
        public static final int holo_blue_light=0x7f07000b;
        public static final int stroke=0x7f07000c;
        public static final int text_light=0x7f07000d;
    }
    public static final class drawable {
        public static final int android=0x7f020000;
        public static final int android_sad=0x7f020001;
        public static final int android_sad_reverse=0x7f020002;
        public static final int card_border=0x7f020003;
        public static final int flat_button=0x7f020004;
        public static final int flat_button_large=0x7f020005;
        public static final int flat_seekbar=0x7f020006;
        public static final int flat_seekbar_thumb=0x7f020007;
        public static final int flat_transparent_button=0x7f020008;
        public static final int ic_control_brush=0x7f020009;
        public static final int ic_control_next=0x7f02000a;
        public static final int ic_control_previous=0x7f02000b;
        public static final int ic_grabber=0x7f02000c;
        public static final int ic_launcher=0x7f02000d;
        public static final int ic_media_embed_play=0x7f02000e;
        public static final int ic_media_ff=0x7f02000f;
        public static final int ic_media_fullscreen=0x7f020010;
        public static final int ic_media_next=0x7f020011;
        public static final int ic_media_pause=0x7f020012;
        public static final int ic_media_play=0x7f020013;
        public static final int ic_media_previous=0x7f020014;
        public static final int ic_media_rew=0x7f020015;
        public static final int ic_media_stop=0x7f020016;
        public static final int ic_media_video_poster=0x7f020017;
        public static final int ic_menu_account_list=0x7f020018;
        public static final int ic_menu_add=0x7f020019;
        public static final int ic_menu_agenda=0x7f02001a;
        public static final int ic_menu_allfriends=0x7f02001b;
        public static final int ic_menu_always_landscape_portrait=0x7f02001c;
        public static final int ic_menu_archive=0x7f02001d;
        public static final int ic_menu_attachment=0x7f02001e;
        public static final int ic_menu_back=0x7f02001f;
        public static final int ic_menu_block=0x7f020020;
        public static final int ic_menu_blocked_user=0x7f020021;
        public static final int ic_menu_btn_add=0x7f020022;
        public static final int ic_menu_call=0x7f020023;
        public static final int ic_menu_camera=0x7f020024;
        public static final int ic_menu_cc=0x7f020025;
        public static final int ic_menu_chat_dashboard=0x7f020026;
        public static final int ic_menu_clear_playlist=0x7f020027;
        public static final int ic_menu_close_clear_cancel=0x7f020028;
        public static final int ic_menu_compass=0x7f020029;
        public static final int ic_menu_compose=0x7f02002a;
        public static final int ic_menu_copy=0x7f02002b;
        public static final int ic_menu_copy_holo_dark=0x7f02002c;
        public static final int ic_menu_copy_holo_light=0x7f02002d;
        public static final int ic_menu_crop=0x7f02002e;
        public static final int ic_menu_cut=0x7f02002f;
        public static final int ic_menu_cut_holo_dark=0x7f020030;
        public static final int ic_menu_cut_holo_light=0x7f020031;
        public static final int ic_menu_day=0x7f020032;
        public static final int ic_menu_delete=0x7f020033;
        public static final int ic_menu_directions=0x7f020034;
        public static final int ic_menu_edit=0x7f020035;
        public static final int ic_menu_emoticons=0x7f020036;
        public static final int ic_menu_end_conversation=0x7f020037;
        public static final int ic_menu_find=0x7f020038;
        public static final int ic_menu_find_holo_dark=0x7f020039;
        public static final int ic_menu_find_holo_light=0x7f02003a;
        public static final int ic_menu_forward=0x7f02003b;
        public static final int ic_menu_friendslist=0x7f02003c;
        public static final int ic_menu_gallery=0x7f02003d;
        public static final int ic_menu_goto=0x7f02003e;
        public static final int ic_menu_help=0x7f02003f;
        public static final int ic_menu_help_holo_light=0x7f020040;
        public static final int ic_menu_home=0x7f020041;
        public static final int ic_menu_info_details=0x7f020042;
        public static final int ic_menu_invite=0x7f020043;
        public static final int ic_menu_login=0x7f020044;
        public static final int ic_menu_manage=0x7f020045;
        public static final int ic_menu_mapmode=0x7f020046;
        public static final int ic_menu_mark=0x7f020047;
        public static final int ic_menu_month=0x7f020048;
        public static final int ic_menu_more=0x7f020049;
        public static final int ic_menu_moreoverflow=0x7f02004a;
        public static final int ic_menu_moreoverflow_focused_holo_dark=0x7f02004b;
        public static final int ic_menu_moreoverflow_focused_holo_light=0x7f02004c;
        public static final int ic_menu_moreoverflow_normal_holo_dark=0x7f02004d;
        public static final int ic_menu_moreoverflow_normal_holo_light=0x7f02004e;
        public static final int ic_menu_move=0x7f02004f;
        public static final int ic_menu_my_calendar=0x7f020050;
        public static final int ic_menu_mylocation=0x7f020051;
        public static final int ic_menu_myplaces=0x7f020052;
        public static final int ic_menu_new=0x7f020053;
        public static final int ic_menu_notifications=0x7f020054;
        public static final int ic_menu_paste=0x7f020055;
        public static final int ic_menu_paste_holo_dark=0x7f020056;
        public static final int ic_menu_paste_holo_light=0x7f020057;
        public static final int ic_menu_play_clip=0x7f020058;
        public static final int ic_menu_preferences=0x7f020059;
        public static final int ic_menu_properties=0x7f02005a;
        public static final int ic_menu_recent_history=0x7f02005b;
        public static final int ic_menu_redo=0x7f02005c;
        public static final int ic_menu_refresh=0x7f02005d;
        public static final int ic_menu_report_image=0x7f02005e;
        public static final int ic_menu_revert=0x7f02005f;
        public static final int ic_menu_rotate=0x7f020060;
        public static final int ic_menu_save=0x7f020061;
        public static final int ic_menu_search=0x7f020062;
        public static final int ic_menu_search_holo_dark=0x7f020063;
        public static final int ic_menu_search_holo_light=0x7f020064;
        public static final int ic_menu_selectall_holo_dark=0x7f020065;
        public static final int ic_menu_selectall_holo_light=0x7f020066;
        public static final int ic_menu_send=0x7f020067;
        public static final int ic_menu_set_as=0x7f020068;
        public static final int ic_menu_settings_holo_light=0x7f020069;
        public static final int ic_menu_share=0x7f02006a;
        public static final int ic_menu_share_holo_dark=0x7f02006b;
        public static final int ic_menu_share_holo_light=0x7f02006c;
        public static final int ic_menu_slideshow=0x7f02006d;
        public static final int ic_menu_sort_alphabetically=0x7f02006e;
        public static final int ic_menu_sort_by_size=0x7f02006f;
        public static final int ic_menu_star=0x7f020070;
        public static final int ic_menu_start_conversation=0x7f020071;
        public static final int ic_menu_stop=0x7f020072;
        public static final int ic_menu_today=0x7f020073;
        public static final int ic_menu_unset_as=0x7f020074;
        public static final int ic_menu_upload=0x7f020075;
        public static final int ic_menu_upload_you_tube=0x7f020076;
        public static final int ic_menu_view=0x7f020077;
        public static final int ic_menu_week=0x7f020078;
        public static final int ic_menu_zoom=0x7f020079;
        public static final int ic_stat_video_camera_128=0x7f02007a;
        public static final int ic_sysbar_quicksettings=0x7f02007b;
        public static final int ic_video_notification=0x7f02007c;
        public static final int icon=0x7f02007d;
        public static final int icon_menu_previous=0x7f02007e;
        public static final int selected=0x7f02007f;
    }
    public static final class id {
        public static final int button1=0x7f08000b;
        public static final int button2=0x7f08000c;
        public static final int checkbox1=0x7f08000e;
        public static final int editTextAnimation=0x7f080008;
        public static final int editTextHeight=0x7f08000a;
        public static final int editTextWidth=0x7f080009;
        public static final int fling=0x7f080001;
        public static final int  imageView1=0x7f08000d;
        public static final int none=0x7f080000;
        public static final int progressBar1=0x7f080005;
        public static final int slide=0x7f080002;
        public static final int slideLeft=0x7f080004;
        public static final int slideRight=0x7f080003;
        public static final int spinner1=0x7f080007;
        public static final int status_icon=0x7f08000f;
        public static final int status_progress=0x7f080011;
        public static final int status_text=0x7f080010;
        public static final int textView1=0x7f080006;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int view_draggable_checkable_row=0x7f030001;
        public static final int view_draggable_checkable_row2=0x7f030002;
        public static final int view_draggable_row=0x7F030003;
        public static final int view_icon=0x7f030004;
        public static final int view_modal_progress=0x7f030005;
        public static final int view_remote_progress=0x7f030006;
    }
    public static final class raw {
        public static final int about=0x7f050000;
        public static final int welvoro=0x7f050001;
        public static final int eula=0x7f050002;
    }
    public static final class string {
        public static final int _default = 0x7f090000;
        public static final int _defaults = 0x7f090001;
        public static final int _empty = 0x7f090002;
        public static final int app_email = 0x7f090003;
        public static final int app_name = 0x7f090004;
        public static final int app_schemaVersion = 0x7f090005;
        public static final int app_site = 0x7f090006;
        public static final int background = 0x7f090007;
        public static final int welvoro = 0x7f090008;
        public static final int cancel = 0x7f090009;
        public static final int choose_app = 0x7f09000a;
        public static final int confirm_encoding_cancel = 0x7f09000b;
        public static final int dismiss = 0x7f09000c;
        public static final int encode = 0x7f09000d;
        public static final int encoding = 0x7f09000e;
        public static final int encoding_animation = 0x7f09000f;
        public static final int encoding_failed = 0x7f090010;
        public static final int encoding_finish = 0x7f090011;
        public static final int encoding_format = 0x7f090012;
        public static final int encoding_height = 0x7f090013;
        public static final int encoding_width = 0x7f090014;
        public static final int error_decode_fail = 0x7f090015;
        public static final int error_encode_fail = 0x7f090016;
        public static final int error_file_corrupted = 0x7f090017;
        public static final int error_filename_invalid = 0x7f090018;
        public static final int error_no_market = 0x7f090019;
        public static final int error_service_running = 0x7f09001a;
        public static final int feedback = 0x7f09001b;
        public static final int format_3gp = 0x7f09001c;
        public static final int format_mp4 = 0x7f09001d;
        public static final int initializing = 0x7f09001e;
        public static final int invalid = 0x7f09001f;
        public static final int loading = 0x7f090020;
        public static final int lorem_ipsum = 0x7f090021;
        public static final int lorem_ipsum_long = 0x7f090022;
        public static final int lorem_ipsum_medium = 0x7f090023;
        public static final int never_show_again = 0x7f090024;
        public static final int notice_first_run = 0x7f090025;
        public static final int ok = 0x7f090026;
        public static final int share = 0x7f090027;
        public static final int stickdraw = 0x7f090028;
        public static final int unknown = 0x7f090029;
        public static final int view = 0x7f09002a;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
    public static final class styleable {
        public static final int[] DraggableListView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        public static final int DraggableListView_dragndrop_background=3;
        public static final int DraggableListView_expanded_height=1;
        public static final int DraggableListView_grabber=2;
        public static final int DraggableListView_normal_height=0;
        public static final int DraggableListView_remove_mode=4;
        public static final int[] Icon = {
            0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008
        };
        public static final int Icon_image=0;
        public static final int Icon_imageHeight=2;
        public static final int Icon_imageWidth=1;
        public static final int Icon_text=3;
    }
}
