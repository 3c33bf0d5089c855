package com.brademex.floatingyoutube.screen.misc;

import com.telbelix.base.MvpContract;

/**
 * Declares no members of its own; implementers need only satisfy b_2.
 */
public interface PlayerListener extends MvpContract.View2 {}
