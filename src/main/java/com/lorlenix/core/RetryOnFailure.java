/*
 * Passed to retryWhen. Each upstream error maps either to a delayed timer, which resubscribes, or
 * to the error itself once the retries are used up.
 */
package com.lorlenix.core;

import com.lorlenix.io.reactivex.Observable;
import com.lorlenix.io.reactivex.ObservableSource;
import com.lorlenix.io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen policy of BaseApi: a failed request is sent again up to MAX_RETRIES times, RETRY_DELAY_MS
 * apart; after that the error reaches the observer.
 */
public class RetryOnFailure implements Function<Observable<Throwable>, ObservableSource<?>> {
    private static final int MAX_RETRIES = 2;
    private static final long RETRY_DELAY_MS = 1000;
    /**
     * Counts failures for the lifetime of the instance and is never reset, so one instance allows
     * two retries in total.
     */
    private int retries;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                // With MAX_RETRIES at 2: the first error gives retry 1, the second gives retry 2,
                // and the third goes out through Observable.error.
                if (++retries <= MAX_RETRIES) {
                    FileLogger.error("request failed, retry " + retries + ": " + throwable);
                    // The timer's single emission triggers the resubscription after one second.
                    return Observable.timer(RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
