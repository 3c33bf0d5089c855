/*
 * Base list screen that shows AppVideo items in a RecyclerView and reports loading, error and
 * empty states through a StatusPageView. Injection happens in onCreate, the presenter is connected
 * in onCreateView, and the views and adapter are set up in onViewCreated, in that order. Tapping a
 * row starts or feeds the floating service and then opens the player, while a tap on the row's
 * menu icon goes to onMenuClick instead. Subclasses can change the layout, the empty message,
 * nested scrolling and click handling through open members.
 */
package com.brademex.floatingyoutube.screen.playlist

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lib.adapter.only.OnItemClickListener
import lib.adapter.only.OnlyAdapter
import lib.adapter.only.ViewHolderFactory
import org.greenrobot.eventbus.EventBus
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.base.BaseFragment
import com.brademex.floatingyoutube.data.AppVideo
import com.brademex.floatingyoutube.prefs.AppUtils
import com.brademex.floatingyoutube.screen.playing.PlayingActivity
import com.brademex.floatingyoutube.service.FloatingViewService
import com.brademex.floatingyoutube.widgets.StatusPageView
import javax.inject.Inject

abstract class
PlaylistFragment : BaseFragment<PlaylistView, PlaylistPresenter>(), PlaylistView {

    @Inject
    lateinit var presenter: PlaylistPresenter

    @Inject
    lateinit var databaseHelper: VideoQueueRepository

    private lateinit var rcPlaylist: RecyclerView
    private lateinit var statusPlaylist: StatusPageView
    private lateinit var adapter: OnlyAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, so presenter is set before onCreateView passes it to connect.
        app.appcomponent.injectPlaylistFragment(this)
    }

    // Subclasses may inflate another layout, but it must contain rcPlaylist and statusPlaylist
    // because initViews looks both up.
    open val layoutId: Int
        get() = R.layout.fragment_base_playlist


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        connect(presenter, this)

        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupRecyclerView()
    }

    private fun initViews() {
        // view!! holds here because initViews is only called from onViewCreated, after
        // onCreateView has returned the inflated view.
        rcPlaylist = view!!.findViewById(R.id.rcPlaylist)
        statusPlaylist = view!!.findViewById(R.id.statusPlaylist)
    }


    open fun getEmptyMessage(): String {
        return getString(R.string.no_video_at_the_moment)
    }

    // setupRecyclerView passes this value to the RecyclerView, and subclasses may override it.
    open fun isNestedScrollingEnabled(): Boolean {
        return true
    }

    private fun setupRecyclerView() {
        rcPlaylist.setLayoutManager(LinearLayoutManager(context))
        rcPlaylist.setNestedScrollingEnabled(isNestedScrollingEnabled())

        // The adapter reports every registered click view, and VideoViewHolder registers both the
        // whole row and its menu icon, so the listener tells them apart by view id.
        adapter = OnlyAdapter.builder()
                .viewHolderFactory(PlaylistItemFactory)
                .onItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(view: View?, data: Any?, position: Int) {
                        // data is cast to AppVideo, so the adapter must only hold AppVideo items,
                        // as showVideos supplies.
                        if (view!!.id != R.id.ivMenu) {
                            this@PlaylistFragment.onItemClick(view, data as AppVideo, position)
                        } else {
                            onMenuClick(view, data as AppVideo, position)
                        }
                    }
                })
                .build()

        rcPlaylist.setAdapter(adapter)
    }


    // Empty by default; subclasses override it to act on the row menu icon.
    open fun onMenuClick(view: View, video: AppVideo, position: Int) {

    }

    /**
     * Hands the video to the floating service, starting the service when it is not running,
     * and opens the player screen.
     */
    open fun onItemClick(view: View?, appVideo: AppVideo, position: Int) {
        // A running service gets the video through the event bus. Otherwise the service is started with
        // the video in its intent.
        if (AppUtils.isServiceRunning(context!!, FloatingViewService::class.java))
            EventBus.getDefault().post(appVideo)
        else {
            //start service
            activity?.startService(FloatingViewService.createIntent(context!!, appVideo))
        }

        // The player screen opens in both branches, after the service has been handed the video.
        startActivity(PlayingActivity.createIntent(context!!, appVideo))
    }


    // Replaces the adapter's items and hides the status overlay so the list becomes visible.
    override fun showVideos(videos: List<AppVideo>) {
        adapter.setItems(videos)
        statusPlaylist.hide()
    }

    override fun showLoading() {
        statusPlaylist.showLoading()
    }

    override fun showError() {
        statusPlaylist.showMessage(getString(R.string.an_error_occurred))
    }

    override fun showEmpty() {
        statusPlaylist.showMessage(getEmptyMessage())
    }

    // viewType is ignored, so every row gets the same VideoViewHolder.
    object PlaylistItemFactory : ViewHolderFactory {
        override fun create(group: ViewGroup, viewType: Int): VideoViewHolder {
            return VideoViewHolder.FACTORY.create(group)
        }
    }
}
