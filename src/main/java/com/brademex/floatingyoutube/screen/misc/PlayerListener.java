package com.brademex.floatingyoutube.screen.misc;

import com.telbelix.base.MvpContract;

/**
 * Declares no members of its own; implementers need only satisfy MvpContract.View.
 */
public interface PlayerListener extends MvpContract.View {}
