package com.lanvilor.cits.util;

/**
 * 接口地址。全部由一个服务器地址拼出，系统属性 cits.server 可改指别的服务器（默认本机）。
 */
public interface MyConstant {

	// 服务器地址（末尾不带 /）
	String SERVER_IP = System.getProperty("cits.server", "http://127.0.0.1:8765");
	// 图片地址前缀，后面直接接图片相对路径
	String IMG_SERVER_IP = SERVER_IP + "/img/";
	// 酒店接口地址（末尾不带 /）
	String HOTEL_SERVER_IP = SERVER_IP + "/hotel";

	String ADDORDER = SERVER_IP + "/api/addorder.html";
	String ADD_WANT_GO_AND_ARIVED = SERVER_IP + "/api/addWantGoAndArived.html";
	String CANCELORDERS = SERVER_IP + "/api/cancelorders.html";
	String CASH_COUPON_LIST = SERVER_IP + "/api/cashCouponList.html";
	String CHARGE_COUPON = SERVER_IP + "/api/chargeCoupon.html";
	String CITYLIST = SERVER_IP + "/api/citylist.html";
	String CITY_PRODUCT_DETAIL = SERVER_IP + "/api/cityProductDetail.html";
	String CITY_PRODUCT_LIST = SERVER_IP + "/api/cityProductList.html";
	String CITY_SCENIC_LIST = SERVER_IP + "/api/cityScenicList.html";
	String COMMONTOUTISTLIST = SERVER_IP + "/api/commontoutistlist.html";
	String COMPLAINTSPROPOSALS = SERVER_IP + "/api/complaintsproposals.html";
	String CREATEORDERCHECKTICKET = SERVER_IP + "/api/createordercheckticket.html";
	String CREATEORDERCHECKTICKETRESULT = SERVER_IP + "/api/createordercheckticketresult.html";
	String CREATETICKETCHECK = SERVER_IP + "/api/createticketcheck.html";
	String FAVOURITEDELETE = SERVER_IP + "/api/favouritedelete.html";
	String FAVOURITELIST = SERVER_IP + "/api/favouritelist.html";
	String FIND_INFO = SERVER_IP + "/api/findInfo.html";
	String FIND_USER_PWD = SERVER_IP + "/api/findUserPwd.html";
	String GETGOLD = SERVER_IP + "/api/getgold.html";
	String GETINTEGRAL = SERVER_IP + "/api/getintegral.html";
	String GUDEDETAIL = SERVER_IP + "/api/gudedetail.html";
	String GUDELIST = SERVER_IP + "/api/gudelist.html";
	String GUIDE_DETAIL = SERVER_IP + "/api/guideDetail.html";
	String GUIDE_LIST = SERVER_IP + "/api/guideList.html";
	String GUIDE_LIST_INFO = SERVER_IP + "/api/guideListInfo.html";
	String GUIDE_LIST_INTRO = SERVER_IP + "/api/guideListIntro.html";
	String HOTEL_CITY_LIST = SERVER_IP + "/api/hotelCityList.html";
	String HOTEL_INFO = SERVER_IP + "/api/hotelInfo.html";
	String HOTEL_LIST = SERVER_IP + "/api/hotelList.html";
	String HOTEL_ORDER_CANCEL = SERVER_IP + "/api/hotelOrderCancel.html";
	String HOTEL_ORDER_COMMIT = SERVER_IP + "/api/hotelOrderCommit.html";
	String HOTEL_ORDER_CREATE = SERVER_IP + "/api/hotelOrderCreate.html";
	String HOTEL_ORDER_INFO = SERVER_IP + "/api/hotelOrderInfo.html";
	String HOTEL_ORDER_LIST = SERVER_IP + "/api/hotelOrderList.html";
	String HOTEL_RESERVE_NOTE = SERVER_IP + "/api/hotelReserveNote.html";
	String HOTEL_ROOM_LIST = SERVER_IP + "/api/hotelRoomList.html";
	String INFORMATIONLIST = SERVER_IP + "/api/informationlist.html";
	String LOGIN_URL = SERVER_IP + "/api/loginUrl.html";
	String MEMBERINFO = SERVER_IP + "/api/memberinfo.html";
	String MEMBERINFOEDIT = SERVER_IP + "/api/memberinfoedit.html";
	String MESSAGE_INFO_LIST = SERVER_IP + "/api/messageInfoList.html";
	String MESSAGE_SETTING = SERVER_IP + "/api/messageSetting.html";
	String MESSAGE_UPDATE_READE = SERVER_IP + "/api/messageUpdateReade.html";
	String MINE_CANCEL_FAVOURITE = SERVER_IP + "/api/mineCancelFavourite.html";
	String MINE_CHENGJIU = SERVER_IP + "/api/mineChengjiu.html";
	String MINE_FANS_LIST = SERVER_IP + "/api/mineFansList.html";
	String MINE_FOCUS = SERVER_IP + "/api/mineFocus.html";
	String MINE_FOCUS_LIST = SERVER_IP + "/api/mineFocusList.html";
	String MINE_INFO = SERVER_IP + "/api/mineInfo.html";
	String MINE_INFO_UPDATE = SERVER_IP + "/api/mineInfoUpdate.html";
	String MINE_YUEYOU = SERVER_IP + "/api/mineYueyou.html";
	String MINE_YUEYOU_FAVOURITE = SERVER_IP + "/api/mineYueyouFavourite.html";
	String NEW_ABROAD_PRODUCT_LIST = SERVER_IP + "/api/newAbroadProductList.html";
	String NEW_HOME = SERVER_IP + "/api/newHome.html";
	String NEW_PRODUCT_ADS = SERVER_IP + "/api/newProductAds.html";
	String NEW_PRODUCT_DETAIL = SERVER_IP + "/api/newProductDetail.html";
	String NEW_PRODUCT_LIST = SERVER_IP + "/api/newProductList.html";
	String ORDERSDETAIL = SERVER_IP + "/api/ordersdetail.html";
	String ORDERSLIST = SERVER_IP + "/api/orderslist.html";
	String PRODUCT = SERVER_IP + "/api/product.html";
	String PRODUCTUSERLIST = SERVER_IP + "/api/productuserlist.html";
	String PRODUCT_DETAIL = SERVER_IP + "/api/productDetail.html";
	String PRODUCT_INTRODUCE_INFO = SERVER_IP + "/api/productIntroduceInfo.html";
	String PRODUCT_PRICE_LIST = SERVER_IP + "/api/productPriceList.html";
	String QUERY_GOLD_LIST = SERVER_IP + "/api/queryGoldList.html";
	String REGIEST_CODE = SERVER_IP + "/api/regiestCode.html";
	String REGISTER_NEW_USER = SERVER_IP + "/api/registerNewUser.html";
	String SAVECOMMONTOUTIST = SERVER_IP + "/api/savecommontoutist.html";
	String SCENIC_SEARCH = SERVER_IP + "/api/scenicSearch.html";
	String SEARCH_SCENIC_BY_KEY = SERVER_IP + "/api/searchScenicByKey.html";
	String SHOPPING_LIST1 = SERVER_IP + "/api/shoppingList1.html";
	String SHOPPING_LIST_ADD = SERVER_IP + "/api/shoppingListAdd.html";
	String SHOPPING_LIST_COUNT = SERVER_IP + "/api/shoppingListCount.html";
	String SHOPPING_LIST_DELETE = SERVER_IP + "/api/shoppingListDelete.html";
	String SHORT_TOUR_CREATE_ORDER = SERVER_IP + "/api/shortTourCreateOrder.html";
	String SHORT_TOUR_INFO_LIST = SERVER_IP + "/api/shortTourInfoList.html";
	String SHORT_TOUR_ORDER_CHECK = SERVER_IP + "/api/shortTourOrderCheck.html";
	String SHORT_TOUR_ORDER_INFO = SERVER_IP + "/api/shortTourOrderInfo.html";
	String SHORT_TOUR_ORDER_LIST = SERVER_IP + "/api/shortTourOrderList.html";
	String SHORT_TOUR_ORDER_UPDATE = SERVER_IP + "/api/shortTourOrderUpdate.html";
	String SUGGEST_PRODUCTS = SERVER_IP + "/api/suggestProducts.html";
	String THEMELIST = SERVER_IP + "/api/themelist.html";
	String UPDATEPASSWORD = SERVER_IP + "/api/updatepassword.html";
	String UPDATE_MEMBER_PHONE = SERVER_IP + "/api/updateMemberPhone.html";
	String UPLOADPHOTO = SERVER_IP + "/api/uploadphoto.html";
	String USERFIRENDLIST = SERVER_IP + "/api/userfirendlist.html";
	String VERSIONUPDATE = SERVER_IP + "/api/versionupdate.html";
	String YUEYOUBA_ADVERT = SERVER_IP + "/api/yueyoubaAdvert.html";
	String YUEYOU_CANCEL = SERVER_IP + "/api/yueyouCancel.html";
	String YUEYOU_FIND_PEOPLE_CHAT = SERVER_IP + "/api/yueyouFindPeopleChat.html";
	String YUEYOU_JOINED_MEMBER_LIST = SERVER_IP + "/api/yueyouJoinedMemberList.html";
	String YUEYOU_MESSAGE_TOOGLE_STATE = SERVER_IP + "/api/yueyouMessageToogleState.html";
	String YUEYOU_NEAR_PEOPLE = SERVER_IP + "/api/yueyouNearPeople.html";
	String YUEYOU_NEAR_SCENERY = SERVER_IP + "/api/yueyouNearScenery.html";
	String YUEYOU_ROAD_INFO = SERVER_IP + "/api/yueyouRoadInfo.html";
	String YUEYOU_ROAD_LIST = SERVER_IP + "/api/yueyouRoadList.html";
	String YUEYOU_ROAD_RELEASE = SERVER_IP + "/api/yueyouRoadRelease.html";
	String YUEYOU_TUCAO_CANCEL_PRAISE = SERVER_IP + "/api/yueyouTucaoCancelPraise.html";
	String YUEYOU_TUCAO_COMMENT_LIST = SERVER_IP + "/api/yueyouTucaoCommentList.html";
	String YUEYOU_TUCAO_GET_LABEL = SERVER_IP + "/api/yueyouTucaoGetLabel.html";
	String YUEYOU_TUCAO_INFO = SERVER_IP + "/api/yueyouTucaoInfo.html";
	String YUEYOU_TUCAO_LIST = SERVER_IP + "/api/yueyouTucaoList.html";
	String YUEYOU_TUCAO_PRAISE = SERVER_IP + "/api/yueyouTucaoPraise.html";
	String YUEYOU_TUCAO_RELEASE = SERVER_IP + "/api/yueyouTucaoRelease.html";
	String YUEYOU_YUENI_INFO = SERVER_IP + "/api/yueyouYueniInfo.html";
	String YUEYOU_YUENI_JOIN = SERVER_IP + "/api/yueyouYueniJoin.html";
	String YUEYOU_YUENI_LIST = SERVER_IP + "/api/yueyouYueniList.html";
	String YUEYOU_YUENI_RECOMMENDED_SECENIC = SERVER_IP + "/api/yueyouYueniRecommendedSecenic.html";
	String YUEYOU_YUENI_RELEASE = SERVER_IP + "/api/yueyouYueniRelease.html";

	// BaseActivity 的收藏、举报
	String FAVOURITE_ADD = SERVER_IP + "/api/favouriteAdd.html";
	String FAVOURITEOPE = SERVER_IP + "/api/favouriteOpe.html";
	String YUEYOU_REPORT = SERVER_IP + "/api/yueyouReport.html";
	// 发表评论、回复（EditInputActivity）
	String YUEYOU_TUCAO_COMMENT = SERVER_IP + "/api/yueyouTucaoComment.html";

	// 微信支付成功的广播
	String WEIXIN_PAY_SUCCESS = "com.lanvilor.cits.WEIXIN_PAY_SUCCESS";
}
