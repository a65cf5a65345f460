/*
 * Declares an empty class with no members or behaviour.
 */
package com.bellelin.cut.utils

class JGUtils {
}
