/*
 * Declares an empty final class in this package, with no members.
 */
package com.zentelin.leftpage;

public final class LeftPageStub {
}
