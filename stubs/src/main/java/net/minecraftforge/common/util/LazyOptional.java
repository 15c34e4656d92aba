// Stand-in for Forge 47: an optional whose value is produced on first use.
package net.minecraftforge.common.util;

import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
	private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

	private final Supplier<? extends T> supplier;
	private T value;

	private LazyOptional(Supplier<? extends T> supplier) {
		this.supplier = supplier;
	}

	public static <T> LazyOptional<T> of(Supplier<T> supplier) {
		return supplier == null ? empty() : new LazyOptional<>(supplier);
	}

	@SuppressWarnings("unchecked")
	public static <T> LazyOptional<T> empty() {
		return (LazyOptional<T>) EMPTY;
	}

	/** The same optional seen as another type (for a provider answering a Capability<T>). */
	@SuppressWarnings("unchecked")
	public <X> LazyOptional<X> cast() {
		return (LazyOptional<X>) this;
	}

	private T resolve() {
		if (value == null && supplier != null)
			value = supplier.get();
		return value;
	}

	public boolean isPresent() {
		return resolve() != null;
	}

	public void ifPresent(Consumer<? super T> consumer) {
		T v = resolve();
		if (v != null)
			consumer.accept(v);
	}

	/**
	 * Here map applies the mapper at once and gives a LazyOptional, empty for a null result;
	 * Forge's map returns a java.util.Optional.
	 */
	public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
		T v = resolve();
		if (v == null)
			return empty();
		U mapped = mapper.apply(v);
		return mapped == null ? empty() : new LazyOptional<>(() -> mapped);
	}

	public T orElse(T other) {
		T v = resolve();
		return v != null ? v : other;
	}
}
