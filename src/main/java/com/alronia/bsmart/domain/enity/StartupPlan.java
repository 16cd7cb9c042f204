/*
 * Declares StartupPlan as an empty class with no fields or methods.
 */
package com.alronia.bsmart.domain.enity;

public class StartupPlan {
}
