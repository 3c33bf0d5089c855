/*
 * Sets up process-wide services when the process starts: multidex, the Dagger component, the Room
 * database, vector drawable support on old platforms and Crashlytics. It stores itself in the
 * companion instance so code without a Context can reach them; that field and both lateinit
 * properties throw if read before onCreate runs.
 */
package com.brademex.floatingyoutube.base

import android.app.Application
import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.Room
import android.arch.persistence.room.migration.Migration
import android.content.Context
import android.support.multidex.MultiDex
import android.support.v7.app.AppCompatDelegate
import com.crashlytics.android.Crashlytics
import com.brademex.floatingyoutube.R
import com.brademex.floatingyoutube.data.AppDatabase
import com.brademex.floatingyoutube.di.AppComponent
import com.brademex.floatingyoutube.di.DaggerAppComponent
import io.fabric.sdk.android.Fabric

class FloatingApp : Application() {
    lateinit var appcomponent: AppComponent
    lateinit var appDatabase: AppDatabase

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Has to run here, before any code in secondary dex files is loaded.
        MultiDex.install(this);
    }

    override fun onCreate() {
        super.onCreate()

        instance = this
        appcomponent = DaggerAppComponent.create()
        // The database file is named after the app_name string; without migrate1to2, opening an
        // existing version 1 database would fail.
        appDatabase = Room.databaseBuilder(applicationContext,
                AppDatabase::class.java, getString(R.string.app_name)).addMigrations(migrate1to2()).build()

        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        Fabric.with(this, Crashlytics())
    }

    // Version 2 adds the AppPlaylist table
    private fun migrate1to2(): Migration {
        return object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE `AppPlaylist` (`videoId` TEXT NOT NULL, `playlistType` INTEGER NOT NULL," +
                        "PRIMARY KEY(`videoId`,`playlistType`))")
            }
        }
    }

    companion object {
        lateinit var instance: FloatingApp
    }
}
