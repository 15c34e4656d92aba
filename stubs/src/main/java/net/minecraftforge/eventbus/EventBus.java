// Stand-in for Forge 47 eventbus: a synchronous event bus with priorities and cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
	private record Listener(EventPriority priority, boolean receiveCanceled, Class<?> eventType, Consumer<Event> action) {
	}

	/** Copied on write, so a listener added while an event is posted takes effect from the next post. */
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();
	private final Set<Object> registered = new HashSet<>();

	@Override
	public void register(Object target) {
		if (!registered.add(target))
			return;
		boolean isClass = target instanceof Class<?>;
		Class<?> type = isClass ? (Class<?>) target : target.getClass();
		for (Method method : type.getMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			if (subscribe == null || Modifier.isStatic(method.getModifiers()) != isClass)
				continue;
			Class<?>[] params = method.getParameterTypes();
			if (params.length != 1 || !Event.class.isAssignableFrom(params[0]))
				throw new IllegalArgumentException("@SubscribeEvent method must take one Event: " + method);
			method.setAccessible(true);
			Object receiver = isClass ? null : target;
			add(new Listener(subscribe.priority(), subscribe.receiveCanceled(), params[0], event -> invoke(method, receiver, event)));
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(Consumer<T> consumer) {
		add(new Listener(EventPriority.NORMAL, false, Event.class, untyped((Consumer<Event>) consumer)));
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType, Consumer<T> consumer) {
		add(new Listener(priority, receiveCanceled, eventType, (Consumer<Event>) consumer));
	}

	@Override
	public boolean post(Event event) {
		for (Listener listener : listeners) {
			if (event.isCanceled() && !listener.receiveCanceled())
				continue;
			if (listener.eventType().isInstance(event))
				listener.action().accept(event);
		}
		return event.isCanceled();
	}

	/** Keeps the list sorted by priority, in registration order within one priority. */
	private void add(Listener listener) {
		int index = listeners.size();
		while (index > 0 && listeners.get(index - 1).priority().compareTo(listener.priority()) > 0)
			index--;
		listeners.add(index, listener);
	}

	/**
	 * A lambda or method reference hides its parameter type, so the first event of each class is
	 * passed in to find out: a ClassCastException raised by the consumer's own argument cast (its
	 * frame is hidden, so the top frame is firstDelivery, or the consumer class itself when hidden
	 * frames are shown) means "not this listener's event", and that answer is remembered per event
	 * class. A ClassCastException from inside the listener body propagates.
	 */
	private static Consumer<Event> untyped(Consumer<Event> action) {
		Map<Class<?>, Boolean> accepts = new HashMap<>();
		return event -> {
			Boolean known = accepts.get(event.getClass());
			if (known == null)
				accepts.put(event.getClass(), firstDelivery(action, event));
			else if (known)
				action.accept(event);
		};
	}

	private static boolean firstDelivery(Consumer<Event> action, Event event) {
		try {
			action.accept(event);
			return true;
		} catch (ClassCastException e) {
			StackTraceElement[] trace = e.getStackTrace();
			if (trace.length > 0 && (trace[0].getClassName().equals(action.getClass().getName())
					|| trace[0].getClassName().equals(EventBus.class.getName()) && trace[0].getMethodName().equals("firstDelivery")))
				return false;
			throw e;
		}
	}

	private static void invoke(Method method, Object receiver, Event event) {
		try {
			method.invoke(receiver, event);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot call listener " + method, e);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException runtime)
				throw runtime;
			if (e.getCause() instanceof Error error)
				throw error;
			throw new RuntimeException(e.getCause());
		}
	}
}
