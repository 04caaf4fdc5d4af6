package com.pririvan.ipl2011;

public final class R {
	public static final class attr {
		public static final int adSize=0x7f010004;
		public static final int adUnitId=0x7f010005;
		public static final int bgColor=0x7f010001;
		public static final int isNoAd=0x7f010003;
		public static final int refreshSlot=0x7f010000;
		public static final int txtColor=0x7f010002;
		};
	public static final class drawable {
		public static final int icon=0x7f020000;
		}
	public static final class id {
		public static final int BANNER = 2131034112;
		public static final int IAB_BANNER = 2131034114;
		public static final int IAB_LEADERBOARD = 2131034115;
		public static final int IAB_MRECT = 2131034113;
		public static final int adMobimage_layout = 2131034128;
		public static final int adView = 2131034129;
		public static final int adimage_layout = 2131034126;
		public static final int cricketfeverglview = 2131034124;
		public static final int gamedesc = 2131034119;
		public static final int gameicon = 2131034118;
		public static final int gamename = 2131034117;
		public static final int go_button = 2131034130;
		public static final int iadImage = 2131034127;
		public static final int ingameadimage = 2131034125;
		public static final int mainLayout = 2131034123;
		public static final int promoMainLayout = 2131034116;
		public static final int promo_ok_button = 2131034120;
		public static final int promo_skip_button = 2131034121;
		public static final int skip_button = 2131034131;
		public static final int videoview = 2131034122;
	}
	public static final class layout {
		public static final int igpromo = 2130903040;
		public static final int introvideo = 2130903041;
		public static final int main = 2130903042;
		public static final int mainad = 2130903043;
	}
	public static final class raw {
		public static final int bat_to_ball = 2130968576;
		public static final int bowled = 2130968577;
		public static final int cheer_for_6 = 2130968578;
		public static final int click_4 = 2130968579;
		public static final int cricket = 2130968580;
		public static final int effects_vfx = 2130968581;
		public static final int extradata = 2130968582;
		public static final int menu_bg = 2130968583;
		public static final int multitexture = 2130968584;
		public static final int normal_crowd = 2130968585;
		public static final int stadium = 2130968586;
	}
	public static final class string {
		public static final int app_name = 2131099649;
		public static final int hello = 2131099648;
		public static final int test_text = 2131099650;
	}
	public static final class styleable {
		/** Attributes that can be used with a com_google_ads_AdView.
		@see #com_google_ads_AdView_adSize
		@see #com_google_ads_AdView_adUnitId
		*/
		public static final int[] com_google_ads_AdView = {
			0x7f010004, 0x7f010005
		};
		/**
		  <p>This symbol is the offset where the {@link com.pririvan.ipl2011.R.attr#adSize}
		  attribute's value can be found in the {@link #com_google_ads_AdView} array.
		  @see #com_google_ads_AdView
		*/
		public static final int com_google_ads_AdView_adSize = 0;
		/**
		  <p>This symbol is the offset where the {@link com.pririvan.ipl2011.R.attr#adUnitId}
		  attribute's value can be found in the {@link #com_google_ads_AdView} array.
		  @see #com_google_ads_AdView
		*/
		public static final int com_google_ads_AdView_adUnitId = 1;
		/** Attributes that can be used with a com_innerActive_ads_InnerActiveAdView.
		@see #com_innerActive_ads_InnerActiveAdView_bgColor
		@see #com_innerActive_ads_InnerActiveAdView_isNoAd
		@see #com_innerActive_ads_InnerActiveAdView_refreshSlot
		@see #com_innerActive_ads_InnerActiveAdView_txtColor
		*/
		public static final int[] com_innerActive_ads_InnerActiveAdView = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003
		};
		/**
		  <p>This symbol is the offset where the {@link com.pririvan.ipl2011.R.attr#bgColor}
		  attribute's value can be found in the {@link #com_innerActive_ads_InnerActiveAdView} array.
		  @see #com_innerActive_ads_InnerActiveAdView
		*/
		public static final int com_innerActive_ads_InnerActiveAdView_bgColor = 1;
		/**
		  <p>This symbol is the offset where the {@link com.pririvan.ipl2011.R.attr#isNoAd}
		  attribute's value can be found in the {@link #com_innerActive_ads_InnerActiveAdView} array.
		  @see #com_innerActive_ads_InnerActiveAdView
		*/
		public static final int com_innerActive_ads_InnerActiveAdView_isNoAd = 3;
		/**
		  <p>This symbol is the offset where the {@link com.pririvan.ipl2011.R.attr#refreshSlot}
		  attribute's value can be found in the {@link #com_innerActive_ads_InnerActiveAdView} array.
		  @see #com_innerActive_ads_InnerActiveAdView
		*/
		public static final int com_innerActive_ads_InnerActiveAdView_refreshSlot = 0;
		/**
		  <p>This symbol is the offset where the {@link com.pririvan.ipl2011.R.attr#txtColor}
		  attribute's value can be found in the {@link #com_innerActive_ads_InnerActiveAdView} array.
		  @see #com_innerActive_ads_InnerActiveAdView
		*/
		public static final int com_innerActive_ads_InnerActiveAdView_txtColor = 2;
		};
	}
