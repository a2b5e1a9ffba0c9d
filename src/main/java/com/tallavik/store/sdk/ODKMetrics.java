/*
 * Declares an empty public class with no fields or methods.
 */
package com.tallavik.store.sdk;

public class ODKMetrics {

}
