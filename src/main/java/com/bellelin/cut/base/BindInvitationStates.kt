/*
 * Immutable value holding one Boolean, binding, with equality and copy generated.
 */
package com.bellelin.cut.base

data class BindInvitationStates(val binding: Boolean)
