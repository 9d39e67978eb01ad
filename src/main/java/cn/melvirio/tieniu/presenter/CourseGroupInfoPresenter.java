/*
 * Drives the course group page: it loads the header info and the course list, and sends buy and
 * collect actions, all reported through CourseGroupInfoView. It extends UserInfoPresenter and
 * calls the parent's onAttach and onDetach before handling its own view field. Each public method
 * first checks that a view is attached, tags its request with the view's request tag and re-checks
 * the view inside the callback. When the info or list request fails, onError builds fixed sample
 * data and passes it to the same setter a successful load uses, so the page still fills after an
 * error.
 */
package cn.melvirio.tieniu.presenter;

import cn.melvirio.aframework.okgo.OkGoDatasListener;
import cn.melvirio.aframework.okgo.OkGoSuccessListener;
import cn.melvirio.aframework.okgo.ZmOkGo;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.tieniu.bean.CourseGroupInfo;
import cn.melvirio.tieniu.bean.CourseList;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.view.CourseGroupInfoView;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseGroupInfoPresenter extends UserInfoPresenter {

	protected CourseGroupInfoView mCourseGroupInfoView;

	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof CourseGroupInfoView) {
			mCourseGroupInfoView = (CourseGroupInfoView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mCourseGroupInfoView != null) {
			mCourseGroupInfoView = null;
		}
	}

	/**
	 * A successful response shows only the first record. id is final because the error callback
	 * copies it into the sample record.
	 */
	public void getCourseGroupInfo(final String id) {
		if (mCourseGroupInfoView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request("", params)
					.tag(mCourseGroupInfoView.getRequestTag())
					.execute(new OkGoDatasListener<CourseGroupInfo>(mCourseGroupInfoView, "", CourseGroupInfo.class) {

						@Override
						public void onDatasResponse(List<CourseGroupInfo> datas) {
							if (datas != null && datas.size() > 0) {
								if (mCourseGroupInfoView != null) {
									mCourseGroupInfoView.setCourseGroupInfo(datas.get(0));
								}
							}
						}
						
						@Override
						public void onError(Response<String> response) {
							// The base error handling runs before the sample is built, so the
							// sample is shown in addition to whatever the base handler does.
							super.onError(response);

                            // 请求失败时展示的示例课程详情
                            CourseGroupInfo data = new CourseGroupInfo();
							data.id = id; // 课程id
                            data.groupName = "盐选专栏"; // 课程标签
                            data.imageCover = "https://pic1.zhimg.com/50/v2-cb1dbffd990c2650045ab521485389d4.webp"; // 课程封面
                            data.title = "从白手起家到商界翘楚：10 个草根创业故事"; // 课程标题
                            data.subTitle = "为你讲述历史上 10 位白手起家有钱人的发迹史，领悟中国古人财富逆袭的人生智慧；重新审视人生的荣辱得失，获得内心的自在心境。"; // 课程副标题
                            data.tagList = new ArrayList<>(); // 课程主要标签
                            data.tagList.add("冠军导师");
                            data.tagList.add("最强大脑");
                            data.tagList.add("思维力");
                            data.tagList.add("商界翘楚");
                            data.tagList.add("发迹史");
                            data.tagList.add("创造力");
                            data.buyFlag = "0"; // 是否已订阅
                            data.buyCount = 1326; // 订阅/购买人数
                            data.headImgList = new ArrayList<>(); // 订阅/购买用户头像
                            data.headImgList.add("https://c-ssl.duitang.com/uploads/item/201503/19/20150319233354_mXUBm.jpeg");
                            data.headImgList.add("https://c-ssl.duitang.com/uploads/item/201503/07/20150307003258_WzU3Y.jpeg");
                            data.headImgList.add("https://c-ssl.duitang.com/uploads/item/201503/07/20150307003253_UjyUi.jpeg");
                            data.headImgList.add("https://c-ssl.duitang.com/uploads/item/201407/28/20140728135022_yTmmh.jpeg");
                            data.price = 99.99; // 课程价格
                            data.vipType = 1; // 会员类型
                            data.vipDiscount = 0; // 会员折扣
                            data.collectFlag = "0"; // 是否已收藏
                            data.courseIntro = "在中华五千年的历史长河中，有这样一群人存在：\n\n他们有着相似的人生轨迹，虽出生微贱，但不甘平庸，凭借胆识智谋，走上了一条冒险的人生之路，最终改写了命运的轨迹。\n\n为什么有的人能暴富，而有的人勤勤恳恳一事无成？\n中国古代重农抑商，可为何他们这么有钱？\n一文不名出身卑贱之人，是怎样一步步成为商界翘楚的？\n......\n\n这些你我都关心的问题，都在这些人物故事里。\n\n本专栏将为你讲述历史上白手起家有钱人的发迹史。这些人或官商，或儒商，在他们草根逆袭的背后，隐藏着一种更为根本东西，让他们能够摆脱平庸，而后脱颖而出。\n\n以史为镜，无论你是事业有成的个体，还是人生刚刚起步的职场新人，都能从他们的人生经历中得到启迪与成长。\n\n在物欲横流的社会中，希望你能够平衡金钱与追求，重新审视人生的荣辱得失，获得内心的自在心境，更自在的工作和生活。";
                            // The sample reuses the requested id as both the course id and the
                            // user id.
                            data.userId = id; // 用户id
                            data.userHeadImg = "https://pic1.zhimg.com/50/v2-fd2cb99bfcd6e3bc195cd13fa15f3059_100w.webp"; // app用户头像
                            data.userName = "文史监读馆"; // app用户名字
                            data.userAutograph = "以史为镜，可以知兴替"; // app用户签名
                            data.userIntro = "研究馆员周远，带领匠心历史内容出品团队，一流的文史研究者+优质配音主播，让更多人感知历史的智慧与魅力。以史为鉴，活在当下，帮助你获取应对人生的从容智慧。"; // app用户简介
                            data.buyIntro = "1. 本盐选专栏由风象文化出品，知乎联合播出；\n2. 本盐选专栏为「文稿」形式，共 10 节；\n3. 订阅后即可在知乎 APP 永久阅读本盐选专栏所有内容；\n4. 知乎盐选会员可在会员有效期内免费阅读本盐选专栏所有内容；\n5. 本课程为虚拟内容服务，一经购买成功概不退款，请您理解。"; // 购买须知

                            // The view is checked again here because onDetach may have run while
                            // the request was in flight.
                            if (mCourseGroupInfoView != null) {
								mCourseGroupInfoView.setCourseGroupInfo(data);
							}
						}
					});
		}
	}

	/**
	 * The listener gets the action label, a progress message and a failure message. Only a
	 * successful response reaches buyCourseSuccess, and that call receives the id captured from
	 * the method call.
	 */
	public void buyCourse(final String id, String paypwd) {
		if (mCourseGroupInfoView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request("", params)
					.tag(mCourseGroupInfoView.getRequestTag())
					.execute(new OkGoSuccessListener(mCourseGroupInfoView, "购买课程", "正在购买课程...", 3, "购买课程失败，请稍后再试！") {

						@Override
						public void onSuccessResponse(String response) {
							if (mCourseGroupInfoView != null) {
								mCourseGroupInfoView.buyCourseSuccess(id);
							}
						}
					});
		}
	}

	/**
	 * isCollect chooses the wording. true builds the label 收藏 and the progress text 正在收藏..., while
	 * false builds 取消收藏 and 正在取消收藏.... On success both the flag and the id are handed back to
	 * collectCourseSuccess unchanged.
	 */
	public void collectCourse(final boolean isCollect, final String id) {
		if (mCourseGroupInfoView != null) {
			String title = isCollect ? "收藏" : "取消收藏";
			Map<String, String> params = API.getParams();
			ZmOkGo.request("", params)
					.tag(mCourseGroupInfoView.getRequestTag())
					.execute(new OkGoSuccessListener(mCourseGroupInfoView, title, "正在" + title + "...", 3, title + "失败，请稍后再试！") {

						@Override
						public void onSuccessResponse(String response) {
							if (mCourseGroupInfoView != null) {
								mCourseGroupInfoView.collectCourseSuccess(isCollect, id);
							}
						}
					});
		}
	}

	/**
	 * A non-empty result replaces the view's list in full, while an empty or null result leaves it
	 * unchanged.
	 */
	public void getCourseList(String id) {
		if (mCourseGroupInfoView != null) {
			Map<String, String> params = API.getParams();
			ZmOkGo.request("", params)
					.tag(mCourseGroupInfoView.getRequestTag())
					.execute(new OkGoDatasListener<CourseList>(mCourseGroupInfoView, "", CourseList.class) {

						@Override
						public void onDatasResponse(List<CourseList> datas) {
							if (datas != null && datas.size() > 0) {
								if (mCourseGroupInfoView != null) {
									mCourseGroupInfoView.setCourseList(datas);
								}
							}
						}
						
						@Override
						public void onError(Response<String> response) {
							super.onError(response);
							// On failure four placeholder entries are built. Their ids are "1" to
							// "4", taken from i + 1, and every other field is identical across
							// them.
							List<CourseList> datas = new ArrayList<>();
							for (int i = 0; i < 4; i++) {
								CourseList data = new CourseList();
								data.id = (i + 1) + "";
								data.CourseAuthor = "陈晓峰";
								data.courseImg1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=3660773112,2809536724&fm=11&gp=0.jpg";
								data.courseTitle = "作为金融专业学生或从业者CFA值得去考么?";
								data.courseImgTxt = "科技生活";
								datas.add(data);
							}
							if (mCourseGroupInfoView != null) {
								mCourseGroupInfoView.setCourseList(datas);
							}
						}
					});
		}
	}
}
