/*
 * Declares Marker, an interface with no members, so implementing it adds only the type.
 */
package com.bellelin.cut.base

interface Marker
