/*
 * A presenter that adds nothing to RxPresenter.
 */
package com.brademex.floatingyoutube.screen.misc

import com.telbelix.base.RxPresenter

class SettingsPresenter : RxPresenter<PlayerListener>() {

}
