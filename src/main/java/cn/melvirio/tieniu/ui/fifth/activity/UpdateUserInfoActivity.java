/*
 * Profile editing screen: it loads the current user through the presenter, shows the data in text
 * boxes and picker rows, and sends everything back in one save request. Picker dialogs report
 * choices through onCallback, which writes a label onto the screen and a value into the fields
 * sex, birthday, school, industry, job and userCity; save reads those fields plus the two text
 * boxes. The education, industry and job lists are requested the first time their row is tapped,
 * and the dialog is built when setValueLable receives them; later taps reuse that dialog. A picked
 * avatar is cropped square, shown, and kept as a temporary file that onDestroy deletes.
 */
package cn.melvirio.tieniu.ui.fifth.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.tieniu.R;
import cn.melvirio.tieniu.base.BaseImageActivity;
import cn.melvirio.tieniu.bean.UserInfo;
import cn.melvirio.tieniu.bean.ValueLable;
import cn.melvirio.tieniu.dialog.AreaWheelDialog;
import cn.melvirio.tieniu.dialog.InputNameDialog;
import cn.melvirio.tieniu.event.UserEvent;
import cn.melvirio.tieniu.net.API;
import cn.melvirio.tieniu.presenter.UpdateUserInfoPresenter;
import cn.melvirio.tieniu.utils.FastClickUtil;
import cn.melvirio.tieniu.view.UpdateUserInfoView;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 编辑资料：修改头像、昵称、性别、生日、个性签名
 */
public class UpdateUserInfoActivity extends BaseImageActivity<UpdateUserInfoPresenter> implements UpdateUserInfoView, View.OnClickListener, OnCallbackListener {

	private ImageView iv_user_avatar;
	private EditText et_user_name;
	private TextView tv_user_sex;
	private TextView tv_user_birthday;
	private EditText et_user_autograph;
	private TextView tv_user_school,tv_user_industry,tv_user_job;
	private TextView tv_user_area;
	
	private DatePickerDialog dialogBirthday;
	private StringWheelDialog dialogSex;
	private InputNameDialog dialogInput;
	private AreaWheelDialog dialogArea;
	private StringWheelDialog dialogSchool,dialogIndustry,dialogJob;
	
	/**
	 * Values sent on save; school, industry and job hold ValueLable.value codes or typed text,
	 * while their TextViews show labels.
	 */
	private String sex = "";
	private String birthday = "";
	private String school = "";
	private String industry = "";
	private String job = "";
	private String userCity = "";
	/**
	 * Temporary file for the cropped avatar; null means no new avatar was picked, and it is passed
	 * to the save request as it stands.
	 */
	private File avatarFile = null;
	
	private UserInfo user;
	private String photo;
	
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(mActivity)
				.setBackImage(R.drawable.back_black)
				.setTitle("编辑资料")
				.setMenuText("保存")
				.setMenuListener(new BaseTitlebar.OnClickMenuListener() {
					
					@Override
					public void onClickMenu(View v) {
						updateUserInfo();
					}
				}).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_update_user_info);
	}

	@Override
	public void initView() {
		super.initView();
		iv_user_avatar = (ImageView) findViewById(R.id.iv_user_avatar);
		et_user_name = (EditText) findViewById(R.id.et_user_name);
		tv_user_sex = (TextView) findViewById(R.id.tv_user_sex);
		tv_user_birthday = (TextView) findViewById(R.id.tv_user_birthday);
		et_user_autograph = (EditText) findViewById(R.id.et_user_autograph);
		tv_user_school = (TextView) findViewById(R.id.tv_user_school);
		tv_user_industry = (TextView) findViewById(R.id.tv_user_industry);
		tv_user_job = (TextView) findViewById(R.id.tv_user_job);
		tv_user_area = (TextView) findViewById(R.id.tv_user_area);
		iv_user_avatar.setOnClickListener(this);
		tv_user_sex.setOnClickListener(this);
		tv_user_birthday.setOnClickListener(this);
		tv_user_school.setOnClickListener(this);
		tv_user_industry.setOnClickListener(this);
		tv_user_job.setOnClickListener(this);
		tv_user_area.setOnClickListener(this);
	}

	@Override
	public UpdateUserInfoPresenter initPresenter() {
		return new UpdateUserInfoPresenter();
	}

	@Override
	public void onAttachView() {
		mPresenter.onAttach(this);
	}

	@Override
	public void initData() {
		mPresenter.getUserInfo(mActivity);
	}
	
	@Override
	public void setUserInfo(UserInfo data) {
		this.user = data;
		if (user != null) {
			photo = user.photo;
			// Concatenating with "" hands loadImage a non-null string even when photo is null; the
			// fallback image is chosen from the user's sex.
			AfApplication.imageLoader.loadImage(""+photo, iv_user_avatar, API.getDefaultAvatar(user.sex));
			et_user_name.setText(user.name);
			// Seeding the backing fields from the loaded data means a save that leaves a picker
			// alone resends the existing value instead of an empty string.
			sex = user.sex;
			tv_user_sex.setText(sex);
			birthday = user.birthday;
			tv_user_birthday.setText(birthday);
			et_user_autograph.setText(user.userSign);
			// Education, industry and profession keep the stored code in the field but show the
			// matching label text.
			school = user.userEducation;
			tv_user_school.setText(user.userEducationLabel);
			industry = user.userIndustry;
			tv_user_industry.setText(user.userIndustryLabel);
			job = user.userProfession;
			tv_user_job.setText(user.userProfessionLabel);
			userCity = user.userCity;
			tv_user_area.setText(userCity);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Taps that FastClickUtil counts as too quick are dropped, so a double tap does not open
		// two dialogs or send two list requests.
		if (FastClickUtil.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_user_avatar:
			dialogUpload.showDialog();
			break;
		case R.id.tv_user_area:
			//地区选择
			if (dialogArea == null) {
				// The area dialog gets its title and is shown on the first tap only; later taps
				// call showDialog on the same instance.
				dialogArea = new AreaWheelDialog(mActivity, this);
				dialogArea.showAreaDialog("选择地区");
			}else {
				dialogArea.showDialog();
			}
			break;
		case R.id.tv_user_birthday:
			//时间选择
			if (dialogBirthday == null) {
				dialogBirthday = new DatePickerDialog(mActivity, this, 0);
				// The selectable range runs from 1900-01-01 00:00 to the moment this dialog is
				// first created.
				dialogBirthday.initData(DatePickerDialog.str2Long("1900-01-01 00:00", false), System.currentTimeMillis());
			}
			// With no birthday yet the picker opens at the current time; otherwise it opens at the
			// stored date string.
			if (TextUtils.isEmpty(birthday)) {
				dialogBirthday.showDatePickerDialog("出生时间", System.currentTimeMillis());
			}else {
				dialogBirthday.showDatePickerDialog("出生时间", birthday);
			}
			break;
		case R.id.tv_user_industry:
			//行业
			if (dialogIndustry == null) {
				// The first tap only requests the list, and the dialog appears when setValueLable
				// receives the data; if that never happens, dialogIndustry stays null and the next
				// tap requests again.
				mPresenter.getValueLable(UpdateUserInfoActivity.TYPE_INDUSTRY);
			}else {
				dialogIndustry.showDialog();
			}
			break;
		case R.id.tv_user_job:
			//职业
			if (dialogJob == null) {
				mPresenter.getValueLable(UpdateUserInfoActivity.TYPE_JOB);
			}else {
				dialogJob.showDialog();
			}
			break;
		case R.id.tv_user_school:
			//学历选择
			if (dialogSchool == null) {
				mPresenter.getValueLable(UpdateUserInfoActivity.TYPE_SCHOOL);
			}else {
				dialogSchool.showDialog();
			}
			break;
		case R.id.tv_user_sex:
			if (dialogSex == null) {
				// The sex picker uses a fixed two-item list built here, so unlike the other wheels
				// it needs no request.
				dialogSex = new StringWheelDialog(mActivity, this, UpdateUserInfoActivity.TYPE_SEX);
				List<String> list = new ArrayList<>();
				list.add("男");
				list.add("女");
				dialogSex.showStringWheelDialog("请选择性别", list);
			}else {
				dialogSex.showDialog();
			}
			break;
		}
	}
	
	/**
	 * Lists kept from setValueLable so that a picked wheel position can be mapped back to its
	 * ValueLable.value.
	 */
	private List<ValueLable> datas2;//学历
	private List<ValueLable> datas3;//行业
	private List<ValueLable> datas4;//职业
	
	/**
	 * Type codes shared by the wheel dialogs, the presenter's list requests and onCallback;
	 * onCallback also takes -1 for area and 0 for birthday, so these codes must stay distinct from
	 * those.
	 */
	private final static int TYPE_SEX = 1;//选择性别
	private final static int TYPE_SCHOOL = 2;//选择学历
	private final static int TYPE_INDUSTRY = 3;//选择行业
	private final static int TYPE_JOB = 4;//选择职业
	private final static int TYPE_USER_INDUSTRY = 5;//自己填写行业
	private final static int TYPE_USER_JOB = 6;//自己填写职业
	
	@Override
	public void setValueLable(int type, List<ValueLable> datas) {
		// Wheel items are the labels in server order, so wheel position i maps to datas.get(i);
		// the extra "我自己填" entry for industry and job comes after the last real item, at index
		// datas.size().
		List<String> list = new ArrayList<>();
		for (int i = 0; i < datas.size(); i++) {
			list.add(datas.get(i).label);
		}
		if (type == TYPE_INDUSTRY) {
			list.add("我自己填");
		}
		if (type == TYPE_JOB) {
			list.add("我自己填");
		}
		// An empty education list creates no dialog and leaves dialogSchool null, so the next tap
		// requests again; industry and job always have the extra entry and so always open.
		if (list.size() > 0) {
			switch (type) {
			case TYPE_SCHOOL:
				datas2 = datas;
				// Each call builds a new dialog that replaces any earlier one and shows it at
				// once.
				dialogSchool = new StringWheelDialog(mActivity, this, type);
				dialogSchool.showStringWheelDialog("选择学历", list);
				break;
			case TYPE_INDUSTRY:
				datas3 = datas;
				dialogIndustry = new StringWheelDialog(mActivity, this, type);
				dialogIndustry.showStringWheelDialog("选择行业", list);
				break;
			case TYPE_JOB:
				datas4 = datas;
				dialogJob = new StringWheelDialog(mActivity, this, type);
				dialogJob.showStringWheelDialog("选择职业", list);
				break;
			}
		}
	}
	
	@Override
	public void onCallback(int type, Object... obj) {
		// Area result: six strings, of which only the last three names are kept, joined with "/";
		// for example A, B and C become "A/B/C" as both the shown text and the saved userCity.
		if (type == -1) {
			String provinceId = (String) obj[0];
			String cityId = (String) obj[1];
			String countryId = (String) obj[2];
			String province = (String) obj[3];
			String city = (String) obj[4];
			String country = (String) obj[5];
			userCity = province+"/"+city+"/"+country;
			tv_user_area.setText(userCity);
		}else if (type == 0) {
			// Type 0 is read as the chosen birthday string from the date picker.
			birthday = (String) obj[0];
			tv_user_birthday.setText(birthday);
		}else if (type == TYPE_USER_INDUSTRY) {
			industry = (String) obj[0];
			tv_user_industry.setText(industry);
		}else if (type == TYPE_USER_JOB) {
			job = (String) obj[0];
			tv_user_job.setText(job);
		}else {
			// Wheel results carry the selected position first and its text second.
			int position = (Integer) obj[0];
			String value = (String) obj[1];
			switch (type) {
			case UpdateUserInfoActivity.TYPE_SEX:
				sex = value;
				tv_user_sex.setText(value);
				break;
			case UpdateUserInfoActivity.TYPE_SCHOOL:
				// Education stores the code at the same position; for example position 2 saves
				// datas2.get(2).value while the label text is shown.
				school = datas2.get(position ).value;
				tv_user_school.setText(value);
				break;
			case UpdateUserInfoActivity.TYPE_INDUSTRY:
				// Choosing the appended entry opens a text input instead of setting a value; one
				// InputNameDialog serves both industry and job, and the type it is shown with (5
				// or 6) decides which field the typed text fills.
				if ("我自己填".equals(value)) {
					if (dialogInput == null) {
						dialogInput = new InputNameDialog(mActivity, this);
					}
					dialogInput.showInputNameDialog(UpdateUserInfoActivity.TYPE_USER_INDUSTRY);
				}else {
					industry = datas3.get(position ).value;
					tv_user_industry.setText(value);						
				}
				break;
			case UpdateUserInfoActivity.TYPE_JOB:
				if ("我自己填".equals(value)) {
					if (dialogInput == null) {
						dialogInput = new InputNameDialog(mActivity, this);
					}
					dialogInput.showInputNameDialog(UpdateUserInfoActivity.TYPE_USER_JOB);
				}else {
					job = datas4.get(position ).value;
					tv_user_job.setText(value);						
				}
				break;
			}
		}
	}
	
	@Override
	public void getImageBitmap(Uri imageUri, String imagePath, Bitmap imageBitmap) {
		// Every picked image, whatever its path or bitmap, first goes to the cropper at a fixed
		// 1:1 aspect ratio; the cropped result comes back through onActivityResult.
		CropImage.activity(imageUri).setAspectRatio(1, 1).start(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 203 is read, as a CropImage result; a missing result or URI leaves the
		// avatar unchanged.
		if (requestCode == 203) {
			CropImage.ActivityResult result = CropImage.getActivityResult(data);
			if (result != null) {
				if (result.getUri() != null) {
					// This calls the one-argument getImageBitmap overload, not the one that starts
					// cropping, so the cropped image is not sent back to the cropper.
					getImageBitmap(uriToBitmap(UpdateUserInfoActivity.this, result.getUri()));
				}
			}
		}
	}
	
	@Override
	public void getImageBitmap(Bitmap imageBitmap) {
		if (imageBitmap != null) {
			iv_user_avatar.setImageBitmap(imageBitmap);
			// Converting to a File here is what lets the save request upload the new avatar.
			avatarFile = bitmapToFile(imageBitmap);
		}
	}
	
	private void updateUserInfo(){
		String userName = AtyUtils.getText(et_user_name);// 昵称
		String userSign = AtyUtils.getText(et_user_autograph);// 签名
		// All fields go in one request; untouched pickers resend what setUserInfo loaded, and
		// avatarFile stays null unless a new image was cropped.
		mPresenter.updateUserInfo(avatarFile, userName, sex, birthday, userSign, school, industry, job,userCity);
	}

	@Override
	public void updateUserInfoSuccess() {
		// Posts UserEvent(1) to subscribers on the shared bus, then returns RESULT_OK to the
		// caller and closes.
		BusProvider.getInstance().post(new UserEvent(1));
		setResult(Activity.RESULT_OK, new Intent());
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The temporary avatar file is removed when the screen is destroyed, whether or not the
		// save went through.
		if (avatarFile != null && avatarFile.exists()) {
			avatarFile.delete();
			avatarFile = null;
		}
	}
}
