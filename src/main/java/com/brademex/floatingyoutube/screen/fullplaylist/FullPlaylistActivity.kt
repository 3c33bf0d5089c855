/*
 * Shows videos handed over in the launching intent in a two-column staggered grid, and fetches
 * more pages through the presenter as the user scrolls to the end. onCreate injects the presenter,
 * builds the grid and its adapter, connects the presenter, and then gives it the intent's videos,
 * page token and country code. The presenter updates the screen through showVideos and
 * scrollToEnd. Tapping a video hands it to the floating player service and opens the playing
 * screen.
 */
package com.brademex.floatingyoutube.screen.fullplaylist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.StaggeredGridLayoutManager
import lib.adapter.only.OnItemClickListener
import lib.adapter.only.OnlyAdapter
import org.greenrobot.eventbus.EventBus
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.BaseActivity
import com.brademex.floatingyoutube.base.FloatingApp
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.prefs.EndlessScrollListener
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.service.FloatingViewService
import com.brademex.floatingyoutube.widgets.SpaceItemDecoration
import kotlinx.android.synthetic.main.activity_full_playlist.*
import javax.inject.Inject

class FullPlaylistActivity : BaseActivity<FullPlaylistView, FullPlaylistPresenter>(), FullPlaylistView {
    override fun showLoading() {
    }

    private lateinit var adapter: OnlyAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_playlist)
        // presenter is lateinit, so injection must come before connect and loadIntentData, or
        // reading it throws UninitializedPropertyAccessException.
        FloatingApp.instance.appcomponent.injectFullPlaylistActivity(this)
        // adapter is lateinit as well, so the grid must be built before the presenter can call
        // showVideos or scrollToEnd.
        setupRecyclerView()
        connect(presenter, this)
        loadIntentData()

        tvBack.setOnClickListener { onBackPressed() }
    }

    private fun loadIntentData() {
        // This is null when the extra is missing, and addVideos then adds nothing.
        val videos = intent.getParcelableArrayListExtra<AppVideo>(EXTRACT_VIDEOS)
        presenter.addVideos(videos)
        val nextPageToken = intent.getStringExtra(EXTRACT_NEXT_PAGE_TOKEN)
        // A null token makes loadNextPage a no-op. An empty one makes the next fetch clear the
        // list and start from the first page.
        presenter.nextPageToken = nextPageToken
        // The presenter reuses this region for every page that scrolling loads.
        presenter.regionCode = AppUtils.getCountryCode(this)
    }

    private lateinit var items: ArrayList<Any>
    private fun setupRecyclerView() {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rcFullPlaylist.addItemDecoration(SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.item_space), resources.getDimensionPixelOffset(R.dimen.item_space)))

        rcFullPlaylist.layoutManager = layoutManager

        rcFullPlaylist.isNestedScrollingEnabled = false

        // Every clicked item is cast to AppVideo, so anything else in the list would throw
        // ClassCastException.
        adapter = OnlyAdapter.builder()
                .viewHolderFactory(ViewHolderFactory)
                .onItemClickListener(OnItemClickListener { view, item, _ -> openVideo(item as AppVideo) })
                .build()

        rcFullPlaylist.adapter = adapter

        // The grid starts empty. showVideos later replaces these items with the presenter's list.
        items = ArrayList()
        adapter.setItems(items)
        rcFullPlaylist.addOnScrollListener(object : EndlessScrollListener(layoutManager) {
            // The page number is ignored: the presenter tracks its position only through
            // nextPageToken.
            override fun onLoadMore(page: Int) {
                presenter.loadNextPage()
            }
        })
    }


    override fun scrollToEnd() {
        // Posting waits for pending layout, so itemCount matches the latest items. With 20 items
        // it scrolls to position 19.
        rcFullPlaylist.post {
            rcFullPlaylist.scrollToPosition(adapter.itemCount - 1)
        }
    }

    @Inject
    lateinit var presenter: FullPlaylistPresenter
    override fun showVideos(items: ArrayList<AppVideo>) {
        adapter.setItems(items)
    }

    override fun showError() {

    }

    private fun openVideo(video: AppVideo) {
        // The service is started with the video only when it is not running. Otherwise the video
        // is posted on the event bus. Either way the playing screen opens.
        if (!AppUtils.isServiceRunning(this, FloatingViewService::class.java)) {
            startService(FloatingViewService.createIntent(this, video))
        } else {
            EventBus.getDefault().post(video)
        }
        startActivity(PlayingActivity.createIntent(this, video))
    }

    companion object IntentFactory {
        const val EXTRACT_VIDEOS = "EXTRACT_VIDEOS"
        const val EXTRACT_NEXT_PAGE_TOKEN = "EXTRACT_NEXT_PAGE_TOKEN"
        fun createIntent(context: Context, items: ArrayList<AppVideo>, nextPageToken: String): Intent {
            val intent = Intent(context, FullPlaylistActivity::class.java)
            intent.putExtra(EXTRACT_VIDEOS, items)
            intent.putExtra(EXTRACT_NEXT_PAGE_TOKEN, nextPageToken)
            return intent
        }
    }
}
