package com.brademex.floatingyoutube.holder

/**
 * Immutable wrapper that carries one boolean enabled flag as an object.
 */
class BooleanHolder(val enabled: Boolean)
