/*
 * Supplies FMEmployeeParser instances to Dagger: get() and newInstance() each build a new parser
 * with the no-argument constructor, while create() hands back one shared factory from a lazily
 * initialised holder.
 */
package com.fennenex.data.employees.validator;

import dagger.internal.Factory;

public final class FMEmployeeParser_Factory implements Factory<FMEmployeeParser> {
  @Override
  public FMEmployeeParser get() {
    return newInstance();
  }

  public static FMEmployeeParser_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FMEmployeeParser newInstance() {
    return new FMEmployeeParser();
  }

  /**
   * The JVM loads this nested class only on the first create() call, so the single factory
   * instance is built then, without explicit locking.
   */
  private static final class InstanceHolder {
    static final FMEmployeeParser_Factory INSTANCE = new FMEmployeeParser_Factory();
  }
}
