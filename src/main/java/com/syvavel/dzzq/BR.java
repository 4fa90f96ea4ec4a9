/*
 * Data-binding variable ids: _all is 0, data is 1 and vm is 2.
 */
package com.syvavel.dzzq;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int vm = 2;
}
