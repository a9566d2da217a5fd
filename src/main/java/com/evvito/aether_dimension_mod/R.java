package com.evvito.aether_dimension_mod;

public final class R{
    private R(){
    }

    public static final class color{
        private color(){
        }

        public static final int primary_color=0x7f050000;
        public static final int primary_dark_color=0x7f050001;
        public static final int accent_color=0x7f050002;
        public static final int background_color=0x7f050003;
        public static final int text_color=0x7f050004;
        public static final int button_color=0x7f050005;
        public static final int button_text_color=0x7f050006;
        public static final int title_color=0x7f050072;
        public static final int divider_color=0x7f05026a;
    }

    public static final class drawable{
        private drawable(){
        }

        public static final int app_background=0x7f07007a;
        public static final int button_background=0x7f07007d;
        public static final int button_pressed_background=0x7f07007e;
        public static final int ic_launcher_background=0x7f070081;
        public static final int ic_launcher_foreground=0x7f070082;
        public static final int level_preview1=0x7f07008a;
        public static final int level_preview2=0x7f07008b;
        public static final int level_preview3=0x7f07008c;
        public static final int level_preview4=0x7f070095;
        public static final int level_preview5=0x7f070096;
        public static final int level_preview6=0x7f0700b8;
        public static final int header_image=0x7f0700bd;
        public static final int download_icon=0x7f0700be;
    }

    public static final class id{
        private id(){
        }

        public static final int levelOneImageButton=0x7f080000;
        public static final int rootLayout=0x7f080002;
        public static final int levelOneLabel=0x7f080005;
        public static final int levelTwoImageButton=0x7f080007;
        public static final int headerLayout=0x7f080009;
        public static final int detailImageView=0x7f08000a;
        public static final int levelSixImageButton=0x7f08000b;
        public static final int levelOneButton=0x7f08000e;
        public static final int levelThreeButton=0x7f08000f;
        public static final int detailTitleText=0x7f080010;
        public static final int contentLayout=0x7f080011;
        public static final int levelFourLabel=0x7f080012;
        public static final int detailAuthorText=0x7f080013;
        public static final int levelFiveButton=0x7f080014;
        public static final int levelSixButton=0x7f080015;
        public static final int TextView12=0x7f08001d;
        public static final int TextView14=0x7f08001e;
        public static final int TextView22=0x7f08001f;
        public static final int TextView24=0x7f080020;
        public static final int TextView32=0x7f080021;
        public static final int TextView34=0x7f080022;
        public static final int TextView42=0x7f080023;
        public static final int TextView44=0x7f080024;
        public static final int TextView52=0x7f080025;
        public static final int TextView54=0x7f080026;
        public static final int TextView62=0x7f080027;
        public static final int TextView64=0x7f080028;
        public static final int detailDescriptionText=0x7f080029;
        public static final int levelThreeLabel=0x7f08002a;
        public static final int consentMenuItem=0x7f08002b;
        public static final int loadingText=0x7f08002c;
        public static final int levelFiveLabel=0x7f08002d;
        public static final int levelThreeImageButton=0x7f08002e;
        public static final int downloadButton=0x7f08002f;
        public static final int levelFourImageButton=0x7f080074;
        public static final int bannerAdView=0x7f08007c;
        public static final int levelFiveImageButton=0x7f080097;
        public static final int installButton=0x7f0800f9;
        public static final int levelFourButton=0x7f080103;
        public static final int imageView1=0x7f080111;
        public static final int imageView2=0x7f080112;
        public static final int imageView3=0x7f080113;
        public static final int imageView4=0x7f080114;
        public static final int imageView5=0x7f080115;
        public static final int imageView6=0x7f080116;
        public static final int privacyMenuItem=0x7f08011e;
        public static final int levelSixLabel=0x7f080121;
        public static final int scrollView=0x7f080127;
        public static final int linInf1=0x7f080129;
        public static final int linInf2=0x7f08012a;
        public static final int linInf3=0x7f08012b;
        public static final int linInf4=0x7f08012c;
        public static final int linInf5=0x7f08012d;
        public static final int linInf6=0x7f08012e;
        public static final int progressBar=0x7f08017f;
        public static final int footerLayout=0x7f0801a0;
        public static final int tableLayout1=0x7f0801df;
        public static final int tableRow1=0x7f0801e0;
        public static final int tableRow2=0x7f0801e1;
        public static final int tableRow3=0x7f0801e2;
        public static final int tableRow4=0x7f0801e3;
        public static final int tableRow5=0x7f0801e4;
        public static final int tableRow6=0x7f0801e5;
        public static final int otherAppsMenuItem=0x7f08020f;
        public static final int levelTwoButton=0x7f080218;
        public static final int loadingLayout=0x7f080219;
        public static final int levelTwoLabel=0x7f08022f;
        public static final int footerText=0x7f080234;
        public static final int previewImage=0x7f080235;
        public static final int statusText=0x7f080236;
        public static final int startButton=0x7f080237;
        public static final int continueButton=0x7f080238;
        public static final int ratingBar=0x7f080239;
        public static final int counterText=0x7f08023a;
        public static final int nextButton=0x7f08023b;
        public static final int percentText=0x7f08023c;
        public static final int tapHint=0x7f08023d;
    }

    public static final class layout{
        private layout(){
        }

        public static final int activity_main=0x7f0b001c;
        public static final int activity_level=0x7f0b001f;
        public static final int dialog_loading=0x7f0b0030;
        public static final int layout_header=0x7f0b0031;
        public static final int layout_footer=0x7f0b0032;
        public static final int item_screenshot=0x7f0b0037;
        public static final int activity_instructions=0x7f0b007e;
        public static final int activity_consent_splash=0x7f0b007f;
        public static final int activity_preview=0x7f0b0080;
        public static final int dialog_rating=0x7f0b0081;
        public static final int activity_detail=0x7f0b0082;
        public static final int activity_loading=0x7f0b0083;
    }

    public static final class menu{
        private menu(){
        }

        public static final int main_menu=0x7f0c0000;
        public static final int loading_menu=0x7f0c0001;
    }

    public static final class mipmap{
        private mipmap(){
        }

        public static final int ic_launcher=0x7f0d0000;
        public static final int ic_launcher_round=0x7f0d0001;
    }

    public static final class string{
        private string(){
        }

        public static final int admob_app_id=0x7f0f0000;
        public static final int banner_ad_unit_id=0x7f0f0001;
        public static final int download_button_text=0x7f0f0002;
        public static final int install_button_text=0x7f0f0003;
        public static final int instructions_title=0x7f0f0004;
        public static final int instructions_text=0x7f0f0005;
        public static final int description_title=0x7f0f0006;
        public static final int level_description1=0x7f0f0007;
        public static final int level_description2=0x7f0f0008;
        public static final int level_description3=0x7f0f0009;
        public static final int level_description4=0x7f0f000a;
        public static final int level_description5=0x7f0f000b;
        public static final int level_description6=0x7f0f000c;
        public static final int download_url1=0x7f0f000d;
        public static final int other_apps_url=0x7f0f000e;
        public static final int download_url2=0x7f0f000f;
        public static final int download_url3=0x7f0f0010;
        public static final int download_url4=0x7f0f0011;
        public static final int privacy_policy_url=0x7f0f0012;
        public static final int download_url5=0x7f0f0013;
        public static final int download_url6=0x7f0f0014;
        public static final int loading_text=0x7f0f0015;
        public static final int error_message=0x7f0f0016;
        public static final int no_app_found_message=0x7f0f0017;
        public static final int rate_app_text=0x7f0f0018;
        public static final int app_name=0x7f0f0035;
        public static final int share_app_text=0x7f0f0037;
        public static final int menu_consent=0x7f0f003a;
        public static final int menu_privacy_policy=0x7f0f0053;
        public static final int menu_other_apps=0x7f0f0054;
        public static final int author_label=0x7f0f0057;
        public static final int version_label=0x7f0f005d;
        public static final int size_label=0x7f0f0061;
        public static final int open_button_text=0x7f0f0062;
        public static final int back_button_text=0x7f0f0063;
        public static final int interstitial_ad_unit_id=0x7f0f0064;
        public static final int file_saved_message=0x7f0f0075;
        public static final int level_title=0x7f0f008a;
        public static final int level_author1=0x7f0f008b;
        public static final int level_author2=0x7f0f008c;
        public static final int level_author3=0x7f0f008d;
        public static final int level_author4=0x7f0f008e;
        public static final int level_author5=0x7f0f008f;
        public static final int level_author6=0x7f0f0090;
        public static final int permission_required_message=0x7f0f00c1;
        public static final int download_started_message=0x7f0f00c2;
        public static final int download_failed_message=0x7f0f00cc;
        public static final int ok_button_text=0x7f0f00cd;
        public static final int cancel_button_text=0x7f0f00ce;
        public static final int screenshots_title=0x7f0f00cf;
        public static final int features_title=0x7f0f00d0;
        public static final int features_text=0x7f0f00d1;
        public static final int disclaimer_text=0x7f0f00d2;
        public static final int requirements_text=0x7f0f00d6;
        public static final int footer_text=0x7f0f00d7;
        public static final int contact_text=0x7f0f00d8;
        public static final int publisher_id=0x7f0f00d9;
        public static final int rating_start_time=0x7f0f00da;
        public static final int rating_title=0x7f0f00db;
        public static final int rating_submit=0x7f0f00dc;
        public static final int low_rating_message=0x7f0f00dd;
        public static final int first_stage_suffix=0x7f0f00de;
        public static final int first_stage_done=0x7f0f00df;
        public static final int second_stage_suffix=0x7f0f00e0;
        public static final int second_stage_done=0x7f0f00e1;
        public static final int first_phase_suffix=0x7f0f00e2;
        public static final int first_phase_done=0x7f0f00e3;
        public static final int second_phase_suffix=0x7f0f00e4;
        public static final int second_phase_done=0x7f0f00e5;
        public static final int percent_suffix=0x7f0f00e6;
        public static final int loading_complete=0x7f0f00e7;
    }

    public static final class style{
        private style(){
        }

        public static final int AppTheme=0x7f10041e;
        public static final int AppTheme_NoActionBar=0x7f10041f;
    }
}
