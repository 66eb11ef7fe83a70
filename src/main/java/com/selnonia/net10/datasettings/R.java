package com.selnonia.net10.datasettings;

public final class R {
    public static final class anim {
        public static final int image=0x7f040000;
    }
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f060000;
        public static final int ga_reportUncaughtExceptions=0x7f060001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int animation=0x7f020000;
        public static final int bkgrnd=0x7f020001;
        public static final int btn_close_active=0x7f020002;
        public static final int btn_close_inactive=0x7f020003;
        public static final int btn_go_active=0x7f020004;
        public static final int btn_go_inactive=0x7f020005;
        public static final int btn_next_active=0x7f020006;
        public static final int btn_next_inactive=0x7f020007;
        public static final int btn_ok_active=0x7f020008;
        public static final int btn_ok_inactive=0x7f020009;
        public static final int btn_ok_locked=0x7f02000a;
        public static final int btn_update_active=0x7f02000b;
        public static final int btn_update_inactive=0x7f02000c;
        public static final int btnlg_getstarted_active=0x7f02000d;
        public static final int btnlg_getstarted_inactive=0x7f02000e;
        public static final int close_button=0x7f02000f;
        public static final int field=0x7f020010;
        public static final int go_button=0x7f020011;
        public static final int introscreen=0x7f020012;
        public static final int lets_get_started_button=0x7f020013;
        public static final int loading_rotate=0x7f020014;
        public static final int loading_text1=0x7f020015;
        public static final int loading_text2=0x7f020016;
        public static final int loading_text3=0x7f020017;
        public static final int next_button=0x7f020018;
        public static final int no_1=0x7f020019;
        public static final int no_10=0x7f02001a;
        public static final int no_2=0x7f02001b;
        public static final int no_3=0x7f02001c;
        public static final int no_4=0x7f02001d;
        public static final int no_5=0x7f02001e;
        public static final int no_6=0x7f02001f;
        public static final int no_7=0x7f020020;
        public static final int no_8=0x7f020021;
        public static final int no_9=0x7f020022;
        public static final int notifications_icon=0x7f020023;
        public static final int ok=0x7f020024;
        public static final int update_button=0x7f020025;
    }
    public static final class id {
        public static final int action_settings=0x7f0a002e;
        public static final int apn_app_text_cta2=0x7f0a0000;
        public static final int apn_app_text_cta3=0x7f0a0003;
        public static final int apn_app_text_cta3a=0x7f0a0004;
        public static final int apn_app_text_cta3b=0x7f0a0005;
        public static final int assist_instr_btn=0x7f0a0006;
        public static final int assist_update_btn=0x7f0a0001;
        public static final int assisted_instr=0x7f0a0008;
        public static final int done_text=0x7f0a0009;
        public static final int done_text1=0x7f0a000a;
        public static final int eight=0x7f0a001e;
        public static final int emblem=0x7f0a0020;
        public static final int enterMDN=0x7f0a000d;
        public static final int five=0x7f0a0018;
        public static final int four=0x7f0a0016;
        public static final int goToUrl=0x7f0a0028;
        public static final int go_button=0x7f0a0022;
        public static final int no_button=0x7f0a002b;
        public static final int one=0x7f0a0010;
        public static final int read_again_btn=0x7f0a0007;
        public static final int save=0x7f0a000f;
        public static final int saveMDN=0x7f0a000e;
        public static final int seven=0x7f0a001c;
        public static final int six=0x7f0a001a;
        public static final int start=0x7f0a0023;
        public static final int start2=0x7f0a0024;
        public static final int text=0x7f0a0021;
        public static final int text_eight=0x7f0a001f;
        public static final int text_five=0x7f0a0019;
        public static final int text_four=0x7f0a0017;
        public static final int text_one=0x7f0a0011;
        public static final int text_seven=0x7f0a001d;
        public static final int text_six=0x7f0a001b;
        public static final int text_three=0x7f0a0015;
        public static final int text_two=0x7f0a0013;
        public static final int thatsIt=0x7f0a0002;
        public static final int three=0x7f0a0014;
        public static final int title=0x7f0a000c;
        public static final int tryagain_text1=0x7f0a0025;
        public static final int tryagain_text2=0x7f0a0026;
        public static final int tryagain_text3=0x7f0a0027;
        public static final int two=0x7f0a0012;
        public static final int update_button=0x7f0a002a;
        public static final int update_text=0x7f0a0029;
        public static final int updating_image=0x7f0a002c;
        public static final int updating_text=0x7f0a002d;
        public static final int x_button=0x7f0a000b;
    }
    public static final class layout {
        public static final int assist_instructions=0x7f030000;
        public static final int assist_instructions_update=0x7f030001;
        public static final int assisted_settings=0x7f030002;
        public static final int completed=0x7f030003;
        public static final int entermdn=0x7f030004;
        public static final int screen5=0x7f030005;
        public static final int screen6=0x7f030006;
        public static final int start=0x7f030007;
        public static final int tryagain=0x7f030008;
        public static final int update=0x7f030009;
        public static final int updating=0x7f03000a;
    }
    public static final class menu {
        public static final int start=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f050008;
        public static final int apn_label=0x7f050039;
        public static final int app_name=0x7f050000;
        public static final int assisted_button=0x7f05002b;
        public static final int assited_steps=0x7f050029;
        public static final int assited_title=0x7f05002a;
        public static final int changed_net10_dialog=0x7f050011;
        public static final int config_name_label=0x7f050032;
        public static final int delete_notif_content=0x7f05002d;
        public static final int delete_notif_title=0x7f05002c;
        public static final int done_text=0x7f050017;
        public static final int done_text1=0x7f050018;
        public static final int eight=0x7f050023;
        public static final int entermdn=0x7f05000c;
        public static final int five=0x7f050020;
        public static final int four=0x7f05001f;
        public static final int ga_tracking_Id=0x7f050007;
        public static final int goto_url=0x7f050016;
        public static final int hello_world=0x7f050009;
        public static final int incomp_net10_dialog=0x7f050028;
        public static final int insert_net10_dialog=0x7f050012;
        public static final int instructions_1=0x7f050019;
        public static final int instructions_3=0x7f05001b;
        public static final int instructions_5=0x7f050025;
        public static final int instructions_5a=0x7f050026;
        public static final int instructions_5b=0x7f050027;
        public static final int launcher_name=0x7f05000a;
        public static final int mcc=0x7f050005;
        public static final int mcc_label=0x7f050030;
        public static final int mms_port_label=0x7f050035;
        public static final int mms_proxy_label=0x7f050034;
        public static final int mmsc_label=0x7f050033;
        public static final int mnc_att=0x7f050004;
        public static final int mnc_label=0x7f050038;
        public static final int mnc_tmo=0x7f050003;
        public static final int no_thanks=0x7f05000f;
        public static final int numeric_att=0x7f050002;
        public static final int numeric_tmo=0x7f050001;
        public static final int one=0x7f05001c;
        public static final int port_label=0x7f050037;
        public static final int proxy_label=0x7f050036;
        public static final int read_again_text=0x7f05001a;
        public static final int reboot_notif_content=0x7f05002f;
        public static final int reboot_notif_title=0x7f05002e;
        public static final int seven=0x7f050022;
        public static final int six=0x7f050021;
        public static final int start_text=0x7f05000d;
        public static final int thatsit=0x7f050024;
        public static final int three=0x7f05001e;
        public static final int title=0x7f05000b;
        public static final int tryagain_text1=0x7f050010;
        public static final int tryagain_text2=0x7f050014;
        public static final int tryagain_text3=0x7f050015;
        public static final int two=0x7f05001d;
        public static final int type=0x7f050006;
        public static final int type_label=0x7f050031;
        public static final int unchanged_net10_dialog=0x7f050013;
        public static final int update_text=0x7f05000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
    }
}
