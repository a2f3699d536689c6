package com.lanvilor.cits;

public final class R {

    public static final class drawable {
        public static final int way_fabu_sec=0x7f0204d8;
        public static final int way_location=0x7f0204d9;
        public static final int way_zan=0x7f0204da;
        public static final int welcome=0x7f0204db;
        public static final int welcome_word=0x7f0204dc;
        public static final int white_btn_click=0x7f0204dd;
        public static final int white_circular_shape=0x7f0204de;
        public static final int white_left_bottom_circular_click_bg=0x7f0204df;

        public static final int white_left_bottom_circular_shape=0x7f0204e0;
        public static final int white_left_right_bottom_circular_click_bg=0x7f0204e1;

        public static final int white_left_right_bottom_circular_shape=0x7f0204e2;
        public static final int white_right_bottom_circular_click_bg=0x7f0204e3;

        public static final int white_right_bottom_circular_shape=0x7f0204e4;
        public static final int white_zhezhao=0x7f0204e5;
        public static final int wodetop_bg=0x7f0204e6;
        public static final int word_quanxuan=0x7f0204e7;

        public static final int word_quxiao=0x7f0204e8;

        public static final int word_shanchu=0x7f0204e9;
        public static final int xiangxishuoming=0x7f0204ea;
        public static final int xingxing=0x7f0204eb;

        public static final int xingxingbutouming=0x7f0204ec;
        public static final int xlistview_arrow=0x7f0204ed;

        public static final int yanzheng=0x7f0204ee;

        public static final int ydtx_jiudian=0x7f0204ef;

        public static final int ydtx_menpiao=0x7f0204f0;
        public static final int ydtx_taocan=0x7f0204f1;
        public static final int ydtx_yiriyou=0x7f0204f2;
        public static final int yellow=0x7f020504;
        public static final int yinlianioc=0x7f0204f3;
        public static final int yuding=0x7f0204f4;

        public static final int yuding_botton_on=0x7f0204f5;

        public static final int yudingxuzhi=0x7f0204f6;
        public static final int yueyou_list_down_bg=0x7f0204f7;

        public static final int yueyou_list_top_bg=0x7f0204f8;
        public static final int yueyou_mine=0x7f0204f9;
        public static final int zhezhao_bottom=0x7f0204fa;
        public static final int zhezhao_dj_liebiao=0x7f0204fb;
        public static final int zhifubaoioc=0x7f0204fc;
        public static final int zhifubaopay=0x7f0204fd;
        public static final int zi_left=0x7f0204fe;
        public static final int zi_right=0x7f0204ff;

        public static final int zuche=0x7f020500;
        public static final int zxzf=0x7f020501;
    }

    public static final class id {
        public static final int At_once_go_pay_id=0x7f0b012b;
        public static final int English_name_tv_id=0x7f0b0235;

        public static final int FILL=0x7f0b0024;
        public static final int STROKE=0x7f0b0025;

        public static final int SpecialProductsText1=0x7f0b0359;
        public static final int SpecialProductsText2=0x7f0b035b;

        public static final int a1=0x7f0b03c4;

        public static final int abroad=0x7f0b0390;

        public static final int abroad_city_name_id=0x7f0b0234;
        public static final int abroad_city_sum_id=0x7f0b0236;

        public static final int abroad_image_iv_id=0x7f0b0233;

        public static final int action_time=0x7f0b058e;

        public static final int again_load_area=0x7f0b0291;
        public static final int again_load_area2=0x7f0b0340;
        public static final int again_load_iv=0x7f0b0292;
        public static final int again_load_iv2=0x7f0b0341;
        public static final int again_load_tv=0x7f0b0293;
        public static final int again_load_tv2=0x7f0b0342;
        public static final int ailipay_layout_id=0x7f0b011b;
        public static final int ailipy_check_id=0x7f0b011c;

        public static final int april=0x7f0b0009;

        public static final int arrow=0x7f0b03bd;

        public static final int august=0x7f0b000a;
        public static final int author_age=0x7f0b042e;
        public static final int author_name=0x7f0b042b;
        public static final int author_sex_iv=0x7f0b042d;

        public static final int automatic=0x7f0b0026;

        public static final int avatar=0x7f0b0400;

        public static final int back_home=0x7f0b010a;
        public static final int back_son_Tv_id=0x7f0b0484;

        public static final int background_img=0x7f0b034b;

        public static final int bannerImage=0x7f0b03c9;

        public static final int biao=0x7f0b04c2;

        public static final int birthday=0x7f0b0153;
        public static final int birthday_area=0x7f0b0152;
        public static final int book_date_top=0x7f0b0111;

        public static final int both=0x7f0b0015;

        public static final int bottom=0x7f0b0032;

        public static final int bottom_btn=0x7f0b0076;

        public static final int bottom_ll=0x7f0b00de;

        public static final int box_count=0x7f0b002f;

        public static final int break_date_id=0x7f0b004b;

        public static final int break_iv_id=0x7f0b00bc;

        public static final int break_ticket_id=0x7f0b005c;

        public static final int btn_back=0x7f0b01a6;

        public static final int btn_detail_btn=0x7f0b02c8;
        public static final int btn_guide_search_main=0x7f0b0344;

        public static final int btn_home_search=0x7f0b01a8;
        public static final int btn_home_search2=0x7f0b0323;

        public static final int btn_login=0x7f0b00d8;

        public static final int btn_main_left_menu=0x7f0b0349;

        public static final int btn_map=0x7f0b01e7;

        public static final int btn_order_next=0x7f0b013d;

        public static final int btn_order_yy=0x7f0b0143;
        public static final int btn_send=0x7f0b0286;
        public static final int btn_set_mode_keyboard=0x7f0b0285;

        public static final int btn_srarch_left_menu=0x7f0b01b5;

        public static final int btn_start=0x7f0b022e;

        public static final int btn_tour_select=0x7f0b01ac;

        public static final int button=0x7f0b0030;
        public static final int button1=0x7f0b051f;
        public static final int button_submit_order=0x7f0b008b;

        public static final int buy_ticket_text_id=0x7f0b004e;

        public static final int calender_scroolview_id=0x7f0b0061;

        public static final int cancel=0x7f0b04bb;
        public static final int cancel_btn=0x7f0b02ab;
        public static final int cancle_tv_id=0x7f0b0421;

        public static final int carrousel_viewPager=0x7f0b0307;
        public static final int carrousel_viewPager1=0x7f0b0167;
        public static final int carrousel_viewPager2=0x7f0b018a;
        public static final int carrousel_viewPager_hotel=0x7f0b00e4;

        public static final int cb_agree=0x7f0b009b;

        public static final int cb_on_off_1=0x7f0b0240;
        public static final int cb_on_off_2=0x7f0b0241;
        public static final int cb_on_off_3=0x7f0b0242;
        public static final int cb_on_off_4=0x7f0b0243;
        public static final int cb_on_off_5=0x7f0b0244;
        public static final int cb_on_off_6=0x7f0b0245;
        public static final int cb_on_off_7=0x7f0b0246;

        public static final int cb_remember_pwd=0x7f0b00f0;

        public static final int center=0x7f0b0035;
        public static final int checkBox=0x7f0b0511;

        public static final int check_play_stop_id=0x7f0b048d;

        public static final int choice=0x7f0b0021;

        public static final int chuHangRen_container=0x7f0b0084;
        public static final int circle=0x7f0b0007;

        public static final int cityLetterListView=0x7f0b01db;
        public static final int city_layout=0x7f0b01d8;
        public static final int city_list=0x7f0b01d9;

        public static final int city_name_tv_id=0x7f0b02f3;

        public static final int classify_slist_hotel=0x7f0b04d6;
        public static final int classify_slist_ticket=0x7f0b04d3;

        public static final int clear_id=0x7f0b01c6;

        public static final int closspopuwindow_btn_close_id=0x7f0b0480;

        public static final int collect_qujian=0x7f0b0250;

        public static final int com_facebook_body_frame=0x7f0b0254;
        public static final int com_facebook_button_xout=0x7f0b0256;
        public static final int com_facebook_fragment_container=0x7f0b0252;
        public static final int com_facebook_login_activity_progress_bar=0x7f0b0253;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0b0258;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0b0257;

        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0b0255;

        public static final int combo_item_hotel_date=0x7f0b0275;
        public static final int combo_item_hotel_lidian_date=0x7f0b0278;
        public static final int combo_item_hotel_name=0x7f0b0273;

        public static final int combo_item_ticket_date=0x7f0b027e;

        public static final int combo_item_ticket_name1=0x7f0b027d;

        public static final int combo_kong=0x7f0b026d;
        public static final int combo_order_area=0x7f0b0408;

        public static final int combo_order_info_are=0x7f0b0074;

        public static final int combo_order_info_ticket_name=0x7f0b026a;

        public static final int combo_order_title=0x7f0b0075;

        public static final int combo_order_write_are=0x7f0b0086;
        public static final int commentArrow=0x7f0b02ed;
        public static final int commentContainer=0x7f0b02ea;
        public static final int commentContainerTitle=0x7f0b02eb;
        public static final int commentList=0x7f0b02ee;

        public static final int comment_count=0x7f0b0434;

        public static final int comment_empty=0x7f0b00b1;
        public static final int commented_yy_ll=0x7f0b0038;

        public static final int confirm=0x7f0b04bc;

        public static final int constellation=0x7f0b0155;

        public static final int constellation_area=0x7f0b0154;

        public static final int contact=0x7f0b015c;

        public static final int contact_area=0x7f0b015b;

        public static final int content=0x7f0b029f;

        public static final int content_area=0x7f0b034c;

        public static final int count=0x7f0b0266;

        public static final int current_page=0x7f0b0169;

        public static final int daoji_time_id=0x7f0b010c;

        public static final int date_price=0x7f0b0459;

        public static final int date_title=0x7f0b00d9;

        public static final int datepicker=0x7f0b0290;

        public static final int de_relayout_pop_show_id=0x7f0b00b9;

        public static final int de_search_textkey_ev_id=0x7f0b01b8;

        public static final int de_tab_btn_dropdowm_iv_id=0x7f0b00c6;

        public static final int de_tab_btn_updowm_iv_id=0x7f0b00c7;

        public static final int de_view_group=0x7f0b00c4;

        public static final int december=0x7f0b000b;

        public static final int des_around_pro_name=0x7f0b02bb;

        public static final int des_around_pro_price=0x7f0b02ba;

        public static final int des_around_pro_subname=0x7f0b02bc;

        public static final int destination_english_name_tv_id=0x7f0b00bf;

        public static final int destination_list_listview2=0x7f0b00c8;

        public static final int destination_name_tv_id=0x7f0b00be;

        public static final int destination_scrollView=0x7f0b00c2;
        public static final int destination_theme_num_tv_id=0x7f0b00c0;

        public static final int detail_null=0x7f0b02cb;

        public static final int dia_sms_shibai=0x7f0b02db;

        public static final int dialog_button_area=0x7f0b02a6;

        public static final int dialog_phone_shibai=0x7f0b02ce;

        public static final int dialog_title=0x7f0b02a3;

        public static final int dialog_title_area=0x7f0b02a2;

        public static final int dialog_title_divider=0x7f0b02a4;

        public static final int dialog_view=0x7f0b03f7;

        public static final int dil_1=0x7f0b04b4;

        public static final int dil_2=0x7f0b04b7;

        public static final int dilv=0x7f0b03fe;

        public static final int disabled=0x7f0b0016;
        public static final int dismiss=0x7f0b0022;

        public static final int display_always=0x7f0b0027;

        public static final int distance=0x7f0b0414;

        public static final int distance_tv=0x7f0b04da;

        public static final int div=0x7f0b00da;

        public static final int dot_layout=0x7f0b0308;

        public static final int dot_layout1=0x7f0b0168;

        public static final int dot_layout11=0x7f0b0230;

        public static final int dot_layout_product=0x7f0b018c;

        public static final int download_btn_downloadx_id=0x7f0b0479;
        public static final int download_btn_stop_id=0x7f0b047c;

        public static final int drive=0x7f0b019a;
        public static final int duihuan_tv_id=0x7f0b020b;

        public static final int editText1=0x7f0b01f2;

        public static final int editText2=0x7f0b01f3;

        public static final int editText3=0x7f0b01f4;

        public static final int editText4=0x7f0b01f5;

        public static final int editTextPic1=0x7f0b02d6;

        public static final int editTextPic2=0x7f0b02d7;

        public static final int editTextPic3=0x7f0b02d8;

        public static final int editTextPic4=0x7f0b02d9;

        public static final int editTextSms1=0x7f0b02dd;

        public static final int editTextSms2=0x7f0b02de;

        public static final int editTextSms3=0x7f0b02df;

        public static final int editTextSms4=0x7f0b02e0;

        public static final int editText_name=0x7f0b0097;

        public static final int editText_phone=0x7f0b0098;

        public static final int editText_search_scenic=0x7f0b01d3;

        public static final int edittext_layout=0x7f0b0281;

        public static final int empty=0x7f0b01cf;

        public static final int empty2=0x7f0b033e;

        public static final int empty_layout_id=0x7f0b0208;

        public static final int end=0x7f0b01a0;

        public static final int end_rooms_times=0x7f0b03f6;

        public static final int et_contact_name=0x7f0b0056;

        public static final int et_contact_phone=0x7f0b0057;

        public static final int et_edit_pwd=0x7f0b02d2;

        public static final int et_feed_content=0x7f0b00d3;

        public static final int et_feed_email=0x7f0b00d6;

        public static final int et_guide_search_main=0x7f0b0346;

        public static final int et_home_search=0x7f0b01aa;

        public static final int et_home_search_container=0x7f0b01d1;

        public static final int et_home_search_container2=0x7f0b01b6;

        public static final int et_order_num=0x7f0b0462;

        public static final int et_pwd=0x7f0b00ee;

        public static final int et_search_page=0x7f0b01c9;

        public static final int et_sendmessage=0x7f0b0282;

        public static final int et_sp_login=0x7f0b01ed;

        public static final int et_tourist_card=0x7f0b0223;

        public static final int et_tourist_name=0x7f0b021e;

        public static final int et_tourist_phone=0x7f0b0226;

        public static final int et_user_name=0x7f0b00ec;

        public static final int exit_btn=0x7f0b015f;

        public static final int extra_area=0x7f0b04b5;

        public static final int facilities_btn_close_id=0x7f0b047a;

        public static final int fd_email=0x7f0b00d5;

        public static final int february=0x7f0b000c;

        public static final int first_linearlayout=0x7f0b0477;

        public static final int fl_inner=0x7f0b0496;

        public static final int flip=0x7f0b001c;

        public static final int focusGallery=0x7f0b034e;

        public static final int fuhao_ivid=0x7f0b0127;

        public static final int go_look_pay_id=0x7f0b023d;

        public static final int go_pay_at_once_layout_id=0x7f0b012a;

        public static final int go_pay_tv_id=0x7f0b0420;

        public static final int go_payagain_layout_ld=0x7f0b041f;

        public static final int go_versionlandinfo_id=0x7f0b043f;

        public static final int go_where_id=0x7f0b048c;

        public static final int go_where_relativelayout_id=0x7f0b048a;

        public static final int gridView_product=0x7f0b0176;

        public static final int guide=0x7f0b02fc;

        public static final int guideListContainer=0x7f0b0374;

        public static final int guide_arrow=0x7f0b033a;

        public static final int guide_arrow_1=0x7f0b033b;

        public static final int guide_arrow_2=0x7f0b033c;

        public static final int guide_arrow_3=0x7f0b033d;

        public static final int guide_iv_delete=0x7f0b0345;

        public static final int guoneiRadio=0x7f0b01af;

        public static final int gv_home_buttom=0x7f0b031d;

        public static final int gv_hotel_facility=0x7f0b03cb;

        public static final int gv_search_lab1=0x7f0b01bb;

        public static final int gv_search_lab2=0x7f0b01bd;

        public static final int gv_search_lab3=0x7f0b01bf;

        public static final int head_area=0x7f0b014d;

        public static final int head_img=0x7f0b014e;

        public static final int home_div=0x7f0b0324;

        public static final int home_first_item_name=0x7f0b03c2;

        public static final int home_first_item_subname=0x7f0b03c3;

        public static final int hotelPriceArea=0x7f0b03d1;

        public static final int hotel_order_area=0x7f0b0407;

        public static final int hotel_rl=0x7f0b056c;

        public static final int hotelcal_confirm=0x7f0b00df;

        public static final int hsv=0x7f0b051b;

        public static final int i=0x7f0b0492;

        public static final int i_knowed_btn=0x7f0b02a9;

        public static final int icon2_id=0x7f0b03ee;

        public static final int icon3_id=0x7f0b0118;

        public static final int icon_hotel=0x7f0b026f;

        public static final int icon_id=0x7f0b004d;

        public static final int icon_ticket=0x7f0b0279;

        public static final int iiiii=0x7f0b00b3;

        public static final int im=0x7f0b01c8;
        public static final int im_smart_break=0x7f0b01dd;
        public static final int im_smart_download=0x7f0b01de;

        public static final int image=0x7f0b01d6;
        public static final int imageView=0x7f0b024b;
        public static final int imageView4=0x7f0b00d7;
        public static final int imageView_car_service=0x7f0b021a;

        public static final int imageView_checkGuide_back=0x7f0b01a7;

        public static final int imageView_checkguide=0x7f0b0351;

        public static final int imageView_close=0x7f0b00a3;

        public static final int imageView_combo_bookings=0x7f0b056a;

        public static final int imageView_combo_detail_dialog_close=0x7f0b0073;

        public static final int imageView_combo_order=0x7f0b025f;

        public static final int imageView_detail_dialog_close=0x7f0b00c9;

        public static final int imageView_detaileddes_dialog_close=0x7f0b00b7;

        public static final int imageView_dil=0x7f0b03d8;

        public static final int imageView_empty_head=0x7f0b01ea;

        public static final int imageView_expensedetail_dialog_close=0x7f0b00d2;

        public static final int imageView_home_first1=0x7f0b0335;

        public static final int imageView_home_first2=0x7f0b0336;

        public static final int imageView_home_first3=0x7f0b0337;

        public static final int imageView_home_first4=0x7f0b0338;

        public static final int imageView_home_first5=0x7f0b0339;

        public static final int imageView_home_first_bg=0x7f0b032a;

        public static final int imageView_hotel_add_nor=0x7f0b03ce;

        public static final int imageView_hotel_add_press=0x7f0b03cf;

        public static final int imageView_hotel_buy_nor=0x7f0b03d0;

        public static final int imageView_hotel_list_item=0x7f0b03cc;

        public static final int imageView_hotel_rentcar=0x7f0b03d4;

        public static final int imageView_icon_fold_down=0x7f0b04cf;

        public static final int imageView_icon_fold_top=0x7f0b04d1;

        public static final int imageView_icon_onlinepay=0x7f0b027b;

        public static final int imageView_icon_onlinepay_hotel=0x7f0b0271;

        public static final int imageView_icon_succeed=0x7f0b0140;

        public static final int imageView_icon_xianxiapay=0x7f0b027c;

        public static final int imageView_icon_xianxiapay_hotel=0x7f0b0272;

        public static final int imageView_jump_back=0x7f0b00e7;

        public static final int imageView_main_group=0x7f0b032b;

        public static final int imageView_main_inland=0x7f0b032c;

        public static final int imageView_main_overseas=0x7f0b032d;

        public static final int imageView_map_item=0x7f0b03fa;

        public static final int imageView_more_date=0x7f0b027f;

        public static final int imageView_more_date_hotel=0x7f0b0276;

        public static final int imageView_name_import=0x7f0b0096;

        public static final int imageView_near_map=0x7f0b029a;

        public static final int imageView_nearby=0x7f0b0355;

        public static final int imageView_open=0x7f0b00a2;

        public static final int imageView_ord_yueyou=0x7f0b0144;
        public static final int imageView_order=0x7f0b0464;
        public static final int imageView_recommend_scenic_more=0x7f0b02e8;
        public static final int imageView_rent_car=0x7f0b032e;
        public static final int imageView_rentcar=0x7f0b0356;
        public static final int imageView_reserve=0x7f0b0352;
        public static final int imageView_scenicDetailMap_hotelsNearby=0x7f0b0197;
        public static final int imageView_scenicDetailMap_navigation=0x7f0b0195;
        public static final int imageView_scenicDetailMap_sceneriesNearby=0x7f0b0199;

        public static final int imageView_scenicPic=0x7f0b049c;

        public static final int imageView_scenic_detail_map_back=0x7f0b0191;
        public static final int imageView_scenic_detail_map_offline=0x7f0b0193;
        public static final int imageView_scenic_draw=0x7f0b021b;
        public static final int imageView_scenic_rentcar=0x7f0b03fc;
        public static final int imageView_search_scenic=0x7f0b01d2;
        public static final int imageView_serarch=0x7f0b038b;
        public static final int imageView_shop_child_check=0x7f0b04c0;
        public static final int imageView_shop_child_checked=0x7f0b04c1;
        public static final int imageView_shop_tickettitle=0x7f0b04be;
        public static final int imageView_suggest_scenic_list_map_back=0x7f0b029c;
        public static final int imageView_suggest_scenic_list_map_list=0x7f0b029e;
        public static final int imageView_ticket_add_dis=0x7f0b04fc;
        public static final int imageView_ticket_add_normal=0x7f0b04f8;
        public static final int imageView_ticket_add_press=0x7f0b04fa;
        public static final int imageView_ticket_bookings=0x7f0b025e;
        public static final int imageView_ticket_buy_nogoods=0x7f0b0500;
        public static final int imageView_ticket_buy_normal=0x7f0b04fe;
        public static final int imageView_ticket_payment=0x7f0b0504;
        public static final int imageView_tour=0x7f0b0353;
        public static final int imageView_tourist=0x7f0b0354;
        public static final int imageView_vacation_list_item=0x7f0b0574;
        public static final int imageView_vacation_resort=0x7f0b0392;
        public static final int imageView_vacation_theme=0x7f0b039e;
        public static final int imageView_zhidaoyou=0x7f0b0330;

        public static final int image_dateover_view_id=0x7f0b0412;

        public static final int image_item=0x7f0b020c;
        public static final int image_view_destination2_list_id=0x7f0b00bb;
        public static final int image_view_destination_list_id=0x7f0b00ba;
        public static final int image_view_id=0x7f0b044e;
        public static final int image_view_theme_list_id=0x7f0b01fd;
        public static final int imagesHor=0x7f0b036c;
        public static final int imageview_pay_loge_id=0x7f0b0119;

        public static final int img=0x7f0b01f8;

        public static final int imgaeView_destination_list=0x7f0b02bf;

        public static final int imgaeView_vacation_combo_list=0x7f0b0567;

        public static final int imgaeView_vacation_scenic_list=0x7f0b056d;

        public static final int include_id=0x7f0b0048;

        public static final int indictor=0x7f0b01b1;

        public static final int info_area=0x7f0b0428;

        public static final int inland=0x7f0b038f;

        public static final int inland_city_name_id=0x7f0b03e3;

        public static final int inland_scenic2_pic_iv_id=0x7f0b03e2;
        public static final int inland_scenic_pic_iv_id=0x7f0b03e1;
        public static final int inland_versition_sum_id=0x7f0b03e4;

        public static final int inline=0x7f0b0033;

        public static final int introductionInfo_show=0x7f0b044f;

        public static final int item1_tv=0x7f0b03e5;

        public static final int item2_tv=0x7f0b03e6;

        public static final int item3_tv=0x7f0b03e7;

        public static final int item_content=0x7f0b020d;

        public static final int item_tv_yd=0x7f0b0132;

        public static final int iv111=0x7f0b0473;

        public static final int iv_about_clean=0x7f0b003c;

        public static final int iv_about_jdy=0x7f0b003e;

        public static final int iv_add_tourist=0x7f0b0058;

        public static final int iv_back=0x7f0b0043;

        public static final int iv_close=0x7f0b03df;

        public static final int iv_collect_empty=0x7f0b0064;

        public static final int iv_delete=0x7f0b01a9;

        public static final int iv_delete2=0x7f0b01ca;

        public static final int iv_des_around_pro=0x7f0b02b5;

        public static final int iv_destination_arrow=0x7f0b0441;

        public static final int iv_emoticons_checked=0x7f0b0284;

        public static final int iv_emoticons_normal=0x7f0b0283;

        public static final int iv_event_close=0x7f0b02e2;

        public static final int iv_hide_pwd=0x7f0b02d3;

        public static final int iv_hint2=0x7f0b0113;

        public static final int iv_hint4=0x7f0b0116;

        public static final int iv_home_buttom=0x7f0b02af;

        public static final int iv_hotel_pic=0x7f0b03db;

        public static final int iv_js=0x7f0b0092;

        public static final int iv_jt=0x7f0b020e;

        public static final int iv_launch=0x7f0b0232;

        public static final int iv_loading=0x7f0b00e9;

        public static final int iv_message_empty=0x7f0b0100;

        public static final int iv_msg_arrow=0x7f0b0383;

        public static final int iv_msg_have=0x7f0b0320;

        public static final int iv_msg_no=0x7f0b0321;

        public static final int iv_other=0x7f0b0299;

        public static final int iv_play_info_head=0x7f0b0467;

        public static final int iv_play_item_type2=0x7f0b046d;

        public static final int iv_play_item_type3=0x7f0b0470;

        public static final int iv_play_item_type3_des=0x7f0b0471;

        public static final int iv_play_item_type3_name=0x7f0b046f;

        public static final int iv_product_pic=0x7f0b0442;

        public static final int iv_product_type=0x7f0b0443;

        public static final int iv_qq_login=0x7f0b00f6;

        public static final int iv_share=0x7f0b0298;

        public static final int iv_show_pwd=0x7f0b02d4;

        public static final int iv_theme_list=0x7f0b04e4;

        public static final int iv_tourist_check=0x7f0b0519;

        public static final int iv_tourist_checked=0x7f0b051a;

        public static final int iv_tourist_dele=0x7f0b0523;

        public static final int iv_up_close=0x7f0b0580;
    }

}
