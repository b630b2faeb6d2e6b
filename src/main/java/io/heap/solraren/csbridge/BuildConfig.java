package io.heap.solraren.csbridge;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "io.heap.solraren.csbridge";
  public static final String BUILD_TYPE = "release";
  public static final String HEAP_CS_INTEGRATION_VERSION = "0.8.2";
}
