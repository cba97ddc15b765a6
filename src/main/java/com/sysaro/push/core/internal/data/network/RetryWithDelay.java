/*
 * Retry policy in the shape RxJava's retryWhen takes. Each upstream error either becomes a timer
 * that resubscribes after delay seconds or, once max retries are used up, is passed on as the
 * final error.
 */
package com.sysaro.push.core.internal.data.network;

import com.sysaro.push.core.internal.JoJoPushConstant;
import com.sysaro.push.core.internal.JoJoPushCore;
import com.sysaro.push.core.internal.log.LogLevel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {

  private final int max;
  private final int delay;
  /**
   * Counts errors over the life of this instance and is never reset, so reusing one instance
   * shares a single retry budget.
   */
  private int retryCount;

  public RetryWithDelay(int max, int delay) {
    this.max = max;
    this.delay = delay;
  }

  @Override
  public ObservableSource<?> apply(Observable<Throwable> observable) throws Exception {
    return observable.flatMap(
        new Function<Throwable, ObservableSource<?>>() {
          @Override
          public ObservableSource<?> apply(Throwable throwable) throws Exception {
            // With max 3, errors one to three each trigger a retry after delay seconds; the fourth
            // error sees retryCount 4 and is emitted.
            if (++retryCount <= max) {
              JoJoPushCore.Companion.getMe().log(LogLevel.ERROR, JoJoPushConstant.INSTANCE.getTAG(),
                  "retry: " + throwable.getMessage());
              return Observable.timer(delay, TimeUnit.SECONDS);
            }
            // Max retries hit. Just pass the error along.
            return Observable.error(throwable);
          }
        });
  }
}
