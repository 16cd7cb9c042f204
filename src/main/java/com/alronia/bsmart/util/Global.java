/*
 * Declares an empty public class with no members.
 */
package com.alronia.bsmart.util;

public class Global {
}
