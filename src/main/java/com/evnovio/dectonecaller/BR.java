/*
 * Integer IDs for bindable properties, which DataBinderMapperImpl maps back to names.
 */
package com.evnovio.dectonecaller;

public class BR {
  public static final int _all = 0;

  public static final int message = 1;
}
