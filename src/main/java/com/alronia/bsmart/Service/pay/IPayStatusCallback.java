package com.alronia.bsmart.Service.pay;

public interface IPayStatusCallback {

	/**
	 * payState receives one of these three codes: 0, 1 or 2.
	 */
	public static final int SUCCESSFULLY = 0;
	public static final int UNSUCCESSFULLY = 1;
	public static final int HANDING = 2;

	/**
	 * 
	 * @param isAccountExists
	 *            帐号是否存在
	 */
	public void checkAccount(boolean isAccountExists);

	/**
	 * @param payState
	 *            接口状态码
	 * 
	 * 
	 * @param tranAccountId
	 *            流水
	 */
	public void payState(int payState, String tranAccountId);

}
