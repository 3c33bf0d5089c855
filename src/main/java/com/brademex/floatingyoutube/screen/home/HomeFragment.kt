/*
 * Shows the home screen: a two-column grid of popular videos from the injected HomePresenter, a
 * horizontal history strip, a "view more" link and an optional guide button. The presenter pushes
 * results back through the HomeView callbacks, which append to the items list and hand that list
 * to the adapter. A click on a video in either the grid or the history strip goes through
 * playVideo, which starts the floating player service or posts the video on the event bus, then
 * opens the playing screen. Dependencies are injected in onCreate, so presenter is set before
 * onCreateView uses it.
 */
package com.brademex.floatingyoutube.screen.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.BaseFragment
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.entity.ContainerVideo
import com.brademex.floatingyoutube.prefs.AppPreferences
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.screen.fullplaylist.FullPlaylistActivity
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.screen.playlist.FlexibleVideoViewHolder
import com.brademex.floatingyoutube.service.FloatingViewService
import com.brademex.floatingyoutube.widgets.HorizontalListVideoView
import com.brademex.floatingyoutube.widgets.SpaceItemDecoration
import com.brademex.floatingyoutube.widgets.StatusPageView
import javax.inject.Inject
import lib.adapter.only.BaseViewHolder
import lib.adapter.only.OnItemClickListener
import lib.adapter.only.OnlyAdapter
import lib.adapter.only.ViewHolderFactory

class HomeFragment : BaseFragment<HomeView, HomePresenter>(), HomeView, HorizontalListVideoView.ItemClickListener {


    /**
     * Backing list for the grid adapter, created in setupRecycler; it only ever receives AppVideo
     * objects, through showVideos.
     */
    private lateinit var items: ArrayList<Any>
    private lateinit var adapter: OnlyAdapter
    /**
     * Filled by the app component in onCreate; onCreateView and onViewCreated rely on it already
     * being set.
     */
    @Inject
    lateinit var presenter: HomePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        app.appcomponent.injectHomeScreen(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        connect(presenter, this)
        return inflater.inflate(R.layout.fragment_home, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts before setupRecycler runs, but its results arrive later on the main
        // thread, after onViewCreated has created items and adapter.
        presenter.loadVideos(AppUtils.getCountryCode(activity!!))
        setupRecycler()
        setupFloatingButton()
        setupHistory()

        view!!.findViewById<TextView>(R.id.tvViewMore).setOnClickListener {
            // Passes only the AppVideo items plus the presenter's current page token, so the full
            // playlist screen can continue paging from where this screen stopped.
            startActivity(FullPlaylistActivity.createIntent(context!!, ArrayList(items.filterIsInstance<AppVideo>()), presenter.nextPageToken))
        }
    }



    private fun setupFloatingButton() {
        val button = view!!.findViewById<FloatingActionButton>(R.id.fabYoutube)
        // The button appears only when a guide link is stored; the click handler reads the link
        // again at click time rather than keeping the first value.
        if(AppPreferences.getGuideLink(context!!).isEmpty()) {
            button.visibility = View.GONE
        } else {
            button.visibility = View.VISIBLE
        }
        button.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(AppPreferences.getGuideLink(context!!))))
        }
    }

    private fun setupHistory() {
        val historyBlock = view!!.findViewById<HorizontalListVideoView>(R.id.viewHistoryBlock)
        historyBlock.setTitle(getString(R.string.history))
        historyBlock.setItemClick(this)
    }

    private fun setupRecycler() {
        items = arrayListOf()
        // Two columns laid out vertically, with the same item_space spacing applied on both axes.
        val recyclerLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.rcHome)
        val spacing = SpaceItemDecoration(resources.getDimensionPixelOffset(R.dimen.item_space),resources.getDimensionPixelOffset(R.dimen.item_space))
        recyclerView.addItemDecoration(spacing)
        recyclerView.layoutManager = recyclerLayoutManager
        recyclerView.setNestedScrollingEnabled(false)
        adapter = OnlyAdapter.builder()
            .viewHolderFactory(object : ViewHolderFactory {
                override fun create(parent: ViewGroup, viewType: Int): BaseViewHolder {
                    return FlexibleVideoViewHolder.create(parent)
                }

            })
            .onItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View?, item: Any?, position: Int) {
                    // The cast holds because the adapter is only ever given AppVideo items.
                    playVideo(item as AppVideo)
                }
            })
            .build()
        recyclerView.adapter = adapter
    }

    private fun playVideo(video: AppVideo) {
        // If the floating service is not running yet, it is started with this video; otherwise the
        // video is posted on the default EventBus instead of starting the service again. In both
        // cases the playing screen is opened afterwards.
        if(!AppUtils.isServiceRunning(context!!,FloatingViewService::class.java)) {
            activity?.startService(FloatingViewService.createIntent(context!!,video))
        } else {
            EventBus.getDefault().post(video)
        }
        startActivity(PlayingActivity.createIntent(context!!,video))
    }

    override fun showVideos(items: ArrayList<AppVideo>) {
        // Appends to the existing list rather than replacing it, then hands the whole list to the
        // adapter; once any result arrives the status page is hidden and the view-more link is
        // shown.
        this.items.addAll(items)
        adapter.setItems(this.items)
        view!!.findViewById<StatusPageView>(R.id.statusHomePage).hide()
        view!!.findViewById<TextView>(R.id.tvViewMore).visibility = View.VISIBLE
    }

    override fun showLoading() {
        view!!.findViewById<StatusPageView>(R.id.statusHomePage).showLoading()
    }

    override fun showError() {
        view!!.findViewById<StatusPageView>(R.id.statusHomePage).showMessage(getString(R.string.an_error_occurred))
    }

    override fun showHistory(containerVideo: ContainerVideo) {
        val historyBlock = view!!.findViewById<HorizontalListVideoView>(R.id.viewHistoryBlock)
        // An empty history clears the strip and hides it, so no empty block stays on screen.
        if(containerVideo.videos.isNotEmpty()) {
            historyBlock.setItems(containerVideo.videos)
            historyBlock.visibility = View.VISIBLE
        } else {
            historyBlock.setItems(null)
            historyBlock.visibility = View.GONE
        }
    }

    /**
     * History clicks take the same path as grid clicks.
     */
    override fun onVideoClick(video: AppVideo) {
        playVideo(video)
    }

    override fun onActionClick() {

    }
}
