/*
 * A thread bound to a stream service; requestStop records a stop request and interrupts the
 * thread.
 */
package com.veltaren.TweetPatrol.service;

/*
 * 停止を要求できるスレッド
 */
public class StoppableThread extends Thread {
	final BaseStreamService service;

	public StoppableThread(BaseStreamService service) {
		this.service = service;
	}

	private boolean stopRequested = false; // 停止要求のフラグ

	/**
	 * スレッドを終了させます。
	 */
	public void requestStop() {
		stopRequested = true;
		interrupt(); // スレッド停止
	}

}
