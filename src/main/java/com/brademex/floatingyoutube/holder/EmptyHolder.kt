package com.brademex.floatingyoutube.holder

/**
 * Stateless marker type with no fields; its instances carry no data.
 */
class EmptyHolder
