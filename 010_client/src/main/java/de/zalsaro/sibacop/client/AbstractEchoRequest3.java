package de.zalsaro.sibacop.client;

public abstract class AbstractEchoRequest3<T extends AbstractEchoRequest3<T>> extends AbstractEchoRequest2<T> {

    public AbstractEchoRequest3(
        final AbstractConnection._Friend _friend, final Connection cn) throws IllegalAccessException {

        super(_friend, cn);
    }

    public T addEpochHeader() {
        // Seconds since the epoch with three decimals, for example 1700000000123 ms gives
        // "1700000000.123"; %.3f follows the default locale, so the decimal mark may be a comma.
        return addHeader("Epoch", String.format("%.3f", 0.001 * System.currentTimeMillis()));
    }
}
