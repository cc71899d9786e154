package b.a.a;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the app's event bus wrapper, under the name the code uses: it hands on to
 * de.greenrobot EventBus 2.4.0's default bus.
 */
public final class c_2 {
	private static final c_2 BUS = new c_2();

	/** The bus; a(o) registers, b(o) tells whether o is registered, c(o) unregisters, d(e) posts. */
	public static c_2 a() {
		return BUS;
	}

	public void a(Object subscriber) {
		EventBus.getDefault().register(subscriber);
	}

	public boolean b(Object subscriber) {
		return EventBus.getDefault().isRegistered(subscriber);
	}

	public void c(Object subscriber) {
		EventBus.getDefault().unregister(subscriber);
	}

	public void d(Object event) {
		EventBus.getDefault().post(event);
	}
}
