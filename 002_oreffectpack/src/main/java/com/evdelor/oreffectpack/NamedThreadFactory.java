package com.evdelor.oreffectpack;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the effects' worker threads. They are daemon threads, so an idle pool never keeps the
 * program from exiting, and each is named after this factory and a running number.
 */
final class NamedThreadFactory implements ThreadFactory {

  private final AtomicInteger count = new AtomicInteger();

  public final Thread newThread(Runnable target) {
    Thread thread = new Thread(target, NamedThreadFactory.class.getSimpleName() + '-' + this.count.incrementAndGet());
    thread.setDaemon(true);
    return thread;
  }
}
