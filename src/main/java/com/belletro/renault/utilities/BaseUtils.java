/*
 * Declares an empty public class with no fields or methods.
 */
package com.belletro.renault.utilities;

public class BaseUtils {
}
