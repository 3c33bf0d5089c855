package com.brademex.floatingyoutube.holder

/**
 * Same shape as BooleanHolder: an immutable object carrying one boolean.
 */
class BooleanWrapper(val enabled: Boolean)
