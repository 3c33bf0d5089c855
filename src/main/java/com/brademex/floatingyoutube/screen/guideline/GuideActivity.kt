/*
 * Shows a two-page image guide and then sends the user to the YouTube app. onCreate fills the
 * pager with two drawables and wires the next button, whose action depends on which page the pager
 * currently shows.
 */
package com.brademex.floatingyoutube.screen.guideline

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.prefs.AppUtils
import kotlinx.android.synthetic.main.activity_guide.*

class GuideActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the fade animations for the transition into this screen, before any content is laid
        // out.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_guide)
        viewPagerGuide.setAdapter(GuidePagerAdapter(this, R.drawable.guide1, R.drawable.guide2))
        viewPagerGuide.addOnPageChangeListener(PageChangeListener())
        ivNext.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Page 0 slides on to page 1; page 1 opens the package below and finishes the
                // guide so it is not left behind. Any other index does nothing.
                when (viewPagerGuide.currentItem){
                    0 -> {
                        viewPagerGuide.setCurrentItem(1, true)
                    }

                    1 -> {
                        AppUtils.openApp(this@GuideActivity, "com.google.android.youtube")
                        finish()
                    }
                }
            }

        })
    }

    // Every callback has an empty body, so registering this listener has no effect on paging.
    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }
}
