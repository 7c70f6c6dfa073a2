package com.ixlafen.android.greetingCards;

public final class R {
    public static final class anim {
        public static final int fade_out=0x7f040000;
        public static final int slidein=0x7f040001;
    }
    public static final class array {
        public static final int fonts=0x7f080001;
        public static final int menu_importImage=0x7f080000;
    }
    public static final class attr {
        public static final int height=0x7f010002;
        public static final int value=0x7f010000;
        public static final int width=0x7f010001;
    }
    public static final class color {
        public static final int DialoguTitle=0x7f050003;
        public static final int adBgColor=0x7f050012;
        public static final int appName=0x7f050006;
        public static final int bg=0x7f050000;
        public static final int black=0x7f050004;
        public static final int btnText=0x7f05000b;
        public static final int btn_end=0x7f050017;
        public static final int btn_start=0x7f050016;
        public static final int fontSlider=0x7f05000f;
        public static final int ifTag=0x7f050002;
        public static final int imgBorder=0x7f05000d;
        public static final int logoBackground=0x7f050014;
        public static final int logoBtnTextColor=0x7f050015;
        public static final int logoParamTextColor=0x7f050019;
        public static final int logoSuggestionTextColor=0x7f050018;
        public static final int logoTitleTextColor=0x7f050013;
        public static final int panelBody=0x7f050008;
        public static final int panelSeperator=0x7f050007;
        public static final int seperator=0x7f05000c;
        public static final int skipStringColor=0x7f05001a;
        public static final int splash_bg=0x7f050001;
        public static final int translucent_black=0x7f050011;
        public static final int txtBorder=0x7f050009;
        public static final int txtDragColor=0x7f05000a;
        public static final int waterMarkBackGround=0x7f050010;
        public static final int waterMarkText=0x7f05000e;
        public static final int white=0x7f050005;
    }
    public static final class dimen {
        public static final int backRectWidth=0x7f060003;
        public static final int textMarginBottom=0x7f060002;
        public static final int textMarginLX=0x7f060005;
        public static final int textMarginY=0x7f060004;
        public static final int waterMarkFont=0x7f060000;
        public static final int waterMarkMargin=0x7f060001;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bg_btn=0x7f020001;
        public static final int bg_tab=0x7f020002;
        public static final int black_color_icon=0x7f020003;
        public static final int btn_border=0x7f020004;
        public static final int button=0x7f020005;
        public static final int button1=0x7f020006;
        public static final int button2=0x7f020007;
        public static final int changeimage=0x7f020008;
        public static final int color_bar=0x7f020009;
        public static final int color_slider=0x7f02000a;
        public static final int create_greeting_btn=0x7f02000b;
        public static final int create_greeting_tap=0x7f02000c;
        public static final int font_size_bar=0x7f02000d;
        public static final int font_size_slider=0x7f02000e;
        public static final int font_type_center_btn=0x7f02000f;
        public static final int font_type_left_btn=0x7f020010;
        public static final int font_type_right_btn=0x7f020011;
        public static final int home_screen_graphic=0x7f020012;
        public static final int homescreen_graphic=0x7f020013;
        public static final int homescreen_graphic_portrait=0x7f020014;
        public static final int ic_menu_edit=0x7f020015;
        public static final int ic_menu_logo=0x7f020016;
        public static final int icon=0x7f020017;
        public static final int ixlafen_logo=0x7f020018;
        public static final int image_arrow=0x7f020019;
        public static final int left_font=0x7f02001a;
        public static final int panel_close=0x7f02001b;
        public static final int panel_close_tap=0x7f02001c;
        public static final int panel_open=0x7f02001d;
        public static final int panel_open_tap=0x7f02001e;
        public static final int powered_by=0x7f02001f;
        public static final int preview=0x7f020020;
        public static final int right_font=0x7f020021;
        public static final int save_btn=0x7f020022;
        public static final int save_btn_tap=0x7f020023;
        public static final int tab_border=0x7f020024;
        public static final int tab_button=0x7f020025;
        public static final int transformation_point=0x7f020026;
        public static final int white_color_icon=0x7f020027;
    }
    public static final class id {
        public static final int adView=0x7f0a0030;
        public static final int base=0x7f0a0005;
        public static final int black_color_icon=0x7f0a001c;
        public static final int btnAccept=0x7f0a003c;
        public static final int btnCancel=0x7f0a003d;
        public static final int btnContainer=0x7f0a0002;
        public static final int btnSelectLogo=0x7f0a0034;
        public static final int btn_font=0x7f0a0028;
        public static final int btn_greeting=0x7f0a002e;
        public static final int btn_next=0x7f0a0029;
        public static final int btn_prev=0x7f0a0027;
        public static final int btn_save=0x7f0a0011;
        public static final int btn_send=0x7f0a0012;
        public static final int childPanel_colorSlider=0x7f0a0019;
        public static final int childPanel_fontSizeSlider=0x7f0a0020;
        public static final int chkAlwaysInclude=0x7f0a0039;
        public static final int color_icon=0x7f0a0018;
        public static final int contentLayout=0x7f0a0015;
        public static final int dragable_frame=0x7f0a0009;
        public static final int edt_greetMsg=0x7f0a000e;
        public static final int fontLeft_icon=0x7f0a0021;
        public static final int fontRight_icon=0x7f0a0023;
        public static final int fontSpinner=0x7f0a0026;
        public static final int graphic_home=0x7f0a002d;
        public static final int horizontel_editor=0x7f0a0003;
        public static final int if_color=0x7f0a001b;
        public static final int if_fontSizeSlider=0x7f0a0022;
        public static final int imageView=0x7f0a0004;
        public static final int layout_adMob=0x7f0a002f;
        public static final int layout_buttons=0x7f0a0010;
        public static final int layout_dialog=0x7f0a0000;
        public static final int layout_main=0x7f0a002a;
        public static final int layout_textEditor=0x7f0a0008;
        public static final int line1=0x7f0a0036;
        public static final int line2=0x7f0a003a;
        public static final int logoHorizontal=0x7f0a0037;
        public static final int logoImage=0x7f0a0033;
        public static final int logoParamText=0x7f0a0038;
        public static final int logoSuggestionText=0x7f0a0035;
        public static final int menu_about=0x7f0a0043;
        public static final int menu_camera=0x7f0a0042;
        public static final int menu_changeImage=0x7f0a0040;
        public static final int menu_edit=0x7f0a003e;
        public static final int menu_gallery=0x7f0a0041;
        public static final int menu_help=0x7f0a0044;
        public static final int menu_preview=0x7f0a003f;
        public static final int panel_color=0x7f0a0016;
        public static final int panel_fonType=0x7f0a0024;
        public static final int panel_fontSize=0x7f0a001e;
        public static final int panel_txtSettings=0x7f0a0013;
        public static final int parentViewLogo=0x7f0a0006;
        public static final int point_rightBottom=0x7f0a000f;
        public static final int scroll=0x7f0a002b;
        public static final int seperator=0x7f0a001d;
        public static final int skipOption=0x7f0a003b;
        public static final int slideHandleButton=0x7f0a0014;
        public static final int titleText=0x7f0a0032;
        public static final int txt_appName=0x7f0a002c;
        public static final int txt_color=0x7f0a0017;
        public static final int txt_fontSize=0x7f0a001f;
        public static final int txt_fontType=0x7f0a0025;
        public static final int viewBottom=0x7f0a000d;
        public static final int viewImportLogo=0x7f0a0031;
        public static final int viewLeft=0x7f0a000a;
        public static final int viewLogo=0x7f0a0007;
        public static final int viewRight=0x7f0a000c;
        public static final int viewTop=0x7f0a000b;
        public static final int webview=0x7f0a0001;
        public static final int white_color_icon=0x7f0a001a;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int horizontel_editor=0x7f030001;
        public static final int if_spinner=0x7f030002;
        public static final int landscape_main=0x7f030003;
        public static final int logo=0x7f030004;
        public static final int main=0x7f030005;
        public static final int terms_and_condition=0x7f030006;
    }
    public static final class menu {
        public static final int editor_menu=0x7f090000;
        public static final int main_menu=0x7f090001;
    }
    public static final class string {
        public static final int aboutTitle=0x7f070014;
        public static final int app_name=0x7f070001;
        public static final int btn_save=0x7f070008;
        public static final int btn_send=0x7f070009;
        public static final int confirmMessage=0x7f07001a;
        public static final int create_greeting=0x7f070002;
        public static final int developedBy=0x7f070004;
        public static final int exitConfirmMessage=0x7f07001d;
        public static final int hello=0x7f070000;
        public static final int helpTitle=0x7f070013;
        public static final int ifTag=0x7f070003;
        public static final int logoBtnText=0x7f07001f;
        public static final int logoParamText=0x7f070021;
        public static final int logoSuggestionText=0x7f070020;
        public static final int logoTitleText=0x7f07001e;
        public static final int menu_Logo=0x7f070023;
        public static final int menu_about=0x7f070017;
        public static final int menu_camera=0x7f07001c;
        public static final int menu_changeImage=0x7f07000d;
        public static final int menu_edit=0x7f07000a;
        public static final int menu_exit=0x7f07000b;
        public static final int menu_gallery=0x7f07001b;
        public static final int menu_help=0x7f070016;
        public static final int menu_preview=0x7f07000c;
        public static final int nameSharedImage=0x7f070007;
        public static final int skipString=0x7f070022;
        public static final int tempFilePath=0x7f070006;
        public static final int termsAndConditionTitle=0x7f070015;
        public static final int title_menuImportImage=0x7f070005;
        public static final int txt_accepetTerms=0x7f070011;
        public static final int txt_acceptDecline=0x7f070012;
        public static final int txt_color=0x7f07000e;
        public static final int txt_fontSize=0x7f07000f;
        public static final int txt_fontType=0x7f070010;
        public static final int waterMarkIxlafen=0x7f070018;
        public static final int waterMarkPho2Greet=0x7f070019;
    }
    public static final class styleable {
        public static final int[] FontSizeSlider={ 0x7f010000, 0x7f010001, 0x7f010002 };
        public static final int FontSizeSlider_height=2;
        public static final int FontSizeSlider_value=0;
        public static final int FontSizeSlider_width=1;
    }
}
