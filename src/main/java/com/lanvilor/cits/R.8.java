package com.lanvilor.cits;

public final class R {
    public static final class style {
        public static final int ActivityDialogStyle = 2131361831;
        public static final int ActivityDialogStyle2 = 2131361832;
        public static final int AnimBottom = 2131361827;
        public static final int AnimFade2 = 2131361826;
        public static final int Anim_scale = 2131361846;
        public static final int AppBaseTheme = 2131361813;
        public static final int AppTheme = 2131361814;
        public static final int Dialog = 2131361836;
        public static final int DialogText = 2131361837;
        public static final int DialogText_Title = 2131361838;
        public static final int Dialog_Fullscreen = 2131361820;
        public static final int Dialog_Fullscreen2 = 2131361821;
        public static final int MessengerButton = 2131361799;
        public static final int MessengerButtonText = 2131361806;
        public static final int MessengerButtonText_Blue = 2131361807;
        public static final int MessengerButtonText_Blue_Large = 2131361808;
        public static final int MessengerButtonText_Blue_Small = 2131361809;
        public static final int MessengerButtonText_White = 2131361810;
        public static final int MessengerButtonText_White_Large = 2131361811;
        public static final int MessengerButtonText_White_Small = 2131361812;
        public static final int MessengerButton_Blue = 2131361800;
        public static final int MessengerButton_Blue_Large = 2131361801;
        public static final int MessengerButton_Blue_Small = 2131361802;
        public static final int MessengerButton_White = 2131361803;
        public static final int MessengerButton_White_Large = 2131361804;
        public static final int MessengerButton_White_Small = 2131361805;
        public static final int MyAlertDialog = 2131361833;
        public static final int MyCitsDialogStyle = 2131361822;
        public static final int MyDialog = 2131361843;
        public static final int MyDialogStyle = 2131361830;
        public static final int MyDialogStyleBottom = 2131361834;
        public static final int MyDialogTopRight = 2131361845;
        public static final int MyRatingBar = 2131361848;
        public static final int ThemeInstance = 2131361815;
        public static final int Theme_UMDefault = 2131361860;
        public static final int Theme_UMDialog = 2131361859;
        public static final int bottom_popup_Animation = 2131361840;
        public static final int chat_content_date_style = 2131361823;
        public static final int chat_text_date_style = 2131361825;
        public static final int chat_text_name_style = 2131361824;
        public static final int com_facebook_button = 2131361793;
        public static final int com_facebook_button_like = 2131361794;
        public static final int com_facebook_button_send = 2131361797;
        public static final int com_facebook_button_share = 2131361798;
        public static final int com_facebook_loginview_default_style = 2131361795;
        public static final int com_facebook_loginview_silver_style = 2131361796;
        public static final int customDialog = 2131361847;
        public static final int devide_line_eee = 2131361835;
        public static final int horizontal_slide = 2131361828;
        public static final int loading_dialog = 2131361819;
        public static final int login_error_popup_Animation = 2131361842;
        public static final int myPopupWindow = 2131361839;
        public static final int nornal_style = 2131361829;
        public static final int notitle = 2131361844;
        public static final int radioButton = 2131361818;
        public static final int roomRatingBar = 2131361816;
        public static final int roomRatingBar1 = 2131361817;
        public static final int style0 = 2131361849;
        public static final int style1 = 2131361850;
        public static final int tooltip_bubble_text = 2131361792;
        public static final int top_popup_Animation = 2131361841;
        public static final int umeng_socialize_action_bar_item_im = 2131361852;
        public static final int umeng_socialize_action_bar_item_tv = 2131361853;
        public static final int umeng_socialize_action_bar_itemlayout = 2131361851;
        public static final int umeng_socialize_dialog_anim_fade = 2131361857;
        public static final int umeng_socialize_dialog_animations = 2131361856;
        public static final int umeng_socialize_divider = 2131361861;
        public static final int umeng_socialize_edit_padding = 2131361863;
        public static final int umeng_socialize_list_item = 2131361862;
        public static final int umeng_socialize_popup_dialog = 2131361855;
        public static final int umeng_socialize_popup_dialog_anim = 2131361854;
        public static final int umeng_socialize_shareboard_animation = 2131361858;
    }

    public static final class styleable {
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#divider}
         * attribute's value can be found in the {@link #HorizontalListView} array.
         */
		public static final int HorizontalListView_android_divider = 1;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#fadingEdgeLength}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 */
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#requiresFadingEdge}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 */
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		/**
		 * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#dividerWidth}
		 * attribute's value can be found in the {@link #HorizontalListView} array.
		 */
		public final static int HorizontalListView_dividerWidth = 3;

		public final static int[] HorizontalListView = {
        	16842976, 16843049, 16843685, 2130771989
        };
		
        /**
         * Attributes that can be used with a ButtonBarContainerTheme.
         * <p>Includes the following styleable attributes:
         * {@link #ButtonBarContainerTheme_buttonBarButtonStyle com.lanvilor.cits:buttonBarButtonStyle},
         * {@link #ButtonBarContainerTheme_buttonBarStyle com.lanvilor.cits:buttonBarStyle}.
         * @see #ButtonBarContainerTheme_buttonBarButtonStyle
         * @see #ButtonBarContainerTheme_buttonBarStyle
         */
        public static final int[] ButtonBarContainerTheme = {
        	2130771984, 2130771985
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#buttonBarButtonStyle}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
        public static final int ButtonBarContainerTheme_buttonBarButtonStyle = 1;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#buttonBarStyle}
         * attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
         */
        public static final int ButtonBarContainerTheme_buttonBarStyle = 0;
        /**
         * Attributes that can be used with a DayPickerView.
         * <p>Includes the following styleable attributes:
         * {@link #DayPickerView_calendarHeight com.lanvilor.cits:calendarHeight},
         * {@link #DayPickerView_colorCurrentDay com.lanvilor.cits:colorCurrentDay},
         * {@link #DayPickerView_colorDayAvailable com.lanvilor.cits:colorDayAvailable},
         * {@link #DayPickerView_colorDayName com.lanvilor.cits:colorDayName},
         * {@link #DayPickerView_colorDayPrice com.lanvilor.cits:colorDayPrice},
         * {@link #DayPickerView_colorMonthName com.lanvilor.cits:colorMonthName},
         * {@link #DayPickerView_colorNormalDay com.lanvilor.cits:colorNormalDay},
         * {@link #DayPickerView_colorPreviousDay com.lanvilor.cits:colorPreviousDay},
         * {@link #DayPickerView_colorSelectedDayBackground com.lanvilor.cits:colorSelectedDayBackground},
         * {@link #DayPickerView_colorSelectedDayText com.lanvilor.cits:colorSelectedDayText},
         * {@link #DayPickerView_currentDaySelected com.lanvilor.cits:currentDaySelected},
         * {@link #DayPickerView_drawRoundRect com.lanvilor.cits:drawRoundRect},
         * {@link #DayPickerView_enablePreviousDay com.lanvilor.cits:enablePreviousDay},
         * {@link #DayPickerView_firstMonth com.lanvilor.cits:firstMonth},
         * {@link #DayPickerView_headerMonthHeight com.lanvilor.cits:headerMonthHeight},
         * {@link #DayPickerView_lastMonth com.lanvilor.cits:lastMonth},
         * {@link #DayPickerView_selectedDayRadius com.lanvilor.cits:selectedDayRadius},
         * {@link #DayPickerView_textSizeDay com.lanvilor.cits:textSizeDay},
         * {@link #DayPickerView_textSizeDayName com.lanvilor.cits:textSizeDayName},
         * {@link #DayPickerView_textSizeDayPricce com.lanvilor.cits:textSizeDayPricce},
         * {@link #DayPickerView_textSizeMonth com.lanvilor.cits:textSizeMonth},
         * {@link #DayPickerView_textSizeSpecialDay com.lanvilor.cits:textSizeSpecialDay}.
         * @see #DayPickerView_calendarHeight
         * @see #DayPickerView_colorCurrentDay
         * @see #DayPickerView_colorDayAvailable
         * @see #DayPickerView_colorDayName
         * @see #DayPickerView_colorDayPrice
         * @see #DayPickerView_colorMonthName
         * @see #DayPickerView_colorNormalDay
         * @see #DayPickerView_colorPreviousDay
         * @see #DayPickerView_colorSelectedDayBackground
         * @see #DayPickerView_colorSelectedDayText
         * @see #DayPickerView_currentDaySelected
         * @see #DayPickerView_drawRoundRect
         * @see #DayPickerView_enablePreviousDay
         * @see #DayPickerView_firstMonth
         * @see #DayPickerView_headerMonthHeight
         * @see #DayPickerView_lastMonth
         * @see #DayPickerView_selectedDayRadius
         * @see #DayPickerView_textSizeDay
         * @see #DayPickerView_textSizeDayName
         * @see #DayPickerView_textSizeDayPricce
         * @see #DayPickerView_textSizeMonth
         * @see #DayPickerView_textSizeSpecialDay
         */
        public static final int[] DayPickerView = {
        	2130771999, 2130772000, 2130772001, 2130772002,
        	2130772003, 2130772004, 2130772005, 2130772006,
        	2130772007, 2130772008, 2130772009, 2130772010,
        	2130772011, 2130772012, 2130772013, 2130772014,
        	2130772015, 2130772016, 2130772017, 2130772018,
        	2130772019, 2130772020
        };

        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#calendarHeight}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_calendarHeight = 14;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorCurrentDay}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorCurrentDay = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorDayAvailable}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorDayAvailable = 8;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorDayName}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorDayName = 6;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorDayPrice}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorDayPrice = 7;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorMonthName}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorMonthName = 5;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorNormalDay}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorNormalDay = 4;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorPreviousDay}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorPreviousDay = 3;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorSelectedDayBackground}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorSelectedDayBackground = 1;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#colorSelectedDayText}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_colorSelectedDayText = 2;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#currentDaySelected}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_currentDaySelected = 18;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#drawRoundRect}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_drawRoundRect = 19;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#enablePreviousDay}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_enablePreviousDay = 17;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#firstMonth}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_firstMonth = 20;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#headerMonthHeight}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_headerMonthHeight = 12;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#lastMonth}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_lastMonth = 21;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#selectedDayRadius}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_selectedDayRadius = 13;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textSizeDay}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_textSizeDay = 9;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textSizeDayName}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_textSizeDayName = 11;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textSizeDayPricce}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_textSizeDayPricce = 15;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textSizeMonth}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_textSizeMonth = 10;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textSizeSpecialDay}
         * attribute's value can be found in the {@link #DayPickerView} array.
         */
        public static final int DayPickerView_textSizeSpecialDay = 16;
        /**
         * Attributes that can be used with a Emojicon.
         * <p>Includes the following styleable attributes:
         * {@link #Emojicon_emojiconSize com.lanvilor.cits:emojiconSize},
         * {@link #Emojicon_emojiconTextLength com.lanvilor.cits:emojiconTextLength},
         * {@link #Emojicon_emojiconTextStart com.lanvilor.cits:emojiconTextStart}.
         * @see #Emojicon_emojiconSize
         * @see #Emojicon_emojiconTextLength
         * @see #Emojicon_emojiconTextStart
         */
        public static final int[] Emojicon = {
        	2130771986, 2130771987, 2130771988
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#emojiconSize}
         * attribute's value can be found in the {@link #Emojicon} array.
         */
        public static final int Emojicon_emojiconSize = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#emojiconTextLength}
         * attribute's value can be found in the {@link #Emojicon} array.
         */
        public static final int Emojicon_emojiconTextLength = 2;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#emojiconTextStart}
         * attribute's value can be found in the {@link #Emojicon} array.
         */
        public static final int Emojicon_emojiconTextStart = 1;
        /**
         * Attributes that can be used with a FlowIndicator.
         * <p>Includes the following styleable attributes:
         * {@link #FlowIndicator_count com.lanvilor.cits:count},
         * {@link #FlowIndicator_point_normal_color com.lanvilor.cits:point_normal_color},
         * {@link #FlowIndicator_point_radius com.lanvilor.cits:point_radius},
         * {@link #FlowIndicator_point_seleted_color com.lanvilor.cits:point_seleted_color},
         * {@link #FlowIndicator_point_size com.lanvilor.cits:point_size},
         * {@link #FlowIndicator_space com.lanvilor.cits:space}.
         * @see #FlowIndicator_count
         * @see #FlowIndicator_point_normal_color
         * @see #FlowIndicator_point_radius
         * @see #FlowIndicator_point_seleted_color
         * @see #FlowIndicator_point_size
         * @see #FlowIndicator_space
         */
        public static final int[] FlowIndicator = {
        	2130771968, 2130771969, 2130771970, 2130771971,
        	2130771972, 2130771973
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#count}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         */
        public static final int FlowIndicator_count = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#point_normal_color}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         */
        public static final int FlowIndicator_point_normal_color = 4;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#point_radius}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         */
        public static final int FlowIndicator_point_radius = 5;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#point_seleted_color}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         */
        public static final int FlowIndicator_point_seleted_color = 3;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#point_size}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         */
        public static final int FlowIndicator_point_size = 2;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#space}
         * attribute's value can be found in the {@link #FlowIndicator} array.
         */
        public static final int FlowIndicator_space = 1;
        /**
         * Attributes that can be used with a Lyr.
         * <p>Includes the following styleable attributes:
         * {@link #Lyr_allowSingleTap com.lanvilor.cits:allowSingleTap},
         * {@link #Lyr_animateOnClick com.lanvilor.cits:animateOnClick},
         * {@link #Lyr_bottomOffset com.lanvilor.cits:bottomOffset},
         * {@link #Lyr_content com.lanvilor.cits:content},
         * {@link #Lyr_handle com.lanvilor.cits:handle},
         * {@link #Lyr_hdorientation com.lanvilor.cits:hdorientation},
         * {@link #Lyr_img com.lanvilor.cits:img},
         * {@link #Lyr_next com.lanvilor.cits:next},
         * {@link #Lyr_topOffset com.lanvilor.cits:topOffset},
         * {@link #Lyr_up com.lanvilor.cits:up}.
         * @see #Lyr_allowSingleTap
         * @see #Lyr_animateOnClick
         * @see #Lyr_bottomOffset
         * @see #Lyr_content
         * @see #Lyr_handle
         * @see #Lyr_hdorientation
         * @see #Lyr_img
         * @see #Lyr_next
         * @see #Lyr_topOffset
         * @see #Lyr_up
         */
        public static final int[] Lyr = {
        	2130771974, 2130771975, 2130771976, 2130771977,
        	2130771978, 2130771979, 2130771980, 2130771981,
        	2130771982, 2130771983
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#allowSingleTap}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_allowSingleTap = 7;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#animateOnClick}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_animateOnClick = 8;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#bottomOffset}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_bottomOffset = 5;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#content}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_content = 4;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#handle}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_handle = 1;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#hdorientation}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_hdorientation = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#img}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_img = 9;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#next}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_next = 3;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#topOffset}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_topOffset = 6;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#up}
         * attribute's value can be found in the {@link #Lyr} array.
         */
        public static final int Lyr_up = 2;
        /**
         * Attributes that can be used with a PullToRefresh.
         * <p>Includes the following styleable attributes:
         * {@link #PullToRefresh_ptrAdapterViewBackground com.lanvilor.cits:ptrAdapterViewBackground},
         * {@link #PullToRefresh_ptrAnimationStyle com.lanvilor.cits:ptrAnimationStyle},
         * {@link #PullToRefresh_ptrDrawable com.lanvilor.cits:ptrDrawable},
         * {@link #PullToRefresh_ptrDrawableBottom com.lanvilor.cits:ptrDrawableBottom},
         * {@link #PullToRefresh_ptrDrawableEnd com.lanvilor.cits:ptrDrawableEnd},
         * {@link #PullToRefresh_ptrDrawableStart com.lanvilor.cits:ptrDrawableStart},
         * {@link #PullToRefresh_ptrDrawableTop com.lanvilor.cits:ptrDrawableTop},
         * {@link #PullToRefresh_ptrHeaderBackground com.lanvilor.cits:ptrHeaderBackground},
         * {@link #PullToRefresh_ptrHeaderSubTextColor com.lanvilor.cits:ptrHeaderSubTextColor},
         * {@link #PullToRefresh_ptrHeaderTextAppearance com.lanvilor.cits:ptrHeaderTextAppearance},
         * {@link #PullToRefresh_ptrHeaderTextColor com.lanvilor.cits:ptrHeaderTextColor},
         * {@link #PullToRefresh_ptrListViewExtrasEnabled com.lanvilor.cits:ptrListViewExtrasEnabled},
         * {@link #PullToRefresh_ptrMode com.lanvilor.cits:ptrMode},
         * {@link #PullToRefresh_ptrOverScroll com.lanvilor.cits:ptrOverScroll},
         * {@link #PullToRefresh_ptrRefreshableViewBackground com.lanvilor.cits:ptrRefreshableViewBackground},
         * {@link #PullToRefresh_ptrRotateDrawableWhilePulling com.lanvilor.cits:ptrRotateDrawableWhilePulling},
         * {@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.lanvilor.cits:ptrScrollingWhileRefreshingEnabled},
         * {@link #PullToRefresh_ptrShowIndicator com.lanvilor.cits:ptrShowIndicator},
         * {@link #PullToRefresh_ptrSubHeaderTextAppearance com.lanvilor.cits:ptrSubHeaderTextAppearance}.
         * @see #PullToRefresh_ptrAdapterViewBackground
         * @see #PullToRefresh_ptrAnimationStyle
         * @see #PullToRefresh_ptrDrawable
         * @see #PullToRefresh_ptrDrawableBottom
         * @see #PullToRefresh_ptrDrawableEnd
         * @see #PullToRefresh_ptrDrawableStart
         * @see #PullToRefresh_ptrDrawableTop
         * @see #PullToRefresh_ptrHeaderBackground
         * @see #PullToRefresh_ptrHeaderSubTextColor
         * @see #PullToRefresh_ptrHeaderTextAppearance
         * @see #PullToRefresh_ptrHeaderTextColor
         * @see #PullToRefresh_ptrListViewExtrasEnabled
         * @see #PullToRefresh_ptrMode
         * @see #PullToRefresh_ptrOverScroll
         * @see #PullToRefresh_ptrRefreshableViewBackground
         * @see #PullToRefresh_ptrRotateDrawableWhilePulling
         * @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
         * @see #PullToRefresh_ptrShowIndicator
         * @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
        	2130772021, 2130772022, 2130772023, 2130772024,
        	2130772025, 2130772026, 2130772027, 2130772028,
        	2130772029, 2130772030, 2130772031, 2130772032,
        	2130772033, 2130772034, 2130772035, 2130772036,
        	2130772037, 2130772038, 2130772039
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrAdapterViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrAnimationStyle}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrDrawable}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrDrawableBottom}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrDrawableEnd}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrDrawableStart}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrDrawableTop}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrHeaderBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrHeaderSubTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrHeaderTextColor}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrListViewExtrasEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrMode}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrMode = 4;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrOverScroll}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrRefreshableViewBackground}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrRotateDrawableWhilePulling}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrScrollingWhileRefreshingEnabled}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrShowIndicator}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#ptrSubHeaderTextAppearance}
         * attribute's value can be found in the {@link #PullToRefresh} array.
         */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /**
         * Attributes that can be used with a RoundImageView.
         * <p>Includes the following styleable attributes:
         * {@link #RoundImageView_borderRadius com.lanvilor.cits:borderRadius},
         * {@link #RoundImageView_type com.lanvilor.cits:type}.
         * @see #RoundImageView_borderRadius
         * @see #RoundImageView_type
         */
        public static final int[] RoundImageView = {
        	2130771997, 2130771998
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#borderRadius}
         * attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_borderRadius = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#type}
         * attribute's value can be found in the {@link #RoundImageView} array.
         */
        public static final int RoundImageView_type = 1;
        /**
         * Attributes that can be used with a RoundProgressBar.
         * <p>Includes the following styleable attributes:
         * {@link #RoundProgressBar_max com.lanvilor.cits:max},
         * {@link #RoundProgressBar_roundColor com.lanvilor.cits:roundColor},
         * {@link #RoundProgressBar_roundProgressColor com.lanvilor.cits:roundProgressColor},
         * {@link #RoundProgressBar_roundWidth com.lanvilor.cits:roundWidth},
         * {@link #RoundProgressBar_style com.lanvilor.cits:style},
         * {@link #RoundProgressBar_textColor com.lanvilor.cits:textColor},
         * {@link #RoundProgressBar_textIsDisplayable com.lanvilor.cits:textIsDisplayable},
         * {@link #RoundProgressBar_textSize com.lanvilor.cits:textSize}.
         * @see #RoundProgressBar_max
         * @see #RoundProgressBar_roundColor
         * @see #RoundProgressBar_roundProgressColor
         * @see #RoundProgressBar_roundWidth
         * @see #RoundProgressBar_style
         * @see #RoundProgressBar_textColor
         * @see #RoundProgressBar_textIsDisplayable
         * @see #RoundProgressBar_textSize
         */
        public static final int[] RoundProgressBar = {
        	2130772052, 2130772053, 2130772054, 2130772055,
        	2130772056, 2130772057, 2130772058, 2130772059
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#max}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_max = 5;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#roundColor}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_roundColor = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#roundProgressColor}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#roundWidth}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_roundWidth = 2;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#style}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_style = 7;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textColor}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_textColor = 3;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textIsDisplayable}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_textIsDisplayable = 6;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#textSize}
         * attribute's value can be found in the {@link #RoundProgressBar} array.
         */
        public static final int RoundProgressBar_textSize = 4;
        /**
         * Attributes that can be used with a SelectableRoundedImageView.
         * <p>Includes the following styleable attributes:
         * {@link #SelectableRoundedImageView_android_scaleType android:scaleType},
         * {@link #SelectableRoundedImageView_sriv_border_color com.lanvilor.cits:sriv_border_color},
         * {@link #SelectableRoundedImageView_sriv_border_width com.lanvilor.cits:sriv_border_width},
         * {@link #SelectableRoundedImageView_sriv_left_bottom_corner_radius com.lanvilor.cits:sriv_left_bottom_corner_radius},
         * {@link #SelectableRoundedImageView_sriv_left_top_corner_radius com.lanvilor.cits:sriv_left_top_corner_radius},
         * {@link #SelectableRoundedImageView_sriv_oval com.lanvilor.cits:sriv_oval},
         * {@link #SelectableRoundedImageView_sriv_right_bottom_corner_radius com.lanvilor.cits:sriv_right_bottom_corner_radius},
         * {@link #SelectableRoundedImageView_sriv_right_top_corner_radius com.lanvilor.cits:sriv_right_top_corner_radius}.
         * @see #SelectableRoundedImageView_android_scaleType
         * @see #SelectableRoundedImageView_sriv_border_color
         * @see #SelectableRoundedImageView_sriv_border_width
         * @see #SelectableRoundedImageView_sriv_left_bottom_corner_radius
         * @see #SelectableRoundedImageView_sriv_left_top_corner_radius
         * @see #SelectableRoundedImageView_sriv_oval
         * @see #SelectableRoundedImageView_sriv_right_bottom_corner_radius
         * @see #SelectableRoundedImageView_sriv_right_top_corner_radius
         */
        public static final int[] SelectableRoundedImageView = {
        	16843037, 2130771990, 2130771991, 2130771992,
        	2130771993, 2130771994, 2130771995, 2130771996
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#scaleType}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_android_scaleType = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#sriv_border_color}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_sriv_border_color = 6;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#sriv_border_width}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_sriv_border_width = 5;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#sriv_left_bottom_corner_radius}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#sriv_left_top_corner_radius}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 1;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#sriv_oval}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_sriv_oval = 7;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#sriv_right_bottom_corner_radius}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#sriv_right_top_corner_radius}
         * attribute's value can be found in the {@link #SelectableRoundedImageView} array.
         */
        public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 2;
        /**
         * Attributes that can be used with a SwipeListView.
         * <p>Includes the following styleable attributes:
         * {@link #SwipeListView_swipeActionLeft com.lanvilor.cits:swipeActionLeft},
         * {@link #SwipeListView_swipeActionRight com.lanvilor.cits:swipeActionRight},
         * {@link #SwipeListView_swipeAnimationTime com.lanvilor.cits:swipeAnimationTime},
         * {@link #SwipeListView_swipeBackView com.lanvilor.cits:swipeBackView},
         * {@link #SwipeListView_swipeCloseAllItemsWhenMoveList com.lanvilor.cits:swipeCloseAllItemsWhenMoveList},
         * {@link #SwipeListView_swipeDrawableChecked com.lanvilor.cits:swipeDrawableChecked},
         * {@link #SwipeListView_swipeDrawableUnchecked com.lanvilor.cits:swipeDrawableUnchecked},
         * {@link #SwipeListView_swipeFrontView com.lanvilor.cits:swipeFrontView},
         * {@link #SwipeListView_swipeMode com.lanvilor.cits:swipeMode},
         * {@link #SwipeListView_swipeOffsetLeft com.lanvilor.cits:swipeOffsetLeft},
         * {@link #SwipeListView_swipeOffsetRight com.lanvilor.cits:swipeOffsetRight},
         * {@link #SwipeListView_swipeOpenOnLongPress com.lanvilor.cits:swipeOpenOnLongPress}.
         * @see #SwipeListView_swipeActionLeft
         * @see #SwipeListView_swipeActionRight
         * @see #SwipeListView_swipeAnimationTime
         * @see #SwipeListView_swipeBackView
         * @see #SwipeListView_swipeCloseAllItemsWhenMoveList
         * @see #SwipeListView_swipeDrawableChecked
         * @see #SwipeListView_swipeDrawableUnchecked
         * @see #SwipeListView_swipeFrontView
         * @see #SwipeListView_swipeMode
         * @see #SwipeListView_swipeOffsetLeft
         * @see #SwipeListView_swipeOffsetRight
         * @see #SwipeListView_swipeOpenOnLongPress
         */
        public static final int[] SwipeListView = {
        	2130772040, 2130772041, 2130772042, 2130772043,
        	2130772044, 2130772045, 2130772046, 2130772047,
        	2130772048, 2130772049, 2130772050, 2130772051
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeActionLeft}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeActionLeft = 8;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeActionRight}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeActionRight = 9;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeAnimationTime}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeAnimationTime = 1;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeBackView}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeBackView = 6;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeCloseAllItemsWhenMoveList}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeDrawableChecked}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeDrawableChecked = 10;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeDrawableUnchecked}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeFrontView}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeFrontView = 5;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeMode}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeMode = 7;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeOffsetLeft}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeOffsetLeft = 2;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeOffsetRight}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeOffsetRight = 3;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#swipeOpenOnLongPress}
         * attribute's value can be found in the {@link #SwipeListView} array.
         */
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        /**
         * Attributes that can be used with a TimeCountDownView.
         * <p>Includes the following styleable attributes:
         * {@link #TimeCountDownView_countDownTime com.lanvilor.cits:countDownTime},
         * {@link #TimeCountDownView_count_down_format com.lanvilor.cits:count_down_format}.
         * @see #TimeCountDownView_countDownTime
         * @see #TimeCountDownView_count_down_format
         */
        public static final int[] TimeCountDownView = {
        	2130772060, 2130772061
        };
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#countDownTime}
         * attribute's value can be found in the {@link #TimeCountDownView} array.
         */
        public static final int TimeCountDownView_countDownTime = 0;
        /**
         * <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#count_down_format}
         * attribute's value can be found in the {@link #TimeCountDownView} array.
         */
        public static final int TimeCountDownView_count_down_format = 1;

		public static final int[] com_facebook_login_view = {
			2130772062, 2130772063, 2130772064, 2130772065
		};
		public static final int[] com_facebook_profile_picture_view = {
			2130772066, 2130772067
		};
		public static final int[] com_facebook_like_view = {
			2130772068, 2130772069, 2130772070, 2130772071,
			2130772072, 2130772073
		};
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_confirm_logout}
		* attribute's value can be found in the {@link #com_facebook_login_view}
		* array.
		*/
		public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_login_text}
		* attribute's value can be found in the {@link #com_facebook_login_view}
		* array.
		*/
		public static final int com_facebook_login_view_com_facebook_login_text = 1;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_logout_text}
		* attribute's value can be found in the {@link #com_facebook_login_view}
		* array.
		*/
		public static final int com_facebook_login_view_com_facebook_logout_text = 2;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_tooltip_mode}
		* attribute's value can be found in the {@link #com_facebook_login_view}
		* array.
		*/
		public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_preset_size}
		* attribute's value can be found in the {@link #com_facebook_profile_picture_view}
		* array.
		*/
		public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_is_cropped}
		* attribute's value can be found in the {@link #com_facebook_profile_picture_view}
		* array.
		*/
		public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_foreground_color}
		* attribute's value can be found in the {@link #com_facebook_like_view}
		* array.
		*/
		public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_object_id}
		* attribute's value can be found in the {@link #com_facebook_like_view}
		* array.
		*/
		public static final int com_facebook_like_view_com_facebook_object_id = 1;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_object_type}
		* attribute's value can be found in the {@link #com_facebook_like_view}
		* array.
		*/
		public static final int com_facebook_like_view_com_facebook_object_type = 2;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_style}
		* attribute's value can be found in the {@link #com_facebook_like_view}
		* array.
		*/
		public static final int com_facebook_like_view_com_facebook_style = 3;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_auxiliary_view_position}
		* attribute's value can be found in the {@link #com_facebook_like_view}
		* array.
		*/
		public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
	   /**
		* <p>This symbol is the offset where the {@link com.lanvilor.cits.R.attr#com_facebook_horizontal_alignment}
		* attribute's value can be found in the {@link #com_facebook_like_view}
		* array.
		*/
		public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
    };
}
