/*
 * Settings screen that saves a popup player size ratio, links to the app's store page from two
 * controls, and shows a version label. onCreateView injects and connects the presenter before
 * inflating the layout. The click and change listeners are attached in onViewCreated, once the
 * layout's views exist.
 */
package com.brademex.floatingyoutube.screen.misc

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.BaseFragment
import com.brademex.floatingyoutube.prefs.AppPreferences
import kotlinx.android.synthetic.main.fragment_setting.*
import javax.inject.Inject

class SettingsFragment : BaseFragment<PlayerListener, SettingsPresenter>(), PlayerListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection must come before connect, because presenter is lateinit.
        app.appcomponent.injectSettingsFragment(this)
        connect(presenter, this)
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rgPopupSize.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The ratios are 1.25 for large, 1 for medium and 0.6 for small. Any other checked
                // id saves nothing. activity!! throws if the fragment is detached.
                R.id.radioLarge -> AppPreferences.setRatioPopupPlayerSize(activity!!, 1.25f)
                R.id.radioMedium -> AppPreferences.setRatioPopupPlayerSize(activity!!, 1f)
                R.id.radioSmall -> AppPreferences.setRatioPopupPlayerSize(activity!!, 0.6f)
            }
        }

        btRate.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brademex.floatingyoutube"))
            startActivity(intent)
        }

        // The version text is fixed in code and not read from the installed package.
        tvVersion.text = getString(R.string.version_, "1.6.2")

        // The scale animation starts again each time the view is created.
        ivLike.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_scale))
        ivLike.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.brademex.floatingyoutube"))
            startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: SettingsPresenter
}
