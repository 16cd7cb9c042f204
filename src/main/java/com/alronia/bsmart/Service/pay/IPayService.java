package com.alronia.bsmart.Service.pay;

/**
 * 支付服务
 * 
 * 
 */
public interface IPayService {

	/**
	 * Channel codes start at 0. tryPay takes amount as a float, which cannot hold every decimal
	 * amount exactly (0.1 is stored approximately).
	 */
	public static final int WEIXIN = 0x0;
	public static final int ALI = 0x01;

	/**
	 * @param amount
	 *            金额
	 * 
	 * @param subject
	 *            商品记录
	 *
	 * @param callback
	 *            支付结果回掉接口
	 */
	void tryPay(float amount, String subject, String detail,
			IPayStatusCallback callback);

}
