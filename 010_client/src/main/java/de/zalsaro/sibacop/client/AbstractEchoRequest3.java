package de.zalsaro.sibacop.client;

import java.util.Locale;

public abstract class AbstractEchoRequest3<T extends AbstractEchoRequest3<T>> extends AbstractEchoRequest2<T> {

    public AbstractEchoRequest3(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn);
    }

    public T addEpochHeader() {
        // Seconds since the epoch with three decimals, for example 1700000000123 ms gives
        // "1700000000.123", with a point whatever the default locale.
        return addHeader("Epoch", String.format(Locale.ROOT, "%.3f", 0.001 * System.currentTimeMillis()));
    }
}
