/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvenor.huanling.application;

public class PlaceholderHolder {
}
