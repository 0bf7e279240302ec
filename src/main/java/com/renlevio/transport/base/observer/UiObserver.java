package com.renlevio.transport.base.observer;

/**
 * Title: 视图观察者
 */
public interface UiObserver {
	
	/**
	 * 通知观察者更新<Br/>
	 * <Br/>NOTE:1、执行时在UI线程<Br/>
	 * 
	 * @param action
	 *            更新的类型值
	 * @param objectValue
	 *            更新的参数(状态或数据)
	 * @param errerCode
	 *            缺省状态 业务逻辑判断
	 */
	public void onReceiverNotify(int action, Object objectValue, int errerCode);
}
