package com.brademex.floatingyoutube.screen.misc;

import com.e.a.a.d.b_2;

/**
 * Declares no members of its own; implementers need only satisfy b_2.
 */
public interface PlayerListener extends b_2 {}
