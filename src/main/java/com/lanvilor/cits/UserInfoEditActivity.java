/*
 * Edits the member's name, email, phone, birthday and sex. onCreate fills the form from the
 * inherited user object, the date picker writes a chosen birthday to user at once, and save
 * validates the fields, copies them into user and starts the inherited runnable. threadRun posts
 * the whole user object to MEMBERINFOEDIT and hands the reply text to handler as message 100 for
 * code 0 or 101 otherwise; success then finishes the screen.
 */
package com.lanvilor.cits;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.weltavo.utils.RegexUtils;
import com.lanvilor.base.BaseActivity;
import com.lanvilor.base.JsonModel;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class UserInfoEditActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(R.id.et_user_name)
	private EditText et_user_name;
	@InjectView(R.id.et_user_email)
	private EditText et_user_email;
	@InjectView(R.id.et_user_tel)
	private EditText et_user_tel;
	@InjectView(R.id.tv_uc_birthday)
	private TextView tv_uc_birthday;
	@InjectView(R.id.rg_user_sex)
	private RadioGroup rg_user_sex;
	@InjectView(R.id.rb_user_nv)
	private RadioButton rb_user_nv;
	@InjectView(R.id.rb_user_nan)
	private RadioButton rb_user_nan;
	@InjectView(R.id.btn_user_save)
	private Button btn_user_save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_edit);
		setTopTitle("编辑个人信息");
		btn_user_save.setOnClickListener(this);
		findViewById(R.id.rl_uc_sr).setOnClickListener(this);

		if (StringUtils.isNotEmpty(user.getMemberName())) {
			et_user_name.setText(user.getMemberName());
		}

		if (StringUtils.isNotEmpty(user.geteMail())) {
			et_user_email.setText(user.geteMail());
		}

		if (StringUtils.isNotEmpty(user.getTelephoneNo())) {
			et_user_tel.setText(user.getTelephoneNo());
		}

		// The stored birthday is passed as the argument of the uc_birthday_t format string. If it
		// is empty, the label keeps its layout text.
		if (StringUtils.isNotEmpty(user.getBirthday())) {
			tv_uc_birthday.setText(String.format(
					getString(R.string.uc_birthday_t), user.getBirthday()));
		}

		// Sex "0" checks rb_user_nv, and any other value, null included, checks rb_user_nan, so
		// one button is always checked when the screen opens.
		if ("0".equals(user.getSex())) {
			rb_user_nv.setChecked(true);
		} else {
			rb_user_nan.setChecked(true);
		}

	}

	@Override
	protected void success() {
		super.success();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_uc_sr:// 日历选择时间
			// The picker opens at today's date, not at the stored birthday.
			Calendar c = Calendar.getInstance();
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			// 日期控件
			DatePickerDialog dp = new DatePickerDialog(context,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear is zero-based, so one is added, and both month and day
							// are zero-padded. For example, month index 2 and day 7 give "-03-07"
							// after the year.
							StringBuilder date = (new StringBuilder())
									.append(year)
									.append("-")
									.append((monthOfYear + 1) < 10 ? "0"
											+ (monthOfYear + 1) : (monthOfYear + 1))
									.append("-")
									.append((dayOfMonth < 10) ? "0"
											+ dayOfMonth : dayOfMonth);
							tv_uc_birthday.setText(String.format(
									getString(R.string.uc_birthday_t), date));
							// user takes the birthday right away, outside save and its validation.
							user.setBirthday(date + "");
						}
					}, mYear, mMonth, mDay);
			dp.show();
			break;
		case R.id.btn_user_save:// 保存
			save();
			break;
		default:
			break;
		}

	}

	/**
	 * 保存
	 */
	private void save() {
		// The first failing check toasts and stops. Email and phone must also pass RegexUtils
		// before user is changed.
		if (StringUtils.isEmpty(et_user_name.getText().toString())) {
			toast("用户名不能为空");
		} else if (StringUtils.isEmpty(et_user_email.getText().toString())) {
			toast("邮件不能为空");
		} else if (!RegexUtils
				.checkEmail(et_user_email.getText().toString())) {
			toast("邮件格式不正确");
		} else if (StringUtils.isEmpty(et_user_tel.getText().toString())) {
			toast("手机号不能为空");
		} else if (!RegexUtils.checkMobile(et_user_tel.getText().toString())) {
			toast("手机号格式不正确");
		} else {
			// The buttons map back to the codes read in onCreate: rb_user_nv to "0" and
			// rb_user_nan to "1".
			if (rb_user_nv.isChecked()) {
				user.setSex("0");
			}
			if (rb_user_nan.isChecked()) {
				user.setSex("1");
			}
			user.setMemberName(et_user_name.getText().toString());
			user.seteMail(et_user_email.getText().toString());
			user.setTelephoneNo(et_user_tel.getText().toString());
			// user already holds the edits before the request, whatever the server answers.
			inintProgressDialog();
			new Thread(runnable).start();
		}
	}

	@Override
	public void threadRun() throws Exception {
		JsonModel jsonModel = jsonTools.getJsonModelForJson(MEMBERINFOEDIT,
				user, null);
		Message msg = new Message();
		msg.obj = jsonModel.getText();
		if (jsonModel.getCode() == 0) {
			msg.what = 100;
		} else {
			msg.what = 101;
		}
		handler.sendMessage(msg);
		super.threadRun();
	}

}
