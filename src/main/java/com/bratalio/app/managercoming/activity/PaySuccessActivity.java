/*
 * Shows the payment-success screen: it displays the amount passed in "payMoney", plays the
 * paysuccess_alpha animation on the root layout and sets the shared Utils.ifRefreshMyMain flag.
 * The see-order button opens the order list and closes this screen.
 */
package com.bratalio.app.managercoming.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.utils.Utils;

/*
 * 支付成功
 * */
public class PaySuccessActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnSeeOrder;
	private TextView textMoney;
	private Animation animation;
	private RelativeLayout pay_successactivityRelative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_successactivity);
		setMyTitle("支付成功");
		Utils.ifRefreshMyMain = true;
		Utils.ifRefreshMyMain = true;
		setMyBtnBack();
		textMoney = (TextView) findViewById(R.id.textMoney);// 商品费用
		// The amount text is shown as passed, or as an empty string when the extra is absent.
		textMoney.setText(getIntent().getExtras().getString("payMoney", ""));
		btnSeeOrder = (Button) findViewById(R.id.btnSeeOrder);// 查看订单
		btnSeeOrder.setOnClickListener(this);

		pay_successactivityRelative = (RelativeLayout) findViewById(R.id.pay_successactivityRelative);
		// 把动画资源文件(anim目录下的XML文件),转换成Animation对象;
		animation = AnimationUtils.loadAnimation(this, R.anim.paysuccess_alpha);
		// 将动画设置到pay_successactivityRelative对象
		pay_successactivityRelative.setAnimation(animation);
		// 开始动画
		animation.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSeeOrder:
			Intent intent = new Intent(this, MyOderActivity.class);
			startActivity(intent);
			// Finishing here keeps the success page off the back stack once the order list opens;
			// clicks on other views leave it open.
			finish();
			break;

		default:
			break;
		}
	}
}
