/*
 * Declares an empty final class with no fields or methods.
 */
package com.app.cmrl.zp.my;

public final class MyJobActivity$$ExternalSyntheticBackport0
{
}
