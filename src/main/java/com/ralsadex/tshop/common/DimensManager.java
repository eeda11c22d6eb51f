/*
 * Reads the app's layout dimensions from its dimension resources once and caches them as fields of
 * one shared object, so layout and drawing code can get pixel sizes, margins, paddings, offsets
 * and text sizes from plain getters instead of querying resources each time. A static instance is
 * built when the class loads, but its fields are only filled by init, which must run with a
 * Context before any getter is read. Values read through getDInt or getDimensionPixelOffset are
 * truncated whole pixels, while getDFloat and getDimension keep the fractional scaled value. Until
 * init runs, the int and float getters return 0 and the Rect and Context getters return null.
 */
package com.ralsadex.tshop.common;

import android.content.Context;
import android.graphics.Rect;

import com.ralsadex.tshop.R;

/**
 * No constructor is declared, so the default public one exists; an instance made with it stays at
 * default values until its own init call, independent of the shared instance returned by
 * getInstance.
 */
public class DimensManager {
	/**
	 * Built eagerly during class initialisation, so getInstance and getManager never return null,
	 * even though every cached value stays at its default until init fills it.
	 */
	private static DimensManager manager = new DimensManager();
	/**
	 * Returns the same static object as getInstance, but as an instance method it needs a
	 * DimensManager reference already in hand; from outside the class, getInstance is the way to
	 * reach the shared object.
	 */
	public DimensManager getManager() {
		return manager;
	}
	/**
	 * Set by init and read again by getDInt, getDFloat and getContext; while it is null those
	 * helpers throw NullPointerException instead of returning a value.
	 */
	private Context context;
	/**
	 * Fills every cached dimension from the Context's resources in one pass; calling it again
	 * re-reads all values, for example with resources for a new configuration, and replaces
	 * appRect and historyTitleRect with new Rect objects, so callers holding the old Rect keep the
	 * old numbers. If any resource id is missing, getDimension throws Resources.NotFoundException
	 * and every field assigned after that point keeps its earlier value.
	 */
	public void init(Context context) {
		// Must come before the first getDInt or getDFloat call further down, because both helpers
		// resolve dimensions through this field.
		this.context = context;
		// The two bound offsets stay local: they only shift appRect below and are not kept as
		// fields or exposed through getters.
		int appBoundLeft = context.getResources()
				.getDimensionPixelOffset(R.dimen.app_bound_left);
		int appBoundTop = context.getResources().getDimensionPixelOffset(
				R.dimen.app_bound_top);
		// getDimensionPixelOffset converts the resource into pixels for the current display and
		// truncates toward zero, so a resolved 10.6 px becomes 10 and -3.7 px becomes -3.
		appIconWidth = context.getResources().getDimensionPixelOffset(
				R.dimen.app_icon_width);
		appIconHeight = context.getResources().getDimensionPixelOffset(
				R.dimen.app_icon_height);
		// The rectangle is the icon size moved by the bound offsets: with bound left 8, bound top
		// 6, icon width 100 and icon height 80 it becomes Rect(8, 6, 108, 86), whose width() and
		// height() still equal the icon size.
		appRect = new Rect(0 + appBoundLeft, 0 + appBoundTop, appIconWidth
				+ appBoundLeft, appIconHeight + appBoundTop);
		// Left, right and compound paddings are kept as truncated ints, the same conversion
		// getDInt applies.
		appPaddingLeft = context.getResources().getDimensionPixelOffset(
				R.dimen.app_padding_left);
		appPaddingRight = context.getResources().getDimensionPixelOffset(
				R.dimen.app_padding_right);
		appCompoundPadding = context.getResources().getDimensionPixelOffset(
				R.dimen.app_compound_padding);

		// getDFloat keeps the fraction of the scaled value: a 16sp size at a scaled density of 1.5
		// is stored as 24.0 rather than cut to an int.
		shortcutTxtSize = getDFloat(R.dimen.shortcut_txt_size);

		// These six positions call getDimensionPixelOffset directly, which gives the same
		// truncated int that getDInt would return for the same id.
		myPic1Left = context.getResources().getDimensionPixelOffset(
				R.dimen.my_pic1_left);
		myPic1Top = context.getResources().getDimensionPixelOffset(
				R.dimen.my_pic1_top);
		myPicMarginLeft = context.getResources().getDimensionPixelOffset(
				R.dimen.my_pic_margin_left);
		myPicMarginTop = context.getResources().getDimensionPixelOffset(
				R.dimen.my_pic_margin_top);
		myPic4MarginLeft = context.getResources().getDimensionPixelOffset(
				R.dimen.my_pic4_margin_left);
		myBottomBgTop = context.getResources().getDimensionPixelOffset(
				R.dimen.my_bottom_bg_top);

		// From here through the history title group, values come from getDimension directly, the
		// same call getDFloat wraps, so fractional pixels are kept.
		myTitleTxtSize = context.getResources().getDimension(
				R.dimen.my_title_txtsize);
		myUpdateTxtSize = context.getResources().getDimension(
				R.dimen.my_update_txtsize);
		myTitleTxtLeft = context.getResources().getDimension(
				R.dimen.my_title_txt_left);
		myTitleTxtMarginBottom = context.getResources().getDimension(
				R.dimen.my_title_txt_marginbottom);
		myUpdateIconMarginRight = context.getResources().getDimension(
				R.dimen.my_updateicon_marginright);
		myUpdateIconMarginBottom = context.getResources().getDimension(
				R.dimen.my_updateicon_marginbottom);
		myUpdateTxtMarginRight = context.getResources().getDimension(
				R.dimen.my_updatetxt_marginright);
		myTxtMarginRight = context.getResources().getDimension(
				R.dimen.my_txt_marginright);
		myTxtMarginBottom = context.getResources().getDimension(
				R.dimen.my_txt_marginbottom);
		// The bottom margin field below keeps the spelling histroy, and its getter is
		// getHistroyTitleMarginBottom, while the resource id is spelled
		// history_title_margin_bottom.
		historyTitleMarginLeft = context.getResources().getDimension(
				R.dimen.history_title_margin_left);
		histroyTitleMarginBottom = context.getResources().getDimension(
				R.dimen.history_title_margin_bottom);
		historyTitleMarginRight = context.getResources().getDimension(
				R.dimen.history_title_margin_right);
		historyTitleIconMarginBottom = context.getResources().getDimension(
				R.dimen.history_title_icon_margin_bottom);
		historyTitleSubmenuTxtsize = context.getResources().getDimension(
				R.dimen.history_title_submenu_txtsize);
		// Weather width and height are truncated ints, whereas the status line width right after
		// keeps its fraction, so a thin line of 1.5 px stays 1.5.
		statusWeatherWidth = context.getResources().getDimensionPixelOffset(
				R.dimen.status_weather_width);
		statusWeatherHeight = context.getResources().getDimensionPixelOffset(
				R.dimen.status_weather_height);
		statusLineWidth = context.getResources().getDimension(
				R.dimen.status_line_width);
		// Unlike appRect, this rectangle takes all four absolute edges from separate resources
		// with no offsets added; the edges are stored exactly as read, so if right is below left,
		// width() comes out negative.
		historyTitleRect = new Rect(getDInt(R.dimen.history_title_left),
				getDInt(R.dimen.history_title_top),
				getDInt(R.dimen.history_title_right),
				getDInt(R.dimen.history_title_bottom));
		historyTitlePaddingLeft = getDInt(R.dimen.history_title_padding_left);
		historyTitlePaddingTop = getDInt(R.dimen.history_title_padding_top);
		historyTitleCompoundPadding = getDInt(R.dimen.history_title_compound_padding);
		// Kept as a float so a translation such as 12.5 px is not rounded to a whole pixel.
		historyDelTranslationY = getDFloat(R.dimen.history_del_translationy);

		// The channel info box is stored as four separate ints, x, y, width and height, rather
		// than as a Rect, so callers derive right and bottom themselves, e.g. x 40 plus width 300
		// gives right 340.
		channelInfoX = getDInt(R.dimen.channel_info_x);
		channelInfoY = getDInt(R.dimen.channel_info_y);
		channelInfoWidth = getDInt(R.dimen.channel_info_width);
		channelInfoHeight = getDInt(R.dimen.channel_info_height);

		// All history day offsets, line sizes, text sizes and row height are floats, so values
		// such as a 0.5 px line width survive.
		historyDayPointXOffset = getDFloat(R.dimen.history_day_point_x_offset);
		historyDayPointYOffset = getDFloat(R.dimen.history_day_point_y_offset);
		historyDayLineX = getDFloat(R.dimen.history_day_line_x);
		historyDayTxtSize = getDFloat(R.dimen.history_day_txtsize);
		historyDaytxtSizeOffset = getDFloat(R.dimen.history_day_txtsize_offset);
		historyDayLineOffset = getDFloat(R.dimen.history_day_line_offset);
		historyDayLineWidth = getDFloat(R.dimen.history_day_line_width);
		historyDayRowHeight = getDFloat(R.dimen.history_day_row_height);

		// History item paddings are truncated ints, while the margins, text size and play icon
		// offsets that follow are floats.
		historyItemPaddingLeft = getDInt(R.dimen.history_item_padding_left);
		historyItemPaddingTop = getDInt(R.dimen.history_item_padding_top);
		historyItemPaddingRight = getDInt(R.dimen.history_item_padding_right);
		historyItemPaddingBottom = getDInt(R.dimen.history_item_padding_bottom);
		historyItemBotrectMarginBottom = getDFloat(R.dimen.history_item_botrect_margin_bottom);
		historyItemBotrectMarginTop = getDFloat(R.dimen.history_item_botrect_margin_top);
		historyItemTxtSize = getDFloat(R.dimen.history_item_txt_size);
		historyItemTxtMarginBottom = getDFloat(R.dimen.history_item_txt_margin_bottom);
		historyItemTxtMarginLeft = getDFloat(R.dimen.history_item_txt_margin_left);
		historyItemPlayMarginLeft = getDFloat(R.dimen.history_item_play_margin_left);
		historyItemPlayMarginTop = getDFloat(R.dimen.history_item_play_margin_top);

		// Item width and height are read from their own resources and are not derived from the
		// paddings above.
		historyItemWidth= getDInt(R.dimen.history_item_width);
		historyItemHeight=getDInt(R.dimen.history_item_height);

		// Read from resources named width and height as truncated ints; nothing in this class ties
		// them to any other value.
		width = getDInt(R.dimen.width);
		height = getDInt(R.dimen.height);

		// Four independent sizes, two for the view and two for its toast, each truncated to whole
		// pixels.
		channelZeroWidth = getDInt(R.dimen.channel_zero_width);
		channelZeroHeight = getDInt(R.dimen.channel_zero_height);
		channelZeroToastWidth = getDInt(R.dimen.channel_zero_toast_width);
		channelZeroToastHeight = getDInt(R.dimen.channel_zero_toast_height);

		// From and to are read as separate ints with no check that one is below the other.
		channelLineFrom = getDInt(R.dimen.channel_line_from);
		channelLineTo = getDInt(R.dimen.channel_line_to);

		// Item text size is a float while the item sizes and paddings are ints.
		filebrowserItemWidth = getDInt(R.dimen.filebrowser_item_width);
		filebrowserItemHeight = getDInt(R.dimen.filebrowser_item_height);
		filebrowserItemTxtsize = getDFloat(R.dimen.filebrowser_item_txtsize);
		filebrowserItemPaddingLeft = getDInt(R.dimen.filebrowser_item_padding_left);
		filebrowserItemPaddingTop = getDInt(R.dimen.filebrowser_item_padding_top);
		menuFocusOffset = getDInt(R.dimen.menu_focus_offset);
		menuScrollOffset = getDInt(R.dimen.menu_scroll_offset);
		previewImageWidth = getDInt(R.dimen.preview_image_width);
		previewImageHeight = getDInt(R.dimen.preview_image_height);
		// The second height comes from its own resource and is independent of
		// filebrowserItemHeight above.
		filebrowserItemHeight2 = getDInt(R.dimen.filebrowser_item_height2);
		filebrowserItemPaddingBottom = getDInt(R.dimen.filebrowser_item_padding_bottom);


		// The four focus edges are kept as separate ints with one getter each rather than combined
		// into a Rect.
		appMainFocusLeft = getDInt(R.dimen.app_main_focus_left);
		appMainFocusTop = getDInt(R.dimen.app_main_focus_top);
		appMainFocusRight = getDInt(R.dimen.app_main_focus_right);
		appMainFocusBottom = getDInt(R.dimen.app_main_focus_bottom);
		// The field and getter keep the spelling Lefmargin, matching the resource id
		// app_topic_lefmargin.
		appTopicLefmargin = getDInt(R.dimen.app_topic_lefmargin);

		devicelistItemWidth = getDInt(R.dimen.devicelist_item_width);
		devicelistItemHeight = getDInt(R.dimen.devicelist_item_height);
		devicelistIconWidth = getDInt(R.dimen.devicelist_icon_width);
		devicelistIconHeight = getDInt(R.dimen.devicelist_icon_height);
		devicelistIconPadding = getDInt(R.dimen.devicelist_icon_padding);
		devicelistIconLeftMargin = getDInt(R.dimen.devicelist_icon_left_margin);

		deviceItemTxtLeftPadding = getDFloat(R.dimen.device_item_txt_left_padding);
		deviceItemTxtBottomPadding = getDFloat(R.dimen.device_item_txt_bottom_padding);

		// Field names use appStoreDetail while resource ids use app_detail_post; the resources for
		// the first and top margins keep the spellings fisrtleftMargin and toptMargin, and
		// appStoreDetailFirstOtherMargin is filled from otherleftMargin.
		appStoreDetailPostWidth = getDInt(R.dimen.app_detail_post_width);
		appStoreDetailPostHeight = getDInt(R.dimen.app_detail_post_height);
		appStoreDetailFirstLeftMargin = getDInt(R.dimen.app_detail_post_fisrtleftMargin);
		appStoreDetailFirstOtherMargin = getDInt(R.dimen.app_detail_post_otherleftMargin);
		appStoreDetailPostTopMargin = getDInt(R.dimen.app_detail_post_toptMargin);

		// Focus edges and icon size for the detail screen, all truncated ints, read separately
		// from the main focus edges above.
		appDetailFocusLeft = getDInt(R.dimen.app_detail_focus_left);
		appDetailFocusTop = getDInt(R.dimen.app_detail_focus_top);
		appDetailFocusRight = getDInt(R.dimen.app_detail_focus_right);
		appDetailFocusBottom = getDInt(R.dimen.app_detail_focus_bottom);
		appDetailIconWidth = getDInt(R.dimen.app_detail_icon_width);
		appDetailIconHeight = getDInt(R.dimen.app_detail_icon_height);

		// The two title text paddings are floats, but the title and count text sizes go through
		// getDInt, so they lose their fraction: 22.5 px becomes 22.
		appCatTitleTextPaddingLeft = getDFloat(R.dimen.app_cat_title_text_paddingleft);
		appCatTitleTextPaddingBottom = getDFloat(R.dimen.app_cat_title_text_paddingbottom);
		appCatTitleTextSize = getDInt(R.dimen.app_cat_title_text_size);
		appCatTitleCountTextSize = getDInt(R.dimen.app_cat_title_count_textSize);
		appCatTitleIconPaddingLeft = getDInt(R.dimen.app_cat_title_icon_paddingleft);
		appCatTitleCountPaddingTop = getDInt(R.dimen.app_cat_title_count_paddingTop);

		// Item and icon sizes are ints, while the icon padding read two lines below is a float in
		// the middle of the int values.
		appCatItemWidth = getDInt(R.dimen.app_cat_item_width);
		appCatItemHeight = getDInt(R.dimen.app_cat_item_height);
		appCatItemIconWidth = getDInt(R.dimen.app_cat_item_icon_width);
		appCatItemIconHeight = getDInt(R.dimen.app_cat_item_icon_height);
		appCatItemIconPadding = getDFloat(R.dimen.app_cat_item_icon_padding);
		appCatItemGravityPaddingLeft = getDInt(R.dimen.app_cat_item_gravity_paddingleft);
		appCatItemGravityPaddingRight = getDInt(R.dimen.app_cat_item_gravity_paddingRight);
		appCatItemGravityPaddingTop = getDInt(R.dimen.app_cat_item_gravity_paddingTop);
		// The field and resource use the spelling Button for the bottom gravity padding; callers
		// must use getAppCatItemGravityPaddingButton.
		appCatItemGravityPaddingButton = getDInt(R.dimen.app_cat_item_gravity_paddingButton);

		// The height field and getter keep the spelling Heigth, while the resource id is spelled
		// app_cat_processbar_height.
		appCatProcessbarWidth = getDInt(R.dimen.app_cat_processbar_width);
		appCatProcessbarHeigth = getDInt(R.dimen.app_cat_processbar_height);
		appCatProcessbarPaddingTop = getDInt(R.dimen.app_cat_processbar_paddingTop);
		appCatProcessbarPaddingLeft = getDInt(R.dimen.app_cat_processbar_paddingLeft);
		// Top padding for app items, a truncated int with its own getter getAppItemPaddingTop.
		appItemPaddingTop=getDInt(R.dimen.app_item_padding_top);

		// The Favorite item-view sizes and play icon paddings are ints; the bottom padding field
		// keeps the spelling Buttom in both field and getter.
		favoriteItemViewWidth= getDInt(R.dimen.favorite_itemview_width);
		favoriteItemViewHeight= getDInt(R.dimen.favorite_itemview_height);
		favoriteItemviewPlayiconPaddingleft = getDInt(R.dimen.favorite_itemview_playicon_paddingleft);
		favoriteItemviewPlayiconPaddingTop = getDInt(R.dimen.favorite_itemview_playicon_paddingtop);
		favoriteItemviewTextlayoutHeight = getDInt(R.dimen.favorite_itemview_text_layoutHeight);
		favoriteItemPaddingLeft = getDInt(R.dimen.favorite_item_padding_left);
		favoriteItemPaddingRight = getDInt(R.dimen.favorite_item_padding_right);
		favoriteItemPaddingTop = getDInt(R.dimen.favorite_item_padding_top);
		favoriteItemPaddingButtom = getDInt(R.dimen.favorite_item_padding_bottom);


		// Series info paddings and the info size are all truncated ints.
		seriesItemviewInfoPaddingtop = getDInt(R.dimen.series_itemview_info_paddingtop);
		seriesItemviewInfoText1Paddingtop = getDInt(R.dimen.series_itemview_info_text1_paddingtop);
		seriesItemviewInfoText2Paddingtop = getDInt(R.dimen.series_itemview_info_text2_paddingtop);
		seriesItemviewInfoSize = getDInt(R.dimen.series_itemview_info_size);

		// All shortcut text sizes and margins here are floats; the bottom text margins keep
		// TxtSize in their names even though they hold margins.
		shortcutVideoCountSize = getDFloat(R.dimen.shortcut_video_count_size);
		shortcutVideoNameSize = getDFloat(R.dimen.shortcut_video_name_size);
		shortcutBottomTxtSize = getDFloat(R.dimen.shortcut_bottom_txtsize);
		shortcutBottomTxtSizeMarginBottom = getDFloat(R.dimen.shortcut_bottom_txtsize_marginbottom);
		shortcutBottomTxtSizeMarginRight = getDFloat(R.dimen.shortcut_bottom_txtsize_marginright);
		shortcutVideoCountMarginLeft = getDFloat(R.dimen.shortcut_video_count_margin_left);
		shortcutVideoCountMarginTop = getDFloat(R.dimen.shortcut_video_count_margin_top);
		shortcutVideoNameMarginLeft = getDFloat(R.dimen.shortcut_video_name_margin_left);
		shortcutVideoNameMarginTop = getDFloat(R.dimen.shortcut_video_name_margin_top);


		// Left paddings exist for tab4_1 and tab6 items 1, 2, 4 and 7, each with its own getter.
		tab4_1PaddingLeft = getDInt(R.dimen.tab4_1_padding_left);
		tab6_1PaddingLeft = getDInt(R.dimen.tab6_1_padding_left);
		tab6_2PaddingLeft = getDInt(R.dimen.tab6_2_padding_left);
		tab6_4PaddingLeft = getDInt(R.dimen.tab6_4_padding_left);
		tab6_7PaddingLeft = getDInt(R.dimen.tab6_7_padding_left);

		tab4_1PaddingBottom = getDInt(R.dimen.tab4_1_padding_bottom);
		tab5_1PaddingBottom = getDInt(R.dimen.tab5_1_padding_bottom);
		// tab5_2PaddingBottom is a public field with no getter in this class, so code elsewhere
		// reads it directly, and it can also be written from outside, unlike the private fields.
		tab5_2PaddingBottom=getDInt(R.dimen.tab5_2_padding_bottom);
		tab6_3PaddingBottom = getDInt(R.dimen.tab6_3_padding_bottom);
		tab6_7PaddingBottom =  getDInt(R.dimen.tab6_7_padding_bottom);
		// Resource names differ from field names here: the first shortcut width comes from
		// tab1_child_0_width and the first left margin from tab_child_0_x, while contentMarginTop
		// at the end of init reads the matching tab_child_0_y.
		shortcutViewWidth1 = getDInt(R.dimen.tab1_child_0_width);
		shortcutViewFirstLeftMargin = getDInt(R.dimen.tab_child_0_x);
		tabChildTypeSpace = getDInt(R.dimen.tab_child_type_space);
		appLeftMargin =getDInt(R.dimen.app_left_margin);
		appWidth =getDInt(R.dimen.app_width);
		appHeight =getDInt(R.dimen.app_height);

		// The shortcut app text size keeps its fraction as a float, while the device item paddings
		// after it are ints.
		shortcutAppTxtSize= getDFloat(R.dimen.shortcut_app_txtsize);
		deviceItemLeftPadding=getDInt(R.dimen.device_item_left_padding);
		deviceItemTopPadding=getDInt(R.dimen.device_item_top_padding);
		deviceItemRightPadding=getDInt(R.dimen.device_item_right_padding);
		deviceItemBottomPadding=getDInt(R.dimen.device_item_bottom_padding);
		// The field, getter and resource all keep the spelling compand.
		deviceItemCompandPadding =getDInt( R.dimen.device_item_compand_padding);
		// Icon edges are stored as four ints, not as a Rect, and each has its own getter.
		deviceItemIconLeft=getDInt(R.dimen.device_item_icon_left);
		deviceItemIconTop=getDInt(R.dimen.device_item_icon_top);
		deviceItemIconRight=getDInt(R.dimen.device_item_icon_right);
		deviceItemIconBottom=getDInt(R.dimen.device_item_icon_bottom);
		deviceItemMargin=getDFloat(R.dimen.device_item_margin);
		deviceItemSumTxtsize=getDFloat(R.dimen.device_item_sum_txtsize);
		// Text sizes for focused and plain channel info and the shadow radius are floats, so sizes
		// such as 18.75 px stay exact.
		channelInfoTextFocus = getDFloat(R.dimen.channel_info_text_focus);
		channelInfoText = getDFloat(R.dimen.channel_info_text);
		channelInfoShadowRadius = getDFloat(R.dimen.channel_info_shadow_radius);

		// Search item paddings, sizes and focus view offsets are all truncated ints; the
		// people-info focus offsets are kept apart from the general focus offsets.
		searchItemLeftPadding = getDInt(R.dimen.search_item_left_padding);
		searchItemRightPadding = getDInt(R.dimen.search_item_right_padding);
		searchItemTopPadding = getDInt(R.dimen.search_item_top_padding);
		searchItemBottomPadding = getDInt(R.dimen.search_item_bottom_padding);
		searchItemPosterOffset = getDInt(R.dimen.search_item_poster_offset);
		searchItemVideoNameBgHeight = getDInt(R.dimen.search_item_video_name_bg_height);
		searchItemWidth = getDInt(R.dimen.search_item_width);
		searchItemVideoInfoHeight = getDInt(R.dimen.search_item_video_info_height);
		searchItemFocusviewOffsetTop = getDInt(R.dimen.search_item_focusview_offset_top);
		searchItemFocusviewOffsetLeft = getDInt(R.dimen.search_item_focusview_offset_left);
		searchItemFocusviewOffsetRight = getDInt(R.dimen.search_item_focusview_offset_right);
		searchItemFocusviewOffsetBottom = getDInt(R.dimen.search_item_focusview_offset_bottom);
		searchItemPeopleinfoFocusviewOffsetLeft = getDInt(R.dimen.search_item_peopleinfo_focusview_offset_left);
		searchItemPeopleinfoFocusviewOffsetTop = getDInt(R.dimen.search_item_peopleinfo_focusview_offset_top);

		// Top padding is an int, while the icon and text margins for the channel code layout are
		// floats.
		appPaddingTop = getDInt(R.dimen.app_padding_top);
		appIconMarginLeft = getDFloat(R.dimen.app_icon_margin_left);
		appIconMarginTop = getDFloat(R.dimen.app_icon_margin_top);
		appTxtChannelCodeMarginTop = getDFloat(R.dimen.app_txt_channelcode_margin_top);
		appIconChannelCodeMarginTop = getDFloat(R.dimen.app_icon_channelcode_margin_top);
		// The resource id ends with a trailing underscore, app_icon_margin_left_channelcode_, and
		// must be referenced that way.
		appIconMarginLeftChannelCode = getDFloat(R.dimen.app_icon_margin_left_channelcode_);

		// Notification width and height are truncated ints.
		globalNotifyWidth = getDInt(R.dimen.global_notify_width);
		globalNotifyHeight = getDInt(R.dimen.global_notify_height);

		// Progress width for the store detail screen, exposed through
		// getAppStoreDetailProgressWidth.
		appStoreDetailProgressWidth = getDInt(R.dimen.app_detail_progress_width);

		// Ranking item and icon sizes are ints, while the ranking view paddings are floats.
		rankingItemWidth = getDInt(R.dimen.ranking_item_width);
		rankingItemHeight = getDInt(R.dimen.ranking_item_height);
		rankingIconWidth = getDInt(R.dimen.ranking_icon_width);
		rankingIconHeight = getDInt(R.dimen.ranking_icon_height);
		appRankingViewPaddingLeft = getDFloat(R.dimen.app_ranking_view_padding_left);
		appRankingViewPaddingTop = getDFloat(R.dimen.app_ranking_view_padding_top);

		// The ten icon positions are stored as separate X and Y float pairs, one resource each;
		// adding an eleventh means a new field pair, two getters and two lines here.
		rankingIconX1 = getDFloat(R.dimen.ranking_icon1_x);
		rankingIconY1 = getDFloat(R.dimen.ranking_icon1_y);
		rankingIconX2 = getDFloat(R.dimen.ranking_icon2_x);
		rankingIconY2 = getDFloat(R.dimen.ranking_icon2_y);
		rankingIconX3 = getDFloat(R.dimen.ranking_icon3_x);
		rankingIconY3 = getDFloat(R.dimen.ranking_icon3_y);
		rankingIconX4 = getDFloat(R.dimen.ranking_icon4_x);
		rankingIconY4 = getDFloat(R.dimen.ranking_icon4_y);
		rankingIconX5 = getDFloat(R.dimen.ranking_icon5_x);
		rankingIconY5 = getDFloat(R.dimen.ranking_icon5_y);
		rankingIconX6 = getDFloat(R.dimen.ranking_icon6_x);
		rankingIconY6 = getDFloat(R.dimen.ranking_icon6_y);
		rankingIconX7 = getDFloat(R.dimen.ranking_icon7_x);
		rankingIconY7 = getDFloat(R.dimen.ranking_icon7_y);
		rankingIconX8 = getDFloat(R.dimen.ranking_icon8_x);
		rankingIconY8 = getDFloat(R.dimen.ranking_icon8_y);
		rankingIconX9 = getDFloat(R.dimen.ranking_icon9_x);
		rankingIconY9 = getDFloat(R.dimen.ranking_icon9_y);
		rankingIconX10 = getDFloat(R.dimen.ranking_icon10_x);
		rankingIconY10 = getDFloat(R.dimen.ranking_icon10_y);
		// The scroll offset is an int, unlike the icon positions above.
		rankingScrollOffset = getDInt(R.dimen.ranking_scroll_offset);

		// App type, topic and topic icon paddings for the store are all truncated ints.
		appstoreAppTypePaddingLeft = getDInt(R.dimen.appstore_apptype_paddingleft);
		appstoreAppTypePaddingTop = getDInt(R.dimen.appstore_apptype_paddingtop);
		appstoreTopicPaddingLeft = getDInt(R.dimen.appstore_topic_paddingleft);
		appstoreTopicPaddingTop = getDInt(R.dimen.appstore_topic_paddingtop);
		appstoreTopicIconPaddingLeft = getDInt(R.dimen.appstore_topic_icon_paddingleft);
		appstoreTopicIconPaddingTop = getDInt(R.dimen.appstore_topic_icon_paddingtop);

		// The scroll width is a float, while the title icon sizes right after are ints read from
		// the app_cat_title_icon resources despite their appstoreAllApp field names.
		allappScrollWidth = getDFloat(R.dimen.app_all_scroll_width);
		appstoreAllAppTitleIconWidth = getDInt(R.dimen.app_cat_title_icon_width);
		appstoreAllAppTitleIconHeight = getDInt(R.dimen.app_cat_title_icon_height);
		// The two scroll distances are separate ints for the all-apps and category screens.
		appAllappScrollDistance = getDInt(R.dimen.app_allapp_scroll_distance);
		appCategoryScrollDistance = getDInt(R.dimen.app_category_scroll_distance);
		
		// Fields and getters are spelled Gategory and the resources catgory; the default move has
		// only a Y value and no X.
		appGategoryMoveX = getDFloat(R.dimen.app_catgory_focus_move_x);
		appGategoryMoveY = getDFloat(R.dimen.app_catgory_focus_move_y);
		appGategoryDefaultMoveY = getDFloat(R.dimen.app_catgory_focus_move_default_y);

		// Both values are stored as primitive floats, but their getters return boxed Float
		// objects.
		updateProgressBarWidth = getDFloat(R.dimen.update_progress_width);
		seekIconOffset = getDFloat(R.dimen.seek_icon_offset);
        deviceItemTxtSize = getDFloat(R.dimen.device_item_txt_size);

        deviceItemIconTopPadding = getDFloat(R.dimen.device_item_icon_top_padding);
        // The three device left margins come from resources spelled marign, while the fields use
        // Margin.
        deviceLeftMarginOneSize = getDInt(R.dimen.device_left_marign_one_size);
        deviceLeftMarginTwoSize = getDInt(R.dimen.device_left_marign_two_size);
        deviceLeftMarginThreeSize = getDInt(R.dimen.device_left_marign_three_size);
        // The delete move distance is a float, separate from historyDelTranslationY read earlier.
        historyDelMove=getDFloat(R.dimen.history_del_move);
		// The default focus position is a float pair, while its width and height are ints.
		tab1FocusDefaultX=getDFloat(R.dimen.tab1_focus_default_x);
		tab1FocusDefaultY=getDFloat(R.dimen.tab1_focus_default_y);
        tab1FocusDefaultWidth=getDInt(R.dimen.tab1_focus_default_width);
        tab1FocusDefaultHeight=getDInt(R.dimen.tab1_focus_default_height);

        // The bottom offset is kept as a float; the field and getter use the spelling
        // recommendshorcutview.
        recommendshorcutviewBottom=getDFloat(R.dimen.recommendshorcutview_bottom);

        // Two tab widths are read: the general one and the one for the Weixin tab, both ints.
        tabWidth = getDInt(R.dimen.tab_width);
        tabWidthWeixin=getDInt(R.dimen.tab_width_weixin);
        // Only three translation values exist here: X and Y for the first step and X for the
        // second, with no second Y.
        tab1_1_1TranslationX1 = getDFloat(R.dimen.tab1_1_1_translation_x_1);
        tab1_1_1TranslationY1 = getDFloat(R.dimen.tab1_1_1_translation_y_1);
		tab1_1_1TranslationX2 = getDFloat(R.dimen.tab1_1_1_translation_x_2);
		subjectOffsetX = getDFloat(R.dimen.subject_offset_x);

		// The subject key-left, key-right and smooth values are ints with underscore getters such
		// as getSubject_key_left.
		subject_key_left = getDInt(R.dimen.subject_key_left);
		subject_key_right = getDInt(R.dimen.subject_key_right);
		subject_smooth = getDInt(R.dimen.subject_smooth);

		tab1_child_margin_top = getDInt(R.dimen.tab1_child_margin_top);

		// Subject video width is an int, separate from subjectOffsetX above.
		subjectVideoWidth = getDInt(R.dimen.subject_video_width);

		// Last step of init; contentMarginTop reads tab_child_0_y, the y partner of the
		// tab_child_0_x used for shortcutViewFirstLeftMargin.
		contentMarginTop = getDInt(R.dimen.tab_child_0_y);
	}
	/**
	 * Like the other getters, this returns the value cached by the latest init call without
	 * touching resources, and returns 0 if init has not run.
	 */
	public float getTab1_1_1TranslationY1() {
		return tab1_1_1TranslationY1;
	}

	public int getContentMarginTop(){
		return contentMarginTop;
	}

	public int getSubjectVideoWidth() {
		return subjectVideoWidth;
	}

	public int getTab1_child_margin_top() {
		return tab1_child_margin_top;
	}

	public float getSubjectOffsetX() {
		return subjectOffsetX;
	}

	public int getSubject_key_left() {
		return subject_key_left;
	}

	public int getSubject_key_right() {
		return subject_key_right;
	}

	public int getSubject_smooth() {
		return subject_smooth;
	}

	public int getAppCategoryScrollDistance() {
		return appCategoryScrollDistance;
	}

	public float getAppIconMarginLeftChannelCode() {
		return appIconMarginLeftChannelCode;
	}

	public float getAppIconChannelCodeMarginTop() {
		return appIconChannelCodeMarginTop;
	}

	public float getTab1_1_1TranslationX1() {
		return tab1_1_1TranslationX1;
	}

	public float getTab1_1_1TranslationX2() {
		return tab1_1_1TranslationX2;
	}

	/**
	 * Width of the general tab; getTabWidthWeixin just below holds a separately read width for
	 * that tab.
	 */
	public int getTabWidth() {
		return tabWidth;
	}
	public int getTabWidthWeixin() {
		return tabWidthWeixin;
	}



	public float getRecommendshorcutviewBottom() {
		return recommendshorcutviewBottom;
	}




	/**
	 * Default focus width and height are whole pixels, while the default position getters further
	 * down return floats.
	 */
	public int getTab1FocusDefaultWidth() {
		return tab1FocusDefaultWidth;
	}

	public int getTab1FocusDefaultHeight() {
		return tab1FocusDefaultHeight;
	}

	public float getTab1FocusDefaultX() {
		return tab1FocusDefaultX;
	}

	public float getTab1FocusDefaultY() {
		return tab1FocusDefaultY;
	}


	public float getHistoryDelMove() {
		return historyDelMove;
	}

    public int getDeviceLeftMarginOneSize() {
        return deviceLeftMarginOneSize;
    }

    public int getDeviceLeftMarginTwoSize() {
        return deviceLeftMarginTwoSize;
    }

    public int getDeviceLeftMarginThreeSize() {
        return deviceLeftMarginThreeSize;
    }

    public float getDeviceItemIconTopPadding() {
        return deviceItemIconTopPadding;
    }

    public float getDeviceItemTxtSize() {
        return deviceItemTxtSize;
    }

    public float getDeviceItemTxtBottomPadding() {
        return deviceItemTxtBottomPadding;
    }

    public float getDeviceItemTxtLeftPadding() {
        return deviceItemTxtLeftPadding;
    }

    public int getDeviceItemRightPadding() {
        return deviceItemRightPadding;
    }

    public int getDeviceItemTopPadding() {
        return deviceItemTopPadding;
    }

    public int getDeviceItemBottomPadding() {
        return deviceItemBottomPadding;
    }

    /**
     * The fields below are declared after some of their getters and after init; Java allows any
     * order, and all of them start at 0 until init.
     */
    private int appCategoryScrollDistance;

    private float appGategoryDefaultMoveY;
	private float appGategoryMoveX;

	private float appGategoryMoveY;
	public float getAppGategoryMoveX() {
		return appGategoryMoveX;
	}

	public float getAppGategoryMoveY() {
		return appGategoryMoveY;
	}

	public float getAppGategoryDefaultMoveY() {
		return appGategoryDefaultMoveY;
	}

	public int getAppAllappScrollDistance() {
		return appAllappScrollDistance;
	}

	private int appAllappScrollDistance;

	public int getAppstoreAllAppTitleIconWidth() {
		return appstoreAllAppTitleIconWidth;
	}

	public int getAppstoreAllAppTitleIconHeight() {
		return appstoreAllAppTitleIconHeight;
	}

	private int appstoreAllAppTitleIconWidth;
	private int appstoreAllAppTitleIconHeight;
	private int deviceLeftMarginOneSize;
	private int deviceLeftMarginTwoSize;
	private int deviceLeftMarginThreeSize;
	public float getAppCatTitleTextPaddingBottom() {
		return appCatTitleTextPaddingBottom;
	}
	private float historyDelMove;

	public float getAllappScrollWidth() {
		return allappScrollWidth;
	}

	private float allappScrollWidth;


	public int getAppstoreTopicIconPaddingLeft() {
		return appstoreTopicIconPaddingLeft;
	}

	public int getAppstoreTopicIconPaddingTop() {
		return appstoreTopicIconPaddingTop;
	}

	public int getAppstoreTopicPaddingLeft() {
		return appstoreTopicPaddingLeft;
	}

	public int getAppstoreTopicPaddingTop() {
		return appstoreTopicPaddingTop;
	}

	public int getAppstoreAppTypePaddingLeft() {
		return appstoreAppTypePaddingLeft;
	}

	public int getAppstoreAppTypePaddingTop() {
		return appstoreAppTypePaddingTop;
	}

	private int appstoreAppTypePaddingLeft;
	private int appstoreAppTypePaddingTop;
	private int appstoreTopicPaddingLeft;
	private int appstoreTopicPaddingTop;
	private int appstoreTopicIconPaddingLeft;
	private int appstoreTopicIconPaddingTop;
	private float deviceItemTxtBottomPadding;
	private float deviceItemTxtLeftPadding;

	public int getRankingScrollOffset() {
		return rankingScrollOffset;
	}

	/**
	 * Each ranking icon has an X getter and a Y getter pair returning the floats read in init,
	 * numbered 1 to 10.
	 */
	public float getRankingIconX1() {
		return rankingIconX1;
	}

	public float getRankingIconY1() {
		return rankingIconY1;
	}

	public float getRankingIconX2() {
		return rankingIconX2;
	}

	public float getRankingIconY2() {
		return rankingIconY2;
	}

	public float getRankingIconX3() {
		return rankingIconX3;
	}

	public float getRankingIconY3() {
		return rankingIconY3;
	}

	public float getRankingIconX4() {
		return rankingIconX4;
	}

	public float getRankingIconY4() {
		return rankingIconY4;
	}

	public float getRankingIconX5() {
		return rankingIconX5;
	}

	public float getRankingIconY5() {
		return rankingIconY5;
	}

	public float getRankingIconX6() {
		return rankingIconX6;
	}

	public float getRankingIconY6() {
		return rankingIconY6;
	}

	public float getRankingIconX7() {
		return rankingIconX7;
	}

	public float getRankingIconY7() {
		return rankingIconY7;
	}

	public float getRankingIconX8() {
		return rankingIconX8;
	}

	public float getRankingIconY8() {
		return rankingIconY8;
	}

	public float getRankingIconX9() {
		return rankingIconX9;
	}

	public float getRankingIconY9() {
		return rankingIconY9;
	}

	public float getRankingIconX10() {
		return rankingIconX10;
	}

	public float getRankingIconY10() {
		return rankingIconY10;
	}

	private int rankingScrollOffset;
	private float rankingIconX1;
	private float rankingIconY1;
	private float rankingIconX2;
	private float rankingIconY2;
	private float rankingIconX3;
	private float rankingIconY3;
	private float rankingIconX4;
	private float rankingIconY4;
	private float rankingIconX5;
	private float rankingIconY5;
	private float rankingIconX6;
	private float rankingIconY6;
	private float rankingIconX7;
	private float rankingIconY7;
	private float rankingIconX8;
	private float rankingIconY8;
	private float rankingIconX9;
	private float rankingIconY9;
	private float rankingIconX10;
	private float rankingIconY10;

	public int getRankingIconWidth() {
		return rankingIconWidth;
	}

	public int getRankingIconHeight() {
		return rankingIconHeight;
	}

	private int rankingIconWidth;
	private int rankingIconHeight;


	public int getRankingItemWidth() {
		return rankingItemWidth;
	}

	public int getRankingItemHeight() {
		return rankingItemHeight;
	}

	private int rankingItemWidth;
	private int rankingItemHeight;
	private int appStoreDetailProgressWidth;

	public int getAppStoreDetailProgressWidth() {
		return appStoreDetailProgressWidth;
	}

	public int getGlobalNotifyWidth() {
		return globalNotifyWidth;
	}

	public int getGlobalNotifyHeight() {
		return globalNotifyHeight;
	}

	private int globalNotifyWidth;
	private int globalNotifyHeight;

	public int getAppPaddingTop() {
		return appPaddingTop;
	}

	public float getAppIconMarginLeft() {
		return appIconMarginLeft;
	}

	public float getAppIconMarginTop() {
		return appIconMarginTop;
	}

	public float getAppTxtChannelCodeMarginTop() {
		return appTxtChannelCodeMarginTop;
	}

	/**
	 * Icon size exposed separately from appRect, whose width() and height() equal these values for
	 * the same init.
	 */
	public int getAppIconWidth() {
		return appIconWidth;
	}

	public int getAppIconHeight() {
		return appIconHeight;
	}

	public float getDeviceItemSumTxtsize() {
		return deviceItemSumTxtsize;
	}

	public int getDeviceItemIconTop() {
		return deviceItemIconTop;
	}

	public int getDeviceItemLeftPadding() {
		return deviceItemLeftPadding;
	}
	public int getDeviceItemCompandPadding() {
		return deviceItemCompandPadding;
	}

	public int getDeviceItemIconLeft() {
		return deviceItemIconLeft;
	}

	public int getDeviceItemIconRight() {
		return deviceItemIconRight;
	}

	public int getDeviceItemIconBottom() {
		return deviceItemIconBottom;
	}

	public float getDeviceItemMargin() {
		return deviceItemMargin;
	}

	public float getShortcutAppTxtSize() {
		return shortcutAppTxtSize;
	}

	public int getAppWidth() {
		return appWidth;
	}

	public int getAppHeight() {
		return appHeight;
	}

	public int getShortcutViewWidth1() {
		return shortcutViewWidth1;
	}

	public int getShortcutViewFirstLeftMargin() {
		return shortcutViewFirstLeftMargin;
	}

	public int getAppLeftMargin() {
		return appLeftMargin;
	}

	public int getAppStoreDetailPostWidth() {
		return appStoreDetailPostWidth;
	}

	public int getAppStoreDetailPostHeight() {
		return appStoreDetailPostHeight;
	}

	public int getTab4_1PaddingLeft() {
		return tab4_1PaddingLeft;
	}

	public int getTab6_1PaddingLeft() {
		return tab6_1PaddingLeft;
	}
	public int getTab6_2PaddingLeft() {
		return tab6_2PaddingLeft;
	}

	public int getTab6_4PaddingLeft() {
		return tab6_4PaddingLeft;
	}
	public int getTab6_3PaddingBottom() {
		return tab6_3PaddingBottom;
	}

	public int getTab6_7PaddingLeft() {
		return tab6_7PaddingLeft;
	}
	public int getTab6_7PaddingBottom() {
		return tab6_7PaddingBottom;
	}
	public float getShortcutVideoCountSize() {
		return shortcutVideoCountSize;
	}

	public float getShortcutVideoNameSize() {
		return shortcutVideoNameSize;
	}

	public float getShortcutBottomTxtSize() {
		return shortcutBottomTxtSize;
	}

	public float getShortcutBottomTxtSizeMarginBottom() {
		return shortcutBottomTxtSizeMarginBottom;
	}

	public float getShortcutVideoNameMarginLeft() {
		return shortcutVideoNameMarginLeft;
	}

	public float getShortcutVideoNameMarginTop() {
		return shortcutVideoNameMarginTop;
	}

	public float getShortcutVideoCountMarginLeft() {
		return shortcutVideoCountMarginLeft;
	}

	public float getShortcutVideoCountMarginTop() {
		return shortcutVideoCountMarginTop;
	}

	public float getShortcutBottomTxtSizeMarginRight() {
		return shortcutBottomTxtSizeMarginRight;
	}

	public int getDevicelistItemWidth() {
		return devicelistItemWidth;
	}

	public int getDevicelistItemHeight() {
		return devicelistItemHeight;
	}

	public int getDevicelistIconWidth() {
		return devicelistIconWidth;
	}

	public int getDevicelistIconHeight() {
		return devicelistIconHeight;
	}

	public int getDevicelistIconPadding() {
		return devicelistIconPadding;
	}

	public int getDevicelistIconLeftMargin() {
		return devicelistIconLeftMargin;
	}

	public int getAppMainFocusLeft() {
		return appMainFocusLeft;
	}

	public int getAppMainFocusTop() {
		return appMainFocusTop;
	}

	public int getAppMainFocusRight() {
		return appMainFocusRight;
	}

	public int getAppMainFocusBottom() {
		return appMainFocusBottom;
	}

	public int getAppSubjectOffsetX() {
		return appSubjectOffsetX;
	}

	public int getAppSubjectSmoothLeft() {
		return appSubjectSmoothLeft;
	}

	public int getAppSubjectSmoothRight() {
		return appSubjectSmoothRight;
	}

	public int getAppSubjectMinLeft() {
		return appSubjectMinLeft;
	}

	public int getAppSubjectMaxRight() {
		return appSubjectMaxRight;
	}
	private int appSubjectOffsetX;
	private int appSubjectSmoothLeft;
	private int appSubjectSmoothRight;
	private int appSubjectMinLeft;
	private int appSubjectMaxRight;

	public int getFilebrowserItemPaddingBottom() {
		return filebrowserItemPaddingBottom;
	}

	private int filebrowserItemPaddingBottom;
	public int getFilebrowserItemHeight2() {
		return filebrowserItemHeight2;
	}

	public int getFilebrowserItemWidth() {
		return filebrowserItemWidth;
	}
	public int getFilebrowserItemHeight() {
		return filebrowserItemHeight;
	}

	public float getFilebrowserItemTxtsize() {
		return filebrowserItemTxtsize;
	}

	public int getFilebrowserItemPaddingLeft() {
		return filebrowserItemPaddingLeft;
	}

	public int getFilebrowserItemPaddingTop() {
		return filebrowserItemPaddingTop;
	}

	/**
	 * Returns the value read from the resource named width; nothing here links it to a screen or
	 * view size.
	 */
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getChannelZeroWidth() {
		return channelZeroWidth;
	}

	public int getChannelZeroHeight() {
		return channelZeroHeight;
	}

	public int getChannelZeroToastWidth() {
		return channelZeroToastWidth;
	}

	public int getChannelZeroToastHeight() {
		return channelZeroToastHeight;
	}

	public int getChannelLineFrom() {
		return channelLineFrom;
	}

	public int getChannelLineTo() {
		return channelLineTo;
	}

	public float getHistoryDayRowHeight() {
		return historyDayRowHeight;
	}

	public int getHistoryItemWidth() {
		return historyItemWidth;
	}

	public int getHistoryItemHeight() {
		return historyItemHeight;
	}

	public int getHistoryItemPaddingLeft() {
		return historyItemPaddingLeft;
	}

	public int getHistoryItemPaddingTop() {
		return historyItemPaddingTop;
	}

	public int getHistoryItemPaddingRight() {
		return historyItemPaddingRight;
	}

	public int getHistoryItemPaddingBottom() {
		return historyItemPaddingBottom;
	}

	public float getHistoryItemBotrectMarginBottom() {
		return historyItemBotrectMarginBottom;
	}

	public float getHistoryItemBotrectMarginTop() {
		return historyItemBotrectMarginTop;
	}

	public float getHistoryItemTxtSize() {
		return historyItemTxtSize;
	}

	public float getHistoryItemTxtMarginBottom() {
		return historyItemTxtMarginBottom;
	}

	public float getHistoryItemTxtMarginLeft() {
		return historyItemTxtMarginLeft;
	}

	public float getHistoryItemPlayMarginLeft() {
		return historyItemPlayMarginLeft;
	}

	public float getHistoryItemPlayMarginTop() {
		return historyItemPlayMarginTop;
	}

	public float getHistoryDayLineWidth() {
		return historyDayLineWidth;
	}

	public float getHistoryDayPointXOffset() {
		return historyDayPointXOffset;
	}

	public float getHistoryDayPointYOffset() {
		return historyDayPointYOffset;
	}

	public float getHistoryDayLineX() {
		return historyDayLineX;
	}

	public float getHistoryDayTxtSize() {
		return historyDayTxtSize;
	}

	public float getHistoryDaytxtSizeOffset() {
		return historyDaytxtSizeOffset;
	}

	public float getHistoryDayLineOffset() {
		return historyDayLineOffset;
	}

	/**
	 * The channel info getters return the box as x, y, width and height; there is no Rect form of
	 * it.
	 */
	public int getChannelInfoX() {
		return channelInfoX;
	}

	public int getChannelInfoY() {
		return channelInfoY;
	}

	public int getChannelInfoWidth() {
		return channelInfoWidth;
	}

	public int getChannelInfoHeight() {
		return channelInfoHeight;
	}

	public int getHistoryTitleCompoundPadding() {
		return historyTitleCompoundPadding;
	}

	public float getHistoryDelTranslationY() {
		return historyDelTranslationY;
	}

	public int getHistoryTitlePaddingLeft() {
		return historyTitlePaddingLeft;
	}

	public int getHistoryTitlePaddingTop() {
		return historyTitlePaddingTop;
	}

	/**
	 * Returns the same Rect object held in the field, so a change a caller makes to it is seen by
	 * every other caller until init builds a new one.
	 */
	public Rect getHistoryTitleRect() {
		return historyTitleRect;
	}

	private int contentMarginTop;
	private int tab1_child_margin_top;
	/**
	 * Resolves a dimension for the stored Context and truncates toward zero; throws
	 * NullPointerException before init and Resources.NotFoundException for an id that is not a
	 * dimension resource.
	 */
	public int getDInt(int id) {
		return context.getResources().getDimensionPixelOffset(id);
	}

	/**
	 * Same lookup as getDInt but returns the scaled float, e.g. 20dp at density 1.5 gives 30.0
	 * rather than 30.
	 */
	public float getDFloat(int id) {
		return context.getResources().getDimension(id);
	}

	/**
	 * Static access point to the shared object created at class load; callers must still make sure
	 * init has run before reading values.
	 */
	public static DimensManager getInstance() {
		return manager;
	}
	private int appCompoundPadding;
	public int getAppCompoundPadding() {
		return appCompoundPadding;
	}

	/**
	 * Returns the shared Rect built in init, null before the first init; edits by one caller are
	 * visible to all.
	 */
	public Rect getAppRect() {
		return appRect;
	}

	public int getAppPaddingLeft() {
		return appPaddingLeft;
	}

	public int getAppPaddingRight() {
		return appPaddingRight;
	}

	/**
	 * Icon rectangle offset by the app bound values; replaced by a new object on each init.
	 */
	private Rect appRect;
	private int appPaddingLeft;
	private int appPaddingRight;
	private int appIconWidth;
	private int appIconHeight;

	private int myPic1Left;
	private int myPic1Top;
	private int myPicMarginLeft;
	private int myPicMarginTop;
	private int myPic4MarginLeft;
	private int myBottomBgTop;
	private float myTitleTxtSize;
	private float myUpdateTxtSize;
	private float myTitleTxtLeft;
	private float myTitleTxtMarginBottom;
	private float myUpdateIconMarginRight;
	private float myUpdateIconMarginBottom;
	private float myUpdateTxtMarginRight;
	private float myTxtMarginRight;
	private float myTxtMarginBottom;
	private float historyTitleMarginLeft;
	private float histroyTitleMarginBottom;
	private float historyTitleMarginRight;
	private float historyTitleIconMarginBottom;
	private float historyTitleSubmenuTxtsize;
	private int statusWeatherWidth;
	private int statusWeatherHeight;
	private float statusLineWidth;

	public int getMyPic1Left() {
		return myPic1Left;
	}

	public int getMyPic1Top() {
		return myPic1Top;
	}

	public int getMyPicMarginLeft() {
		return myPicMarginLeft;
	}

	public int getMyPicMarginTop() {
		return myPicMarginTop;
	}

	public int getMyPic4MarginLeft() {
		return myPic4MarginLeft;
	}

	public int getMyBottomBgTop() {
		return myBottomBgTop;
	}

	public float getMyTitleTxtSize() {
		return myTitleTxtSize;
	}

	public float getMyUpdateTxtSize() {
		return myUpdateTxtSize;
	}

	public float getMyTitleTxtLeft() {
		return myTitleTxtLeft;
	}

	public float getMyTitleTxtMarginBottom() {
		return myTitleTxtMarginBottom;
	}

	public float getMyUpdateIconMarginRight() {
		return myUpdateIconMarginRight;
	}

	public float getMyUpdateIconMarginBottom() {
		return myUpdateIconMarginBottom;
	}

	public float getMyUpdateTxtMarginRight() {
		return myUpdateTxtMarginRight;
	}

	public float getMyTxtMarginRight() {
		return myTxtMarginRight;
	}

	public float getMyTxtMarginBottom() {
		return myTxtMarginBottom;
	}

	public float getHistoryTitleMarginLeft() {
		return historyTitleMarginLeft;
	}

	/**
	 * The getter keeps the field's spelling histroy, so callers must use this exact name.
	 */
	public float getHistroyTitleMarginBottom() {
		return histroyTitleMarginBottom;
	}

	public float getHistoryTitleMarginRight() {
		return historyTitleMarginRight;
	}

	public float getHistoryTitleIconMarginBottom() {
		return historyTitleIconMarginBottom;
	}

	public float getHistoryTitleSubmenuTxtsize() {
		return historyTitleSubmenuTxtsize;
	}

	public int getStatusWeatherWidth() {
		return statusWeatherWidth;
	}

	public int getStatusWeatherHeight() {
		return statusWeatherHeight;
	}

	public float getStatusLineWidth() {
		return statusLineWidth;
	}

	public int getMenuFocusOffset() {
		return menuFocusOffset;
	}

	public int getMenuScrollOffset() {
		return menuScrollOffset;
	}
	public int getPreviewImageWidth() {
		return previewImageWidth;
	}

	public int getPreviewImageHeight() {
		return previewImageHeight;
	}

	public int getAppDetailFocusLeft() {
		return appDetailFocusLeft;
	}

	public int getAppDetailFocusTop() {
		return appDetailFocusTop;
	}

	public int getAppDetailFocusRight() {
		return appDetailFocusRight;
	}

	public int getAppDetailFocusBottom() {
		return appDetailFocusBottom;
	}

	public int getFavoriteItemViewWidth() {
		return favoriteItemViewWidth;
	}

	public int getFavoriteItemViewHeight() {
		return favoriteItemViewHeight;
	}

	public int getAppDetailIconWidth() {
		return appDetailIconWidth;
	}

	public int getAppDetailIconHeight() {
		return appDetailIconHeight;
	}

	public int getAppStoreDetailFirstLeftMargin() {
		return appStoreDetailFirstLeftMargin;
	}

	public int getAppStoreDetailFirstOtherMargin() {
		return appStoreDetailFirstOtherMargin;
	}

	public int getAppStoreDetailPostTopMargin() {
		return appStoreDetailPostTopMargin;
	}

	public int getAppTopicLefmargin() {
		return appTopicLefmargin;
	}

	public int getFavoriteItemviewPlayiconPaddingleft() {
		return favoriteItemviewPlayiconPaddingleft;
	}

	public int getFavoriteItemviewPlayiconPaddingTop() {
		return favoriteItemviewPlayiconPaddingTop;
	}

	public int getFavoriteItemviewTextlayoutHeight() {
		return favoriteItemviewTextlayoutHeight;
	}

	/**
	 * Returns the Context passed to the latest init call, or null if init has not run.
	 */
	public Context getContext() {
		return context;
	}

	public int getSeriesItemviewInfoPaddingtop() {
		return seriesItemviewInfoPaddingtop;
	}

	public int getSeriesItemviewInfoText1Paddingtop() {
		return seriesItemviewInfoText1Paddingtop;
	}

	public int getSeriesItemviewInfoText2Paddingtop() {
		return seriesItemviewInfoText2Paddingtop;
	}

	public float getChannelInfoTextFocus() {
		return channelInfoTextFocus;
	}

	public float getChannelInfoText() {
		return channelInfoText;
	}

	public float getChannelInfoShadowRadius() {
		return channelInfoShadowRadius;
	}

	public int getSearchItemLeftPadding() {
		return searchItemLeftPadding;
	}

	public int getSearchItemRightPadding() {
		return searchItemRightPadding;
	}

	public int getSearchItemTopPadding() {
		return searchItemTopPadding;
	}

	public int getSearchItemBottomPadding() {
		return searchItemBottomPadding;
	}

	public int getSearchItemPosterOffset() {
		return searchItemPosterOffset;
	}

	public int getSearchItemVideoNameBgHeight() {
		return searchItemVideoNameBgHeight;
	}

	public int getSearchItemWidth() {
		return searchItemWidth;
	}

	public int getSearchItemVideoInfoHeight() {
		return searchItemVideoInfoHeight;
	}

	public int getSearchItemFocusviewOffsetTop() {
		return searchItemFocusviewOffsetTop;
	}

	public int getSearchItemFocusviewOffsetLeft() {
		return searchItemFocusviewOffsetLeft;
	}

	public int getSearchItemFocusviewOffsetRight() {
		return searchItemFocusviewOffsetRight;
	}

	public int getSearchItemFocusviewOffsetBottom() {
		return searchItemFocusviewOffsetBottom;
	}

	public int getSearchItemPeopleinfoFocusviewOffsetLeft() {
		return searchItemPeopleinfoFocusviewOffsetLeft;
	}

	public int getSearchItemPeopleinfoFocusviewOffsetTop() {
		return searchItemPeopleinfoFocusviewOffsetTop;
	}

	public int getSeriesItemviewInfoSize() {
		return seriesItemviewInfoSize;
	}

	public float getAppCatTitleTextPaddingLeft() {
		return appCatTitleTextPaddingLeft;
	}

	/**
	 * Text size returned as a truncated int because init reads it through getDInt.
	 */
	public int getAppCatTitleTextSize() {
		return appCatTitleTextSize;
	}

	public int getAppCatTitleIconPaddingLeft() {
		return appCatTitleIconPaddingLeft;
	}

	public int getAppCatTitleCountPaddingTop() {
		return appCatTitleCountPaddingTop;
	}

	public int getAppCatItemWidth() {
		return appCatItemWidth;
	}

	public int getAppCatItemHeight() {
		return appCatItemHeight;
	}

	public int getAppCatProcessbarWidth() {
		return appCatProcessbarWidth;
	}

	/**
	 * The name keeps the spelling Heigth used by the field.
	 */
	public int getAppCatProcessbarHeigth() {
		return appCatProcessbarHeigth;
	}

	public int getAppCatProcessbarPaddingTop() {
		return appCatProcessbarPaddingTop;
	}

	public int getAppCatProcessbarPaddingLeft() {
		return appCatProcessbarPaddingLeft;
	}

	public int getAppCatTitleCountTextSize() {
		return appCatTitleCountTextSize;
	}

	public int getAppCatItemIconWidth() {
		return appCatItemIconWidth;
	}

	public int getAppCatItemIconHeight() {
		return appCatItemIconHeight;
	}

	public int getAppCatItemGravityPaddingLeft() {
		return appCatItemGravityPaddingLeft;
	}

	public int getAppCatItemGravityPaddingRight() {
		return appCatItemGravityPaddingRight;
	}

	public int getAppCatItemGravityPaddingTop() {
		return appCatItemGravityPaddingTop;
	}

	public int getAppCatItemGravityPaddingButton() {
		return appCatItemGravityPaddingButton;
	}

	public int getTab4_1PaddingBottom() {
		return tab4_1PaddingBottom;
	}

	public int getTab5_1PaddingBottom() {
		return tab5_1PaddingBottom;
	}

	public float getShortcutTxtSize() {
		return shortcutTxtSize;
	}

	public int getFavoriteItemPaddingLeft() {
		return favoriteItemPaddingLeft;
	}

	public int getFavoriteItemPaddingRight() {
		return favoriteItemPaddingRight;
	}

	public int getFavoriteItemPaddingTop() {
		return favoriteItemPaddingTop;
	}

	public int getFavoriteItemPaddingButtom() {
		return favoriteItemPaddingButtom;
	}

	/**
	 * Autoboxes the stored float into a Float on each call; the field is a primitive, so the
	 * result is never null.
	 */
	public Float getUpdateProgressBarWidth() {
		return updateProgressBarWidth;
	}

	public Float getSeekIconOffset() {
		return seekIconOffset;
	}

	public int getAppItemPaddingTop() {
		return appItemPaddingTop;
	}

	public float getAppRankingViewPaddingLeft() {
		return appRankingViewPaddingLeft;
	}

	public float getAppRankingViewPaddingTop() {
		return appRankingViewPaddingTop;
	}

	public float getAppCatItemIconPadding() {
		return appCatItemIconPadding;
	}

	private int shortcutViewFirstLeftMargin;
	private int shortcutViewWidth1;
	private int appLeftMargin;
	private int appWidth;
	private int appHeight;

	private int historyTitlePaddingLeft;
	private int historyTitlePaddingTop;
	/**
	 * Built from four absolute edges in init and replaced on each init call.
	 */
	private Rect historyTitleRect;
	private int filebrowserItemWidth;
	private int filebrowserItemHeight;
	private int filebrowserItemHeight2;
	private float filebrowserItemTxtsize;
	private int filebrowserItemPaddingLeft;
	private int filebrowserItemPaddingTop;
	private int width;
	private int height;
	
	private int channelZeroWidth;
	private int channelZeroHeight;
	
	private int channelZeroToastWidth;
	private int channelZeroToastHeight;
	
	private int channelLineFrom;
	private int channelLineTo;

	private int channelInfoX;
	private int channelInfoY;
	private int channelInfoWidth;
	private int channelInfoHeight;

	private int historyTitleCompoundPadding;

	private float historyDelTranslationY;

	private float historyDayPointXOffset;
	private float historyDayPointYOffset;
	private float historyDayLineX;
	private float historyDayTxtSize;
	private float historyDaytxtSizeOffset;
	private float historyDayLineOffset;
	private float historyDayLineWidth;
	private float historyDayRowHeight;

	private float historyItemBotrectMarginBottom;

	private float historyItemBotrectMarginTop;

	private float historyItemTxtSize;
	private float historyItemTxtMarginBottom;
	private float historyItemTxtMarginLeft;

	private int historyItemPaddingLeft;
	private int historyItemPaddingTop;
	private int historyItemPaddingRight;
	private int historyItemPaddingBottom;

	private float historyItemPlayMarginLeft;
	private float historyItemPlayMarginTop;

	private int historyItemWidth;
	private int historyItemHeight;

	private int menuFocusOffset;
	private int menuScrollOffset;


	private int previewImageWidth;
	private int previewImageHeight;
	private int devicelistItemWidth;
	private int devicelistItemHeight;
	private int devicelistIconWidth;
	private int devicelistIconHeight;
	private int devicelistIconPadding;
	private int devicelistIconLeftMargin;
	
	private int appMainFocusLeft;
	private int appMainFocusTop;
	private int appMainFocusRight;
	private int appMainFocusBottom;

	private int appStoreDetailPostWidth;
	private int appStoreDetailPostHeight;
	private int appStoreDetailFirstLeftMargin;
	private int appStoreDetailFirstOtherMargin;

	private int tab4_1PaddingLeft;
	private int appDetailFocusLeft;
	private int appDetailFocusTop;
	private int appDetailFocusRight;
	private int appDetailFocusBottom;
	private int appDetailIconWidth;
	private int appDetailIconHeight;
	private int appStoreDetailPostTopMargin;
	private int appTopicLefmargin;

    private int tab6_1PaddingLeft;
    private int tab6_2PaddingLeft;
    private int tab6_3PaddingBottom;
    private int tab6_4PaddingLeft;
	private int tab6_7PaddingLeft;
	private int tab6_7PaddingBottom;

	private int favoriteItemViewWidth;
	private int favoriteItemViewHeight;
	private int favoriteItemviewPlayiconPaddingleft;
	private int favoriteItemviewPlayiconPaddingTop;
	private int favoriteItemviewTextlayoutHeight;
	private int seriesItemviewInfoPaddingtop;
	private int seriesItemviewInfoText1Paddingtop;
	private int seriesItemviewInfoText2Paddingtop;
	private float shortcutVideoCountSize;
	private float shortcutVideoNameSize;
	private float shortcutBottomTxtSize;
	private float shortcutBottomTxtSizeMarginBottom;
	private float shortcutBottomTxtSizeMarginRight;
	private float shortcutVideoNameMarginLeft;
	private float shortcutVideoNameMarginTop;
	private float shortcutVideoCountMarginLeft;
	private float shortcutVideoCountMarginTop;
	private int searchItemLeftPadding;
	private int searchItemRightPadding;
	private int searchItemTopPadding;
	private int searchItemBottomPadding;
	private int searchItemPosterOffset;
	private int searchItemVideoNameBgHeight;
	private int searchItemWidth;
	private int searchItemVideoInfoHeight;
	private int searchItemFocusviewOffsetTop;
	private int searchItemFocusviewOffsetLeft;
	private int searchItemFocusviewOffsetRight;
	private int searchItemFocusviewOffsetBottom;
	private int searchItemPeopleinfoFocusviewOffsetLeft;
	private int searchItemPeopleinfoFocusviewOffsetTop;
	private float channelInfoTextFocus;
	private float channelInfoText;
	private float channelInfoShadowRadius;
	private int appPaddingTop;
	private float appIconMarginLeft;
	private float appIconMarginTop;
	private float appTxtChannelCodeMarginTop;
	private float appIconChannelCodeMarginTop;
	private float appIconMarginLeftChannelCode;

	private int seriesItemviewInfoSize;
	private float appCatTitleTextPaddingLeft;
	private float appCatTitleTextPaddingBottom;
	private int appCatTitleTextSize;
	private int appCatTitleIconPaddingLeft;
	private int appCatTitleCountPaddingTop;
	private int appCatItemWidth;
	private int appCatItemHeight;
	private int appCatProcessbarWidth;
	private int appCatProcessbarHeigth;
	private int appCatProcessbarPaddingTop;
	private int appCatProcessbarPaddingLeft;
	private int appCatTitleCountTextSize;
	private int appCatItemIconWidth;
	private int appCatItemIconHeight;
	private int appCatItemGravityPaddingLeft;
	private int appCatItemGravityPaddingRight;
	private int appCatItemGravityPaddingTop;
	private int appCatItemGravityPaddingButton;

	private int tab4_1PaddingBottom;
	private int tab5_1PaddingBottom;
	/**
	 * Public and read without a getter; it is filled by init like the private fields, and any
	 * outside write is overwritten the next time init runs.
	 */
	public int tab5_2PaddingBottom;

	private float shortcutTxtSize;
	private float shortcutAppTxtSize;
	private int deviceItemLeftPadding;
	private int deviceItemTopPadding;
	private int deviceItemBottomPadding;
	private int deviceItemCompandPadding;
	private int deviceItemRightPadding;

	private int deviceItemIconLeft;
	private int deviceItemIconTop;
	private int deviceItemIconRight;
	private int deviceItemIconBottom;
	private float deviceItemMargin;
	private float deviceItemSumTxtsize;
	private int appItemPaddingTop;

	private int favoriteItemPaddingLeft;
	private int favoriteItemPaddingRight;
	private int favoriteItemPaddingTop;
	private int favoriteItemPaddingButtom;

	private float appRankingViewPaddingLeft;
	private float appRankingViewPaddingTop;

	/**
	 * Primitive float holding the scaled width; its getter returns it boxed as Float.
	 */
	private  float updateProgressBarWidth;
	private float seekIconOffset;

	private float appCatItemIconPadding;

    private float deviceItemTxtSize;

	private float deviceItemIconTopPadding;

	private  float tab1FocusDefaultX;
	private  float tab1FocusDefaultY;
	private  int tab1FocusDefaultWidth;
	private 	int tab1FocusDefaultHeight;

	private float recommendshorcutviewBottom;

	private  int tabWidth;
	private  int tabWidthWeixin;
	private float tab1_1_1TranslationX1;
	private float tab1_1_1TranslationY1;
	private float tab1_1_1TranslationX2;

	private float subjectOffsetX;

	private int subject_key_left;
	private int subject_key_right;
	private int subject_smooth;

	private int subjectVideoWidth;


	/**
	 * Read from tab_child_type_space in init and exposed only through the getter below.
	 */
	private int tabChildTypeSpace;

	/**
	 * Returns the tab child spacing as a truncated int, 0 before init.
	 */
	public int getTabChildTypeSpace() {
		return tabChildTypeSpace;
	}
}
