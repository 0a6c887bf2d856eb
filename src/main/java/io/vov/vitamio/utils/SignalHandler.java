/*
 * Delivers messages to a weakly held target on the main thread. Each counted send is numbered per
 * what code, and a message is dispatched only if its arg1 still equals the latest number for that
 * code.
 */
package io.vov.vitamio.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class SignalHandler<T> extends Handler {
	private WeakReference<T> targetRef;
	/**
	 * Holds the latest count per what code; entries are never removed, so counts keep rising.
	 */
	private HashMap<Integer, Integer> messageCounts = new HashMap<Integer, Integer>();
	
	private boolean stopped = false;

	public SignalHandler(T target) {
		super(Looper.getMainLooper());
		this.targetRef = new WeakReference<T>(target);
	}
	
	public void sendCounted(Message msg) {
		if (msg == null)
			return;
		
		Integer count = 0;
		synchronized (messageCounts) {
			if (messageCounts.get(msg.what) == null) {
				++count;
				messageCounts.put(msg.what, count);
			} else {
				++count;
				// Adds one to the stored count: a stored 2 gives 3, which is saved and overwrites
				// msg.arg1.
				count = count + messageCounts.get(msg.what);
				messageCounts.put(msg.what, count);
			}
		}

		msg.arg1 = count;
		sendMessage(msg);
	}
	
	public void sendCountedDelayed(Message msg, long delay) {
		if (msg == null)
			return;
		
		Integer count = 0;
		synchronized (messageCounts) {
			if (messageCounts.get(msg.what) == null) {
				++count;
				messageCounts.put(msg.what, count);
			} else {
				++count;
				count = count + messageCounts.get(msg.what);
				messageCounts.put(msg.what, count);
			}
		}

		msg.arg1 = count;
		sendMessageDelayed(msg, delay);
	}

	protected abstract void dispatch(T target, Message msg);

	@Override
	public void handleMessage(Message msg) {
		final T target = this.targetRef.get();

		if (target == null || stopped)
			return;
		
		super.handleMessage(msg);

		// Only the most recently sent message of each kind is dispatched
		boolean process = true;
		synchronized (messageCounts) {
			if (messageCounts.containsKey(msg.what)) {
				// If counts 1 and 2 were sent before either ran, message 1 sees 2 here and is
				// skipped.
				if (messageCounts.get(msg.what) != msg.arg1)
					process = false;
			}
		}
		
		if (process)
			dispatch(this.targetRef.get(), msg);
	}
}
