package com.bellelin.cut.base

/**
 * The user's own invitation code.
 */
data class InvitationCode(val code: String)
