/*
 * Shows the payment-failure screen with the amount from the "payMoney" extra and plays the
 * paysuccess_alpha animation on its root layout. It lets the user open the order's details or
 * retry payment for the order id from the "orderId" extra. Either choice closes this screen.
 */
package com.bratalio.app.managercoming.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratalio.app.managercoming.R;
import com.bratalio.app.managercoming.utils.Utils;

/**
 *  支付失败
 */
public class PayFailActivity extends BaseActivity implements View.OnClickListener {
	private Button btnBackOrder,rePay;
	private TextView textMoney;
	private String order_id;
	private Animation animation;
	private RelativeLayout pay_failRelative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_fail_activity);
		setMyTitle("支付失败");
		Utils.ifRefreshMyMain = true;
		Utils.ifRefreshMyMain = true;
		setMyBtnBack();
		// order_id falls back to an empty string when the extra is missing, and is passed
		// unchanged to either target screen.
		order_id = getIntent().getExtras().getString("orderId", "");
		btnBackOrder = (Button) findViewById(R.id.btnBackOrder);// 返回订单
		textMoney = (TextView) findViewById(R.id.textMoney);// 商品费用
		textMoney.setText(getIntent().getExtras().getString("payMoney", ""));
		btnBackOrder.setOnClickListener(this);
		rePay = (Button) findViewById(R.id.rePay);// 重新支付
		rePay.setOnClickListener(this);

		pay_failRelative = (RelativeLayout) findViewById(R.id.pay_failRelative);
		// 把动画资源文件(anim目录下的XML文件),转换成Animation对象;
		animation = AnimationUtils.loadAnimation(this, R.anim.paysuccess_alpha);
		// 将动画设置到pay_failRelative对象
		pay_failRelative.setAnimation(animation);
		// 开始动画
		animation.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回订单
		case R.id.btnBackOrder:
			// The details screen receives the id under "order_id", while the pay screen below
			// receives it under "orderId".
			toActivity(MyOrderInfoActivity.class, "order_id", order_id);
			break;
		// 重新支付
		case R.id.rePay:
			toActivity(ImmediatelyPayActivity.class, "orderId", order_id);
			break;

		default:
			break;
		}
		// Every click, unmatched ids included, finishes this screen after any navigation, so going
		// back does not return to it.
		finish();
	}
		
	
}
