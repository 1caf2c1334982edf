/*
 * Checked exception with no members beyond those inherited from Exception.
 */
package com.evrebex.tv.function.exception;

public class BindViewException extends Exception {
}
