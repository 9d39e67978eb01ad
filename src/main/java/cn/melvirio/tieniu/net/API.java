/*
 * Builds the full request address for each server endpoint from one base value read during class
 * initialization, and exposes these addresses as public static String fields for callers to use
 * directly. The base comes from the tieniu.api system property, falling back to the built-in host,
 * and is joined with "/rest/" into the private URL prefix. Each endpoint field then appends its
 * own path segment to that prefix. Every value is fixed once the class has initialized, so the
 * property must be set before any derived field is first read, for example with -Dtieniu.api on
 * the command line. IMAGE_URL, VOICE_URL and VIDEO_URL stand apart as literal constants that never
 * depend on the property.
 */
package cn.melvirio.tieniu.net;

/**
 * Holds every request address as a constant, built once when the class loads from IP, which the
 * tieniu.api setting (a system property) chooses. The class is final and has only static members,
 * so nothing here varies per instance.
 */
public final class API extends APIUtils {

	/**
	 * Scheme and host with no trailing slash, because URL appends "/rest/" directly after it. A
	 * trailing slash here would put a double slash before rest. Every endpoint below derives from
	 * this one value, so switching servers means setting tieniu.api.
	 */
	public static final String IP = System.getProperty("tieniu.api", "https://admin.backend.example");
	/**
	 * IMAGE_URL, VOICE_URL and VIDEO_URL are constant expressions, unlike the fields built from
	 * IP, so the compiler copies their values into each class that reads them. Reading them does
	 * not run this class's initializer, and editing them means recompiling those readers as well.
	 * Setting tieniu.api leaves them unchanged.
	 */
	public static final String IMAGE_URL = "";
	public static final String VOICE_URL = "";
	public static final String VIDEO_URL = "";

	private static final String URL = IP + "/rest/";

	public static final String activityList = URL + "activityList";
	public static final String addAndUpdateUserAddr = URL + "addAndUpdateUserAddr";
	public static final String addGoodsCart = URL + "addGoodsCart";
	public static final String addPointGoodsOrder = URL + "addPointGoodsOrder";
	public static final String addUserArticlePlayLog = URL + "addUserArticlePlayLog";
	public static final String addUserCoursePlayLog = URL + "addUserCoursePlayLog";
	public static final String addUserMsg = URL + "addUserMsg";
	public static final String addUserPostMsg = URL + "addUserPostMsg";
	public static final String addUserRechargeLog = URL + "addUserRechargeLog";
	public static final String addUserSign = URL + "addUserSign";
	public static final String addYoupinGoodsOrder = URL + "addYoupinGoodsOrder";
	/**
	 * addYoupinGoodsOrder is a prefix of this value, just as payYoupinGoodsOrder is a prefix of
	 * payYoupinGoodsOrderOnLine. Code that tells endpoints apart with startsWith rather than
	 * equals would therefore match the shorter name for both addresses.
	 */
	public static final String addYoupinGoodsOrderBuyNow = URL + "addYoupinGoodsOrderBuyNow";
	public static final String applyRefund = URL + "applyRefund";
	public static final String bindUserPhone = URL + "bindUserPhone";
	public static final String buyCourse = URL + "buyCourse";
	public static final String buyVipCard = URL + "buyVipCard";
	public static final String calGoodsTransFee = URL + "calGoodsTransFee";
	public static final String calOrderTransFee = URL + "calOrderTransFee";
	public static final String checkSysSmsCode = URL + "checkSysSmsCode";
	public static final String collectCourse = URL + "collectCourse";
	public static final String delArticlePlayLog = URL + "delArticlePlayLog";
	public static final String delCoursePlayLog = URL + "delCoursePlayLog";
	public static final String deleteCourseUserShoucang = URL + "deleteCourseUserShoucang";
	/**
	 * These values are concatenated at run time, so each one is a newly created String that is not
	 * interned. Code comparing an address with one of these fields must use equals, because ==
	 * against an equal string built elsewhere gives false.
	 */
	public static final String deleteGoodsCart = URL + "deleteGoodsCart";
	/**
	 * The fields are sorted by character code, where capitals come before lowercase letters. That
	 * is why deleteShouCangArticle and deleteShouCangPost come before deleteShoucangCourse.
	 * Keeping new entries in that order makes a second field for an existing segment easy to spot.
	 */
	public static final String deleteShouCangArticle = URL + "deleteShouCangArticle";
	public static final String deleteShouCangPost = URL + "deleteShouCangPost";
	/**
	 * deleteShoucangCourse and deleteShouCangArticle differ in letter case inside the segment.
	 * Each literal is sent exactly as written, so making the spelling uniform would change which
	 * path is requested.
	 */
	public static final String deleteShoucangCourse = URL + "deleteShoucangCourse";
	public static final String deleteThumbCourse = URL + "deleteThumbCourse";
	public static final String deleteThumbCourseMsg = URL + "deleteThumbCourseMsg";
	public static final String deleteUserAddr = URL + "deleteUserAddr";
	public static final String deleteUserPostMsg = URL + "deleteUserPostMsg";
	public static final String deleteYoupinGoodsOrder = URL + "deleteYoupinGoodsOrder";
	public static final String deleteYoupinGoodsShoucang = URL + "deleteYoupinGoodsShoucang";
	public static final String estimateUserPoint = URL + "estimateUserPoint";
	public static final String exchangeCourse = URL + "exchangeCourse";
	public static final String exchangeCourseNow = URL + "exchangeCourseNow";
	public static final String exchangeCourseOrderList = URL + "exchangeCourseOrderList";
	public static final String exchangeGoodsNow = URL + "exchangeGoodsNow";
	public static final String exchangeGoodsOrderList = URL + "exchangeGoodsOrderList";
	public static final String focusUser = URL + "focusUser";
	public static final String getArticleInfo = URL + "getArticleInfo";
	public static final String getArticleMsgList = URL + "getArticleMsgList";
	public static final String getBoysOrGirlsCourseList = URL + "getBoysOrGirlsCourseList";
	public static final String getCitys = URL + "getCitys";
	public static final String getCourseDetailById = URL + "getCourseDetailById";
	public static final String getCourseList = URL + "getCourseList";
	public static final String getCourseMoreList = URL + "getCourseMoreList";
	public static final String getCourseSpecialById = URL + "getCourseSpecialById";
	public static final String getCourseSpecialDetailById = URL + "getCourseSpecialDetailById";
	public static final String getCourseUserDetail = URL + "getCourseUserDetail";
	public static final String getCourseUserList = URL + "getCourseUserList";
	public static final String getGeneralizeCourseList = URL + "getGeneralizeCourseList";
	public static final String getGeneralizeGoodsList = URL + "getGeneralizeGoodsList";
	public static final String getGlobalConfig = URL + "getGlobalConfig";
	public static final String getGoodsDetailById = URL + "getGoodsDetailById";
	public static final String getHotSearch = URL + "getHotSearch";
	public static final String getIndexCourseList = URL + "getIndexCourseList";
	public static final String getIndexTitle = URL + "getIndexTitle";
	public static final String getIndexTopic = URL + "getIndexTopic";
	public static final String getInvitePoint = URL + "getInvitePoint";
	public static final String getMyGoodsCartCount = URL + "getMyGoodsCartCount";
	public static final String getMyGoodsCartList = URL + "getMyGoodsCartList";
	public static final String getMyQuanziPostList = URL + "getMyQuanziPostList";
	public static final String getMyShoucangCourseList = URL + "getMyShoucangCourseList";
	public static final String getMyUserList = URL + "getMyUserList";
	public static final String getMyUserOrderList = URL + "getMyUserOrderList";
	public static final String getOneTopOrBestPost = URL + "getOneTopOrBestPost";
	public static final String getPointCourseList = URL + "getPointCourseList";
	public static final String getPointGoodsDetailById = URL + "getPointGoodsDetailById";
	public static final String getPointGoodsList = URL + "getPointGoodsList";
	public static final String getPointSpecsByGoodsId = URL + "getPointSpecsByGoodsId";
	public static final String getPostMsgList = URL + "getPostMsgList";
	public static final String getQuanziPostInfo = URL + "getQuanziPostInfo";
	public static final String getQuanziPostList = URL + "getQuanziPostList";
	/**
	 * getQuznziInfo differs by one letter from the neighbouring getQuanzi names. The requested
	 * path is this literal as it stands, so changing its spelling changes the address for every
	 * caller.
	 */
	public static final String getQuznziInfo = URL + "getQuznziInfo";
	public static final String getRecommendList = URL + "getRecommendList";
	public static final String getSpecsByGoodsId = URL + "getSpecsByGoodsId";
	public static final String getStudyCourseList = URL + "getStudyCourseList";
	public static final String getSysMsgNotReadCount = URL + "getSysMsgNotReadCount";
	public static final String getTienKeFu = URL + "getTienKeFu";
	public static final String getUserById = URL + "getUserById";
	public static final String getUserCanTxMoney = URL + "getUserCanTxMoney";
	public static final String getUserInfo = URL + "getUserInfo";
	public static final String getUserPartnerCenter = URL + "getUserPartnerCenter";
	public static final String getUserPartnerLevel = URL + "getUserPartnerLevel";
	public static final String getUserPhoneCode = URL + "getUserPhoneCode";
	public static final String getUserPostList = URL + "getUserPostList";
	public static final String getUserPushMsgCount = URL + "getUserPushMsgCount";
	public static final String getUserSignImg = URL + "getUserSignImg";
	public static final String getUserSignList = URL + "getUserSignList";
	public static final String getUserTongJi = URL + "getUserTongJi";
	public static final String getUserXhz = URL + "getUserXhz";
	public static final String getVipCard = URL + "getVipCard";
	public static final String getYoupinGoodsOrderInfo = URL + "getYoupinGoodsOrderInfo";
	public static final String getYoupinIndexList = URL + "getYoupinIndexList";
	public static final String indexArticle = URL + "indexArticle";
	public static final String indexGoods = URL + "indexGoods";
	public static final String inviteImgList = URL + "inviteImgList";
	public static final String joinQuanzi = URL + "joinQuanzi";
	public static final String leaveMsgList = URL + "leaveMsgList";
	public static final String leaveMsgToCourse = URL + "leaveMsgToCourse";
	public static final String listAboutUs = URL + "listAboutUs";
	public static final String listAppIndexClass = URL + "listAppIndexClass";
	public static final String listAppIndexModule = URL + "listAppIndexModule";
	/**
	 * The class holds addresses only, with no HTTP method, parameters or response handling
	 * attached. Two neighbouring fields in this list share nothing but the URL prefix, so
	 * reordering or removing one never affects another's value.
	 */
	public static final String listAppVersion = URL + "listAppVersion";
	public static final String listArticleClass = URL + "listArticleClass";
	public static final String listBanner = URL + "listBanner";
	public static final String listBestQuanzi = URL + "listBestQuanzi";
	public static final String listBestQuanziPost = URL + "listBestQuanziPost";
	public static final String listColor = URL + "listColor";
	public static final String listCourseClass = URL + "listCourseClass";
	public static final String listHotQuanzi = URL + "listHotQuanzi";
	public static final String listIndexYoupinGoodsClass = URL + "listIndexYoupinGoodsClass";
	public static final String listPartnerLevel = URL + "listPartnerLevel";
	public static final String listPrivateService = URL + "listPrivateService";
	public static final String listQuanZiClasss = URL + "listQuanZiClasss";
	public static final String listQuanZiKeywords = URL + "listQuanZiKeywords";
	public static final String listRechargeCoins = URL + "listRechargeCoins";
	public static final String listSysMsgAndUser = URL + "listSysMsgAndUser";
	public static final String listTienHelp = URL + "listTienHelp";
	public static final String listTienHelpClass = URL + "listTienHelpClass";
	public static final String listTipItem = URL + "listTipItem";
	public static final String listTopic = URL + "listTopic";
	public static final String listUserAddr = URL + "listUserAddr";
	public static final String listUserAllComment = URL + "listUserAllComment";
	public static final String listUserArticlePlayLogAndTienArticle = URL + "listUserArticlePlayLogAndTienArticle";
	public static final String listUserCoinLog = URL + "listUserCoinLog";
	public static final String listUserCoursePlayLogAndCourse = URL + "listUserCoursePlayLogAndCourse";
	public static final String listUserFriend = URL + "listUserFriend";
	public static final String listUserIncomeLog = URL + "listUserIncomeLog";
	public static final String listUserPhotoAlbum = URL + "listUserPhotoAlbum";
	public static final String listUserPointLog = URL + "listUserPointLog";
	public static final String listUserPushMsg = URL + "listUserPushMsg";
	public static final String listUserTixLog = URL + "listUserTixLog";
	public static final String listUserTrace = URL + "listUserTrace";
	public static final String listVip = URL + "listVip";
	public static final String listVipCard = URL + "listVipCard";
	public static final String listVipPrices = URL + "listVipPrices";
	public static final String listYoupinGoodsClass = URL + "listYoupinGoodsClass";
	public static final String listYoupinGoodsEvaluate = URL + "listYoupinGoodsEvaluate";
	public static final String listYoupinGoodsOrder = URL + "listYoupinGoodsOrder";
	public static final String listYoupinGoodsShoucang = URL + "listYoupinGoodsShoucang";
	public static final String listYoupinRefundReason = URL + "listYoupinRefundReason";
	/**
	 * Fields derived from IP are not constant expressions, so none of them can serve as a case
	 * label in a switch on strings or as an annotation element value. Callers that need to branch
	 * on an endpoint must compare strings with equals instead.
	 */
	public static final String login = URL + "login";
	public static final String modifyPayPwd = URL + "modifyPayPwd";
	public static final String myQuanziList = URL + "myQuanziList";
	public static final String otherImgList = URL + "otherImgList";
	public static final String payYoupinGoodsOrder = URL + "payYoupinGoodsOrder";
	public static final String payYoupinGoodsOrderOnLine = URL + "payYoupinGoodsOrderOnLine";
	public static final String quanziDongTaiList = URL + "quanziDongTaiList";
	public static final String quanziPostMsgTip = URL + "quanziPostMsgTip";
	public static final String quanziPostTip = URL + "quanziPostTip";
	public static final String quitQuanzi = URL + "quitQuanzi";
	public static final String removeUserTrace = URL + "removeUserTrace";
	public static final String replyLeaveMsg = URL + "replyLeaveMsg";
	public static final String replyToPostMsg = URL + "replyToPostMsg";
	public static final String replyUserMsg = URL + "replyUserMsg";
	public static final String replyUserPostMsg = URL + "replyUserPostMsg";
	public static final String saveGoodsEvaluate = URL + "saveGoodsEvaluate";
	public static final String saveUserQuanZiPost = URL + "saveUserQuanZiPost";
	public static final String saveUserTixLog = URL + "saveUserTixLog";
	public static final String saveYoupinGoodsShoucang = URL + "saveYoupinGoodsShoucang";
	public static final String searchPostList = URL + "searchPostList";
	/**
	 * A new endpoint needs only another line of the form URL plus its segment. Callers read
	 * derived fields at run time rather than inlining them, so a changed base host reaches them
	 * without recompiling, provided this class is rebuilt.
	 */
	public static final String setTopStudyCourse = URL + "setTopStudyCourse";
	public static final String shareCourse = URL + "shareCourse";
	public static final String shoucangTopic = URL + "shoucangTopic";
	public static final String shoucangTopicDel = URL + "shoucangTopicDel";
	public static final String thumbArticle = URL + "thumbArticle";
	public static final String thumbCourse = URL + "thumbCourse";
	public static final String thumbCourseMsg = URL + "thumbCourseMsg";
	public static final String thumbQuanziPost = URL + "thumbQuanziPost";
	public static final String thumbUserMsg = URL + "thumbUserMsg";
	public static final String thumbUserPostMsg = URL + "thumbUserPostMsg";
	public static final String tienAdList = URL + "tienAdList";
	public static final String topicInfo = URL + "topicInfo";
	public static final String topicPostAdd = URL + "topicPostAdd";
	public static final String topicPostInfo = URL + "topicPostInfo";
	public static final String topicPostList = URL + "topicPostList";
	public static final String topicPostMsgAdd = URL + "topicPostMsgAdd";
	public static final String topicPostMsgList = URL + "topicPostMsgList";
	public static final String topicPostMsgReply = URL + "topicPostMsgReply";
	public static final String topicPostMsgThumb = URL + "topicPostMsgThumb";
	public static final String topicPostMsgTip = URL + "topicPostMsgTip";
	public static final String topicPostThumb = URL + "topicPostThumb";
	public static final String topicPostTip = URL + "topicPostTip";
	public static final String tuijArticleList = URL + "tuijArticleList";
	/**
	 * Field names such as updateGoodsCart and deleteGoodsCart pair up by subject, but each holds
	 * its own complete address. Removing one field breaks only the callers that name it, and the
	 * others keep their values.
	 */
	public static final String updateGoodsCart = URL + "updateGoodsCart";
	public static final String updateMsgRead = URL + "updateMsgRead";
	public static final String updateQuanZiPost = URL + "updateQuanZiPost";
	public static final String updateQuanziMsg = URL + "updateQuanziMsg";
	public static final String updateReadFlag = URL + "updateReadFlag";
	public static final String updateUserInfo = URL + "updateUserInfo";
	public static final String updateUserPhone = URL + "updateUserPhone";
	public static final String updateUserPushMsg = URL + "updateUserPushMsg";
	public static final String updateYoupinGoodsOrder = URL + "updateYoupinGoodsOrder";
	public static final String userInviteLogList = URL + "userInviteLogList";
	public static final String userOpenVip = URL + "userOpenVip";
	public static final String userPointFlagInfo = URL + "userPointFlagInfo";
	public static final String userShouCangArticleList = URL + "userShouCangArticleList";
	public static final String userShouCangPostList = URL + "userShouCangPostList";
	public static final String userShouCangTopicList = URL + "userShouCangTopicList";
	public static final String userThumbArticleList = URL + "userThumbArticleList";
	public static final String userThumbPostList = URL + "userThumbPostList";
	/**
	 * When another thread reads this or any other derived field while the class is still
	 * initializing, the JVM makes that thread wait until initialization finishes. A caller on a
	 * different thread therefore never sees one of these fields still null.
	 */
	public static final String voteTopicItem = URL + "voteTopicItem";
}
